package pelreza;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Clique {

	private List individuals = new Vector();
	
	/**
	 * constructor
	 * 
	 * @param ins
	 */
	public Clique(List ins) {
		individuals = ins;
	}
	
	/**
	 * constructor
	 */
	public Clique() {
		
	}
	
	/**
	 * clear this clique
	 *
	 */
	public void clear() {
		// Empties the list passed to the constructor as well, since it is the same object.
		individuals.clear();
	}
	
	
	/**
	 * add one more individual to this clique
	 * @param in, the new coming individual
	 */
	public void addIndividual(Individual in) {
		individuals.add(in);
		// Adding a person also marks them unavailable for other cliques.
		in.setAvailable(false);
	}
	
	/**
	 * get individuals of this clique
	 * @return List
	 */
	public List getIndividuals() {
		return individuals;
	}
	
	/**
	 * check that whether a clique is a subset 
	 * of a given group
	 * 
	 * @param people, the people in an anonymized group
	 * @return boolean 
	 */
	public boolean checkIntersection(HashMap people) {
		
		for(int i = 0; i < individuals.size(); i++) {
			Individual person = 
				(Individual)individuals.get(i);
			if(people.get(new Integer(person.getPID())) == null)
				return false;
		}
		
		return true;
	}
	
	/**
	 * return the size of this clique
	 * 
	 * @return int
	 */
	public int size() {
		return individuals.size();
	}
	
	/**
	 * print a list of users
	 */
	public String toString() {
		StringBuffer s = new StringBuffer("");
		for(int i = 0; i < individuals.size(); i++) {
			Individual person = 
				(Individual)individuals.get(i);
			s.append(person.getPID()+" ");
		}
		
		return s.toString();
	}
}
