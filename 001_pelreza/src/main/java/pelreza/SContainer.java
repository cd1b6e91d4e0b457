/*
 * Holds the individuals that share one sensitive value in a list passed in by the caller and
 * stored directly, so caller and container see the same list. getLower and getUpper give
 * per-dimension minimum and maximum QID values over the members. getNext returns the first member,
 * and getNextBuddy returns the first member holding the BUDDY role for a given index.
 */
package pelreza;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class SContainer implements Serializable{
     
    private List individuals = new Vector();
    private int senValue = 0;
    
    public SContainer(int s, List ins){
        senValue = s;
        individuals = ins;
    }

    public float[] getLower(){
        
        float lower[][] = new float[individuals.size()][];
        
        Individual in;
        for(int i = 0; i < individuals.size(); i++){
            in = (Individual)individuals.get(i);
            lower[i] = in.getQID();
        }
        
        float value[] = new float[Constant.DIM];
        
        // Starts every lower bound at 9999999 so the first member replaces it; an empty container
        // returns 9999999 in every dimension.
        for (int i = 0; i < value.length; i++)
            value[i] = 9999999;
        
        for(int j = 0; j < lower.length; j++){
            for(int k = 0; k < Constant.DIM; k++){
                if(value[k] > lower[j][k])
                    value[k] = lower[j][k];
            }
        }        
        
        return value;
    }
    
    public float[] getUpper() {
        
        float upper[][] = new float[individuals.size()][];
        
        Individual in;
        for(int i = 0; i < individuals.size(); i++){
            in = (Individual)individuals.get(i);
            upper[i] = in.getQID();
        }
        
        float value[] = new float[Constant.DIM];
        
        // Upper bounds start at 0, so an empty container, or one whose values are all negative,
        // gets 0.
        for (int i = 0; i < value.length; i++)
            value[i] = 0;
        
        for(int j = 0; j < upper.length; j++){
            for(int k = 0; k < Constant.DIM; k++){
                if(value[k] < upper[j][k])
                    value[k] = upper[j][k];
            }
        }        
        
        return value;
    }
    
    public void addIndividual(Individual in){
        individuals.add(in);
    }
    
    public List getIndividuals(){
        return individuals;
    }
    
    public SContainer[] compress(){
        return null;
    }
    
    public Boundary getBoundary(){
        return null;
    }
    
    /**
     * List.remove matches by equals, which Individual does not override, so removal is by
     * identity.
     */
    public void remove(Individual person){
        individuals.remove(person);
    }
    
    public Individual getNext(){
        if(individuals.size() > 0)
            return (Individual)individuals.get(0);
        else 
            return null;
    }
    
    /**
     * The list must be non-empty: element 0 is read before any size check. The role is checked
     * again after the loop because the loop can stop at the list end on a non-buddy.
     */
    public Individual getNextBuddy(int dis){
        
        int i = 0;
        Individual person = null;
        
        do{
            person = (Individual)individuals.get(i);
            i++;
        }while(person.getRole(dis) != Constant.BUDDY && i < individuals.size());
        
        if(person.getRole(dis) == Constant.BUDDY){
            return person;
        }else{
            return null;
        }
    }
}
