/*
 * Records one person by PID, with float quasi-identifiers QID and a Hilbert index computed once
 * from their truncated first Constant.DIM values; compareTo orders individuals by that index.
 * Arrays indexed by a disease or entry id hold the person's role, assigned container and owning
 * cohort for each id. setRole records a role and, for HOLDER or DECOY, asks Generalization for a
 * container. getContainerQIDLower and getContainerQIDUpper give the bounding box of the person's
 * own QID and every member of those containers.
 */
package pelreza;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class Individual implements Serializable, Comparable {

    private boolean extinct = false;

    private int PID = 0;

    /**
     * One slot per index below Constant.num_of_ps; null means no container is assigned for that
     * index.
     */
    private SContainer[] parent = new SContainer[Constant.num_of_ps];

    private float[] QID = null;

    /**
     * Stays 0 when the no-argument constructor is used, so such individuals all compare equal.
     */
    private int hashValue = 0;

    private List diseases = new Vector();

    private int[] roles = new int[Constant.num_of_ps];

    private boolean available = true;
    
    private boolean inContainer = false;
    
    /**
     * Array length is fixed by Constant.L when the object is created; later changes to Constant.L
     * do not resize it.
     */
    private ICohort[] owners = new ICohort[Constant.L];

    public Individual() {
        for (int i = 0; i < parent.length; i++)
            parent[i] = null;
    }
    
    public boolean getInContainer(){
        return inContainer;
    }
    
    public void setInContainer(boolean in){
        inContainer = in;
    }

    /**
     * The QID array is stored by reference, and the hash value is computed here only; setQID later
     * does not recompute it.
     */
    public Individual(int pid, float[] q) {

        PID = pid;
        QID = q;

        for (int i = 0; i < roles.length; i++)
            roles[i] = Constant.CLEAN;

        Hcode multiDim = new Hcode();

        for (int i = 0; i < Constant.DIM; i++)
            multiDim.hcode[i] = (int) QID[i];

        hashValue = Hilbert.doHilbert(multiDim);
        
        for (int i = 0; i < parent.length; i++)
            parent[i] = null;
    }

    public float[] getQID() {
        return QID;
    }

    public void randomChangeQID() {
    }

    public SContainer getContainer(int dis) {
        return parent[dis];
    }

    public void setContainer(SContainer cn, int dis) {
        parent[dis] = cn;
    }
    
    public void setAvailable(boolean av){
        available = av;
    }
    
    public boolean isAvailable(){
        return available;
    }
    
    public String toString(){
        String s = Integer.toString(PID);
        for (int i = 0; i < Constant.DIM; i++)
            s = s + " " + QID[i];
        return s;
    }

    public int getHashValue() {
        return hashValue;
    }

    public void addDisease(Integer it) {
        if (!diseases.contains(it))
            diseases.add(it);
    }
    
    public void clearDisease(){
        diseases.clear();
    }

    public void setQID(float[] qid) {
        this.QID = qid;
    }

    public int getPID() {
        return PID;
    }

    /**
     * Compares PID only and casts without a type check, so a non-Individual argument throws
     * ClassCastException.
     */
    public boolean equal(Object o) {
        Individual in = (Individual) o;
        if (getPID() != in.getPID())
            return false;
        else
            return true;
    }

    /**
     * Returns the squared Euclidean distance (no square root), looping over this QID's length:
     * (1,2) and (4,6) give 9 + 16 = 25.
     */
    public float distance(Individual other) {
        float distance = 0;
        float qid2[] = other.getQID();

        for (int i = 0; i < QID.length; i++)
            distance += ((QID[i] - qid2[i]) * (QID[i] - qid2[i]));

        return distance;
    }

    public void setHashValue(int code) {
        hashValue = code;
    }

    public int getRole(int diseaseid) {
        return roles[diseaseid];
    }
    
    /**
     * Both overloads set the role first; only HOLDER and DECOY replace the container slot, and
     * other roles leave any existing container in place.
     */
    public void setRole(Generalization gn, int entry, int role, int fromrole){
        
        roles[entry] = role;
        
        if(role == Constant.HOLDER || role == Constant.DECOY)
            parent[entry] = gn.assignContainer(this, entry);
    }

    public void setRole(Generalization gn, int dis, int role) {

        roles[dis] = role;
        
        if(role == Constant.HOLDER || role == Constant.DECOY)
            parent[dis] = gn.assignContainer(this, dis);
        
    }

    public List getDisease() {
        return diseases;
    }

    /**
     * Ties on hashValue return 0 even for different PIDs.
     */
    public int compareTo(Object o) {
        Individual in = (Individual) o;

        if (hashValue > in.hashValue)
            return 1;
        else if (hashValue < in.hashValue)
            return -1;
        else
            return 0;
    }
    
    /**
     * Starts from the person's own QID, so each bound is never above the own value; members of
     * every non-null container then lower it. Own (5,5) with members (3,7) and (4,2) gives (3,2).
     */
    public float[] getContainerQIDLower(){
        float [] value = new float[Constant.DIM];
        
        for (int i = 0; i < value.length; i++)
            value[i] = QID[i];
        
        for(int s = 0; s < Constant.num_of_ps; s++){
            if (parent[s] != null) {
                List individuals = parent[s].getIndividuals();
                float lower[][] = new float[individuals.size()][];

                Individual in;
                for (int i = 0; i < individuals.size(); i++) {
                    in = (Individual) individuals.get(i);
                    lower[i] = in.getQID();
                }

                for (int j = 0; j < lower.length; j++) {
                    for (int k = 0; k < Constant.DIM; k++) {
                        if (value[k] > lower[j][k])
                            value[k] = lower[j][k];
                    }
                }
            }
        }        
        
        return value;
    }

    public float[] getContainerQIDUpper() {
        float[] value = new float[Constant.DIM];

        for (int i = 0; i < value.length; i++)
            value[i] = QID[i];

        for (int s = 0; s < Constant.num_of_ps; s++) {
            
            if (parent[s] != null) {
                List individuals = parent[s].getIndividuals();
                float upper[][] = new float[individuals.size()][];

                Individual in;
                for (int i = 0; i < individuals.size(); i++) {
                    in = (Individual) individuals.get(i);
                    upper[i] = in.getQID();
                }

                for (int j = 0; j < upper.length; j++) {
                    for (int k = 0; k < Constant.DIM; k++) {
                        if (value[k] < upper[j][k])
                            value[k] = upper[j][k];
                    }
                }
            }
        }
        
        return value;
    }

    /**
     * Same result as diseases.contains, matching by Integer.equals.
     */
    public boolean isContract(Integer dis) {
        
        for(int i = 0; i < diseases.size(); i++) {
            Integer dis2 = (Integer)diseases.get(i);
            if(dis.equals(dis2))
                return true;
        }
        
        return false;
    }

    /**
     * addDisease keeps entries unique, so at most one element matches here.
     */
    public void removeDisease(Integer dis) {

        for (int i = 0; i < diseases.size(); i++) {
            Integer dis2 = (Integer) diseases.get(i);
            if (dis.equals(dis2))
                diseases.remove(i);
        }

    }
    
    public void setCohort(ICohort cohort, int dis){
        owners[dis] = cohort;
    }
    
    public ICohort getCohort(int dis){
        return owners[dis];
    }
    
    public boolean isExtinct(){
        return extinct;
    }
    
    public void setExtinct(boolean ext){
        extinct = ext;
    }
}
