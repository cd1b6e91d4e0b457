/*
 * Measures how well an anonymized publication answers range-count queries, compared with the
 * microdata it came from. readStartRLData first fills the static voters map and rlist with
 * Individuals keyed by PID. readMicro then joins each microdata line to its Individual to build
 * Tuples, while readPublication builds UTuples that carry one value range per attribute.
 * evaluateQuery runs random queries over both lists and returns an averaged accuracy score.
 * readMicro depends on voters, so readStartRLData, called directly or through
 * initialTestEnvironment, must run before it.
 */
package pelreza;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * this class compute the reconstruction error of a publication 
 * compared to the original microdata
 *
 */

public class TestError {
	
	public static void main(String[] args)
	{
		
		testError();
	
		
	}
	
	public static void testError()
	{
		try{
			//test disease analysis error
			
			PrintWriter error;
			
			// Each row of Lerror.txt is "l i score", one for each publication under publicationL3,
			// L5 and L7 paired with each microdata file T2 to T20.
			error = new PrintWriter(new OutputStreamWriter(new FileOutputStream("Lerror.txt")));
			
			TestError.readStartRLData("../data/REPORTS.TXT");

			SensitiveValue.readMicroData("../data/re-action.txt");
			
      
			
			// l takes 3, 5 and 7; with a step of 2 the value 8 is never reached.
			for(int l = 3; l <= 8; l+=2)
			{
				for(int i = 2; i < 21; i++)
				{
                    
					List tuples = TestError.readMicro("../microdata/T"+i+".txt");
					
					List uts = TestError.readPublication("publicationL"+l+"/composition"+i+".txt");
					
					float res = evaluateQuery(tuples,uts);
					
					error.println(l+" "+i+" "+res);
					error.flush();
				}
			}
			
			error.flush();
			
			error.close();
			
			
			// Same sweep for the publicationC folders, written to Cerror.txt; it reuses the RL
			// data and disease map loaded above.
			error = new PrintWriter(new OutputStreamWriter(new FileOutputStream("Cerror.txt")));
	
			for(int c = 3; c <= 8; c+=2)
			{
				for(int i = 2; i < 21; i++)
				{
					
					List tuples = TestError.readMicro("../microdata/T"+i+".txt");
					
					List groups = TestError.readPublication("publicationC"+c+"/composition"+i+".txt");
					
					float res = evaluateQuery(tuples,groups);
					
					error.println(c+" "+i+" "+res);
					error.flush();
				}
			}
			
			error.flush();

			error.close();

		}
		catch(Exception e){e.printStackTrace();}
	
	}
	
	/**
	 * Loads the shared static state that readMicro and evaluateQuery depend on; call it once
	 * before unitTestError.
	 */
	public static void initialTestEnvironment()
	{
		 TestError.readStartRLData("../data/REPORTS.TXT");
         SensitiveValue.readMicroData("../data/re-action.txt");
		
	}
	
	/**
	 * Needs initialTestEnvironment first, otherwise voters is empty and readMicro drops every
	 * line.
	 */
	public static double unitTestError(String micro, String anonym)
	{

		 List tuples = TestError.readMicro(micro);
						
		List uts = TestError.readPublication(anonym);
		
		return evaluateQuery(tuples,uts);
	}
	
	/**
	 * Builds a Tuple for each line of the form "x!pid!disease", using the QID of the Individual
	 * with that pid in voters. Lines with fewer than three "!" fields, an unparsable pid, or a pid
	 * absent from voters are reported and skipped. Returns null if the file cannot be read.
	 */
	public static List readMicro(String file)
	{
		List tuples = new Vector();

		try{
			String tuple = "";
			int size = 0;

			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

			Runtime r = Runtime.getRuntime();
			r.gc();

            // Loads the disease map used by the name lookup in the final else branch below.
            SensitiveValue.readMicroData("../data/re-action.txt");

            int num_of_tuples = 0;

			while((tuple = reader.readLine()) != null)
			{

				String[] fields = tuple.split("!");

				if(fields.length < 3)
				{
					System.out.println("errors!");
					System.out.println(fields[0]);
					continue;
				}

				int pid = 0;

				try{
					pid = Integer.parseInt(fields[1]);

				}catch(Exception e){e.printStackTrace(); System.out.println("errors 2!"); continue;}

				
				String dis = fields[2].trim();
			
				Individual p = (Individual)voters.get(new Integer(pid));
				
				Tuple tu = null;
				
				if(p == null)
				{
					System.out.println("null person: no entry in RL! ");
					continue;
				}
				else
				{
					// A name containing one of these substrings maps to a fixed Constant ID
					// whatever else it contains, so "METASTATIC BREAST CANCER" gets BREAST_CANCER.
					// Any other name must match a diseaseToID key exactly, otherwise the Tuple's
					// dis is null.
					if(dis.indexOf("BREAST CANCER")>=0)
					{
						tu = new Tuple(
								p.getQID(), new Integer(Constant.BREAST_CANCER));
					}
					else if(dis.indexOf("CAVITY CANCER")>=0)
					{
						tu = new Tuple(
								p.getQID(), new Integer(Constant.CAVITY_CANCER));
					}
					else if(dis.indexOf("DIABETE")>=0)
					{
						tu = new Tuple(
								p.getQID(), new Integer(Constant.DIABETE));
					}
					else
					{
						Integer diseaseID = (Integer) SensitiveValue.diseaseToID.get(dis);
						
						tu = new Tuple(p.getQID(), diseaseID);

					}
				}
				tuples.add(tu);
				
				num_of_tuples ++;
			}
		
			System.out.println("number of tuples: "+num_of_tuples);


			reader.close();

			return tuples;

		}

		catch(Exception e){ e.printStackTrace(); return null;}

	}	
	
	/**
	 * PID to Individual, filled by readStartRLData; for a repeated PID the first entry is kept.
	 */
	static HashMap voters = new HashMap();
	
	/**
	 * Individuals in file order, without repeated PIDs.
	 */
	static List rlist = new Vector();
	
	/**
	 * Space-separated fields 2 to 4 are "low-high" ranges for the three attributes, and the fields
	 * from 5 on form the disease name. For example, "a b 20-30 55-70 150-165 HEART DISEASE" gives
	 * lower {20,55,150}, upper {30,70,165} and the disease "HEART DISEASE". A line with a missing
	 * or unparsable bound is skipped. A line with fewer than six fields ends the read, and the
	 * method returns null.
	 */
	public static List readPublication(String file)
	{
		List utuples = new Vector();
		BufferedReader reader = null;

		try{
			String tuple = "";

			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

			Runtime r = Runtime.getRuntime();
			r.gc();

            SensitiveValue.readMicroData("../data/re-action.txt");

            int num_of_tuples = 0;

			while((tuple = reader.readLine()) != null)
			{

				String[] fields = tuple.split(" ");

				
				String[] range1 = fields[2].split("-");
				String[] range2 = fields[3].split("-");
				String[] range3 = fields[4].split("-");

				// Only indices 0 to 2 are filled, so Constant.DIM must be at least 3.
				float[] lower = new float[Constant.DIM];
				float[] upper = new float[Constant.DIM];
				
				try{
					lower[0] = (float)Double.parseDouble(range1[0]);
					lower[1] = (float)Double.parseDouble(range2[0]);
					lower[2] = (float)Double.parseDouble(range3[0]);
					
					upper[0] = (float)Double.parseDouble(range1[1]);
					upper[1] = (float)Double.parseDouble(range2[1]);
					upper[2] = (float)Double.parseDouble(range3[1]);
				}catch(Exception e){System.out.println("input error"); continue;}
				
				String disease = fields[5];
				
				// Rejoins the disease name that the split on spaces broke apart.
				for(int i = 6; i < fields.length; i++)
				{
					disease += " "+fields[i];
				}
				
				Integer dis = (Integer) SensitiveValue.diseaseToID.get(disease);
				
				// The message is printed, and the tuple is still added with a null disease that
				// never matches in evaluateQuery.
				if(dis == null)
				{
					System.out.println("null disease"+disease);
				
				}
				
			
				UTuple tu = new UTuple(dis, upper, lower)	;	
				utuples.add(tu);
				
				num_of_tuples ++;
			}
		
			System.out.println("number of tuples: "+num_of_tuples);


			reader.close();

			return utuples;

		}

		catch(Exception e){ e.printStackTrace(); try{ if(reader != null) reader.close(); }catch(Exception ex){} return null;}

	}
	
	/**
	 * Scores 5000 random range-count queries, each fixing one disease ID and an open interval per
	 * attribute, and compares the true count in the microdata with the count in the publication.
	 * The result lies roughly in [0, 1], higher meaning closer.
	 */
	public static float evaluateQuery(List tuples, List uts)
	{
		// Each query bound is drawn uniformly from [start, start + range): age from 15 to 65,
		// weight from 60 to 120, height from 130 to 190.
		float start_age = 15;
		float start_weight = 60;
		float start_height = 130;
		
		float range_age = 50;
		float range_weight =60;
		float range_height =60;
		
		// The generator is seeded from the clock, so scores for the same files differ between
		// runs.
		Random rd = new Random(System.currentTimeMillis());
		float accuracy = 0;
		int count1 = 0;
		int count2 = 0;
		
		for(int round = 0; round < 5000; round++)
		{
			float age1 = start_age + rd.nextFloat()*range_age;
			float age2 = start_age + rd.nextFloat()*range_age;

			//get the age range
			float age_low = 0;
			float age_high = 0;
			if(age1 > age2)
			{
				age_high = age1;
				age_low = age2;
			}
			else 
			{
				age_high = age2;
				age_low = age1;
			}
			
			float weight1 = start_weight + rd.nextFloat()*range_weight;
			float weight2 = start_weight + rd.nextFloat()*range_weight;
			
			//get the weight range
			float weight_low = 0;
			float weight_high = 0;
			if(weight1 > weight2)
			{
				weight_high = weight1;
				weight_low = weight2;
			}
			else
			{
				weight_high = weight2;
				weight_low = weight1;
			}
			
			float height1 = start_height + rd.nextFloat()*range_height;
			float height2 = start_height + rd.nextFloat()*range_height;
			
			//get the height range
			float height_low = 0;
			float height_high = 0;
			if(height1 > height2)
			{
				height_high = height1;
				height_low = height2;
			}
			else
			{
				height_high = height2;
				height_low = height1;
			}
			
			// get the disease
			int disease = Math.abs(rd.nextInt())%400;
			Integer dis =  new Integer(disease);
			
			int realCount = 0;
			
			for(int i = 0; i < tuples.size(); i++)
			{
				Tuple tuple = (Tuple)tuples.get(i);
				// tuple.dis can be null when readMicro finds no ID for a disease name; it never
				// matches.
				if(dis.equals(tuple.dis))
				{
					// The bounds are strict, so a value equal to a query endpoint is not counted;
					// qid order is age, weight, height, as set in parseRLData.
					if((tuple.qid[0] > age_low && tuple.qid[0] < age_high)
							&&(tuple.qid[1] > weight_low && tuple.qid[1] < weight_high)
							&&(tuple.qid[2] > height_low && tuple.qid[2] < height_high))
					{
						realCount ++;
					}	
					
				}
			}
			
			
			int anonyCount = 0;
			
			for(int i = 0; i < uts.size(); i++)
			{
				UTuple ut = (UTuple)uts.get(i);
				// A tuple whose disease ID is null never matches.
				if(dis.equals(ut.dis))
				{
					// count the uncertain tuple if a bound of each range falls in the query range
					if(((ut.lower[0] > age_low &&ut.lower[0] < age_high)||
							( ut.upper[0] < age_high &&ut.upper[0] > age_low)) &&
						((	ut.lower[1] > weight_low && ut.lower[1] < weight_high)||
							(ut.upper[1] < weight_high && ut.upper[1] > weight_low)) &&
						((	ut.lower[2] > height_low && ut.lower[2] < height_high)||
							(ut.upper[2] < height_high && ut.upper[2] > height_low)))
					{
						
						// Example: with a range of age 20–30 and a query of age 25–40, the upper
						// bound 30 lies inside, so the age test passes. A range of 10–70 encloses
						// the whole query but has neither bound inside, so it fails.
						anonyCount ++;
					}
				}
	
			}
			
			
			
			// A round in which both counts are zero scores 1, and the ratio branches below then
			// add nothing.
			if(realCount == 0 && anonyCount == 0)
			{
				accuracy++;
				
			}
			
		
			 count1  += realCount;
			 count2 += anonyCount;
			
			
			//calculate accuracy
			if(realCount > anonyCount&&realCount != 0)
			{	
				// Each round adds the smaller count over the larger, so between 0 and 1. Real 4
				// with anonymized 2 adds 0.5; equal nonzero counts fall to the else branch and add
				// 1; real 0 with anonymized 3 adds 0.
				accuracy += ((float)anonyCount)/realCount;
			}
			else if(anonyCount != 0)
			{
				accuracy += ((float)realCount)/anonyCount;
			}
		
			
		}
		
		System.out.println("accuracy: "+accuracy);
		
		// Averages over the 5000 rounds; the value printed above is the unaveraged sum.
		accuracy = accuracy/5000;
		
		return accuracy;
		
	}

	/**
	 * Clears voters and rlist, then reloads them from the RL file. Lines that parseRLData rejects
	 * are skipped, and a PID seen again keeps its first Individual. A read error is printed and
	 * leaves whatever had been loaded up to that point.
	 */
	public static void readStartRLData(String dataset)
	{
		rlist.clear();
		voters.clear();
		
		try{
			
			String tuple = "";
			
			Runtime r = Runtime.getRuntime();
			r.gc();
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(dataset)));
			
			int i = 0;
			
			int count = 0;
			while((tuple = reader.readLine())!= null)
			{
				Individual p = TestError.parseRLData(tuple);
				
				if(p != null)
				{
					count ++;
					if(voters.get(new Integer(p.getPID()))==null)
					{
                        voters.put(new Integer(p.getPID()),p);
					    rlist.add(p);	
					}
				}
				
				i++;		
			}
		
			reader.close();
		}
		catch(Exception e){e.printStackTrace();}
		
	}
	
	/**
	 * Fields are separated by "!": PID in field 0, age in 3, weight in 6, height in 7. Returns
	 * null for an empty PID, a "-" in field 4, 6 or 7, a missing field or any parse failure, so
	 * callers skip that line.
	 */
	public static Individual parseRLData(String person)
	{
		Random rd = new Random(System.currentTimeMillis());
		
		String[] fields = person.split("!");
		
		try{
	
                
			if(fields[0].equals(""))
                return null;
			
			int pid = Integer.parseInt(fields[0]);
			
			if(fields[4].equals("-")||fields[6].equals("-")||fields[7].equals("-"))
			{
				return null;
			}
		
			float age = Float.parseFloat(fields[3]);
	
			float weight = Float.parseFloat(fields[6]);
		

			float height = Float.parseFloat(fields[7]);

			float[] qid = new float[Constant.DIM];
	
			qid[0] = age;
					
			qid[1] = weight;
				
			qid[2] = height;
				
			return new Individual(pid, qid);

		}
		catch(Exception e){
			return null;
		}
	
	}

}
