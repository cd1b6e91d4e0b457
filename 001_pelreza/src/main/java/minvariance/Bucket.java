/*
 * Keeps the people holding one sensitive value. add skips a person already present, and
 * getIndividuals hands out the live list, so callers' removals change the bucket.
 */
package minvariance;

import java.util.List;
import java.util.Vector;

public class Bucket {
	
	private List individuals=new Vector(); 
	
	public Bucket(){
		
	}
	
	public Bucket(List list){
		this.individuals=list;
	}
	
	public List getIndividuals(){
		return this.individuals;
	}
	public void add(Person p){
		if(!individuals.contains(p)){
			individuals.add(p);
		}
	}
	
	public void remove(Person p){
		individuals.remove(p);
	}
}
