/*
 * Builds two static lookups between disease names and integer ids from a "!"-separated file whose
 * third field holds the disease text. Text containing one of three fixed names is folded onto that
 * name's id from Constant. Each other distinct trimmed text gets a new id counting up from
 * Constant.num_of_ps.
 */
package pelreza;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class SensitiveValue {
	
	/**
	 * Filled only by readMicroData and never cleared, so entries from earlier calls stay, and a
	 * repeated call skips names already present.
	 */
	public static HashMap diseaseToID = new HashMap();
	public static HashMap diseaseIDToName = new HashMap();
	
	public static void readMicroData(String dataset) {
		try {
			String tuple = "";
			int size = 0;
			// The first pass only counts lines; the file is then reopened for the real read.
			BufferedReader reader = new BufferedReader (new InputStreamReader(new FileInputStream(dataset)));
			while((tuple = reader.readLine ()) != null){
				size++;
			}
			reader.close();
			System.gc();
			reader = new BufferedReader (new InputStreamReader(new FileInputStream(dataset)));
			
			// If num_of_ps were 10, the first two unmatched names would get ids 10 and 11.
			int id = Constant.num_of_ps;
			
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
					System.out.println("errors 2!");
					continue;
				}
				String dis = fields[2].trim();
				// Matching is by substring, so "BREAST CANCER STAGE 2" is stored under the key
				// "BREAST CANCER". Once that key exists, such a line falls through every branch,
				// because the last branch rejects any text containing a fixed name.
				if(dis.indexOf("BREAST CANCER") != -1 && diseaseToID.get("BREAST CANCER") == null){
					diseaseToID.put("BREAST CANCER", new Integer(Constant.BREAST_CANCER));
					diseaseIDToName.put(new Integer(Constant.BREAST_CANCER), "BREAST CANCER");
				}
				else if(dis.indexOf("CAVITY CANCER") != -1 && diseaseToID.get("CAVITY CANCER") == null){
					diseaseToID.put("CAVITY CANCER", new Integer(Constant.CAVITY_CANCER));
					diseaseIDToName.put(new Integer(Constant.CAVITY_CANCER), "CAVITY CANCER");
				}
				else if(dis.indexOf("DIABETE") != -1 && diseaseToID.get("DIABETE") == null){
					diseaseToID.put("DIABETE", new Integer(Constant.DIABETE));
					diseaseIDToName.put(new Integer(Constant.DIABETE), "DIABETE");
				}
				else if(dis.indexOf("BREAST CANCER") == -1 && dis.indexOf("CAVITY CANCER") == -1
						&& dis.indexOf("DIABETE") == -1 && diseaseToID.get(dis) == null){
					diseaseToID.put(dis, new Integer(id));
					diseaseIDToName.put(new Integer(id), dis);
					System.out.println(dis + " "+ id);
					id++;
				}
			}
			reader.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
