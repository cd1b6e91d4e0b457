package ellezo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 *   This is used to manipulate and compile all known sensitve diseaeses 
 */

public class LSensitiveDiseases{
	/**
	*   This is a map function between sensitive disease and bucket
	*
 	 */
	public static HashMap diseaseToBucket = new HashMap();  // from disease ID -> to its bucket
	/**
	*   This is a map function between sensitive disease and its index
	*  
 	 */
	public static HashMap diseaseToID = new HashMap();  // from disease name -> to disease ID
	/**
	 *   This is a map function to track the sensitvie disease name
	 *
  	 */
	public static HashMap diseaseIDToName = new HashMap();  // from the bucket ID to the corresponding disease
	/**
	 *   read the micro data file 
  	 */
	public static void readMicroData(String dataset){
		diseaseToBucket.clear();
		diseaseToID.clear();
		diseaseIDToName.clear(); 
		try{
			String tuple = "";
			int size = 0;
			// This pass only counts lines for the printed size, and the file is then opened again.
			BufferedReader reader = new BufferedReader(new InputStreamReader (new FileInputStream(dataset)));
			/**
			*    read the dataset once to know the size
			*
			*/
		        while((tuple = reader.readLine())!= null)
				size ++;
			System.out.println(size);
			reader.close();
			System.gc();
			/*
			* start reading data from disk
			 */
			reader = new BufferedReader(new InputStreamReader (new FileInputStream(dataset)));
			// New disease IDs start at num_of_ps; each one is numbered only once, in order of
			// first appearance.
			int id = LConstant.num_of_ps;
			while((tuple = reader.readLine())!= null){
                                // Fields are split on "!"; field 1 must parse as an int and field
                                // 2 is the disease name. Lines failing either check are skipped.
                                String fields[] = tuple.split("!");
				if (fields.length <3){
					System.out.println("errors!");
 					System.out.println(fields[0]);
					continue;
				}
				int pid = 0;
				try{
					pid = Integer.parseInt(fields[1]);
				}catch (Exception e){
					System.out.println("errors 2!");
					continue;
				}
				String dis = fields[2].trim();
				// Any name containing one of these three keywords maps to its fixed constant ID.
				// Later matches still fall through to the last branch, so with a different name
				// they get their own new ID.
				if (dis.indexOf("BREAST CANCER") != -1 && diseaseToID.get("BREAST CANCER") == null){
					diseaseToID.put("BREAST CANCER", new Integer (LConstant.BREAST_CANCER));
					diseaseIDToName.put(new Integer(LConstant.BREAST_CANCER), "BREAST CANCER");
					diseaseToBucket.put(new Integer(LConstant.BREAST_CANCER), new LBucket());
				}
				else if (dis.indexOf("CAVITY CANCER")!= -1 && diseaseToID.get("CAVITY CANCER") == null){
					diseaseToID.put("CAVITY CANCER", new Integer (LConstant.CAVITY_CANCER));
					diseaseIDToName.put(new Integer(LConstant.CAVITY_CANCER), "CAVITY CANCER");
					diseaseToBucket.put(new Integer(LConstant.CAVITY_CANCER), new LBucket());
				}
				else if (dis.indexOf("DIABETE")!=-1 && diseaseToID.get("DIABETE") == null){
					diseaseToID.put("DIABETE", new Integer(LConstant.DIABETE));
					diseaseIDToName.put(new Integer(LConstant.DIABETE), "DIABETE");
					diseaseToBucket.put(new Integer(LConstant.DIABETE), new LBucket());
				}else if (diseaseToID.get(dis) == null){
					diseaseToID.put(dis.trim(), new Integer(id));
					diseaseIDToName.put(new Integer(id), dis.trim());
					diseaseToBucket.put(new Integer(id), new LBucket());
					id++;
				}
				
			}//end of while
			reader.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static Integer getDisease(String disName){
		return (Integer) diseaseToID.get(disName);
	}
}
