package pelreza;

import java.util.List;
import java.util.Random;
import java.util.Vector;

public class AGroup {

	private List individuals = new Vector();//a set of the individuals in this group
	private int start = 0;//start time
	private int end = 0;//end time
	
	/**
	 * default constructor
	 */
	public AGroup() {
		super();
	}
	
	/**
	 * a constructor
	 * @param ins, a set of individuals in this group
	 * @param s, the start time of this group
	 * @param e, the end time of this group
	 */
	public AGroup(List ins, int s, int e) {
		individuals = ins;
		start = s;
		end = e;
	}
	
	/**
	 * constructor
	 * @param ins, a list of individuals for this group
	 */
	public AGroup(List ins) {
		individuals = ins;
	}
	
	/**
	 * for each group, update the signature for each 
	 * person, i.e., the new cohorts and the new 
	 * decoys
	 *
	 */
	public void updateSignatures(Generalization gn) {
		// Seeded from the clock, so decoy choices differ on every run.
		Random rd = new Random(
				System.currentTimeMillis());
		// First pass: every person who has sensitive value i becomes a holder and goes into cohort
		// 0 for that value.
		for(int i = 0; i < Constant.num_of_ps; i++) {
			for(int j = 0; j < individuals.size(); j++) {
				Individual person = 
					(Individual)individuals.get(j);
				if(person.isContract(new Integer(i))) {
					person.setRole(gn, i, Constant.HOLDER);
					gn.putIntoCohort(person, i, 0);
				}
			}
		}
		// Decoys use cohorts 1..L-1, because cohort 0 is kept for holders. The position is not
		// reset between sensitive values.
		int position = 1;
		for(int i = 0; i < Constant.num_of_ps; i++) {
			int holders = countHolder(i);
			int decoys = countDecoy(i);
			
			// Adds decoys until there are at least L-1 per holder. With L = 4 and 2 holders, 6
			// decoys are needed.
			while(holders * (Constant.L -1) > 
				decoys) {
				// Rebuilt on each pass because the last chosen person is now a decoy and drops out
				// of the candidates.
				List candidates = getCleanOrBuddy(i);
				int size = candidates.size();
				if(size == 0) {
					System.out.println("no clean one for decoys! ");
					// If there are too few candidates, the group stays below L-1 decoys per holder
					// for this value.
					break;
				} 
				int selection =
					Math.abs(rd.nextInt())%size;
				Individual person =
					(Individual)candidates.get(selection);
				System.out.println("selected decoy for "+
					i+": "+person+" put in cohort "+
					position);
				// The person's previous role for i is passed along with the new decoy role.
				person.setRole(gn, i, Constant.DECOY, 
						person.getRole(i));
				gn.putIntoCohort(person, i, position);
				// Cycles 1,2,..,L-1,1 and skips 0. With L = 4 that gives 1,2,3,1,2,...
				position = (position + 1)%Constant.L;
				if(position == 0) position++;
				decoys++;
			}			
		}
	}
	
	/**
	 * get individuals who are clean or buddy on the given 
	 * sensitive attribute
	 * 
	 * @param dis
	 * @return
	 */
	public List getCleanOrBuddy(int dis) {
		List clean = new Vector();
		for(int i = 0;  i < individuals.size(); i++) {
			Individual person = (Individual)individuals.get(i);
			if(person.getRole(dis) == Constant.CLEAN
				|| person.getRole(dis) == Constant.BUDDY)
				clean.add(person);
		}
		
		return clean;
	}
	
	/**
	 * count how many contractors are there for a disease 
	 * in this group
	 * 
	 * @param dis
	 * @return int
	 */
	public int countHolder(int dis) {
		int holder = 0;
		for(int i = 0; i < individuals.size(); i++) {
			Individual person =
				(Individual)individuals.get(i);
			int role = person.getRole(dis);
			if(role == Constant.HOLDER)
				holder++;
		}
		
		return holder;
	}
	
	/**
	 * count how many decoys are there for a disease 
	 * in this group
	 * 
	 * @param dis
	 * @return int
	 */
	public int countDecoy(int dis) {
		int decoy = 0;
		for(int i = 0; i < individuals.size(); i++) {
			Individual person =
				(Individual)individuals.get(i);
			int role = person.getRole(dis);
			if(role == Constant.DECOY)
				decoy++;
		}
		
		return decoy;
	}
	
	/**
	 * output a group into tuples
	 * 
	 * @return List tuples
	 */
	public List toTuples() {
		// One bounding box is shared by every tuple in the group.
		float[] lower = getLower();
		float[] upper = getUpper();
		List tuples = new Vector();
		
		for(int i = 0; i < individuals.size(); i++) {
			Individual person = 
				(Individual)individuals.get(i);
			List disease = person.getDisease();
			
			// Writes one tuple per disease of each person. A person with no diseases writes
			// nothing.
			for(int j = 0; j < disease.size(); j++) {
				StringBuffer tuple = 
					new StringBuffer("");
				// Layout is "start-end pid lo-hi ... disease", with DIM ranges. The list holds
				// StringBuffers, not Strings.
				tuple.append(start+"-"+end+" ");
				tuple.append(person.getPID()+" ");
				
				for(int k = 0; k < Constant.DIM; k++) {
					tuple.append(lower[k]+
							"-"+upper[k]+" ");
				}
				String dis = (String)
					SensitiveValue.diseaseIDToName.
					get(disease.get(j));
				tuple.append(dis);
				tuples.add(tuple);
			}
		}
		
		return tuples;
	}
	
	/**
	 * retrieve the lower bounds of this group
	 * @return float[]
	 */
	public float[] getLower() {
		float[][] lower = new float[individuals.size()][];
		for(int i = 0; i < individuals.size(); i++) {
			Individual in = (Individual)individuals.get(i);
			lower[i] = in.getQID();
		}
		float[] value = new float[Constant.DIM];
		// Starts at 9999999, so an empty group returns 9999999 in every dimension.
		for(int i = 0; i < value.length; i++) 
			value[i] = 9999999;
		for(int j = 0; j < lower.length; j++) {
			for(int k = 0; k < Constant.DIM; k++) {
				if(value[k] > lower[j][k]) 
					value[k] = lower[j][k];
			}
		}
		
		return value;
	}
	
	/**
	 * get the upper bounds of this group
	 *
	 */
	public float[] getUpper() {
		float[][] upper = new float[individuals.size()][];
		for(int i = 0; i < individuals.size(); i++) {
			Individual in = (Individual)individuals.get(i);
			upper[i] = in.getQID();
		}
		
		float[] value = new float[Constant.DIM];
		for(int i = 0; i < value.length; i++) 
			value[i] = 0;
		for(int j = 0; j < upper.length; j++) {
			for(int k = 0; k < Constant.DIM; k++) {
				if(value[k] < upper[j][k])
					value[k] = upper[j][k];
			}
		}
		
		return value;
	}
	
	public static void main(String[] args) {
		float[] q1 = {2, 3, 5};
		float[] q2 = {1, -2, 6};
		float[] q3 = {8, 100, 4};
		
		Individual in1 = new Individual(1, q1);
		Individual in2 = new Individual(2, q2);
		Individual in3 = new Individual(3, q3);
		List ins = new Vector();
		ins.add(in1);
		ins.add(in2);
		ins.add(in3);
		
		AGroup ag = new AGroup(ins);
		float[] lower = ag.getLower();
		float[] upper = ag.getUpper();
		System.out.println("lower bound: ");
		for(int i = 0; i < lower.length; i++)
			System.out.println(lower[i]+"  ");
		System.out.println();
		System.out.println("upper bound");
		for(int i = 0; i < upper.length; i++)
			System.out.println(upper[i]+"  ");
		System.out.println();
		
	}
	
	/**
	 * get start
	 * 
	 * @return
	 */
	public int getStart() {
		return start;
	}
	
	/**
	 * get end
	 * 
	 * @return
	 */
	public int getEnd() {
		return end;
	}
	
	/**
	 * merge two groups into one
	 * 
	 * @param group
	 * @param ag
	 * @return
	 */
	public static AGroup merge(
			AGroup group, AGroup ag) {
		// The merged group has start and end of 0. Both source lists are copied into a new list,
		// and the individuals themselves are shared.
		AGroup freshGroup = new AGroup();
		List list = new Vector();
		list.addAll(group.getIndividuals());
				
		list.addAll(ag.getIndividuals());
		freshGroup.setIndividuals(list);
		
		return freshGroup;
	}
	
	/**
	 * set individuals
	 * @param ls
	 */
	public void setIndividuals(List ls) {
		// Keeps the caller's list itself, so later changes to it show up in this group.
		individuals = ls;
	}
	
	/**
	 * get indivduals
	 * @return
	 */
	public List getIndividuals() {
		return individuals;
	}
	
	
	/**
	 * get the lower bounds for all containers
	 * 
	 * @return
	 */
	public float[] getContainerLower() {
		// Same min rule as getLower, but over each person's container lower bounds.
		float[][] lower = new float[individuals.size()][];
		for(int i = 0; i < individuals.size(); i++) {
			Individual in = (Individual)individuals.get(i);
			lower[i] = in.getContainerQIDLower();
		}
		float[] value = new float[Constant.DIM];
		for(int i = 0; i < value.length; i++) 
			value[i] = 9999999;
		for(int j = 0; j < lower.length; j++) {
			for(int k = 0; k < Constant.DIM; k++) {
				if(value[k] > lower[j][k]) 
					value[k] = lower[j][k];
			}
		}
		
		return value;
	}
	
	/**
	 * get the upper bounds for all containers
	 * 
	 * @return
	 */
	public float[] getContainerUpper() {
		// Same max rule as getUpper, floored at 0, over the container upper bounds.
		float[][] upper = new float[individuals.size()][];
		for(int i = 0; i < individuals.size(); i++) {
			Individual in = (Individual)individuals.get(i);
			upper[i] = in.getContainerQIDUpper();
		}
		
		float[] value = new float[Constant.DIM];
		for(int i = 0; i < value.length; i++) 
			value[i] = 0;
		for(int j = 0; j < upper.length; j++) {
			for(int k = 0; k < Constant.DIM; k++) {
				if(value[k] < upper[j][k])
					value[k] = upper[j][k];
			}
		}
		
		return value;
	}
	
}
