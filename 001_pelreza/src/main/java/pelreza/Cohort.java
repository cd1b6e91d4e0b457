package pelreza;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class Cohort implements Serializable {
	int sensitiveValue = 0;//sensitive value id
	int id = 0;//cohort id
	/**
	 * Holds references to the individuals, so changes to a person show up here.
	 */
	private List individuals = new Vector(); //a set of members
	
	/**
	 * constructor
	 * 
	 * @param s
	 * @param number
	 */
	public Cohort(int s, int number) {
		sensitiveValue = s;
		id = number;
	}

	/**
	 * insert an individual into this cohort
	 * 
	 * @param in
	 */
	public void put(Individual in) {
		individuals.add(in);
	}
}
