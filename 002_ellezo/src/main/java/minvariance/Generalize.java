/*
 * Reads person records and then disease records, groups the people who have diseases, and writes
 * each group as generalised lines to the output file. readStartRLData must run first to fill
 * voters and rlist. readMicroData then attaches diseases, fills the buckets in SensitiveDiseases
 * and rebuilds peopleList. firstTimePartition splits the Hilbert-ordered people top-down while
 * every part keeps each disease at or below a 1/m share, then sets each group's disease union as
 * its members' signature. In later rounds, partition rebuilds the groups from bucket neighbours
 * with matching signatures. getBreach measures how many records are exposed, and refreshRL moves
 * some records between rounds.
 */
package minvariance;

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

public class Generalize
{
  /**
   * Scratch table for satisfy, keyed by disease ID and cleared at the start of each call.
   */
  HashMap diseaseToCount = new HashMap(); //disease id => count
  /**
   * Filled by readStartRLData; readMicroData looks up each disease line's pid here, so only loaded
   * pids receive diseases.
   */
  private HashMap voters = new HashMap(); //pid-->Person
  private List rlist = new Vector(); //all old records//voter list, non reoccurrence
  /**
   * Rebuilt at the end of readMicroData to hold only rlist members with at least one disease;
   * topDown's group ranges index into it, and getBreach divides by its size.
   */
  private List peopleList = new Vector(); //  the table // released records
  private List groups = new Vector(); //groups
  /**
   * Stays null if opening the target fails in the constructor.
   */
  private PrintWriter fileGenerator = null; //anatoy table as template
  /**
   * One list per private attribute ID from 0 to num_of_ps-1; getBreach adds to these without
   * duplicates, and they keep growing across calls until readStartRLData resets them.
   */
  private List[] permanents = new List[Constant.num_of_ps];

  public Generalize(String target)
  {
     for(int i = 0; i < permanents.length; i++)
    permanents[i]=new Vector();

    try {
        fileGenerator = new PrintWriter(new OutputStreamWriter(
            new FileOutputStream(target)));
    }
    catch(Exception e) {
        e.printStackTrace();
    }
  }

  /**
   * Closes the current writer before opening the new target, so later printGroup output goes only
   * to the new file.
   */
  public void setFile(String target){
      try {
          if(fileGenerator != null)
              fileGenerator.close();
          fileGenerator = new PrintWriter(new OutputStreamWriter(
              new FileOutputStream(target)));
      }
      catch(Exception e) {
          e.printStackTrace();
      }

  }

  /**
   * Writes one line per entry of the group's disease list, as built by Group.toTuples, and flushes
   * after each group.
   */
  public void printGroup(Group ag)
  {
    List tuples = ag.toTuples();
    for(int j = 0; j < tuples.size(); j++)
    {
      fileGenerator.println(tuples.get(j));
    }
    fileGenerator.flush();
  }
  
  // true when both signatures hold the same set of diseases
  private boolean isEqual(List sig1, List sig2)
  {
	  // Either list being null gives false. Order and repeats are ignored because each element is
	  // only tested for presence in the other list, so [1,2,2] and [2,1] count as equal.
	  if(sig1==null||sig2==null)
			   return false;
	  for(int i = 0; i< sig1.size(); i++)
	  {
		  Integer dis1 = (Integer)sig1.get(i);
		  boolean contain = false;
		  for(int j = 0; j< sig2.size(); j++)
		  {
			  Integer dis2 = (Integer)sig2.get(j);
			  if(dis2.equals(dis1))
			  {
				  contain = true;
				  break;
			  }
		  }
		  if(!contain)
			  return false;
	  }
	  // The reverse pass catches elements of sig2 that are missing from sig1, which the first pass
	  // cannot see.
	  for(int i = 0; i< sig2.size(); i++)
	  {
		  Integer dis2 = (Integer)sig2.get(i);
		  boolean contain = false;
		  for(int j = 0; j< sig1.size(); j++)
		  {
			  Integer dis1 = (Integer)sig1.get(j);
			  if(dis2.equals(dis1))
			  {
				  contain = true;
				  break;
			  }
		  }
		  if(!contain)
			  return false;
	  }
	  return true;
  }
  
  /**
   * Each available person with diseases seeds a new group. For every disease in the seed's
   * signature that the group does not yet list, the nearest available person with the same
   * signature set joins from that disease's bucket. If there is no such person, only the disease
   * ID is added, so the group still lists it. Groups are then linked and printed.
   */
  public void partition()
  {
	  System.out.println("the parameter m is "+Constant.m);
	  
			groups.clear();
	  	    System.gc();
	  	    	System.out.println("In partition");
		groups.clear();
		int size = peopleList.size();
		for (int i = 0; i< size; i++) {
			Person person = (Person)peopleList.get(i);
			// People with no disease are never grouped here.
			if(person.getDisease().size()==0)
			{
				continue;
			}
			if(person.isAvailable()==false)
				continue;
			Group freshGroup = new Group();
			freshGroup.add(person);
			// Marked before the neighbour search so findNNSig cannot return the seed itself, and
			// so later loop iterations skip it as a seed.
			person.setAvailable(false);
			List signature = person.getSignature();
			for(int j = 0; j< signature.size(); j++)
			{
				Bucket bu = (Bucket)SensitiveDiseases.diseaseToBucket.get(signature.get(j));
                                // A disease already brought in by the seed or an earlier neighbour
                                // needs no further member.
                                boolean covered = freshGroup.isContract(((Integer)signature.get(j)).intValue());
				if(covered == false)
                                {
				
				if(bu==null)
				{
					System.out.println("no such bucket");
                                                 freshGroup.addDisease(((Integer)signature.get(j)).intValue());
				}
				else
				{
					List people = bu.getIndividuals();
					List sig = person.getSignature();
					Person neighbor = findNNSig(person, people, sig);
					if(neighbor!=null)
			          {
						    neighbor.setAvailable(false);
							freshGroup.add(neighbor);
			          }
					else
                                        {
                                                 freshGroup.addDisease(((Integer)signature.get(j)).intValue());
                                        }
				}
			}
			}
			// setupLinks fills the share lists that Group.getBreach later compares.
			freshGroup.setupLinks();
			groups.add(freshGroup);
		}
		for(int i = 0; i< groups.size(); i++)
			printGroup((Group)groups.get(i));
	    fileGenerator.flush();
            System.out.println("finish generalization!!!");
  }
  
  /**
   * Linear scan for the nearest available person whose signature holds the same diseases as sig.
   * Ties keep the first one found because the comparison is strict, and the result is null when no
   * candidate qualifies, including for an empty list.
   */
  public Person findNNSig(Person person, List people, List sig)
  {
	  int size = people.size();
	  // Integer.MAX_VALUE converted to float serves as the starting distance, so any smaller
	  // distance replaces it.
	  float minDist = Integer.MAX_VALUE;
	  int position = -1;
	  for(int i = 0; i< size; i++)
	  {
		  Person candidate = (Person)people.get(i);
		  if(!candidate.isAvailable())
			  continue;
		  if(!isEqual(sig, candidate.getSignature()))
			  continue;
		  float dist = person.distance(candidate);
		  if(dist<minDist)
		  {
			  minDist = dist;
			  position = i;
		  }
	  }
	  if(position<0)
		  return null;
	  return (Person)people.get(position);
  }
  
  /**
   * First adds to permanents every rlist person whose signature holds each private attribute ID,
   * and prints the total size of those lists. It then returns the sum of Group.getBreach over all
   * groups divided by peopleList's size: 12 breached records among 400 people give 0.03. With an
   * empty peopleList and no groups, the float division yields NaN.
   */
  public float getBreach()
  {
	   int num = 0;
    for(int i = 0; i< Constant.num_of_ps; i++)
    {
    	for(int j = 0; j< rlist.size(); j++)
    	{
    		Person person = (Person)rlist.get(j);
    		if(person.isInSignature(new Integer(i)))
    		{
    			if(!permanents[i].contains(person))
    			   permanents[i].add(person);
    		}
    	}
        // A person listed under two attributes is counted twice in num.
        num += permanents[i].size();
    }
    System.out.println("dirtypeople: "+num);
	  int breachNum = 0;
	  for(int i = 0; i < groups.size(); i++)
	  {
		  Group group = (Group)groups.get(i);
		  breachNum += group.getBreach();
	  }
          int total = 0;
    for(int i = 0; i< Constant.num_of_ps; i++)
    {
       total+=permanents[i].size();
    }
	  return (float)breachNum/peopleList.size();
  }
  
   /**
    * Builds the bounding box of all records through a Group over rlist. About one record in twenty
    * then gets a new QID drawn uniformly inside that box; the others keep theirs.
    */
   public void refreshRL()
		 {
			 //randomly set the original record to a new location
			 Group ag = new Group(rlist);
			 float lower[] = ag.getLower();
			 float upper[] = ag.getUpper();
			 // Seeded from the clock, so the moved records differ from run to run.
			 Random rd = new Random(System.currentTimeMillis());
			 for(int i = 0; i< rlist.size(); i++)
			 {
				 Person person = (Person)rlist.get(i);
				 // Math.abs of Integer.MIN_VALUE stays negative, but its remainder by 20 is
				 // nonzero, so that case just leaves the record unchanged.
				 int change = Math.abs(rd.nextInt())%20;
				 if(change==0)
				 {
					float QID[] = new float[Constant.DIM];
					for(int j = 0; j< QID.length; j++)
					{
						QID[j] = lower[j]+rd.nextFloat()*(upper[j]-lower[j]);
					}
					person.setQID(QID);
				 }
			 }
			 
		 }
  
   /**
    * The order of steps is fixed: Hilbert codes are set before sorting, and groups exist before
    * links are set. Signatures are set last, after topDown has already printed the groups.
    */
   public void firstTimePartition()
   {
	   hilbertPartition();
	   Collections.sort(peopleList);
	   topDown();
	   for(int i = 0; i< groups.size(); i++)
	   {
		   Group gr = (Group)groups.get(i);
		   gr.setupLinks();
	   }
	   
       setSignature();
   }
   
   /**
    * Cuts peopleList into consecutive slices of size/part people and splits each slice with
    * topDownPartition. For example, 1000 people with part 40 give slices 0-24, 25-49 and so on.
    * All groups are printed once the loop ends.
    */
   private void topDown()
   {
    int division = peopleList.size()/Constant.part;
    System.out.println("start top down specialization: ");
    System.out.println("division: " + division);

   // The loop runs part+1 times so the remainder after the last full slice is still grouped, or
   // everyone when there are fewer than part people; a start past the end is dropped by the
   // start>end check.
   for(int i = 0; i<=Constant.part; i++)
   {
       if(i<Constant.part&&i*division+division-1<=peopleList.size()-1)
       topDownPartition(peopleList, i*division, i*division+division-1);
       else
       topDownPartition(peopleList, i*division, peopleList.size()-1);
   }

   for(int i = 0; i< groups.size(); i++)
   {
       Group ag = (Group)groups.get(i);
       printGroup(ag);
   }
   fileGenerator.flush();
       
    System.out.println("Finish Generalization!");
  }
   
   /**
    * Splits the inclusive range start..end into BRANCH slices and recurses while every slice
    * passes satisfy. Otherwise the whole range becomes one Group carrying its start and end
    * indices. Each slice must hold at least m people, so with m 3 a range of 5 gives slices of 2
    * and stays a single group.
    */
   public void topDownPartition(List individuals, int start, int end)
   {
    if(start>end)
    return;

    boolean canPartition = false;

    // Integer division, so the last slice takes the remainder: 11 people with BRANCH 2 give slices
    // of 5 and 6.
    int division = (end-start+1)/Constant.BRANCH;
    if(division>=Constant.m)
    {
    	 for(int i = 0; i< Constant.BRANCH-1; i++)
    	 {
    	     canPartition = satisfy(individuals, start+i*division, start+i*division+division-1);
    	     if(!canPartition)
    	    	 break;
    	 }
    	     if(canPartition)
              {
    	         canPartition = satisfy(individuals, start+(Constant.BRANCH-1)*division, end);
       		}
    }
    
    if(canPartition)
    {
    	for(int i = 0; i< Constant.BRANCH-1; i++)
        {
    		topDownPartition(individuals, start+i*division, start+i*division+division-1);
        }
    	     topDownPartition(individuals, start+(Constant.BRANCH-1)*division, end);
    }
    else
    {
    List ins = new Vector();
    for(int i = start; i <= end; i++)
    {
        ins.add(individuals.get(i));
    }
    Group ag = new Group(ins, start, end);
    groups.add(ag);
    }

   }
   
   /**
    * Returns false for an inclusive range of fewer than m people, or when any disease's count
    * divided by the range size exceeds 1/m; otherwise returns true.
    */
   public boolean satisfy(List individuals, int start, int end)
   {
    if(end-start+1<Constant.m)
    return false;

    System.gc();
    diseaseToCount.clear();

    List dis = new Vector();
    for(int i = start; i<=end; i++)
    {
    Person person = (Person)individuals.get(i);
    List disease = person.getDisease();

    for(int j = 0; j < disease.size(); j++)
    {
        Integer diseaseID = (Integer)disease.get(j);
        if(diseaseToCount.get(diseaseID)==null)
        {
            diseaseToCount.put(diseaseID, new Count());
            // dis keeps each disease ID once, in first-seen order, so the share check below visits
            // each disease once.
            dis.add(diseaseID);
        }
        else
        {
         Count count = (Count)diseaseToCount.get(diseaseID);
         count.increaseOne();
        }
     }
    }

    int total = end-start+1;
    float criteria = (float)1/Constant.m;

    for(int i = 0; i< dis.size(); i++)
    {
    Integer dis_id = (Integer)dis.get(i);
    Count count = (Count)diseaseToCount.get(dis_id);
    float percentage = (float)count.count/total; //total > 0

    // A share exactly equal to 1/m passes; only a larger share fails.
    if(percentage>criteria)
     {
      return false;
     }
    }

    return true;
   }

   /**
    * Gives every member of each group the union of all members' disease IDs, each listed once, as
    * its signature. The same list object is passed to each member of a group.
    */
   public void setSignature()
   {
	  
	  int size = groups.size();
	  for(int i = 0; i< size; i++)
	  {
		  Group group = (Group)groups.get(i);
		  List signature = new Vector();
		  int number = group.getSize();
		  for(int j = 0; j< number; j++)
		  {
			  Person person = (Person)group.getIndividuals().get(j);
			  List disease = person.getDisease();
			  for(int k = 0; k< disease.size(); k++)
			  {
				  if(!signature.contains(disease.get(k)))
				     signature.add(disease.get(k));
			  }
		  }
		  System.out.println("Signature size: "+signature.size()+"  The parameter m is "+Constant.m);
		  for(int j = 0; j< number; j++)
		  {
			  Person person = (Person)group.getIndividuals().get(j);
			  person.setSignature(signature);
			  
		  }
	   }
	   
   }
   
	 
  /**
   * Stores each person's Hilbert.doHilbert code with setHashValue, then sorts peopleList by
   * Person's natural ordering.
   */
  private void hilbertPartition()
  {
    for(int i = 0; i < peopleList.size(); i++)
    {
       Person p = (Person)peopleList.get(i);
       int code = Hilbert.doHilbert(p);
       p.setHashValue(code);
    }
    System.out.println("start sort");
    Collections.sort(peopleList);
    System.out.println("end sort");
  }

  /**
   * Same scan as findNNSig without the signature test: returns the nearest available person, the
   * first one on ties, or null.
   */
  public Person findNN(Person searchStart, List people)
  {
	  int size = people.size();
	  float minDist = Integer.MAX_VALUE;
	  int position = -1;
	  for(int i = 0; i< size; i++)
	  {
		  Person candidate = (Person)people.get(i);
		  if(!candidate.isAvailable())
			  continue;
		  float dist = searchStart.distance(candidate);
		  if(dist<minDist)
		  {
			  minDist = dist;
			  position = i;
		  }
	  }
	  if(position<0)
		  return null;
	  return (Person)people.get(position);
  }
  
  /////////////////////////
  //getRL
  ////////////////////////

  public void readStartRLData(String dataset)
  {
    // Reads the dataset twice. The first pass only counts lines; the second parses at most that
    // many lines with parseRLData and skips those it rejects. Each accepted person goes into rlist
    // and into voters under its PID. A repeated PID replaces the earlier entry in voters, while
    // both people stay in rlist.
    try {
    	for(int i = 0; i < permanents.length; i++)
        permanents[i]=new Vector();
      String tuple = "";
      int size = 0;
      BufferedReader reader = new BufferedReader(new InputStreamReader(new
          FileInputStream(dataset)));

    // count the lines first
    while((tuple = reader.readLine()) != null)
    {
    	size++;
    }
    System.out.println(size);
    reader.close();
    
    System.gc();

    reader = new BufferedReader(new InputStreamReader(new
        FileInputStream(dataset)));

    int i = 0; int count=0;
    while((tuple = reader.readLine()) != null&&i<size)
    {
        i++;
    	Person p = parseRLData(tuple);
      if(p==null)
      continue;
      voters.put(new Integer(p.getPID()), p);
      rlist.add(p); 
      count++;
    }
    System.out.println(count);
    reader.close();
    
    // permanents start out empty after loading, so getBreach accumulates from this dataset onward.
    for(int r = 0; r < permanents.length; r++)
        permanents[r].clear();
    } catch (Exception e) {
    	e.printStackTrace();
    }
  }

  /**
   * Splits the line on '!' and builds a Person with field 0 as the PID and fields 3, 6 and 7 as
   * the three QID values. Returns null for an empty PID field or a '-' in field 4, 6 or 7. It also
   * returns null on any parse or index error, such as a line with fewer than eight fields.
   */
  public Person parseRLData(String person)
  {
    String[] fields = person.split("!");
    try {
    	if(fields[0].equals(""))
    		return null;
    	
    	int pid = Integer.parseInt(fields[0]);
    	
    	if(fields[4].equals("-")||fields[6].equals("-")||fields[7].equals("-"))
    		return null;

    float age = Float.parseFloat(fields[3]);
    float weight = Float.parseFloat(fields[6]);
    float height = Float.parseFloat(fields[7]);
    
    float[] qid = new float[Constant.DIM];
    qid[0] = age;
    qid[1] = weight;
    qid[2] = height;

    return new Person(pid, qid);
    }
    catch(Exception e) {
      return null; // invalid input
    }
  }

  /**
   * Resets every loaded person to no diseases and available, then reads lines whose field 1 is a
   * PID and field 2 the disease text. Each matching person gets the disease and is added once to
   * that disease's bucket in SensitiveDiseases.diseaseToBucket. A person named on several lines
   * gets several diseases.
   */
  public void readMicroData(String dataset)
  {
    for(int i = 0; i< rlist.size(); i++)
    {
	 Person p = (Person)rlist.get(i);
	 p.clearDisease();
	 p.setAvailable(true);
    }
	    
    BufferedReader reader = null;
    try {
      String tuple = "";
      int size = 0;

      reader = new BufferedReader(new InputStreamReader(new
          FileInputStream(dataset)));

    // count the lines first
    while((tuple = reader.readLine()) != null)
    {
    	size++;
    }
    System.out.println(size);
    reader.close();
    
    System.gc();

    reader = new BufferedReader(new InputStreamReader(new
        FileInputStream(dataset)));

    int num_of_tuples = 0;
    while((tuple = reader.readLine()) != null)
    {
        String[] fields = tuple.split("!");
        // Lines with fewer than three fields are reported and skipped.
        if(fields.length<3)
        {
         System.out.println("errors!");
         System.out.println(fields[0]);
         continue;
        }
        int pid = 0;
        try {
         pid = Integer.parseInt(fields[1]);
        }
        catch(Exception e) {
         System.out.println("errors 2!");
         continue;
        }

      String dis = fields[2];
      dis = dis.trim();
      
      // A pid that readStartRLData did not load is skipped.
      Person p = (Person)voters.get(new Integer(pid));
      if(p == null)
      continue;
      if(!peopleList.contains(p))
      {
          peopleList.add(p);
      }
      
      // The three named diseases match anywhere in the text, and their buckets must already exist.
      // Any other text must equal a diseaseToID key exactly, and its bucket is created on first
      // use.
      if(dis.indexOf("BREAST CANCER")>=0)
      {
    	  p.addDisease(SensitiveDiseases.getDisease("BREAST CANCER"));
          Bucket bucket = (Bucket)SensitiveDiseases.diseaseToBucket.get(SensitiveDiseases.getDisease("BREAST CANCER"));
          if(!bucket.getIndividuals().contains(p))
        	  bucket.add(p);
      }
      else if(dis.indexOf("CAVITY CANCER")>=0)
      {
    	  p.addDisease(SensitiveDiseases.getDisease("CAVITY CANCER"));
          Bucket bucket = (Bucket)SensitiveDiseases.diseaseToBucket.get(SensitiveDiseases.getDisease("CAVITY CANCER"));
          if(!bucket.getIndividuals().contains(p))
          bucket.add(p);
      }
      else if(dis.indexOf("DIABETE")>=0)
      {
    	  p.addDisease(SensitiveDiseases.getDisease("DIABETE"));
          Bucket bucket = (Bucket)SensitiveDiseases.diseaseToBucket.get(SensitiveDiseases.getDisease("DIABETE"));
          if(!bucket.getIndividuals().contains(p))
          bucket.add(p);
      }
      else
      {
    	Integer diseaseID = (Integer) SensitiveDiseases.diseaseToID.get(dis);
    	Bucket bucket = (Bucket) SensitiveDiseases.diseaseToBucket.
            get(diseaseID);
    	p.addDisease(diseaseID);
    	if (bucket == null) {
          bucket = new Bucket();
          SensitiveDiseases.diseaseToBucket.put(diseaseID, bucket);
    	}
    	if (!bucket.getIndividuals().contains(p))
    	  bucket.add(p);
      }
      
      num_of_tuples++;
    }

    reader.close();
    System.out.println("update signatures...");
    System.out.println("finish update signatures...");
    // peopleList is rebuilt in rlist order with only the people who now have a disease, replacing
    // the order built while reading.
    peopleList.clear();
    for(int i = 0; i < rlist.size(); i++)
    {
    	Person person = (Person)rlist.get(i);
    	if(person.getDisease().size()>0)
    	{
    		peopleList.add(person);
    	}
    }
    System.out.println("people list size: "+peopleList.size());
  } catch (Exception e) {e.printStackTrace(); try { if (reader != null) reader.close(); } catch (Exception ex) {}}

  }

}
