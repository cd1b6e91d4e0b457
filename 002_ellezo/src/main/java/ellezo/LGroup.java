package ellezo;

import java.util.List;
import java.util.Vector;

/**
 * A block of people that is written out with shared QID ranges; diseases holds the distinct
 * disease ids of its members.
 */
public class LGroup {
	private List individuals = new Vector();
	private List diseases = new Vector();
	private int start = 0;
	private int end = 0;
	private int dissize = 0;

	public LGroup() {
	}

	/**
	 * Constructor
	 * 
	 * @param ins
	 *            the individuals of the group
	 * @param s
	 *            start position of the group
	 * @param e
	 *            end position of the group
	 */
	public LGroup(List ins, int s, int e) {
		individuals = ins;
		start = s;
		end = e;
		// Collects distinct disease ids so isContract can test membership.
		for (int i = 0; i < individuals.size(); i++) {
			LPerson person = (LPerson) individuals.get(i);
			List dis = person.getDisease();
			for (int j = 0; j < dis.size(); j++) {
				if (!diseases.contains(dis.get(j))) {
					diseases.add(dis.get(j));
				}
			}
		}
		dissize = diseases.size();
	}

	/**
	 * Constructor
	 * 
	 * @param ins
	 *            the individuals of the group
	 */
	public LGroup(List ins) {
		individuals = ins;
		for (int i = 0; i < individuals.size(); i++) {
			LPerson person = (LPerson) individuals.get(i);
			List dis = person.getDisease();
			for (int j = 0; j < dis.size(); j++) {
				if (!diseases.contains(dis.get(j))) {
					diseases.add(dis.get(j));
				}
			}
		}
		dissize = diseases.size();
	}

	/**
	 * generate the generalized tuples
	 * 
	 * @return the generalized tuples
	 */
	public List toTuples() {
		float[] lower = getLower();
		float[] upper = getUpper();

		List tuples = new Vector();
		// One line per (person, disease) pair: "start-end pid lo-hi lo-hi lo-hi disease", so a
		// person with two diseases gives two lines.
		for (int i = 0; i < individuals.size(); i++) {
			LPerson person = (LPerson) individuals.get(i);
			List disease = person.getDisease();
			for (int j = 0; j < disease.size(); j++) {
				StringBuffer tuple = new StringBuffer("");
				tuple.append(start + "-" + end + " ");
				tuple.append(person.getPID() + " ");
				for (int k = 0; k < LConstant.DIM; k++) {
					tuple.append(lower[k] + "-" + upper[k] + " ");
				}
				String dis = (String) LSensitiveDiseases.diseaseIDToName
						.get(disease.get(j));
				tuple.append(dis);
				tuples.add(tuple);
			}
		}
		return tuples;
	}

	/**
	 * get the lower bound of all the QIDs
	 * 
	 * @return the lower bound of QID
	 */
	public float[] getLower() {
		// People with a negative pid are left out of the lower bound.
		int size = 0;
		for (int i = 0; i < individuals.size(); i++) {
			LPerson in = (LPerson) individuals.get(i);
			if (in.getPID() >= 0)
				size++;
		}

		float[][] lower = new float[size][];
		int s = 0;
		for (int i = 0; i < individuals.size(); i++) {
			LPerson in = (LPerson) individuals.get(i);
			if (in.getPID() >= 0) {
				lower[s] = in.getQID();
				s++;
			}
		}

		float[] value = new float[LConstant.DIM];
		for (int i = 0; i < value.length; i++) {
			// Starting value for the minimum, so a QID above 9999999 never lowers it, and with no
			// qualifying members the result stays 9999999.
			value[i] = 9999999;
		}
		for (int j = 0; j < lower.length; j++) {
			for (int k = 0; k < LConstant.DIM; k++) {
				if (value[k] > lower[j][k]) {
					value[k] = lower[j][k];
				}
			}
		}
		return value;
	}

	/**
	 * get the upper bound of all the QIDs
	 * 
	 * @return the upper bound of QID
	 */
	public float[] getUpper() {
		// Unlike getLower, all members count here, including negative pids.
		float[][] upper = new float[individuals.size()][];
		for (int i = 0; i < individuals.size(); i++) {
			LPerson in = (LPerson) individuals.get(i);
			upper[i] = in.getQID();
		}
		float[] value = new float[LConstant.DIM];
		for (int i = 0; i < value.length; i++) {
			// Starts at 0, so a dimension where every value is negative gives 0 as the upper
			// bound.
			value[i] = 0;
		}
		for (int j = 0; j < upper.length; j++) {
			for (int k = 0; k < LConstant.DIM; k++) {
				if (value[k] < upper[j][k]) {
					value[k] = upper[j][k];
				}
			}
		}
		return value;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	/**
	 * merge two groups
	 * 
	 * @param group
	 *            a group
	 * @param ag
	 *            another group
	 * @return the merged group
	 */
	public static LGroup merge(LGroup group, LGroup ag) {
		// The merged group keeps start and end at 0.
		LGroup freshGroup = new LGroup();
		List list = new Vector();
		list.addAll(group.getIndividuals());
		list.addAll(ag.getIndividuals());
		freshGroup.setIndividuals(list);
		return freshGroup;
	}

	/**
	 * set up individuals
	 * 
	 * @param ls
	 *            the list of individuals
	 */
	public void setIndividuals(List ls) {
		individuals = ls;
		for (int i = 0; i < individuals.size(); i++) {
			LPerson person = (LPerson) individuals.get(i);
			List dis = person.getDisease();
			for (int j = 0; j < dis.size(); j++) {
				if (!diseases.contains(dis.get(j))) {
					diseases.add(dis.get(j));
				}
			}
		}
		dissize = diseases.size();
	}

	/**
	 * get individuals
	 * 
	 * @return the list of individuals
	 */
	public List getIndividuals() {
		return individuals;
	}

	/**
	 * add a person to the group
	 * 
	 * @param person
	 *            a person
	 */
	public void add(LPerson person) {
		individuals.add(person);
		List dis = person.getDisease();
		for (int j = 0; j < dis.size(); j++) {
			if (!diseases.contains(dis.get(j))) {
				diseases.add(dis.get(j));
			}
		}
		dissize = diseases.size();
	}

	/**
	 * check if a breach happens in this group
	 * 
	 * @return if a breach happens
	 */
	public boolean getBreach() {
		int num_breach = 0;
		for (int dis = 0; dis < LConstant.num_of_ps; dis++) {
			// A breach is a member dirty for a disease the group lacks, or a member not dirty for
			// a disease it has.
			if (!isContract(dis)) {
				for (int i = 0; i < individuals.size(); i++) {
					LPerson person = (LPerson) individuals.get(i);
					if (person.isDirty(dis)) {
						return true;
					}
				}
			} else {
				for (int i = 0; i < individuals.size(); i++) {
					LPerson person = (LPerson) individuals.get(i);
					if (!person.isDirty(dis))
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * get size
	 * 
	 * @return the number of individuals with a non-negative id
	 */
	public int getSize() {
		int size = 0;
		for (int i = 0; i < individuals.size(); i++) {
			LPerson person = (LPerson) individuals.get(i);
			if (person.getPID() >= 0)
				size++;
		}
		return size;
	}

	/**
	 * check if a disease is considered in this group
	 * 
	 * @param dis
	 *            a disease
	 * @return if the disease is considered in the group
	 */
	public boolean isContract(int dis) {
		return diseases.contains(new Integer(dis));
	}

	/**
	 * set up dirty flag for users
	 */
	public void setupDirty() {
		// Marks every member dirty for each disease the group contains, so right after this, only
		// flags set through other groups can make getBreach true here.
		for (int dis = 0; dis < LConstant.num_of_ps; dis++) {
			if (isContract(dis)) {
				for (int i = 0; i < individuals.size(); i++) {
					LPerson person = (LPerson) individuals.get(i);
					person.setDirty(dis);
				}
			}
		}
	}

	/**
	 * get size of dirty subjects
	 * 
	 * @return size of dirty subjects
	 */
	public int getDirtySize() {
		// Counts (person, disease) flags, not distinct people.
		int count = 0;
		for (int dis = 0; dis < LConstant.num_of_ps; dis++) {
			for (int i = 0; i < individuals.size(); i++) {
				LPerson person = (LPerson) individuals.get(i);
				if (person.isDirty(dis)) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * check if a disease is dirty
	 * 
	 * @return if any individual is dirty for the disease
	 */
	public boolean isDirty(int dis) {
		for (int i = 0; i < individuals.size(); i++) {
			LPerson person = (LPerson) individuals.get(i);
			if (person.isDirty(dis)) {
				return true;
			}
		}
		return false;
	}
}
