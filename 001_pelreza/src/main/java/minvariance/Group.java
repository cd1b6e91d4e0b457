/*
 * Gathers people into one output group and turns it into text lines. toTuples labels every value a
 * member holds with that member's id and the group's per-dimension QID range, taken from getLower
 * and getUpper. The constructors and setIndividuals keep the given list itself, while merge builds
 * a new list from two groups.
 */
package minvariance;

import java.util.List;
import java.util.Vector;

public class Group {
	
	private List individuals = new Vector(); 
	
	private int start=0;
	private int end=0;
	
	
	public Group(){
		
	}
	
	public Group(List list,int start,int end){
		this.individuals=list;
		this.start=start;
		this.end=end;
	}
	
	public Group(List list){
		this.individuals=list;
	}
	
	/**
	 * Produces one line per member per value, in member order: "start-end pid lo-hi lo-hi lo-hi
	 * name". Example: members with QIDs {30,60,170} and {40,55,180} give 30.0-40.0 55.0-60.0
	 * 170.0-180.0 on every line; the name comes from SensitiveDiseases.diseaseIDToName.
	 */
	public List toTuples(){
		float [] lower=getLower();
		float [] upper=getUpper();
		List tuples=new Vector();
		
		for(int i=0;i<individuals.size();i++){
			Person person=(Person)individuals.get(i);
			List disease=person.getDisease();
			for(int j=0;j<disease.size();j++){
				StringBuffer tuple=new StringBuffer("");
				tuple.append(start+"-"+end+" ");
				tuple.append(person.getPID()+" ");
				for(int k=0; k<Constant.DIM;k++){
					tuple.append(lower[k]+"-"+upper[k]+" ");
				}
				String dis=(String)SensitiveDiseases.diseaseIDToName.get(disease.get(j));
				tuple.append(dis);
				tuples.add(tuple);
			}
			
		}
		return tuples;
	}
	
	
	/**
	 * Per-dimension minimum over members' QIDs, starting from 9999999, which is also what an empty
	 * group returns. The zero QIDs of padding people from Generalize.partition pull each minimum
	 * to 0.
	 */
	public float[] getLower(){
		float [][] lower=new float[individuals.size()][];
		for(int i=0;i<individuals.size();i++){
			Person person=(Person)individuals.get(i);
			lower[i]=person.getQID();
		}
		float [] value=new float[Constant.DIM];
		for(int i=0;i<value.length;i++)
			value[i]=9999999;
		for(int j=0;j<lower.length;j++){
			for(int k=0;k<Constant.DIM;k++){
				if(value[k]>lower[j][k]){
					value[k]=lower[j][k];
				}
			}
		}
		return value;
	}
	
	/**
	 * Per-dimension maximum starting from 0, so an empty group, or one with only negative values,
	 * yields 0.
	 */
	public float[] getUpper(){
		float [][] upper=new float[individuals.size()][];
		for(int i=0;i<individuals.size();i++){
			Person person=(Person)individuals.get(i);
			upper[i]=person.getQID();
		}
		
		float [] value=new float[Constant.DIM];
		for(int i=0;i<value.length;i++)
			value[i]=0;
		for(int j=0;j<upper.length;j++){
			for(int k=0;k<Constant.DIM;k++){
				if(value[k]<upper[j][k]){
					value[k]=upper[j][k];
				}
			}
		}
		return value;
	}
	
	public int getStart(){
		return this.start;
	}
	public int getEnd(){
		return this.end;
	}
	
	/**
	 * start and end stay 0 in the merged group, and a person in both groups appears twice.
	 */
	public static Group merge(Group g1,Group g2){
		Group group=new Group();
		List list=new Vector();
		list.addAll(g1.getIndividuals());
		list.addAll(g2.getIndividuals());
		group.setIndividuals(list);
		return group;
	}
	
	public void setIndividuals(List individuals){
		this.individuals=individuals;
	}
	
	public List getIndividuals(){
		return this.individuals;
	}
	
	public void add(Person p){
		individuals.add(p);
	}
}
