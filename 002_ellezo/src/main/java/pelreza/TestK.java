/*
 * Times the Generalization pipeline for K = 3, 5 and 7, with L fixed at 3 and CONTAINER_SIZE
 * growing by K each pass. For each K it reloads the base data and runs compositions 2 to 20. For i
 * = 4, 8, 12, 16 and 20 it appends elapsed time, perturbation rate and error to timeK.txt,
 * replaceK.txt and errorK.txt, one row per K.
 */
package pelreza;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class TestK {
	public static void main(String args[])
	{
		try {
			TestError.initialTestEnvironment();
			Constant.L=3;
			Constant.CONTAINER_SIZE=3;
			PrintWriter time = new PrintWriter(new OutputStreamWriter(new FileOutputStream("timeK.txt")));
			PrintWriter perturbation = new PrintWriter(new OutputStreamWriter(new FileOutputStream("replaceK.txt")));
			PrintWriter error = new PrintWriter(new OutputStreamWriter(new FileOutputStream("errorK.txt")));
			Generalization gn;
			Generalization.resetPerturbation();
			for(int K=3;K<=8;K+=2){
				// The size accumulates from its start of 3, so K = 3, 5, 7 gives 6, 11 and 18,
				// while folders and rows are labelled by K.
				Constant.CONTAINER_SIZE+=K;
				File folder = new File(".//publication" + "K"+ K);
				folder.mkdir();
				gn = new Generalization("../publication/composition2.txt", 2);
				gn.readStartRLData("../data/REPORTS.TXT");
				SensitiveValue.readMicroData("../data/re-action.txt");					
				time.print(K);
				perturbation.print(K);
				error.print(K);
				Generalization.resetPerturbation();
				for(int i=2;i<21;i++)
				{				
					long start = System.currentTimeMillis();					
					gn = new Generalization("publication" + "K"+ K + "/composition" + i + ".txt", i);
					gn.loadRLData();
					gn.readMicroData("../microdata/T" + i + ".txt");
					gn.divideRL();
					gn.topDownPartition();
					// Elapsed time excludes the error evaluation.
					long end = System.currentTimeMillis();
					if(i%4==0){
						time.print(" " +(end-start));
						perturbation.print(" " +gn.getPerturbationRate());	
						error.print(" " +TestError.unitTestError("../microdata/T" + i + ".txt", "publication" + "K"+ K + "/composition" + i + ".txt"));
						time.flush();
						perturbation.flush();
						error.flush();
					}
					// The composition file is removed after unitTestError has used it.
					new File("publication" + "K"+ K + "/composition" + i + ".txt").delete();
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
