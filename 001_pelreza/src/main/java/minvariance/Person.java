/*
 * Holds one record: an id, a float vector of quasi-identifier values, the diseases it contracts, a
 * signature list of diseases, and one share list per index below Constant.m. Callers sort records
 * by an externally assigned hash value through compareTo, test disease membership against the
 * disease list or the signature, and record which other records share a given disease index. A
 * negative id marks a partial record that gets neither a signature list nor share lists.
 */
package minvariance;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class Person implements Comparable,
        Serializable {

    /**
     * Sized from Constant.m when the object is created, so Constant.m must be set before any
     * Person is built; later changes to it do not resize existing records.
     */
    List[] shares = new List[Constant.m];
    boolean available = true;
    private List signature = null;
    private List diseases = new Vector();
    private int PID = 0;
    private float[] QID = null;
    private int hashValue = 0;
    private boolean breach = false;

    public Person(int pid, float[] q) {
        //initial the signature list
        if (pid >= 0) {
            this.signature = new Vector();
        }
        PID = pid;
        QID = q;
        if (pid < 0) {
            return;
        }

        for (int i = 0; i < Constant.m; i++) {
            shares[i] = new Vector();
        }
    }

    public void setHashValue(int code) {
        this.hashValue = code;
    }

    public int getHashValue() {
        return this.hashValue;
    }

    /**
     * Orders only by hashValue, so two different records with equal hash values compare as 0.
     */
    public int compareTo(Object o) {
        Person in = (Person) o;

        if (this.hashValue > in.hashValue)
            return 1;
        else if (this.hashValue < in.hashValue)
            return -1;
        else
            return 0;
    }

    public void setSignature(List sig) {
        this.signature = sig;
    }

    public List getSignature() {
        return this.signature;
    }

    public float[] getQID() {
        return this.QID;
    }

    public void setAvailable(boolean av) {
        available = av;
    }

    public boolean isAvailable() {
        return available;
    }

    public String toString() {
        String s = Integer.toString(PID);
        for (int i = 0; i < Constant.DIM; i++) {
            s += " " + this.QID[i];
        }
        return s;
    }

    /**
     * Checks contains first so the same disease id is stored at most once.
     */
    public void addDisease(Integer it) {
        if (!diseases.contains(it)) {
            this.diseases.add(it);
        }
    }

    public void clearDisease() {
        diseases.clear();
    }

    public void setQID(float[] qid) {
        this.QID = qid;
    }

    public int getPID() {
        return this.PID;
    }

    /**
     * Compares only PID; the QID values and disease lists play no part.
     */
    public boolean equal(Object o) {
        Person in = (Person) o;
        if (getPID() != in.getPID()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the squared Euclidean distance with no square root, e.g. (1,2) against (4,6) gives 9
     * + 16 = 25; the loop length comes from this record's QID, so the other one needs at least as
     * many values.
     */
    public float distance(Person other) {
        float distance = 0;
        float[] qid2 = other.getQID();
        for (int i = 0; i < this.QID.length; i++) {
            distance += (this.QID[i] - qid2[i]) * (this.QID[i] - qid2[i]);
        }

        return distance;
    }

    /*
     * get the diseases set
     */
    public List getDisease() {
        return this.diseases;
    }

    /*
     * success return true
     */
    public boolean isPermanent(int i) {
        Integer dis = new Integer(i);
        for (int j = 0; j < signature.size(); j++) {
            if (dis.equals(signature.get(j))) {
                return true;
            }
        }
        return false;
    }

    public void setBreach(boolean b) {
        this.breach = b;
    }

    public boolean getBreach() {
        return this.breach;
    }

    public boolean isContract(Integer dis) {
        for (int i = 0; i < diseases.size(); i++) {
            Integer dis2 = (Integer) diseases.get(i);
            if (dis.equals(dis2)) {
                return true;
            }
        }
        return false;
    }

    public boolean isInSignature(Integer dis) {
        for (int i = 0; i < signature.size(); i++) {
            Integer dis2 = (Integer) signature.get(i);
            if (dis.equals(dis2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * dis indexes the shares array, so it must lie in 0 to Constant.m - 1; a record already in the
     * list is not added twice.
     */
    public void addShare(int dis, Person p) {
        if (!shares[dis].contains(p)) {
            shares[dis].add(p);
        }
    }

    public int getSizeShare(int dis) {
        return this.shares[dis].size();
    }
}
