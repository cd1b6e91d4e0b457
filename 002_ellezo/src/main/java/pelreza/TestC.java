/*
 * Times the Generalization pipeline while CONTAINER_SIZE takes the values 3, 5 and 7, with L fixed
 * at 3. For each size it reloads the base data, then runs compositions 2 to 20 in turn. For i = 4,
 * 8, 12, 16 and 20 it appends elapsed milliseconds, perturbation rate and error to timeC.txt,
 * replaceC.txt and errorC.txt. Each output file gets one row per size, and the row starts with
 * that size.
 */
package pelreza;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class TestC {
	public static void main(String args[])
	{
		try {
			TestError.initialTestEnvironment();
			Constant.L=3;
			PrintWriter time = new PrintWriter(new OutputStreamWriter(new FileOutputStream("timeC.txt")));
			PrintWriter perturbation = new PrintWriter(new OutputStreamWriter(new FileOutputStream("replaceC.txt")));
			PrintWriter error = new PrintWriter(new OutputStreamWriter(new FileOutputStream("errorC.txt")));
			Generalization gn;
			Generalization.resetPerturbation();
			for(int c=3;c<=8;c+=2){
				Constant.CONTAINER_SIZE=c;
				File folder = new File(".//publication" + "C"+ Constant.CONTAINER_SIZE);
				folder.mkdir();
				Constant.CONTAINER_SIZE = c;					
				// This instance is reassigned before it is used again, so only what
				// readStartRLData loads is kept.
				gn = new Generalization("../publication/composition2.txt", 2);
				gn.readStartRLData("../data/REPORTS.TXT");
				SensitiveValue.readMicroData("../data/re-action.txt");					
				time.print(c);
				perturbation.print(c);
				error.print(c);
				Generalization.resetPerturbation();
				for(int i=2;i<21;i++)
				{				
					// The timed span covers construction through topDownPartition, not the error
					// check below.
					long start = System.currentTimeMillis();					
					gn = new Generalization("publication" + "C"+ Constant.CONTAINER_SIZE + "/composition" + i + ".txt", i);
					gn.loadRLData();
					gn.readMicroData("../microdata/T" + i + ".txt");
					gn.divideRL();
					gn.topDownPartition();
					long end = System.currentTimeMillis();
					// Only every fourth run is recorded, so each row holds five values after its
					// leading size.
					if(i%4==0){
						time.print(" " +(end-start));
						perturbation.print(" " +gn.getPerturbationRate());	
						error.print(" " +TestError.unitTestError("../microdata/T" + i + ".txt", "publication" + "C"+ Constant.CONTAINER_SIZE + "/composition" + i + ".txt"));
						time.flush();
						perturbation.flush();
						error.flush();
					}
					// The composition file is deleted only after unitTestError has read it for
					// this i.
					new File("publication" + "C"+ Constant.CONTAINER_SIZE + "/composition" + i + ".txt").delete();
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
