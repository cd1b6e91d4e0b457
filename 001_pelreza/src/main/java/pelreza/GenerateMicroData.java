/*
 * Builds a disease vocabulary from a file of p!pid!disease lines, then writes randomly altered
 * copies of that file as test microdata. readMicroData fills the shared diseaseIDToName map and
 * diseases list, and generateMicroData draws replacement diseases from that list, so it must run
 * first. main reads the source once and writes twenty variants from it.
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

public class GenerateMicroData {
	
	public HashMap diseaseIDToName = new HashMap();
	public List diseases = new Vector();
	
	/**
	 * read microdata, different from raw data
	 * because here all data are in one file
	 * 
	 * @param dataset, the name of dataset
	 * @param diseaseToID, the map of  diseases to id
	 */
	public void readMicroData(
			String dataset, HashMap diseaseToID) {
		try {
			String tuple = "";
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(
							new FileInputStream(dataset)));
			
			// Ids below Constant.num_of_ps stay reserved for the three fixed diseases, so with
			// num_of_ps at 3 the first other name gets 3 and the next new one 4.
			int id = Constant.num_of_ps;
			
			while((tuple = reader.readLine()) != null) {
				//p!pid!disease
				String[] fields = tuple.split("!");
				// Lines with fewer than three fields are reported and skipped; fields[0] exists
				// because split returns at least one element.
				if(fields.length < 3) {
					System.out.println("errors!");
					System.out.println(fields[0]);
					continue;
				}
				int pid = 0;
				// A line whose pid is not an integer is skipped before any disease is recorded.
				try {
					pid = Integer.parseInt(fields[1]);
				} catch(Exception e) {
					System.out.println("errors 2!");
					continue;
				}
				String dis = fields[2];
				// The first line naming a reserved disease maps that name to its fixed id; later
				// lines naming it fail this null check and the general check below, so they add
				// nothing.
				if(dis.indexOf("BREAST CANCER") != -1
						&& diseaseToID.get("BREAST CANCER") == null) {
					diseaseToID.put("BREAST CANCER", 
							new Integer(Constant.BREAST_CANCER));
					diseaseIDToName.put(
							new Integer(Constant.BREAST_CANCER),
							"BREAST CANCER");
					diseases.add("BREAST CANCER");
					continue;
				}
				if(dis.indexOf("CAVITY CANCER") != -1
						&& diseaseToID.get("CAVITY CANCER") == null) {
					diseaseToID.put("CAVITY CANCER", 
							new Integer(Constant.CAVITY_CANCER));
					diseaseIDToName.put(
							new Integer(Constant.CAVITY_CANCER),
							"CAVITY CANCER");
					diseases.add("CAVITY CANCER");
					continue;
				}
				if(dis.indexOf("DIABETE") != -1
						&& diseaseToID.get("DIABETE") == null) {
					diseaseToID.put("DIABETE", 
							new Integer(Constant.DIABETE));
					diseaseIDToName.put(
							new Integer(Constant.DIABETE),
							"DIABETE");
					diseases.add("DIABETE");
					continue;
				}
				// Each new disease name gets the next id, so repeated names keep their first id; a
				// name holding one of the reserved names gets none.
				if(dis.indexOf("BREAST CANCER") == -1 && dis.indexOf("CAVITY CANCER") == -1
						&& dis.indexOf("DIABETE") == -1 && diseaseToID.get(dis) == null) {
					diseaseToID.put(dis, new Integer(id));
					diseaseIDToName.put(new Integer(id), dis);
					diseases.add(dis);
					
					id++;
				}
			}
			
			reader.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * generate microdata
	 * 
	 * @param target
	 * @param dataset
	 */
	public void generateMicroData(String target, String dataset) {
		Random rd = new Random(System.currentTimeMillis());
		// The random pick below takes its index modulo this size, so diseases must already be
		// filled.
		int range = diseases.size();
		
		try {
			String tuple = "";
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(
							new FileInputStream(dataset)));
			PrintWriter writer = new PrintWriter(
					new OutputStreamWriter(
							new FileOutputStream(target)));
			
			int number = 1;
			
			while((tuple = reader.readLine()) != null) {
				//p!pid!disease
				String[] fields = tuple.split("!");
				if(fields.length < 3) {
					System.out.println("errors!");
					System.out.println(fields[0]);
					continue;
				}
				
				String dis = fields[2];
				// change picks one of ten cases: 0 may swap the disease and still writes the line,
				// 1 drops the line, and the other eight copy it as read.
				int change = 
					Math.abs(rd.nextInt())%10;
				// Only diseases without CANCER or DIABETE are swapped, and the replacement may be
				// any recorded disease, reserved ones included.
				if(change == 0 && dis.indexOf("CANCER") < 0 &&
					dis.indexOf("DIABETE") < 0) {
					int pos = Math.abs(rd.nextInt())%range;
					dis = (String)diseases.get(pos);
				}
				if(change != 1) {
					tuple = fields[0]+"!"+fields[1]+"!"+dis;
					writer.println(tuple);
					number++;
				}
				// number counts written lines from 1, so reading stops right after the TESTSIZE-th
				// written line; after 20000 writes number is 20001.
				if(number > Constant.TESTSIZE)
					break;
			}
			
			writer.flush();
			reader.close();
			writer.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		GenerateMicroData gn = new GenerateMicroData();
		HashMap hm = new HashMap();
		gn.readMicroData("data/re-action.txt", hm);
		
		// Each call makes its own random choices, writing T2 through T21.
		for(int i = 0; i < 20; i++) {
			gn.generateMicroData("microdata/T"+(i+2)+".txt",
				"data/re-action.txt");
		}
	}
}
