/*
 * Times the Generalization pipeline for L = 3, 5 and 7, leaving CONTAINER_SIZE at whatever value
 * it already holds. For each L it reloads the base data and runs compositions 2 to 20. For i = 4,
 * 8, 12, 16 and 20 it appends elapsed time, perturbation rate and error to timeL.txt, replaceL.txt
 * and errorL.txt, one row per L.
 */
package pelreza;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class TestL {
	public static void main(String args[])
	{
		try {
			TestError.initialTestEnvironment();
			PrintWriter time = new PrintWriter(new OutputStreamWriter(new FileOutputStream("timeL.txt")));
			PrintWriter perturbation = new PrintWriter(new OutputStreamWriter(new FileOutputStream("replaceL.txt")));
			PrintWriter error = new PrintWriter(new OutputStreamWriter(new FileOutputStream("errorL.txt")));
			Generalization gn;
			Generalization.resetPerturbation();
			for(int l=3;l<=8;l+=2){
				Constant.L=l;

				gn = new Generalization("../publication/composition2.txt", 2);
				gn.readStartRLData("../data/REPORTS.TXT");
				time.print(l);
				perturbation.print(l);
				error.print(l);
				SensitiveValue.readMicroData("../data/re-action.txt");
				Generalization.resetPerturbation();
				for(int i=2;i<21;i++)
				{				
					long start = System.currentTimeMillis();
					// The folder is created before timing starts on every i; once it exists, mkdir
					// just returns false.
					File folder = new File(".//publication" + "L"+ Constant.L);
					folder.mkdir();
					// Constant.L equals l here, so this path lies inside the folder made above.
					gn = new Generalization("publication" + "L"+ l + "/composition" + i + ".txt", i);
					gn.loadRLData();
					gn.readMicroData("../microdata/T" + i + ".txt");
					gn.divideRL();
					gn.topDownPartition();
					long end = System.currentTimeMillis();
					// Only every fourth run is recorded, giving five values per row after the
					// leading L.
					if(i%4==0){
						time.print(" " +(end-start));
						perturbation.print(" " +gn.getPerturbationRate());	
						error.print(" " +TestError.unitTestError("../microdata/T" + i + ".txt", "publication" + "L"+ l + "/composition" + i + ".txt"));
						time.flush();
						perturbation.flush();
						error.flush();
					}
				
					// The file is deleted after the error check has read it.
					new File("publication" + "L"+ l + "/composition" + i + ".txt").delete();
				}
				time.println();
				perturbation.println();
				error.println();
			}

		
			time.close();
			perturbation.close();
			error.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
