/*
 * Builds a population of individuals from a '!'-separated register, attaches disease ids from a
 * second file, and groups the people by splitting index ranges only while every part keeps each
 * disease id at or below 1/L of its members. readStartRLData fills voters, rlist and a sample in
 * peopleList, then serializes them with the cohorts to Constant.internalList; loadRLData reads
 * that state back, re-sorts it and runs a random churn in refreshRL. readMicroData then sets each
 * person's diseases, and topDownPartition sorts peopleList by Hilbert code, partitions it, adds
 * merged clique groups from the per-disease cohorts, writes every group's tuples to the target
 * file and archives the state again. replaceRole, assignContainer and divideRL keep holder, decoy
 * and buddy roles, containers and cohort slots consistent, and assignContainer draws from the
 * present and absent lists that divideRL builds.
 */
package pelreza;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public class Generalization {

  /**
   * Opened by the constructor and written by getCliqueFrom, refreshRL, replaceRole and divideRL,
   * so those calls rely on the constructor having opened the file.
   */
  PrintWriter log = null;
  /**
   * Maps an Integer pid to its Individual; parseRLData fills it, and readRLData, readMicroData and
   * preProcessData look people up by pid through it.
   */
  HashMap voters = new HashMap();
  /**
   * Every accepted register entry, in file order; assignContainer uses positions in this list to
   * pick a person's neighbourhood, and getPerturbationRate divides by its size.
   */
  List rlist = new Vector();
  List genList = new Vector();
  /**
   * Rebuilt by divideRL: present holds people with a disease and absent holds people without one,
   * both clean for every disease; assignContainer removes each buddy it takes from them.
   */
  List present = new Vector();
  List absent = new Vector();
  
  /**
   * The population being partitioned; hilbertPartition sorts it in place, so the index ranges used
   * by topDownPartition refer to that sorted order.
   */
  List peopleList = new Vector();
  /**
   * People taken out of peopleList by refreshRL; they return in first-in, first-out order from
   * index 0.
   */
  List loserPool = new Vector();
  /**
   * Indexed [disease][cohort]; checkClique expects cohort 0 to hold HOLDER roles and cohorts 1 to
   * L - 1 to hold DECOY roles, all of equal size.
   */
  ICohort[][] cohorts = null;
  /**
   * Output groups: the leaf ranges from topDownPartition plus the merged clique groups added by
   * checkClique.
   */
  private List groups = new Vector();
  PrintWriter fileGenerator = null;
  /**
   * Scratch map for satisfy, cleared at the start of each call because the field outlives the
   * call.
   */
  HashMap diseaseToCount = new HashMap();
  boolean printPercentage = false;
  /**
   * Static, so the count is shared by every Generalization; replaceRole adds one per disease moved
   * to a random clean person, and resetPerturbation sets it back to zero.
   */
  public static int replace = 0;
  /**
   * Seeded from the clock; parseRLData uses it for sampling and formCliques for the start cohort
   * of each round.
   */
  Random rd = new Random(System.currentTimeMillis());

  /**
   * Creates a num_of_ps by L grid of empty cohorts; the log goes to log/log<timestamp>.txt and
   * group tuples go to target. An exception while opening is only printed.
   */
  public Generalization(String target, int timestamp) {
    cohorts = new ICohort[Constant.num_of_ps][];

    for (int i = 0; i < Constant.num_of_ps; i++) {
      cohorts[i] = new ICohort[Constant.L];
      for (int j = 0; j < Constant.L; j++) {
        cohorts[i][j] = new ICohort(i, j);
      }

      // Both writers are reopened on every pass of the cohort loop; the pair of the pass before is
      // closed first, so only the last pair stays open.
      try {
        if (log != null) {
          log.close();
          fileGenerator.close();
        }
        log = new PrintWriter(new OutputStreamWriter(
            new FileOutputStream("log/log" + timestamp + ".txt")));
        fileGenerator = new PrintWriter(new OutputStreamWriter(
            new FileOutputStream(target)));

      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }

  /**
   * Writes each tuple's string form on its own line; flushing is left to the caller, which
   * topDownPartition does after all groups.
   */
  public void printGroup(AGroup ag) {
    List tuples = ag.toTuples();
    for (int j = 0; j < tuples.size(); j++) {
      fileGenerator.println(tuples.get(j));
    }
  }

  /**
   * Does nothing but print when the slot is null or already holds the person; otherwise the
   * back-reference set here is what replaceRole later reads through getCohort.
   */
  public void putIntoCohort(Individual person, int dis, int no) {
    if (cohorts[dis][no] == null || cohorts[dis][no].contain(person)) {
      System.out.println("null cohort!");
      return;
    }

    cohorts[dis][no].put(person);
    person.setCohort(cohorts[dis][no], dis);
  }

  public void updateSignatures(AGroup ag) {
    ag.updateSignatures(this);
  }

  /**
   * Steps run in a fixed order: Hilbert sort, partition of each chunk, clique merging, signature
   * update and printing, then archiving.
   */
  public void topDownPartition() {
    hilbertPartition();

    // With 1003 people and part 4, division is 250, so passes 0 to 3 take 0..249 up to 750..999
    // and the i == part pass takes the leftover 1000..1002.
    int division = peopleList.size() / Constant.part;
    System.out.println("start top down specialization: ");
    System.out.println("division: " + division);

    // When the size divides exactly, the i == part pass gets start == size and end == size - 1,
    // which the start > end guard in the recursive call turns into a no-op; with fewer than part
    // people that pass takes them all.
    for (int i = 0; i <= Constant.part; i++) {
      if (i < Constant.part && i * division + division - 1 <= peopleList.size() - 1) {
        topDownPartition(peopleList, i * division, i * division + division - 1);
      } else {
        topDownPartition(peopleList, i * division, peopleList.size() - 1);
      }
    }

    System.out.println("Start clique checking");
    // Runs after partitioning so that clique groups can merge with the leaf groups already in the
    // groups list.
    checkClique();

    // write the generalized groups to the target file
    for (int i = 0; i < groups.size(); i++) {
      AGroup ag = (AGroup) groups.get(i);
      updateSignatures(ag);
      printGroup(ag);
    }
    printCohorts();
    fileGenerator.flush();
    System.out.println("Finish Generalization!");

    // archive the data
    ObjectOutputStream writer;
    try {
      // The four objects are written in the same order readStartRLData writes them and loadRLData
      // reads them back; changing the order breaks loading.
      writer = new ObjectOutputStream(new FileOutputStream(
          Constant.internalList));
      writer.writeObject(rlist);
      writer.writeObject(voters);
      writer.writeObject(cohorts);
      writer.writeObject(peopleList);

      writer.flush();
      writer.close();

      fileGenerator.flush();
      // The target writer is closed here, so one instance can produce the target file through this
      // method only once.
      fileGenerator.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Gives each person a code from Hilbert.doHilbert and then sorts peopleList by Individual's
   * natural ordering; the codes are computed a second time after the sort.
   */
  private void hilbertPartition() {
    for (int i = 0; i < peopleList.size(); i++) {
      Individual p = (Individual) peopleList.get(i);
      int code = Hilbert.doHilbert(p);
      p.setHashValue(code);
    }

    System.out.println("start sort");
    Collections.sort(peopleList);

    for (int i = 0; i < peopleList.size(); i++) {
      Individual p = (Individual) peopleList.get(i);
      int code = Hilbert.doHilbert(p);
      p.setHashValue(code);
    }
    System.out.println("end sort");
  }

  /**
   * Marks everyone available, then for each disease turns every clique into a group and absorbs
   * every existing group sharing a member with that clique; e.g. a clique {a,b,c} with groups G1
   * {x,a}, G2 {y}, G3 {c,z} absorbs G1 and G3 and leaves G2.
   */
  public void checkClique() {
    for (int i = 0; i < peopleList.size(); i++) {
      Individual p = (Individual) peopleList.get(i);
      p.setAvailable(true);
    }

    for (int i = 0; i < Constant.num_of_ps; i++) {
      Clique[] cliques = formCliques(i);
      if (cliques == null) {
        continue;
      }

      for (int j = 0; j < cliques.length; j++) {
        AGroup ag = new AGroup(cliques[j].getIndividuals());

        // Overlap is tested against the clique's own members, not the growing merged group, and
        // size is cached so it can be lowered as groups are removed.
        int size = groups.size();
        for (int k = 0; k < size; k++) {
          AGroup group = (AGroup) groups.get(k);
          List groupPeople = group.getIndividuals();
          List cliquePeople = cliques[j].getIndividuals();
          // check overlap
          boolean overlap = false;
          for (int l = 0; l < groupPeople.size(); l++) {
            if (cliquePeople.contains(groupPeople.get(l))) {
              overlap = true;
              break;
            }
          }

          if (overlap) {
            ag = AGroup.merge(ag, group);
            groups.remove(group);
            // stay on the same index after the removal
            k--;
            size--;
          }
        }

        // The merged group goes to the end of groups and its tuples are echoed to standard output.
        groups.add(ag);
        List tuples = ag.toTuples();
        for (int n = 0; n < tuples.size(); n++) {
          System.out.println(tuples.get(n));
        }
      }
    }

    System.out.println("check cohort size");
    // Verification only: prints whether each disease's cohorts share cohort 0's size and hold the
    // expected roles; no state changes.
    for (int i = 0; i < Constant.num_of_ps; i++) {
      boolean equal = true;
      int size = cohorts[i][0].size;
      for (int j = 0; j < Constant.L; j++) {
        if (cohorts[i][j].size != size) {
          equal = false;
        }

        // check roles
        if (j == 0) {
          List patients = cohorts[i][j].getIndividuals();
          for (int k = 0; k < patients.size(); k++) {
            Individual per = (Individual) patients.get(k);
            if (per.getRole(i) != Constant.HOLDER) {
              equal = false;
              System.out.println("XXXXX holder cohort error!");
            }
          }
        }
        else {
          List patients = cohorts[i][j].getIndividuals();
          for (int k = 0; k < patients.size(); k++) {
            Individual per = (Individual) patients.get(k);
            if (per.getRole(i) != Constant.DECOY) {
              equal = false;
              System.out.println("XXXXX decoy cohort error!");
            }
          }
        }
      }

      if (!equal) {
        System.out.println("Cohort error!");
      }
      else {
        System.out.println("Cohorts are good");
      }
    }
  }

  private void printCohorts() {
    for (int i = 0; i < Constant.num_of_ps; i++) {
      System.out.println("disease " + i + ": ");
      for (int j = 0; j < Constant.L; j++) {
        List ins = cohorts[i][j].getIndividuals();
        for (int k = 0; k < ins.size(); k++) {
          System.out.println(ins.get(k));
        }
      }
    }
  }

  /**
   * Works on the inclusive range start..end of the sorted list; the range is split into BRANCH
   * slices only when every slice passes satisfy, otherwise the whole range becomes one AGroup leaf
   * that keeps its bounds.
   */
  public void topDownPartition(List individuals, int start, int end) {
    if (start > end) {
      return;
    }

    boolean canPartition = false;
    // Splits the range into BRANCH equal slices, and the last slice also takes the remainder; e.g.
    // 23 people with BRANCH 2 gives 0..10 and 11..22.
    int division = (end - start + 1) / Constant.BRANCH;

    // With L = 3 and BRANCH 2, a range of 5 people gives division 2, below L, so satisfy is never
    // called and the range becomes a leaf.
    if (division >= Constant.L) {

      // Slices are tested left to right and the first failure stops the loop; the last slice,
      // which carries the remainder, is tested only when all earlier ones passed.
      for (int i = 0; i < Constant.BRANCH - 1; i++) {
        canPartition = satisfy(individuals, start + i * division, start + i
            * division
            + division - 1);
        if (!canPartition) {
          break;
        }
      }

      // still possible to partition
      if (canPartition) {
        canPartition = satisfy(individuals, start + (Constant.BRANCH - 1)
            * division, end);
      }
    }

    // Recursing left to right appends the leaf groups to groups in peopleList order.
    if (canPartition) {

      for (int i = 0; i < Constant.BRANCH - 1; i++) {
        topDownPartition(individuals, start + i * division, start + i * division
            + division - 1);
      }

      topDownPartition(individuals, start + (Constant.BRANCH - 1) * division,
          end);
    }
    else {
      // The leaf collects references to the same Individual objects, not copies.
      List ins = new Vector();
      for (int i = start; i <= end; i++) {
        ins.add(individuals.get(i));
      }

      AGroup ag = new AGroup(ins, start, end);
      groups.add(ag);
    }

  }

  /**
   * Returns true when no disease id in the range has a count above 1/L of the people in it.
   */
  public boolean satisfy(List individuals, int start, int end) {
    // For L = 3, the range 0..2 gives end - start = 2 and is rejected, while 0..3, four people,
    // passes this size test.
    if (end - start < Constant.L) {
      return false;
    }

    System.gc();

    diseaseToCount.clear();
    List dis = new Vector();

    // set up a map of diseases
    for (int i = start; i <= end; i++) {
      Individual person = (Individual) individuals.get(i);
      List disease = person.getDisease();
      for (int j = 0; j < disease.size(); j++) {
        Integer diseaseID = (Integer) disease.get(j);

        if (diseaseToCount.get(diseaseID) == null) {
          diseaseToCount.put(diseaseID, new Count());
          dis.add(diseaseID);
        }
        else {
          Count count = (Count) diseaseToCount.get(diseaseID);
          count.increaseOne();
        }
      }
    }

    // total counts people, not disease entries, so a person with two diseases adds to both counts
    // against the same total.
    int total = end - start + 1;
    // Float division: L = 4 gives 0.25, and since the test below is strict a count of 3 over 12
    // people (exactly 0.25) still passes while 3 over 10 (0.3) fails.
    float criteria = (float) 1 / Constant.L;

    for (int i = 0; i < dis.size(); i++) {
      Integer diseaseID = (Integer) dis.get(i);
      Count count = (Count) diseaseToCount.get(diseaseID);
      float percentage = count.count / (float) total;

      if (percentage > criteria) {
        return false;
      }
    }

    return true;
  }

  /**
   * Returns null when the holder cohort is empty; otherwise one clique per holder left after
   * extinct members are dropped, and an entry is null when getCliqueFrom finds no available start.
   */
  public Clique[] formCliques(int dis) {
    int size = cohorts[dis][0].size;
    if (size == 0) {
      return null;
    }

    cliqueExtinct(dis);
    // Re-read because cliqueExtinct may have shrunk every cohort.
    size = cohorts[dis][0].size;
    Clique[] cliques = new Clique[size];

    for (int round = 0; round < size; round++) {
      // The start cohort comes from the one Random of this Generalization, so rounds in the same
      // millisecond still draw their own.
      int start = rd.nextInt(Constant.L);

      Clique newClique = getCliqueFrom(dis, start);
      cliques[round] = newClique;
    }

    return cliques;
  }

  /**
   * Collects the extinct members of each cohort, scanning as many entries as cohort 0 has, and
   * removes the same number, the smallest of the counts, from every cohort; e.g. counts 2, 3 and 1
   * remove one from each, and any count of zero removes none.
   */
  private void cliqueExtinct(int dis) {
    int size = cohorts[dis][0].size;

    List[] removable = new List[Constant.L];
    for (int i = 0; i < Constant.L; i++) {
      removable[i] = new Vector();
    }

    // Starting value that the first cohort's count always replaces.
    int minsize = 999999;
    for (int i = 0; i < Constant.L; i++) {
      List candidates = cohorts[dis][i].getIndividuals();

      for (int j = 0; j < size; j++) {
        Individual person = (Individual) candidates.get(j);
        if (person.isExtinct()) {
          removable[i].add(person);
        }
      }

      if (removable[i].size() < minsize) {
        minsize = removable[i].size();
      }
    }

    // Each cohort loses its first minsize extinct members in list order, which keeps the cohort
    // sizes equal.
    for (int i = 0; i < Constant.L; i++) {
      for (int j = 0; j < minsize; j++) {
        Individual person = (Individual) removable[i].get(j);
        cohorts[dis][i].removeIndividual(person);
      }
    }
    System.out.println(minsize + " cliques extinct");

  }

  /**
   * Forms a clique from the first available individual of the start cohort and
   * its nearest available neighbour in each of the other cohorts.
   */
  public Clique getCliqueFrom(int dis, int start) {
    // Bucket index equals cohort number, so bucket 0 is the holder cohort for this disease.
    List[] buckets = new List[Constant.L];
    for (int j = 0; j < buckets.length; j++) {
      buckets[j] = cohorts[dis][j].getIndividuals();
    }

    // choose the first available individual
    int size = buckets[start].size();

    Individual searchStart = null;
    // Takes the first available person in cohort order, not the nearest to anything.
    for (int i = 0; i < size; i++) {
      Individual person = (Individual) buckets[start].get(i);
      if (person.isAvailable()) {
        searchStart = person;
        break;
      }
    }
    if (searchStart == null) {
      // no available point to start the search
      return null;
    }

    Clique clique = new Clique();
    log.println("start individual: " + searchStart);

    clique.addIndividual(searchStart);
    // Every other cohort contributes its nearest available member to searchStart.
    for (int i = 0; i < buckets.length; i++) {
      if (i != start) {
        clique.addIndividual(findNN(searchStart, buckets[i]));
      }
    }

    try {
      log.println("Clique formed of Size " + clique.size());
      log.flush();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return clique;
  }

  /**
   * Nearest person in the list regardless of availability; minDist starts at Integer.MAX_VALUE so
   * any smaller distance replaces it, ties keep the earlier index, and an empty list returns null.
   */
  public Individual findNNContainer(Individual searchStart, List people) {
    int size = people.size();
    float minDist = Integer.MAX_VALUE;
    int position = -1;

    for (int i = 0; i < size; i++) {
      Individual candidate = (Individual) people.get(i);
      float dist = searchStart.distance(candidate);
      if (dist < minDist) {
        minDist = dist;
        position = i;
      }
    }

    if (position == -1) {
      return null;
    }

    return (Individual) people.get(position);
  }

  /**
   * Same search as findNNContainer but skipping anyone not marked available.
   */
  public Individual findNN(Individual searchStart, List people) {
    int size = people.size();
    float minDist = Integer.MAX_VALUE;
    int position = -1;

    for (int i = 0; i < size; i++) {
      Individual candidate = (Individual) people.get(i);
      if (candidate.isAvailable()) {
        float dist = searchStart.distance(candidate);
        if (dist < minDist) {
          minDist = dist;
          position = i;
        }
      }
    }
    // When no available candidate exists position stays -1, and null comes back.
    if (position == -1) {
      return null;
    }
    return (Individual) people.get(position);
  }

  /**
   * Sums, over all groups, the product of the container's side lengths; e.g. sides 10, 20 and 5
   * add 1000, while a group with any side of 80 or more adds nothing.
   */
  public double distortion() {
    double area = 0;
    for (int i = 0; i < groups.size(); i++) {
      AGroup ag = (AGroup) groups.get(i);
      float[] lower = ag.getContainerLower();
      float[] upper = ag.getContainerUpper();

      double region = 1;
      boolean abnormal = false;
      for (int j = 0; j < lower.length; j++) {
        if (upper[j] - lower[j] >= 80) {
          abnormal = true;
          break;
        }

        region = region * (upper[j] - lower[j]);
      }

      if (abnormal) {
        abnormal = false;
      }
      else {
        area += region;
      }
    }
    return area;
  }

  /**
   * The objects must be read in the order they were written; the cohort grid built by the
   * constructor is replaced by the stored one.
   */
  public void loadRLData() {
    try {
      ObjectInputStream input = new ObjectInputStream(new FileInputStream(
          Constant.internalList));
      rlist = (List) input.readObject();
      voters = (HashMap) input.readObject();
      cohorts = (ICohort[][]) input.readObject();
      peopleList = (List) input.readObject();

      // Re-sorting comes before refreshRL.
      hilbertPartition();
      refreshRL();
      input.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Simulation of person generation and elimination and update of QID
   */
  private void refreshRL() {
    // print cohorts
    for (int i = 0; i < Constant.num_of_ps; i++) {
      // Dumps every cohort's members to the log before any change is simulated.
      log.println("disease " + i);
      for (int j = 0; j < Constant.L; j++) {
        List individuals = cohorts[i][j].getIndividuals();
        for (int k = 0; k < individuals.size(); k++) {
          log.println(individuals.get(k));
        }
      }
    }
    log.flush();

    AGroup ag = new AGroup(rlist);
    float[] lower = ag.getLower();
    float[] upper = ag.getUpper();

    // This local Random shadows the field rd.
    Random rd = new Random(System.currentTimeMillis());
    for (int i = 0; i < rlist.size(); i++) {
      Individual person = (Individual) rlist.get(i);

      // About one person in 100 gets a new QID and loses their roles through replaceRole.
      int change = Math.abs(rd.nextInt()) % 100;
      if (change == 0) {
        float[] QID = new float[Constant.DIM];
        for (int j = 0; j < QID.length; j++) {
          // Each new coordinate lies in the first twentieth of rlist's range for that dimension;
          // e.g. lower 0 and upper 100 give a value in [0, 5).
          QID[j] = lower[j] + rd.nextFloat() * (upper[j] - lower[j]) / 20;
        }
        person.setQID(QID);

        // replace person
        replaceRole(person);
      }

      // One draw decides three exclusive events for this person: 0 leaves for loserPool, 1 brings
      // the oldest loser back, 2 marks the person extinct.
      int put = Math.abs(rd.nextInt()) % 500;
      if (put == 0) {
        // leave the peopleList, into the loserPool
        // replace person
        replaceRole(person);
        peopleList.remove(person);
        loserPool.add(person);
      }

      if (put == 1 && loserPool.size() > 0) {
        if (loserPool.size() >= 1) {
          Individual p = (Individual) loserPool.get(0);
          if (p != null) {
            peopleList.add(p);
            loserPool.remove(p);
          }
        }
      }

      // A person still holding a HOLDER or DECOY role stays in peopleList so the cohorts keep
      // them; cliqueExtinct removes such people later in equal numbers per cohort.
      if (put == 2) {
        // simulate the extinction of a person
        person.setExtinct(true);

        boolean dirty = false;
        for (int s = 0; s < Constant.num_of_ps; s++) {
          if (person.getRole(s) == Constant.HOLDER
              || person.getRole(s) == Constant.DECOY) {
            dirty = true;
          }
        }

        if (!dirty) {
          peopleList.remove(person);
        }
      }
    }

  }

  /**
   * For each disease where the person is HOLDER or DECOY, the role moves to the container's next
   * buddy, or, for a decoy with the disease and no buddy, to a random clean person; the person
   * then becomes CLEAN and the cohort slot moves with the role.
   */
  public void replaceRole(Individual person) {
    // replace person
    for (int i = 0; i < Constant.num_of_ps; i++) {
      if (person.getRole(i) == Constant.HOLDER
          || person.getRole(i) == Constant.DECOY) {

        SContainer cn = person.getContainer(i);
        person.setContainer(null, i);
        cn.remove(person);

        Individual sub = cn.getNextBuddy(i);
        if (sub != null) {
          // The substitute's role is set before the person's, because person.getRole(i) is read
          // here as the role to hand over; the other order would hand over CLEAN.
          sub.setRole(this, i, person.getRole(i), sub.getRole(i));
          if (person.getRole(i) == Constant.HOLDER) {
            sub.addDisease(new Integer(i));
            person.removeDisease(new Integer(i));
          }
          person.setRole(this, i, Constant.CLEAN, person.getRole(i));

          // maintain the cohort and container chain
          ICohort cohort = person.getCohort(i);
          cohort.removeIndividual(person);
          person.setCohort(null, i);
          cohort.put(sub);
          sub.setCohort(cohort, i);
        }
        else {
          // With no buddy left, only a decoy who has the disease is replaced; the counter below
          // tracks how often this happens.
          if (person.getRole(i) == Constant.DECOY
              && person.isContract(new Integer(i))) {
            Individual perturb = randomSelectClean(peopleList, i);
            person.removeDisease(new Integer(i));
            perturb.addDisease(new Integer(i));
            perturb.setRole(this, i, person.getRole(i), Constant.CLEAN);
            person.setRole(this, i, Constant.CLEAN, person.getRole(i));

            // maintain the cohort and container chain
            ICohort cohort = person.getCohort(i);
            cohort.removeIndividual(person);
            person.setCohort(null, i);
            cohort.put(perturb);
            perturb.setCohort(cohort, i);

            replace++;
          }
          else {
            log.println("buddy aboundance assumption violated!");
          }

          // In both no-buddy branches the person goes back into the container they were taken out
          // of.
          person.setContainer(cn, i);
          cn.addIndividual(person);
        }
      }
    }
  }

  /**
   * Draws random positions until one person is clean for dis; the list must be non-empty and hold
   * at least one such person for the loop to end.
   */
  public Individual randomSelectClean(List people, int dis) {
    Random rand = new Random(System.currentTimeMillis());
    Individual person = null;

    while (true) {
      int pos = rand.nextInt(people.size());
      person = (Individual) people.get(pos);

      if (person.getRole(dis) == Constant.CLEAN) {
        return person;
      }
    }
  }

  /**
   * Counts the lines in a first pass, then parses at most that many, so a file growing between
   * passes is not read past its first length.
   */
  public void readStartRLData(String dataset) {
    try {

      String tuple = "";
      int size = 0;
      BufferedReader reader = new BufferedReader(new InputStreamReader(
          new FileInputStream(dataset)));

      while ((tuple = reader.readLine()) != null) {
        size++;
      }

      reader.close();

      System.gc();
      reader = new BufferedReader(new InputStreamReader(new FileInputStream(
          dataset)));

      // build up RL
      int count = 0;

      // count is the number of lines parseRLData accepted.
      for (int i = 0; (tuple = reader.readLine()) != null && i < size; i++) {
        Individual p = parseRLData(tuple);
        if (p != null) {
          count++;
        }
      }

      System.out.println("total people" + count);
      reader.close();

      // store into a file
      ObjectOutputStream writer = new ObjectOutputStream(new FileOutputStream(
          Constant.internalList));
      // Same order as topDownPartition's archive, which loadRLData relies on.
      writer.writeObject(rlist);
      writer.writeObject(voters);
      writer.writeObject(cohorts);
      writer.writeObject(peopleList);
      writer.flush();
      writer.close();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Field 0 is the pid, 3 age, 6 weight and 7 height; a line with an empty pid, a '-' in field 4,
   * 6 or 7, an unparsable or missing field, or an out-of-range value returns null.
   */
  public Individual parseRLData(String person) {
    String[] fields = person.split("!");

    try {
      if (fields[0].equals("")) {
        return null;
      }

      int pid = Integer.parseInt(fields[0]);

      if (fields[4].equals("-") || fields[6].equals("-")
          || fields[7].equals("-")) {
        return null;
      }

      float age = Float.parseFloat(fields[3]);
      float weight = Float.parseFloat(fields[6]);
      float height = Float.parseFloat(fields[7]);

      // Only the first three dimensions are set, so with DIM below 3 every line lands in the catch
      // and returns null.
      float[] qid = new float[Constant.DIM];
      qid[0] = age;
      qid[1] = weight;
      qid[2] = height;

      // Accepted ranges are 0..100 for age, 0..150 for weight and 0..200 for height; e.g. age 120
      // is rejected.
      if (qid[0] > 100 || qid[0] < 0) {
        return null;
      }

      if (qid[1] > 150 || qid[1] < 0) {
        return null;
      }

      if (qid[2] > 200 || qid[2] < 0) {
        return null;
      }

      Individual p = new Individual(pid, qid);
      // A repeated pid replaces the map entry, but both Individuals stay in rlist.
      voters.put(new Integer(pid), p);

      // About one accepted person in ten joins peopleList; every accepted person joins rlist.
      int put = Math.abs(rd.nextInt()) % 10;
      if (put == 0) {
        peopleList.add(p);
      }
      // simulate RL input and init
      rlist.add(p);

      return p;

    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Each line is a pid followed by space-separated coordinates; a known person whose parsed values
   * differ takes the new QID.
   */
  public void readRLData(String dataset) {
    try {
      String tuple = "";
      BufferedReader reader = new BufferedReader(new InputStreamReader(
          new FileInputStream(dataset)));

      int update_num = 0;
      while ((tuple = reader.readLine()) != null) {
        String[] fields = tuple.split(" ");
        int pid = 0;

        try {
          pid = Integer.parseInt(fields[0]);
        } catch (Exception e) {
          continue;
        }

        float[] QID = new float[fields.length - 1];

        try {
          // fields[0] is the pid, so dimension i is field i + 1; the array is sized by the field
          // count, so a line with fewer than DIM coordinates throws.
          for (int i = 0; i < Constant.DIM; i++) {
            QID[i] = Float.parseFloat(fields[i + 1]);
          }
          Individual fresh = new Individual(pid, QID);
          Individual p = (Individual) voters.get(new Integer(pid));

          // A pid absent from voters leaves p null here, and any exception is printed before the
          // next line.
          if (!fresh.equal(p)) {
            p.setQID(fresh.getQID());
            update_num++;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      reader.close();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Resets diseases and availability for rlist and peopleList, then reads '!' lines whose field 1
   * is a pid and field 2 the disease text; lines with fewer than three fields or an unknown pid
   * are skipped.
   */
  public void readMicroData(String dataset) {
    for (int i = 0; i < rlist.size(); i++) {
      Individual p = (Individual) rlist.get(i);
      p.clearDisease();
      p.setAvailable(true);
    }

    for (int i = 0; i < peopleList.size(); i++) {
      Individual p = (Individual) peopleList.get(i);
      p.clearDisease();
      p.setAvailable(true);
    }

    try {
      String tuple = "";
      int size = 0;
      BufferedReader reader = new BufferedReader(new InputStreamReader(
          new FileInputStream(dataset)));

      while ((tuple = reader.readLine()) != null) {
        size++;
      }

      reader.close();

      System.gc();
      reader = new BufferedReader(new InputStreamReader(new FileInputStream(
          dataset)));

      int num_of_tuples = 0;

      while ((tuple = reader.readLine()) != null) {
        String[] fields = tuple.split("!");

        if (fields.length < 3) {
          System.out.println("errors!");
          System.out.println(fields[0]);
          continue;
        }

        int pid = 0;
        try {
          pid = Integer.parseInt(fields[1]);
        } catch (Exception e) {
          e.printStackTrace();
          System.out.println("errors 2!");
          continue;
        }

        String dis = fields[2].trim();

        Individual p = (Individual) voters.get(new Integer(pid));
        if (p == null) {
          System.out.println("null person: no entry in RL! ");
          continue;
        }

        // People not yet in the population are added with diseases cleared; contains scans the
        // whole list, so each line costs time linear in peopleList.
        if (!peopleList.contains(p)) {
          peopleList.add(p);
          p.clearDisease();
        }

        // Substring tests run in this order, so text such as "METASTATIC BREAST CANCER" maps to
        // BREAST_CANCER; text matching none is looked up as a whole in SensitiveValue.diseaseToID.
        if (dis.indexOf("BREAST CANCER") >= 0) {
          p.addDisease(new Integer(Constant.BREAST_CANCER));
        }
        else if (dis.indexOf("CAVITY CANCER") >= 0) {
          p.addDisease(new Integer(Constant.CAVITY_CANCER));
        }
        else if (dis.indexOf("DIABETE") >= 0) {
          p.addDisease(new Integer(Constant.DIABETE));
        }
        else {
          Integer diseaseID = (Integer) SensitiveValue.diseaseToID.get(dis);
          p.addDisease(diseaseID);
        }

        num_of_tuples++;
      }
      System.out.println("number of tuples: " + num_of_tuples);

      reader.close();

      // count data
      int count = 0;
      // Sums the disease list sizes over peopleList.
      for (int i = 0; i < peopleList.size(); i++) {
        Individual person = (Individual) peopleList.get(i);
        count += person.getDisease().size();
      }
      System.out.println("final count: " + count);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies verbatim into re-action.txt every line whose field 1 is a pid known in voters; the
   * diseases of rlist are cleared first and none are added here.
   */
  public void preProcessData(String dataset) {
    for (int i = 0; i < rlist.size(); i++) {
      Individual p = (Individual) rlist.get(i);
      p.clearDisease();
    }

    try {
      String tuple = "";
      BufferedReader reader = new BufferedReader(new InputStreamReader(
          new FileInputStream(dataset)));

      PrintWriter writer = new PrintWriter(new OutputStreamWriter(
          new FileOutputStream("re-action.txt")));

      while ((tuple = reader.readLine()) != null) {
        String[] fields = tuple.split("!");

        if (fields.length < 3) {
          continue;
        }

        int pid = 0;
        try {
          pid = Integer.parseInt(fields[1]);
        } catch (Exception e) {
          continue;
        }

        String dis = fields[2];

        Individual p = (Individual) voters.get(new Integer(pid));
        if (p != null) {
          writer.println(tuple);
          writer.flush();
        }
      }

      writer.close();
      reader.close();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Returns the existing container when there is one; otherwise builds one from CONTAINER_SIZE - 1
   * nearest clean people in an rlist window plus up to one from absent and one from present, and
   * links each member and the person to it.
   */
  public SContainer assignContainer(Individual in, int dis) {
    if (in.getContainer(dis) != null) {
      return in.getContainer(dis);
    }

    // The window spans CONTAINER_SIZE * 40 positions each side; e.g. CONTAINER_SIZE 5 gives 200. A
    // person missing from rlist has index -1, so the window starts at 0.
    int position = rlist.indexOf(in);
    int lower = 0;
    int upper = 0;
    lower = position - Constant.CONTAINER_SIZE * 40;
    upper = position + Constant.CONTAINER_SIZE * 40;

    if (lower < 0) {
      lower = 0;
    }

    // upper is exclusive in the loop below, so clamping to the list size keeps every index valid.
    if (upper > rlist.size()) {
      upper = rlist.size();
    }

    List people = new Vector();
    List candidate = new Vector();

    for (int i = lower; i < upper; i++) {
      if (i == position) {
        continue;
      }

      people.add(rlist.get(i));
    }

    // pick the nearest clean neighbours as buddies
    for (int i = 0; i < Constant.CONTAINER_SIZE - 1; i++) {
      int role = Constant.CLEAN;
      Individual person = null;
      // Non-clean nearest people are dropped from the local window and the search repeats; the
      // window must hold at least CONTAINER_SIZE - 1 clean people.
      do {
        person = findNNContainer(in, people);
        role = person.getRole(dis);

        if (role != Constant.CLEAN) {
          people.remove(person);
        }
      } while (role != Constant.CLEAN); // no one would be non-clean now

      candidate.add(person);
      // Marking BUDDY at once means later searches, here and for other people, treat this person
      // as not clean.
      person.setRole(this, dis, Constant.BUDDY, Constant.CLEAN);

      people.remove(person);
    }

    // add one buddy from the absent individuals
    boolean added = false;
    Individual absentBuddy;
    Individual presentBuddy;
    // Nearest available absent person; a non-clean one is dropped and the search repeats, and if
    // the nearest is already a window buddy it is dropped and no absent buddy is added.
    do {
      absentBuddy = findNN(in, absent);
      int role = absentBuddy.getRole(dis);
      System.out.println("in loop absent");
      if (role != Constant.CLEAN && !candidate.contains(absentBuddy)) {
        absent.remove(absentBuddy);
        System.out.println("in loop present");
      }
      else if (role != Constant.CLEAN && candidate.contains(absentBuddy)) {
        absent.remove(absentBuddy);
        break;
      }
      else {
        // The chosen buddy leaves absent, so it cannot be picked again until divideRL rebuilds the
        // list.
        if (!candidate.contains(absentBuddy)) {
          candidate.add(absentBuddy);
          absentBuddy.setRole(this, dis, Constant.BUDDY, Constant.CLEAN);
          absent.remove(absentBuddy);
          added = true;
        }
      }
    } while (!added);

    // add one buddy from the present individuals
    added = false;
    do {
      // Same selection as the absent loop, drawn from the present list.
      presentBuddy = findNN(in, present);
      int role = presentBuddy.getRole(dis);
      if (role != Constant.CLEAN && !candidate.contains(presentBuddy)) {
        present.remove(presentBuddy);
        System.out.println("in loop present");
      }
      else if (role != Constant.CLEAN && candidate.contains(presentBuddy)) {
        present.remove(presentBuddy);
        break;
      }
      else {
        if (!candidate.contains(presentBuddy)) {
          candidate.add(presentBuddy);
          presentBuddy.setRole(this, dis, Constant.BUDDY, Constant.CLEAN);
          present.remove(presentBuddy);
          added = true;
        }
      }
    } while (!added);

    // The container holds the buddies only; the person is linked to it but is not in candidate.
    SContainer cn = new SContainer(dis, candidate);
    in.setContainer(cn, dis);
    for (int m = 0; m < candidate.size(); m++) {
      Individual p = (Individual) candidate.get(m);
      p.setContainer(cn, dis);
    }

    return cn;
  }

  /**
   * Zeroes the static counter, which is shared by every instance.
   */
  public static void resetPerturbation() {
    replace = 0;
  }

  public void updateAllSignatures() {
    for (int i = 0; i < groups.size(); i++) {
      AGroup ag = (AGroup) groups.get(i);
      updateSignatures(ag);
    }
  }

  /**
   * e.g. 5 replacements over 1000 entries gives 0.005; an empty rlist gives NaN or Infinity from
   * the floating-point division.
   */
  public double getPerturbationRate() {
    return replace / (double) rlist.size();
  }

  /**
   * Rebuilds the absent and present lists from peopleList; a person with any non-CLEAN role goes
   * in neither, and this must run before assignContainer draws from them.
   */
  public void divideRL() {
    absent.clear();
    present.clear();
    for (int i = 0; i < peopleList.size(); i++) {
      Individual person = (Individual) peopleList.get(i);

      // No disease puts a clean person in absent, and at least one disease puts them in present.
      if (person.getDisease().size() == 0) {
        boolean clean = true;
        for (int j = 0; j < Constant.num_of_ps; j++) {
          if (person.getRole(j) != Constant.CLEAN) {
            clean = false;
          }
        }
        if (clean) {
          absent.add(person);
        }
      }
      else {
        boolean clean = true;
        for (int j = 0; j < Constant.num_of_ps; j++) {
          if (person.getRole(j) != Constant.CLEAN) {
            clean = false;
          }
        }
        if (clean) {
          present.add(person);
        }
      }
    }

    System.out.println("!!!number of present individuals: " + present.size());
    System.out.println("!!!number of absent individuals: " + absent.size());
    log.println("!!!number of present individuals: " + present.size());
    log.println("!!!number of absent individuals: " + absent.size());
  }
}
