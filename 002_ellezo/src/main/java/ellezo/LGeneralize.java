package ellezo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * Builds l-diverse groups: people get Hilbert codes from their QIDs, are sorted, sliced, then
 * split recursively while every part stays l-diverse.
 */
public class LGeneralize {
	/**
	 * Shared scratch map for satisfy, cleared on each call, so satisfy is not reentrant.
	 */
	HashMap diseaseToCount = new HashMap();
	public static int fakeID = -1;
	private HashMap voters = new HashMap();
	private List rlist = new Vector();
	private List peopleList = new Vector();
	private List updateList = new Vector();
	private List groups = new Vector();
	private PrintWriter fileGenerator = null;
	private List[] permanents = new List[LConstant.num_of_ps];

	/**
	 * Constructor
	 * 
	 * @param target
	 *            the name for the output file
	 */
	public LGeneralize(String target) {
		for (int i = 0; i < permanents.length; i++) {
			permanents[i] = new Vector();
		}
		try {
			fileGenerator = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(target)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * set up a new name for the output file
	 * 
	 * @param target
	 *            the name for the output file
	 */
	public void setFile(String target) {
		groups.clear();
		try {
			if (fileGenerator != null)
				fileGenerator.close();
			fileGenerator = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(target)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * output a generalized group
	 * 
	 * @param ag
	 *            the generalized group
	 */
	public void printGroup(LGroup ag) {
		List tuples = ag.toTuples();
		for (int j = 0; j < tuples.size(); j++) {
			fileGenerator.println(tuples.get(j));
		}
		fileGenerator.flush();
	}

	/**
	 * check breach rate for a E-diveristy table
	 * 
	 * @return breach rate
	 */
	public float getBreach() {
		// sensitive subjects
		int total = 0;
		for (int i = 0; i < rlist.size(); i++) {
			LPerson person = (LPerson) rlist.get(i);
			for (int dis = 0; dis < LConstant.num_of_ps; dis++) {
				if (person.isDirty(dis)) {
					total += 1;
				}
			}
		}
		System.out.println("dirtypeople: " + total);
		// Every member of a breached group is flagged, whether or not the member is dirty.
		for (int i = 0; i < groups.size(); i++) {
			LGroup group = (LGroup) groups.get(i);
			if (group.getBreach()) {
				for (int j = 0; j < group.getSize(); j++) {
					LPerson person = (LPerson) group.getIndividuals().get(j);
					person.setBreach(true);
				}
			}
		}
		int breachNum = 0;
		for (int i = 0; i < rlist.size(); i++) {
			LPerson person = (LPerson) rlist.get(i);
			if (person.isBreach() && person.isDirty()) {
				breachNum++;
			}
		}
		// The denominator counts dirty (person, disease) flags, while the numerator counts
		// persons.
		return (float) breachNum / total;
	}

	/**
	 * change signatures for RL data
	 * 
	 * 
	 */
	public void refreshRL() {
		LGroup ag = new LGroup(rlist);
		float[] lower = ag.getLower();
		float[] upper = ag.getUpper();
		Random rd = new Random(System.currentTimeMillis());
		for (int i = 0; i < rlist.size(); i++) {
			LPerson person = (LPerson) rlist.get(i);
			// About one person in 20 gets a new QID drawn uniformly inside the bounding box of all
			// RL people.
			int change = Math.abs(rd.nextInt()) % 20;
			if (change == 0) {
				float[] QID = new float[LConstant.DIM];
				for (int j = 0; j < QID.length; j++) {
					QID[j] = lower[j] + rd.nextFloat() * (upper[j] - lower[j]);
				}
				person.setQID(QID);
			}
		}
	}

	/**
	 * l-diversity
	 *
	 */
	public void partition() {
		// Hilbert codes must be assigned before sorting, since the sort uses LPerson's natural
		// ordering.
		hilbertPartition();
		Collections.sort(peopleList);
		topDown();
	}

	/**
	 * set up dirty tuples
	 *
	 */
	public void setUpDirty() {
		for (int i = 0; i < groups.size(); i++) {
			LGroup gr = (LGroup) groups.get(i);
			gr.setupDirty();
		}
	}

	/**
	 * top down partition
	 * set up divisions
	 */
	private void topDown() {
		System.out.println("start top down specialization: ");
		hilbertPartition();
		// Example: 4005 people and part 40 give division 100; the extra pass i == part takes rows
		// 4000 to 4004, or everyone when there are fewer than part people, and an empty tail gives
		// start > end, which returns at once.
		int division = peopleList.size() / LConstant.part;
		System.out.println("start top down specialization: ");
		System.out.println("division: " + division);
		for (int i = 0; i <= LConstant.part; i++) {
			if (i < LConstant.part && i * division + division - 1 <= peopleList.size() - 1) {
				topDownPartition(peopleList, i * division, i * division
						+ division - 1);
			} else {
				topDownPartition(peopleList, i * division,
						peopleList.size() - 1);
			}
		}
		for (int i = 0; i < groups.size(); i++) {
			LGroup ag = (LGroup) groups.get(i);
			printGroup(ag);
		}
		fileGenerator.flush();
		System.out.println("Finish Generalization!");
	}

	/**
	 * recursively partition
	 * 
	 * @param individuals
	 *            the set of groups
	 * @param start
	 *            start position of a sub-group
	 * @param end
	 *            end position of a sub-group
	 */
	public void topDownPartition(List individuals, int start, int end) {
		// An empty range makes no group.
		if (start > end) {
			return;
		}
		boolean canPartition = false;
		// set up the order of sub-group for the object group
		int division = (end - start + 1) / LConstant.BRANCH;
		// see if we can satisfy E-diversity
		if (division >= LConstant.ldiv) {
			for (int i = 0; i < LConstant.BRANCH - 1; i++) {
				canPartition = satisfy(individuals, start + i * division,
						start + i * division + division - 1);
				if (canPartition == false)
					break;
			}
			// check the last group
			if (canPartition)
				canPartition = satisfy(individuals, start
						+ (LConstant.BRANCH - 1) * division, end);
		}
		// see if we can make further split
		if (canPartition) {
			for (int i = 0; i < LConstant.BRANCH - 1; i++) {
				topDownPartition(individuals, start + i * division, start + i
						* division + division - 1);
			}
			topDownPartition(individuals, start + (LConstant.BRANCH - 1)
					* division, end);
		} else {
			// now, e-diversity is violated
			List ins = new Vector();
			for (int i = start; i <= end; i++) {
				ins.add(individuals.get(i));
			}
			LGroup ag = new LGroup(ins, start, end);
			groups.add(ag);
		}
	}

	/**
	 * check if a sub-group is l-diverse
	 * 
	 * @param individuals
	 *            the set of groups
	 * @param start
	 *            start position of a sub-group
	 * @param end
	 *            end position of a sub-group
	 * @return if l-diversity holds
	 */
	public boolean satisfy(List individuals, int start, int end) {
		// see if fullfill
		if ((end - start) < LConstant.ldiv)
			return false;
		System.gc();
		diseaseToCount.clear();
		List dis = new Vector();

		// Counts disease occurrences, so a person with two diseases adds to two counters; dis
		// keeps first-seen order.
		for (int i = start; i <= end; i++) {
			LPerson person = (LPerson) individuals.get(i);
			List disease = person.getDisease();
			// check every disease
			for (int j = 0; j < disease.size(); j++) {
				Integer diseaseID = (Integer) disease.get(j);
				if (diseaseToCount.get(diseaseID) == null) {
					diseaseToCount.put(diseaseID, new Count());
					dis.add(diseaseID);
				} else {
					Count count = (Count) diseaseToCount.get(diseaseID);
					count.increaseOne();
				}
			}
		}
		// see if the range is l-diverse
		int total = end - start + 1;
		// Example: ldiv 3 and 9 rows; a disease seen 4 times gives 0.44 > 0.33 and fails, 3 times
		// gives exactly 0.33 and passes.
		float criteria = 1.0F / LConstant.ldiv;
		for (int i = 0; i < dis.size(); i++) {
			Integer diseaseID = (Integer) dis.get(i);
			Count count = (Count) diseaseToCount.get(diseaseID);
			float percentage = (float) count.count / total;
			// find one
			if (percentage > criteria) {
				return false;
			}
		}
		return true;
	}

	/**
	 * hilbert partition
	 *
	 */
	private void hilbertPartition() {
		for (int i = 0; i < peopleList.size(); i++) {
			LPerson p = (LPerson) peopleList.get(i);
			int code = LHilbert.doHilbert(p);
			p.setHashValue(code);
		}
		System.out.println("start sort");
		Collections.sort(peopleList);
		System.out.println("end sort");
	}

	/**
	 * read RL data
	 * 
	 * @param dataset
	 *            RL data
	 */
	public void readStartRLData(String dataset) {
		BufferedReader reader = null;
		BufferedReader bReader = null;
		try {
			// in this case, peple on the voter list is equal to those in the
			// microdata
			for (int i = 0; i < permanents.length; i++) {
				permanents[i] = new Vector();
			}

			String tuple = "";
			int size = 0;

			// First pass only counts lines; the second pass reads at most that many.
			bReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(dataset)));
			while ((tuple = bReader.readLine()) != null) {
				size++;
			}
			System.out.println(size);
			bReader.close();
			bReader = null;
			System.gc();

			int count = 0;
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(dataset)));
			int i = 0;
			while ((tuple = reader.readLine()) != null) {
				// parse the tuple
				if (i >= size) {
					break;
				}
				// Rows that parse to null are skipped and not counted.
				LPerson p = parseRLData(tuple);
				if (p != null) {
					count++;
				}
				i++;
			}
			System.out.println(count);
			reader.close();
			reader = null;
			for (int r = 0; r < permanents.length; r++) {
				permanents[r].clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (bReader != null) bReader.close();
				if (reader != null) reader.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * parse RL data
	 * 
	 * @param person
	 *            a row in RL data
	 * @return person in LPerson structure
	 */
	public LPerson parseRLData(String person) {
		// Rows are '!'-separated: field 0 is the pid, 3 the age, 6 the weight, 7 the height.
		String[] fields = person.split("!");
		try {

			if (fields[0].equals(""))
				return null;
			int pid = Integer.parseInt(fields[0]);

			// Rows with "-" in field 4, 6 or 7, or an empty pid, are dropped; any parse or index
			// error also yields null.
			if (fields[4].equals("-") || fields[6].equals("-")
					|| fields[7].equals("-"))
				return null;
			float age = Float.parseFloat(fields[3]);
			float weight = Float.parseFloat(fields[6]);
			float height = Float.parseFloat(fields[7]);
			float[] qid = new float[LConstant.DIM];
			qid[0] = age;
			qid[1] = weight;
			qid[2] = height;

			LPerson p = new LPerson(pid, qid);
			// Registers the person by pid so readMicroData can find the person from a micro-data
			// row.
			voters.put(new Integer(pid), p);
			rlist.add(p);
			return p;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * read generalized data
	 * 
	 * @param dataset
	 *            generalized file
	 */
	public void readMicroData(String dataset) {

		// Diseases from any earlier read are wiped so each call rebuilds them from this file
		// alone.
		updateList.clear();
		for (int i = 0; i < rlist.size(); i++) {
			LPerson p = (LPerson) rlist.get(i);
			p.clearDisease();
			p.setAvailable(true);
		}

		try {

			BufferedReader reader;
			BufferedReader bReader;
			String tuple = "";
			int size = 0;

			bReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(dataset)));
			while ((tuple = bReader.readLine()) != null) {
				size++;
			}
			System.out.println(size);
			bReader.close();
			bReader = null;
			System.gc();

			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(dataset)));

			String[] fields = null;
			int pid = 0;
			String dis = "";
			LBucket bucket = null;
			LPerson p = null;
			int num_of_tuples = 0;
			while ((tuple = reader.readLine()) != null) {
				// parse the tuple
				fields = tuple.split("!");
				if (fields.length < 3) {
					System.out.println("errors!");
					System.out.println(fields[0]);
					continue;
				}
				pid = 0;
				try {
					pid = Integer.parseInt(fields[1]);
				} catch (Exception e) {
					System.out.println("errors 2!");
					continue;
				}
				dis = fields[2].trim();
				p = (LPerson) voters.get(new Integer(pid));
				// A pid that readStartRLData did not load is skipped.
				if (p == null)
					continue;
				// check if the person on the list is processed before
				if (!peopleList.contains(p)) {

					peopleList.add(p);
					updateList.add(p);
				}

				// The three named diseases are matched by substring and use fixed buckets; any
				// other text must match a key in diseaseToID exactly.
				if (dis.indexOf("BREAST CANCER") >= 0) {
					p.addDisease(LSensitiveDiseases.getDisease("BREAST CANCER"));
					bucket = (LBucket) LSensitiveDiseases.diseaseToBucket
							.get(LSensitiveDiseases.getDisease("BREAST CANCER"));
					if (!bucket.getIndividuals().contains(p))
						bucket.add(p);
				} else if (dis.indexOf("CAVITY CANCER") >= 0) {
					p.addDisease(LSensitiveDiseases.getDisease("CAVITY CANCER"));
					bucket = (LBucket) LSensitiveDiseases.diseaseToBucket
							.get(LSensitiveDiseases.getDisease("CAVITY CANCER"));
					if (!bucket.getIndividuals().contains(p))
						bucket.add(p);
				} else if (dis.indexOf("DIABETE") >= 0) {
					p.addDisease(LSensitiveDiseases.getDisease("DIABETE"));
					bucket = (LBucket) LSensitiveDiseases.diseaseToBucket
							.get(LSensitiveDiseases.getDisease("DIABETE"));
					if (!bucket.getIndividuals().contains(p))
						bucket.add(p);
				} else {
					Integer diseaseID = (Integer) LSensitiveDiseases.diseaseToID
							.get(dis);
					bucket = (LBucket) LSensitiveDiseases.diseaseToBucket
							.get(diseaseID);
					p.addDisease(diseaseID);
					// A bucket for another disease is created the first time that disease is seen.
					if (bucket == null) {
						bucket = new LBucket();
						LSensitiveDiseases.diseaseToBucket
								.put(diseaseID, bucket);
					}
					if (!bucket.getIndividuals().contains(p))
						bucket.add(p);
				}
				num_of_tuples++;
			}

			reader.close();
			reader = null;

			System.out.println("update signatures...");
			System.out.println("finish update signatures...");
			
			// Rebuilt in rlist order, keeping only people with at least one disease.
			peopleList.clear();
			for (int i = 0; i < rlist.size(); i++) {
				LPerson person = (LPerson) rlist.get(i);
				if (person.getDisease().size() > 0)
					peopleList.add(person);
			}
			System.out.println("people list size: " + peopleList.size());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
