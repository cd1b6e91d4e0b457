/*
 * Reads a text file whose lines are split on "!", takes the third field as a disease name, and
 * builds three shared static maps: name to id, id to name, and id to an empty Bucket. Each call
 * clears the maps first, so a second call rebuilds them from the new file. Other code looks ids up
 * by name through getDisease.
 */
package minvariance;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class SensitiveDiseases {

    public static HashMap diseaseToBucket = new HashMap();
    public static HashMap diseaseToID = new HashMap();
    public static HashMap diseaseIDToName = new HashMap();

    public static void readMicroData(String f) {
        diseaseToBucket.clear();
        diseaseToID.clear();
        diseaseIDToName.clear();
        try {
            String tuple = "";
            int size = 0;

            // The first pass only counts lines and prints the count; the reader is then reopened
            // to parse from the start.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
            while ((tuple = reader.readLine()) != null) {
                size++;
            }
            System.out.println(size);
            reader.close();
            System.gc();

            reader = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
            String[] fields = null;
            // Ids for untracked diseases start at Constant.num_of_ps and rise by one per new name,
            // so their range depends on the order the names appear in the file.
            int id = Constant.num_of_ps;
            while ((tuple = reader.readLine()) != null) {
                fields = tuple.split("!");
                // Lines with fewer than three fields, or whose second field is not an integer, are
                // printed and skipped.
                if (fields.length < 3) {
                    System.out.println("errors!");
                    System.out.println(fields[0]);
                    continue;
                }
                int pid = 0;
                try {
                    pid = Integer.parseInt(fields[1]);
                } catch (Exception e) {
                    System.out.println("errors 2!");
                    continue;
                }
                String dis = fields[2].trim();

                // the three tracked diseases get fixed ids, all others get sequential ids; a longer
                // name holding a tracked one gets no id of its own
                if (dis.indexOf("BREAST CANCER") != -1 && diseaseToID.get("BREAST CANCER") == null) {
                    diseaseToID.put("BREAST CANCER", new Integer(Constant.BREAST_CANCER));
                    diseaseIDToName.put(new Integer(Constant.BREAST_CANCER), "BREAST CANCER");
                    diseaseToBucket.put(new Integer(Constant.BREAST_CANCER), new Bucket());
                } else if (dis.indexOf("CAVITY CANCER") != -1 && diseaseToID.get("CAVITY CANCER") == null) {
                    diseaseToID.put("CAVITY CANCER", new Integer(Constant.CAVITY_CANCER));
                    diseaseIDToName.put(new Integer(Constant.CAVITY_CANCER), "CAVITY CANCER");
                    diseaseToBucket.put(new Integer(Constant.CAVITY_CANCER), new Bucket());
                } else if (dis.indexOf("DIABETE") != -1 && diseaseToID.get("DIABETE") == null) {
                    diseaseToID.put("DIABETE", new Integer(Constant.DIABETE));
                    diseaseIDToName.put(new Integer(Constant.DIABETE), "DIABETE");
                    diseaseToBucket.put(new Integer(Constant.DIABETE), new Bucket());
                } else {
                    if (dis.indexOf("BREAST CANCER") == -1 && dis.indexOf("CAVITY CANCER") == -1
                            && dis.indexOf("DIABETE") == -1 && diseaseToID.get(dis) == null) {
                        diseaseToID.put(dis.trim(), new Integer(id));
                        diseaseIDToName.put(new Integer(id), dis.trim());
                        diseaseToBucket.put(new Integer(id), new Bucket());
                        id++;
                    }
                }

            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a name that was never registered.
     */
    public static Integer getDisease(String disName) {
        return (Integer) diseaseToID.get(disName);
    }
}
