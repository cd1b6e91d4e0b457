/*
 * Measures how well generalized publications answer random count queries, compared with the raw
 * microdata. Register records from one file fill the static voters map keyed by person id, and
 * readMicro uses it to attach age, weight and height to each microdata row. SensitiveValue
 * supplies the disease ids that both readers use. testError walks two families of publication
 * folders and writes one averaged accuracy per file pair. readStartRLData must run before
 * readMicro, since readMicro drops rows whose id is not in voters.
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

public class TesError {
	
	public static void main(String[] args){
		testError();
	}
	
	public static void testError(){
		try{
			
			// Each output line holds the parameter, the table index and the accuracy, separated by
			// spaces.
			PrintWriter error = new PrintWriter(new OutputStreamWriter(new FileOutputStream("Lerror.txt")));
		
			readStartRLData("data/REPORTS.TXT");
			SensitiveValue.readMicroData("data/re-action.txt");
			int l;
			// l takes 3, 5 and 7 and i runs 2 to 20, so 57 file pairs are scored for each output
			// file.
			for(l = 3; l <= 8; l += 2){
				for(int i = 2; i < 21; i++){
					
					List tuples = readMicro("microdata/T"+ i + ".txt");
					List uts = readPublication("publicationL"+l+"/composition" + i+".txt");
					float res = evaluateQuery(tuples, uts);
					error.println(l+" " + i + " " + res);
					error.flush();
				}
			}
			error.flush();
			error.close();
			
			error = new PrintWriter(new OutputStreamWriter(new FileOutputStream("Cerror.txt")));
			int c;
			for(c = 3; c <= 8; c += 2){
				for(int i = 2; i < 21; i++){
					List tuples = readMicro("microdata/T"+ i + ".txt");
					List groups = readPublication("publicationC"+c+"/composition"+i+".txt");
					float res = evaluateQuery(tuples, groups);
					error.println(c+" " + i + " "+ res);
					error.flush();
				}
			}
			
			error.flush();
			error.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static List readMicro(String file){
		List tuples = new Vector();
		try{
			String tuple = "";
			int size = 0;
			BufferedReader reader = new BufferedReader (new InputStreamReader(new FileInputStream(file)));
			System.gc();
			// Reloads the disease map; names already present are skipped, so reloading the same
			// file adds nothing.
			SensitiveValue.readMicroData("data/re-action.txt");
			
			int num_of_tuples = 0;
			while((tuple = reader.readLine ()) != null ){
				String fields [] = tuple.split("!");
				
				if(fields.length < 3){
					//errors
					System.out.println("errors!");
					System.out.println(fields[0]);
					continue;
				}
				int pid = 0;
				try{
					pid = Integer.parseInt(fields[1]);
				}
				catch(Exception e){
					e.printStackTrace();
					System.out.println("errors 2!");
					continue;
				}
				
				String dis = fields[2].trim();
				// voters is filled by readStartRLData; without that call every row is skipped
				// here.
				Individual p = (Individual)voters.get(new Integer(pid));
				Tuple tu = null;
				if(p == null){
					System.out.println("null person: no entry in RL! ");
					continue;
				}
				if(dis.indexOf("BREAST CANCER") >= 0){
					tu = new Tuple(p.getQID(), new Integer(Constant.BREAST_CANCER));
				}
				else if(dis.indexOf("CAVITY CANCER") >= 0){
					tu = new Tuple(p.getQID(), new Integer(Constant.CAVITY_CANCER));
				}
				else if(dis.indexOf("DIABETE") >= 0){
					tu = new Tuple(p.getQID(), new Integer(Constant.DIABETE));
				}
				else{
					// May be null when the name was never loaded into the map; the tuple is still
					// added.
					Integer diseaseID = (Integer)SensitiveValue.diseaseToID.get(dis);
					tu = new Tuple(p.getQID(), diseaseID);
				}
				tuples.add(tu);
				num_of_tuples++;
			}
			System.out.println("number of tuples: "+num_of_tuples);
			reader.close();
			
			return tuples;
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Register records keyed by person id, holding the first record seen for each id; rlist keeps
	 * the same records in file order.
	 */
	static HashMap voters = new HashMap();
	static List rlist = new Vector();
	
	public static List readPublication(String file) {
		List utuples = new Vector();
		BufferedReader reader = null;
		
		try{
			String tuple = "";
			reader = new BufferedReader (new InputStreamReader(new FileInputStream(file)));
			
			System.gc();
			SensitiveValue.readMicroData("data/re-action.txt");
			
			int num_of_tuples = 0;
			while((tuple = reader.readLine ()) != null ){
				// Fields 2 to 4 are "low-high" ranges for age, weight and height, and field 5
				// onward is the disease name, rejoined with single spaces. A line with fewer than
				// six fields throws outside the inner try, so the outer catch returns null for the
				// whole file.
				String [] fields = tuple.split(" ");
				String [] range1 = fields[2].split("-");
				String [] range2 = fields[3].split("-");
				String [] range3 = fields[4].split("-");
				float [] lower = new float[Constant.DIM];
				float [] upper = new float[Constant.DIM];
				try{
					
					lower[0] = (float)Double.parseDouble(range1[0]);
					lower[1] = (float)Double.parseDouble(range2[0]);
					lower[2] = (float)Double.parseDouble(range3[0]);
					
					upper[0] = (float)Double.parseDouble(range1[1]);
					upper[1] = (float)Double.parseDouble(range2[1]);
					upper[2] = (float)Double.parseDouble(range3[1]);
				}
				catch(Exception e){
					// A bad number skips only this line.
					System.out.println("input error");
					continue;
				}
				
				String disease = fields[5];
				for(int i = 6; i < fields.length; i++){
					disease += (" " + fields[i]);
				}
				Integer dis = (Integer)SensitiveValue.diseaseToID.get(disease);
				if(dis == null){
					System.out.println("null disease" + disease);
				}
				// Passes upper before lower, and keeps the tuple even when dis is null.
				UTuple tu = new UTuple(dis, upper, lower);
				utuples.add(tu);
				num_of_tuples++;
			}
			System.out.println("number of tuples: "+num_of_tuples);
			reader.close();
			
			return utuples;
		}
		catch(Exception e){
			e.printStackTrace();
			try{ if(reader != null) reader.close(); }catch(Exception ex){}
			return null;
		}
	}
	
	/**
	 * Runs 5000 random range queries and returns the mean per-query agreement between raw and
	 * generalized counts, from 0 to 1. Each query draws two points per dimension and sorts them
	 * into a range: age within 15 to 65, weight 60 to 120, height 130 to 190, plus a disease id
	 * from 0 to 399. The seed is the current time, so repeated runs give different results.
	 */
	public static float evaluateQuery(List tuples, List uts){
		
		float start_age = 15;
		float start_weight = 60;
		float start_height = 130;
		float range_age = 50;
		float range_weight = 60;
		float range_height = 60;
		
		Random rd = new Random(System.currentTimeMillis());
		float accuracy = 0;
		int count1 = 0;
		int count2 = 0;
		for(int round = 0; round < 5000; round++){
			float age1 = start_age + rd.nextFloat()*range_age;
			float age2 = start_age + rd.nextFloat()*range_age;
			float age_low = 0; float age_high = 0;
			if(age1 > age2){
				age_high = age1; age_low = age2;
			}
			else{
				age_high = age2; age_low = age1;
			}
			
			float weight1 = start_weight + rd.nextFloat()*range_weight;
			float weight2 = start_weight + rd.nextFloat()*range_weight;
			float weight_low = 0; float weight_high = 0;
			if(weight1 > weight2){
				weight_high = weight1; weight_low = weight2;
			}
			else{
				weight_high = weight2; weight_low = weight1;
			}
			
			float height1 = start_height + rd.nextFloat()*range_height;
			float height2 = start_height + rd.nextFloat()*range_height;
			float height_low = 0; float height_high = 0;
			if(height1 > height2){
				height_high = height1; height_low = height2;
			}
			else{
				height_high = height2; height_low = height1;
			}
			
			int disease = Math.abs(rd.nextInt())%400;
			Integer dis = new Integer(disease);
			int realCount = 0;
			for(int i = 0; i < tuples.size(); i++){
				Tuple tuple = (Tuple)tuples.get(i);
				// A raw tuple counts only if each of its three values lies strictly between the
				// range ends.
				if(dis.equals(tuple.dis) 
						&& tuple.qid[0] > age_low && tuple.qid[0] < age_high 
						&& tuple.qid[1] > weight_low && tuple.qid[1] < weight_high
						&& tuple.qid[2] > height_low && tuple.qid[2] < height_high){
					realCount++;
				}
			}
			
			int anonyCount = 0;
			for(int i = 0; i < uts.size(); i++){
				UTuple ut = (UTuple)uts.get(i);
				// A generalized tuple counts when, in every dimension, its lower or upper bound
				// lies strictly inside the query range. A box spanning the whole range in some
				// dimension has neither bound inside and is not counted.
				if(dis.equals(ut.dis) 
						&&
						(
								(ut.lower[0] > age_low && ut.lower[0] < age_high)
								||
								(ut.upper[0] < age_high && ut.upper[0] > age_low)
						)
						&&
						(
								(ut.lower[1] > weight_low && ut.lower[1] < weight_high)
								||
								(ut.upper[1] < weight_high && ut.upper[1] > weight_low)
						)
						&&
						(
								(ut.lower[2] > height_low && ut.lower[2] < height_high)
								||
								(ut.upper[2] < height_high && ut.upper[2] > height_low)
						)
					){
					anonyCount++;
				}
			}
			// Both counts zero scores 1. Otherwise the score is the smaller count over the larger,
			// so real 4 and anonymized 8 gives 0.5, and 5 and 5 gives 1. A zero on only one side
			// gives 0.
			if(realCount == 0 && anonyCount == 0){
				accuracy += 1;
			}
			count1 += realCount;
			count2 += anonyCount;
			if(realCount > anonyCount && realCount != 0){
				accuracy += (float)anonyCount/realCount;
			}
			else if(anonyCount != 0){
				accuracy += (float)realCount/anonyCount;
			}
		}
		System.out.println("accuracy: " + accuracy);
		accuracy /= 5000;
		return accuracy;
	}
	
	/**
	 * Clears both collections first, so each call replaces earlier data. Lines that fail to parse
	 * are skipped, and only the first record for a person id is kept.
	 */
	public static void readStartRLData(String dataset){
		rlist.clear();
		voters.clear();
		
		try{
			String tuple = "";
			System.gc();
			
			BufferedReader reader = new BufferedReader (new InputStreamReader(new FileInputStream(dataset)));
			int i = 0;
			int count = 0;
			while((tuple = reader.readLine ()) != null ){
				Individual p = parseRLData(tuple);
				if(p != null){
					count++;
					if(voters.get(new Integer(p.getPID())) == null){
						voters.put(new Integer(p.getPID()), p);
						rlist.add(p);
					}
				}
				i++;
			}
			reader.close();
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses one "!"-separated register line into a person id from field 0, with age, weight and
	 * height from fields 3, 6 and 7. Returns null for an empty id, for "-" in field 4, 6 or 7, or
	 * for any parse or index error.
	 */
	public static Individual parseRLData(String person){
		Random rd = new Random(System.currentTimeMillis());
		String fields[] = person.split("!");
	
		try{
			if(fields[0].equals("")){
				return null;
			}
			
			int pid=Integer.parseInt(fields[0]);
			
			if(fields[4].equals("-") || fields[6].equals("-") || fields[7].equals("-")){
				return null;
			}
			
			float age = Float.parseFloat(fields[3]);
			float weight = Float.parseFloat(fields[6]);
			float height = Float.parseFloat(fields[7]);
			
			float [] qid = new float[Constant.DIM];
			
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
