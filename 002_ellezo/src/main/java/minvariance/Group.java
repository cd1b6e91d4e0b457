/*
 * Holds one group of people and the set of disease IDs the group lists, and derives its released
 * form. That form is one line per disease with the group's index range and the per-dimension
 * minimum and maximum of the members' QIDs. setupLinks records shares among members for each
 * private attribute in the first member's signature. getBreach later compares those share counts
 * and marks members whose counts differ as breached. Members with a negative PID are left out of
 * the size, the lower bounds and the share recording.
 */
package minvariance;

import java.util.List;
import java.util.Vector;

public class Group
{
  private List individuals = new Vector();
  /**
   * Union of the members' disease IDs; addDisease can also add IDs that no member has.
   */
  private List diseases = new Vector();
  private int start = 0;
  /**
   * Index range in the sorted list the group was cut from; groups built without a range keep 0-0.
   */
  private int end = 0;
  /**
   * Signature size of the last member read by a constructor or setIndividuals; getBreach lowers it
   * on each breach and compares it with m.
   */
  private int sigsize = 0;

  public Group()
  {
  }

  public Group(List ins, int s, int e)
  {
    individuals = ins;
    start = s;
    end = e;


    for(int i = 0; i< individuals.size(); i++)
    {
     Person person = (Person)individuals.get(i);
     sigsize = person.getSignature().size();
     List dis = person.getDisease();
     for(int j = 0; j< dis.size(); j++)
     {
      if(!diseases.contains(dis.get(j)))
       diseases.add(dis.get(j));
     }
    }
  }

  public Group(List ins)
  {
    individuals = ins;
    for(int i = 0; i< individuals.size(); i++)
    {
     Person person = (Person)individuals.get(i);
     sigsize = person.getSignature().size();
     List dis = person.getDisease();
     for(int j = 0; j< dis.size(); j++)
     {
      if(!diseases.contains(dis.get(j)))
       diseases.add(dis.get(j));
     }
    }
  }

  /**
   * Produces one StringBuffer per disease: 'start-end 1 ', then 'low-high ' for each of the DIM
   * dimensions, then the disease name from diseaseIDToName.
   */
  public List toTuples()
  {
    float[] lower = getLower();
    float[] upper = getUpper();

    List tuples = new Vector();

    for(int i = 0; i< diseases.size(); i++)
    {
     StringBuffer tuple = new StringBuffer("");

     tuple.append(start + "-" + end + " ");
     //1, not 'has'or'not has';
     tuple.append("1");
     tuple.append(" ");

     for(int k = 0; k < Constant.DIM; k++)
     {
      tuple.append((lower[k] + "-" + upper[k] + " "));
     }

     String dis = (String)SensitiveDiseases.diseaseIDToName.get(diseases.get(i));
     tuple.append(dis);
     tuples.add(tuple);
    }

    return tuples;
  }

  /**
   * Minimum of each QID dimension over members with PID >= 0, starting from 9999999; that start
   * value is returned unchanged when there are no such members.
   */
  public float[] getLower()
  {
    int size = 0;
    for(int i = 0; i< individuals.size(); i++)
    {
    	Person in = (Person)individuals.get(i);
        if(in.getPID()>=0)
        	size++;
    }
    float[][] lower = new float[size][];
    int s=0;
    for(int i = 0; i< individuals.size(); i++)
    {
        Person in = (Person)individuals.get(i);
    	if(in.getPID()>=0)
    	{
    		lower[s] = in.getQID();
    		s++;
    	}
    }
    float[] value = new float[Constant.DIM];
    for(int i = 0; i< value.length; i++)
      value[i] = 9999999;
    for(int j = 0; j< lower.length; j++)
    {
      for(int k = 0; k < Constant.DIM; k++)
      {
       if(value[k]>lower[j][k])
      {
          value[k] = lower[j][k];
      }
      }
    }
    return value;
  }

  /**
   * Maximum of each dimension over all members, including those with negative PIDs, starting from
   * 0; an empty group yields all zeros.
   */
  public float[] getUpper()
  {
    float[][] upper = new float[individuals.size()][];
    for(int i = 0; i< individuals.size(); i++)
    {
    	Person in = (Person)individuals.get(i);
        upper[i] = in.getQID();
    }
    float[] value = new float[Constant.DIM];
    for(int i = 0; i< value.length; i++)
      value[i] = 0;
    for(int j = 0; j< upper.length; j++)
    {
      for(int k = 0; k < Constant.DIM; k++)
      {
       if(value[k]<upper[j][k])
      {
          value[k] = upper[j][k];
      }
      }
    }
    return value;
  }

  public int getStart()
  {
    return start;
  }

  public int getEnd()
  {
    return end;
  }

  /**
   * The new group holds both member lists in a fresh list and recomputes its diseases; start and
   * end stay 0.
   */
  public static Group merge(Group group, Group ag)
  {
    Group freshGroup = new Group();
    List list = new Vector();
    list.addAll(group.getIndividuals());
    list.addAll(ag.getIndividuals());
    freshGroup.setIndividuals(list);
    return freshGroup;
  }


  /**
   * Adds the new members' diseases to the existing disease list without clearing it first.
   */
  public void setIndividuals(List ls)
  {
    individuals = ls;
    for(int i = 0; i< individuals.size(); i++)
    {
     Person person = (Person)individuals.get(i);
     sigsize = person.getSignature().size();
     List dis = person.getDisease();
     for(int j = 0; j< dis.size(); j++)
     {
      if(!diseases.contains(dis.get(j)))
       diseases.add(dis.get(j));
     }
    }

  }

  public List getIndividuals()
  {
    return individuals;
  }
  
  /**
   * Appends the person and merges in their diseases; sigsize is left unchanged.
   */
  public void add(Person person)
  {
	  individuals.add(person);
	    List dis = person.getDisease();
	     for(int j = 0; j< dis.size(); j++)
	     {
	      if(!diseases.contains(dis.get(j)))
	       diseases.add(dis.get(j));
	     }
  }
  
  /**
   * Only the first member's signature decides which attributes are linked. For each such
   * attribute, every member with PID >= 0 gets every other member passed once to addShare.
   */
  public void setupLinks()
  {
	  if(individuals.size()==0)
		  return ;
	  for(int dis = 0; dis< Constant.num_of_ps; dis++)
	     {
		  		Person x = (Person)individuals.get(0);
		  		if(x.isInSignature(new Integer(dis)))
		  		{
		  			int size = individuals.size();
			        for(int i = 0; i< size; i++)
			        {
			            Person p = (Person)individuals.get(i);
			            for(int j = 0; j< size; j++)
			            	if(j!=i&&p.getPID()>=0)
			            		p.addShare(dis, (Person)individuals.get(j));
			        }
		  		}
	     }
  }
  
  /**
   * Requires a non-empty group. For each attribute in the first member's signature, a real member
   * is marked, counted and lowers sigsize by one if its share count differs from the first
   * member's or it was breached before. Example: with sigsize 3 and m 3, one such member leaves
   * sigsize at 2, so every member is marked and the full member count is returned. sigsize is not
   * restored, so repeated calls keep lowering it.
   */
  public int getBreach()
  {
	  int num_breach = 0;
	  boolean breach = false;
	  for(int dis = 0; dis< Constant.num_of_ps; dis++)
      {
	            Person p = (Person)individuals.get(0);
	            if(p.getPID()<0)
	            	System.out.println("wrong, no fake instance!!!");
	            if(p.isInSignature(new Integer(dis)))
	            {
		            int size = individuals.size();
		            int count = p.getSizeShare(dis);
			        for(int i = 0; i< size; i++)
			        {
			            p = (Person)individuals.get(i);
			            if(p.getPID()>=0)
			            {
				            if(count!=p.getSizeShare(dis))
				            {
				            	breach = true; 
				            	sigsize--;
				            	num_breach++;
				            	p.setBreach(true);
				            	
				            }
				            else if(p.getBreach()) //if it has been breached
				            {
				            	breach = true;
				            	sigsize--;
				            	num_breach++;
				            	p.setBreach(true);
				            }
			            }
			        }
	            }
      }
	  
      if(breach&&sigsize<Constant.m)
      {
    	  for(int i = 0; i < individuals.size(); i++)
    	  {
    		  Person person = (Person)individuals.get(i);
    		  person.setBreach(true);
    	  }
    	  return individuals.size();
      }
	  
	  return num_breach;
  }
  
  /**
   * Counts only members with PID >= 0.
   */
  public int getSize()
  {
	  int size = 0;
	  for(int i = 0; i< individuals.size(); i++)
	  {
      Person in = (Person)individuals.get(i);
      if(in.getPID()>=0)
      	size++;
	  }
	  
	  return size;
  }
  
  public boolean isContract(int dis)
  {
	  return diseases.contains(new Integer(dis));
  }
  
  /**
   * Appends without a duplicate check; partition calls it only after isContract has returned
   * false.
   */
  public void addDisease(int dis)
  {
	  diseases.add(new Integer(dis));
  }
}
