/*
 * Groups individuals under a sensitive value and an id, keeping one entry per PID: put checks
 * contain, which matches by Individual.equal (PID only). removeIndividual goes through
 * List.remove, which uses equals; Individual does not override equals, so that removes by
 * identity.
 */
package pelreza;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class ICohort implements Serializable {
    
    int sensitiveValue = 0;

    int id = 0;
    
    int size = 0;
       
    private List individuals = new Vector();

    
    public ICohort(int s, int number){
        sensitiveValue = s;
        id = number;
    }  
    
    public boolean contain(Individual p) {
        Individual person;
        for (int i = 0; i < individuals.size(); i++) {
            person = (Individual) individuals.get(i);
            if (person.equal(p))
                return true;
        }
        return false;
    }
    
    public void put(Individual in) {
        if (contain(in) == false)
            individuals.add(in);
    }
    
    public List getIndividuals() {
        return individuals;
    }
    
    public void removeIndividual(Individual p){
        individuals.remove(p);
    }
}
