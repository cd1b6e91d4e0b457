/*
 * Builds two static lookup tables between disease names and integer IDs from a '!'-separated
 * record file. Three disease phrases get fixed IDs from Constant, and every other distinct trimmed
 * disease string gets the next number counting up from Constant.num_of_ps. The tables are never
 * cleared, so each call adds to what earlier calls stored.
 */
package pelreza;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class SensitiveValue {
	/**
	 * Keys are disease strings and values are Integer IDs; diseaseIDToName holds the same pairs
	 * the other way round.
	 */
	public static HashMap diseaseToID = new HashMap();   //map disease to ID
	public static HashMap diseaseIDToName = new HashMap();
	
	
	public static void readMicroData(String dataset) {
		try {
			String tuple = "";
			int size = 0;
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(dataset)));
			while ((tuple = reader.readLine()) != null) {
				size++; //count data number
			}
			reader.close();
			System.gc();
			
			//assign an ID to each distinct disease
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(dataset)));
			String elements[] = null;
			
			// Generic IDs restart at num_of_ps on each call, but a name already in the table keeps
			// its ID because of the null check below.
			int id = Constant.num_of_ps;
			while ((tuple = reader.readLine()) != null) {
				elements = tuple.split("!");
				// Records with fewer than three fields are reported and skipped; field 2 holds the
				// disease name.
				if(elements.length<3){
					System.out.println("errors!");
					System.out.println(elements[0]);
					continue;
				}
				int pid = 0;
				try{
					pid = Integer.parseInt(elements[1]);
				}
				catch(Exception e){
					System.out.println("errors 2!");
					continue;
				}
				String dis = elements[2].trim();
				
				
				// A name containing the phrase anywhere is filed under the bare phrase, e.g.
				// 'BREAST CANCER LEFT' maps to Constant.BREAST_CANCER; the continue is taken only
				// while that key is still absent.
				if(dis.indexOf("BREAST CANCER")!=-1){
					if(diseaseToID.get("BREAST CANCER")== null){
						diseaseToID.put("BREAST CANCER", new Integer(Constant.BREAST_CANCER));
						diseaseIDToName.put(new Integer(Constant.BREAST_CANCER), "BREAST CANCER");
						continue;
					}	
				}
				if(dis.indexOf("CAVITY CANCER")!=-1){
					if(diseaseToID.get("CAVITY CANCER")== null){
						diseaseToID.put("CAVITY CANCER", new Integer(Constant.CAVITY_CANCER));
						diseaseIDToName.put(new Integer(Constant.CAVITY_CANCER), "CAVITY CANCER");
						continue;
					}
				}
								
				if(dis.indexOf("DIABETE")!=-1){
					if(diseaseToID.get("DIABETE")== null){
						diseaseToID.put("DIABETE", new Integer(Constant.DIABETE));
						diseaseIDToName.put(new Integer(Constant.DIABETE), "DIABETE");
						continue;
					}
				}
						
				if(diseaseToID.get(dis)== null){
					diseaseToID.put(dis, new Integer(id));
					diseaseIDToName.put(new Integer(id), dis);
					id++;
				}
			}
			reader.close();		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
