/*
 * Builds a series of grouped releases of a person table and measures how often people drop a
 * sensitive value they were once shown with. Base records are read into rlist and voters, and
 * rlist is ordered by a Hilbert code. For each microdata release, readMicroData links people to
 * values and their SensitiveDiseases buckets, and setSignature gives each person a signature made
 * of its own values plus those of people near it in rlist. partition then forms one group per
 * remaining person, taking for each signature value the nearest holder still in that value's
 * bucket, or a padding person, and prints the groups. permanents records who was shown with each
 * tracked value; isBreach compares it with current signatures. rlist, voters and permanents are
 * saved to Constant.internalList and reloaded by loadRLData, in the order main drives.
 */
package minvariance;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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

public class Generalize {
    public static int fakeID = -1;
    /**
     * Maps each person id to its Person; parseRLData fills it, and readMicroData and readRLData
     * find people through it.
     */
    private HashMap voters = new HashMap();
    /**
     * After hilbertPartition it is in Hilbert order, which the position window in setSignature
     * relies on.
     */
    private List rlist = new Vector(); // the set of tuple
    /**
     * Per tracked value, the people whose random fill-up in setSignature drew that value.
     */
    private List [] dirtyPeople = new List[Constant.num_of_ps];
    /**
     * People seen in this instance's microdata, in first-seen order; partition groups them in this
     * order.
     */
    private List peopleList = new Vector(); // the set of people
    private List updateList = new Vector(); // the set need update
    private List groups = new Vector();
    private PrintWriter fileGenerator = null;
    /**
     * Per tracked value 0..num_of_ps-1, the people given that value in a signature; isBreach
     * checks them against later signatures, and the array is saved and reloaded with rlist and
     * voters.
     */
    private List [] permanents = new List[Constant.num_of_ps];

    /**
     * Each per-value list starts empty; if the target cannot be opened, the error is printed and
     * fileGenerator stays null.
     */
    public Generalize(String target) {
       for (int i = 0; i < permanents.length; i++)
        permanents[i] = new Vector();
       for (int i = 0; i < dirtyPeople.length; i++)
        dirtyPeople[i] = new Vector();
      try {
        fileGenerator = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
            target)));
      }
      catch (Exception e) {
        e.printStackTrace();
      }

    }

    /**
     * Writes one line per tuple from group.toTuples without flushing; partition flushes once,
     * after all groups.
     */
    public void printGroup(Group group) {
      List tuples = group.toTuples();
      for (int j = 0; j < tuples.size(); j++) {
        fileGenerator.println(tuples.get(j));
      }
    }

    /**
     * Signatures are refreshed first for people new in this release, because grouping reads every
     * person's signature and the buckets filled by readMicroData.
     */
    public void partition() {
      int i = 0;
      List toPartition = new Vector();
      setSignature(updateList);
      for(i=0;i<peopleList.size();i++){
        toPartition.add(peopleList.get(i));
      }
      int size=peopleList.size();
      // peopleList is grouped in its own order; a person already taken into a group as a neighbour
      // has left toPartition and starts no group of its own.
      for (i = 0; i < size; i++) {
        Person person = (Person) peopleList.get(i);
        if (!toPartition.contains(person))
          continue;
        Group freshGroup = new Group();
        freshGroup.add(person);
        List signature=person.getSignature();
        // The group gets one member per signature value: the nearest remaining holder of that
        // value, or a padding person.
        for (int j = 0; j < signature.size(); j++) {
          Bucket bu = (Bucket) SensitiveDiseases.diseaseToBucket.get(signature.get(j));
          List p = bu.getIndividuals();
          Person neighbor = findNN(person, p);
          if (neighbor != null) {
            // Removing the neighbour from the shared bucket list changes SensitiveDiseases's bucket
            // itself, so later groups in this pass cannot reuse that holder.
            p.remove(neighbor);
            toPartition.remove(neighbor);
            // the person itself holds its own values and is already in the group
            if (neighbor != person)
              freshGroup.add(neighbor);
          }
          else {
            // no real holder left for this value: pad the group with a fake person
            float [] qid={0f,0f,0f};
            Person fake=new Person(-1,qid);
            List dis=new Vector();
            dis.add(signature.get(j));
            fake.setSignature(dis);
            freshGroup.add(fake);
          }
        }
        toPartition.remove(person);
        groups.add(freshGroup);
      }
      // Groups are printed only after all are formed.
      for (i = 0; i < groups.size(); i++) {
        this.printGroup( (Group) groups.get(i));
      }
      fileGenerator.flush();
    }

    /**
     * A listed person counts as breached when its current signature lacks the value it was listed
     * for, or when an earlier call already marked it. The mark is stored on the Person and saved,
     * so it carries into later releases. Example: 10 entries with 2 breached give 0.2.
     */
    public float isBreach() {
      int breachNum=0;
      for (int i = 0; i < Constant.num_of_ps; i++) {
        List candidates=permanents[i];
        for(int j=0;j<candidates.size();j++){
          Person p=(Person)candidates.get(j);
          if(!p.isInSignature(new Integer(i))||p.getBreach())
          {
            p.setBreach(true);
            breachNum++;
          }
        }

      }
     // The denominator counts list entries across all tracked values, not distinct people.
     int total=0;
     for (int i = 0; i < Constant.num_of_ps; i++) {
       total+=permanents[i].size();
     }
      try {
        this.writeToDisk();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      return ((float)breachNum/total);
    }

    /**
     * Used for the first release only. It orders rlist by Hilbert code, then gives every person
     * read so far a signature; no groups are printed.
     */
    public void firstTimePartition() {
      this.hilbertPartition();
      Collections.sort(rlist);
      setSignature(this.peopleList);

    }

    /**
     * For each listed person, builds a signature of m times its own value count: its own values,
     * then values of its nearest neighbours in rlist, then random values if there are still too
     * few. Example: m = 3 and one own value give sig_num 3.
     */
    public void setSignature(List pList) {
      int size = pList.size();
      // Seeded from the clock, so fill-up values differ between runs.
      Random random = new Random(System.currentTimeMillis());
      for (int i = 0; i < size; i++) {
        Person source = (Person) pList.get(i);
        List signature = null;
        // indexOf uses equals. A person missing from rlist gets -1, so its window is [0, 199).
        int position = this.rlist.indexOf(source);
        int lower = position - 200;
        int upper = position + 200;
        if (lower < 0)
          lower = 0;
        // The window is taken from rlist, in Hilbert order, and clamped against its size. With
        // position 50 the window is [0, 250).
        if (upper > this.rlist.size())
          upper = this.rlist.size();
        List candidates = new Vector();
        for (int j = lower; j < upper; j++) {
          candidates.add(rlist.get(j));
        }
        signature = new Vector();
        signature.clear();
        signature.addAll(source.getDisease());
        // With no own values, sig_num is 0, so the loop below stops after the first candidate and
        // the person takes that candidate's values.
        int sig_num = Constant.m * source.getDisease().size();
        // Each pass removes the nearest remaining candidate, so candidates are visited by
        // increasing distance. All of a neighbour's values are taken before the size check, so 2
        // values plus 2 new ones with sig_num 3 give 4.
        while (candidates.size() != 0) {
          Person neighbor = this.findNN(source, candidates);
          candidates.remove(neighbor);
          List diseases = neighbor.getDisease();
          if (diseases.size() != 0) {
            for (int sIndex = 0; sIndex < diseases.size(); sIndex++) {
                Integer dis = (Integer) diseases.get(sIndex);
              // each value enters the signature being built once
              if(!signature.contains(dis)){
                  signature.add(dis);
                }
            }
          }
          if (signature.size() >= sig_num)
            break;
        }
        // not enough values from the neighbours: fill up with random ones
        if (signature.size() > 0 && signature.size() < sig_num) {
          int number = sig_num - signature.size();
          for (int extra = 0; extra < number; extra++) {
            // Values lie below 200 and are not compared with those already held. A drawn value
            // equal to a tracked id puts the person once into that value's dirtyPeople list.
            int dis = java.lang.Math.abs(random.nextInt()) % 200;
            signature.add(new Integer(dis));
            for (int psIndex = 0; psIndex < Constant.num_of_ps; psIndex++) {
              if (dis == psIndex) {
                if (!dirtyPeople[psIndex].contains(source)) {
                  dirtyPeople[psIndex].add(source);
                }

              }
            }
          }
        }
        source.setSignature(signature);
        // A tracked value lists the person whether it came from the person, a neighbour or the
        // random fill-up.
        for (int psIndex = 0; psIndex < Constant.num_of_ps; psIndex++) {
          if (source.isInSignature(new Integer(psIndex))) {
            permanents[psIndex].add(source);
          }
        }

      }

      //print permanent table for debugging
      for (int psIndex = 0; psIndex < Constant.num_of_ps; psIndex++) {
        List polist = permanents[psIndex];
        for (int index = 0; index < polist.size(); index++) {
          System.out.print("signature ");
          Person per = (Person) polist.get(index);
          List signature=per.getSignature();
          for(int sigIndex=0;sigIndex<signature.size();sigIndex++){
            System.out.print(signature.get(sigIndex)+" ");
          }
          System.out.println();
        }
      }
      // Saved after each signature pass so the next release's loadRLData sees it.
      try {
        this.writeToDisk();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Stores Hilbert.doHilbert's code on each person as its hash value, then sorts rlist by
     * Person's natural ordering.
     */
    private void hilbertPartition() {
      for (int i = 0; i < this.rlist.size(); i++) {
        Person p = (Person) rlist.get(i);
        int code = Hilbert.doHilbert(p);
        p.setHashValue(code);
      }
      System.out.println("start sort");
      Collections.sort(rlist);
      System.out.println("end sort");

    }

    /**
     * Linear scan for the smallest distance. Ties keep the earlier candidate, an empty list
     * returns null, and distances not below Integer.MAX_VALUE as a float are never picked.
     */
    public Person findNN(Person searchStart, List people) {
      int size = people.size();
      float minDist = Integer.MAX_VALUE;
      int position = -1;
      for (int i = 0; i < size; i++) {
        Person candidate = (Person) people.get(i);
        float dist = searchStart.distance(candidate);
        if (dist < minDist) {
          minDist = dist;
          position = i;
        }
      }
      if (position < 0)
        return null;
      return (Person) people.get(position);
    }

  /**
   * Reads the three objects in the order writeToDisk wrote them. Because they come from one
   * stream, a person shared by rlist, voters and permanents comes back as one object, so QID
   * updates through voters reach rlist. On failure, fields not yet assigned keep their prior
   * values.
   */
  public void loadRLData() {
    try {
      ObjectInputStream input = new ObjectInputStream(new FileInputStream(Constant.
          internalList));
      rlist = (List) input.readObject();
      voters = (HashMap) input.readObject();
      permanents = (List[]) input.readObject();
      input.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The first pass only counts lines; the second parses at most that many through parseRLData,
   * which fills rlist and voters. permanents is cleared before saving, so the saved state starts
   * with nobody tracked.
   */
  public void readStartRLData(String dataset) {
      try {
        for (int i = 0; i < permanents.length; i++)
          permanents[i] = new Vector();
        String tuple = "";
        int size=0;
        BufferedReader reader = new BufferedReader(new InputStreamReader(new
            FileInputStream(dataset)));
        while ( (tuple = reader.readLine()) != null) {
          size++;
        }
        System.out.println(size);
        reader.close();
        System.gc();
        
        reader = new BufferedReader(new InputStreamReader(new
            FileInputStream(dataset)));
        int count=0;
        for(int i=0;(tuple = reader.readLine()) != null&&i<size;i++)
        {
          Person p=this.parseRLData(tuple);
          if(p!=null)
              count++;
        }
        System.out.println(count);
        reader.close();
        for (int psIndex = 0; psIndex < permanents.length; psIndex++) {
          permanents[psIndex].clear();
        }
        this.writeToDisk();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Overwrites Constant.internalList with rlist, voters and permanents in this order, which
     * loadRLData reads back in the same order.
     */
    private void writeToDisk() throws IOException, FileNotFoundException {
      ObjectOutputStream writer = new ObjectOutputStream(new FileOutputStream(
          Constant.internalList));
      writer.writeObject(rlist);
      writer.writeObject(voters);
      writer.writeObject(permanents);
      writer.flush();
      writer.close();
    }
    
    /**
     * Fields are separated by '!': field 0 is the id, and fields 3, 6 and 7 become qid[0..2]. An
     * empty id, '-' in field 4, 6 or 7, a parse error or too few fields give null. Example:
     * "12!a!b!34!c!d!70!180" gives person 12 with qid {34,70,180}. A repeated id replaces the
     * voters entry, while rlist keeps both.
     */
    public Person parseRLData(String person) {
        String[] fields = person.split("!");
        try{
        if (fields[0].equals(""))
            return null;
        
        int pid =Integer.parseInt(fields[0]);
        if (fields[4].equals("-")||fields[6].equals("-")||fields[7].equals("-")) {
            return null;
        }
        float age=Float.parseFloat(fields[3]);
        float weight=Float.parseFloat(fields[6]);
        float height=Float.parseFloat(fields[7]);
        float[] qid = new float[Constant.DIM];
        qid[0]=age;
        qid[1]=weight;
        qid[2]=height;
        
        Person p=new Person(pid,qid);
        voters.put(new Integer(pid),p);
        rlist.add(p);
        return p;
        }catch(Exception e){
            return null;
        }
    }

    /**
     * Lines hold a space-separated id followed by DIM values. A stored person whose QID differs
     * takes the new one. Lines with a non-numeric id are skipped; other errors are printed and
     * that line is skipped.
     */
    public void readRLData(String dataset) {
      try {
        String tuple = "";
        BufferedReader reader = new BufferedReader(new InputStreamReader(new
            FileInputStream(dataset)));
        int update_num = 0;
        while ( (tuple = reader.readLine()) != null) {
          String fields[] = tuple.split(" ");
          int pid = 0;
          try {
            pid = Integer.parseInt(fields[0]);
          }
          catch (Exception e) {
            System.out.println("errors 2!");
            continue;
          }
          float[] QID = new float[fields.length - 1];
          try {
            // fields[0] is the id, so dimension i is field i + 1.
            for (int i = 0; i < Constant.DIM; i++)
              QID[i] = Float.parseFloat(fields[i + 1]);

            Person fresh = new Person(pid, QID);
            Person p = (Person) voters.get(new Integer(pid));
            if (!fresh.equal(p)) {
              p.setQID(fresh.getQID());
              update_num++;
            }
          }
          catch (Exception e) {
            e.printStackTrace();
          }
        }
        System.out.println("total update on QID " + update_num);
        reader.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Starts a release: every person in rlist loses its values and becomes available again. Each
     * '!'-separated line then links the person with the id in field 1 to the value named in field
     * 2, both in the person and in that value's bucket. Lines with fewer than three fields, a
     * non-numeric id or an unknown id are skipped.
     */
    public void readMicroData(String dataset) {
      updateList.clear();
      for (int i = 0; i < rlist.size(); i++) {
        Person p = (Person) this.rlist.get(i);
        p.clearDisease();
        p.setAvailable(true);
      }
      BufferedReader reader = null;
      try {
              String tuple = "";
              int size=0;
              reader = new BufferedReader(new InputStreamReader(new
                  FileInputStream(dataset)));
              while ( (tuple = reader.readLine()) != null) {
                size++;
              }
              System.out.println(size);
              reader.close();
              System.gc();
              
              reader = new BufferedReader(new InputStreamReader(new
                  FileInputStream(dataset)));

          //match people's tuples according to ReportID( or PID), convert the dis into Integer using diseaseToID,
          //then add p into corresponding bucket using diseaseToBucket.get(diseaseID), update signature of people who have deseases
          int num_of_tuples = 0;
          while ( (tuple = reader.readLine()) != null) {
            String fields[] = tuple.split("!");
            if (fields.length < 3) {
              System.out.println("errors!");
              System.out.println(fields[0]);
              continue;
            }
            int pid = 0;
            try{
            pid = Integer.parseInt(fields[1]);
            }catch(Exception e){
                System.out.println("errors 2!");
                continue;
            }
            String dis =fields[2].trim();
            Person p = (Person) this.voters.get(new Integer(pid));
            if (p == null) {
              continue;
            }
            
            // Both lists take a person on its first line only, however many values it has.
            if (!peopleList.contains(p)) {
              peopleList.add(p);
              updateList.add(p);
            }
            
            // Substring tests run in this order, so text holding both "BREAST CANCER" and
            // "DIABETE" goes to BREAST_CANCER. These three use fixed ids whose buckets must
            // already be in diseaseToBucket.
            if(dis.indexOf("BREAST CANCER") >=0){
                p.addDisease(new Integer(Constant.BREAST_CANCER));
                Bucket bucket = (Bucket) SensitiveDiseases.diseaseToBucket.get(new Integer(Constant.BREAST_CANCER));
                bucket.add(p);
            }else if(dis.indexOf("CAVITY CANCER") >=0){
                p.addDisease(new Integer(Constant.CAVITY_CANCER));
                Bucket bucket = (Bucket) SensitiveDiseases.diseaseToBucket.get(new Integer(Constant.CAVITY_CANCER));
                bucket.add(p);
            }else if(dis.indexOf("DIABETE") >=0){
                p.addDisease(new Integer(Constant.DIABETE));
                Bucket bucket = (Bucket) SensitiveDiseases.diseaseToBucket.get(new Integer(Constant.DIABETE));
                bucket.add(p);
            }
            else{
                // Any other text is looked up by its exact trimmed name; a value with no bucket
                // yet gets a new one.
                Integer diseaseID = (Integer) (SensitiveDiseases.diseaseToID.get(dis));
                Bucket bucket = (Bucket) SensitiveDiseases.diseaseToBucket.get(diseaseID);
                p.addDisease(diseaseID);
                if (bucket == null) {
                bucket = new Bucket();
                SensitiveDiseases.diseaseToBucket.put(diseaseID, bucket);
                }
                bucket.add(p);
            }
            
            // For the three named values this lookup goes through diseaseToID, which can differ
            // from the constant used above. A person is listed in updateList once.
            Integer diseaseID = (Integer) (SensitiveDiseases.diseaseToID.get(dis));
            List signature = p.getSignature();
            if (!signature.contains(diseaseID) && !updateList.contains(p)) {
              updateList.add(p);
            }
            num_of_tuples++;
          }
          reader.close();
          
          // Only people listed in updateList get new signatures here.
          this.setSignature(updateList);

        }
        catch (Exception e) {
          e.printStackTrace();
          try { if (reader != null) reader.close(); } catch (Exception ex) {}
        }
    }

    /**
     * For m = 3, 5 and 7, runs release 2 from scratch and releases 3 to 20 from saved state. It
     * writes one line per m to breach-minvariance.txt: m, then the breach rate after each release.
     */
    public static void main(String[] args) {
        try {
          PrintWriter error = new PrintWriter(new OutputStreamWriter(new
              FileOutputStream("breach-minvariance.txt")));
          for (int m = 3; m <= 8; m+=2) {
            Constant.m = m;
            Generalize gn = new Generalize("publication-minvariance/minarianceR2m"+m+".txt");
            gn.readStartRLData("data/REPORTS.TXT");
            SensitiveDiseases.readMicroData("data/re-action.txt");
            gn.readMicroData("microdata/T2.txt");
            gn.firstTimePartition();
            float breach = gn.isBreach();
            error.print(m+"  "+breach);
            error.flush();
            for (int i = 3; i < 21; i++) {
              // Each release gets its own instance and output file. The previous writer is closed
              // first, and loadRLData picks up the state saved by the previous isBreach.
              gn.fileGenerator.close();
              gn = new Generalize("publication-minvariance/minvarianceR" +i+"m"+m +".txt");
              gn.loadRLData();
              // fresh buckets: the last release's ones hold that release's copies of the people
              SensitiveDiseases.readMicroData("data/re-action.txt");
              gn.readMicroData("microdata/T" + i + ".txt");
              gn.partition();
              breach = gn.isBreach();
              error.print(" "+breach);
              error.flush();
            }
            gn.fileGenerator.close();
            error.println();
          }
        error.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }

  }


}
