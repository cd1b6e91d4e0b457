/*
 * Times a generalization run for container sizes 3, 5 and 7 over microdata tables 2 to 20. It
 * records run time, perturbation rate and query error in three text files. Each row starts with
 * the container size and is followed by values for tables 4, 8, 12, 16 and 20 only; the other
 * tables are computed but not recorded.
 */
package pelreza;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class TestC {
	public static void main(String[] args){
		try{
			TestError.initialTestEnvironment();
			Constant.L = 3;
			PrintWriter time = new PrintWriter(new OutputStreamWriter(new FileOutputStream("timeC.txt")));
			PrintWriter perturbation = new PrintWriter(new OutputStreamWriter(new FileOutputStream("replaceC.txt")));
			PrintWriter error = new PrintWriter(new OutputStreamWriter(new FileOutputStream("errorC.txt")));
			Generalization.resetPerturbation();
			
			int c;
			for( c = 3; c <= 8; c+=2){
				Constant.CONTAINER_SIZE = c;
				File folder = new File(".//publicationC"+Constant.CONTAINER_SIZE);
				folder.mkdir();
				// Built against a fixed composition file only to load register data once per
				// container size; the loop below creates a fresh Generalization for each table.
				Generalization gn = new Generalization("../publication/composition2.txt", 2);
				gn.readStartRLData("../data/REPORTS.TXT");
				SensitiveValue.readMicroData("../data/re-action.txt");
				time.print(c);
				perturbation.print(c);
				error.print(c);
				for(int i = 2; i < 21; i++){
					long start = System.currentTimeMillis();
					gn = new Generalization("publicationC"+Constant.CONTAINER_SIZE +"/composition"+i+".txt", i);
					gn.loadRLData();
					gn.readMicroData("../microdata/T" + i + ".txt");
					gn.divideRL();
					gn.topDownPartition();
					long end = System.currentTimeMillis();
					if(i % 4 == 0){
						time.print(" " + (end - start));
						perturbation.print(" " + gn.getPerturbationRate());
						error.print(" "+TestError.unitTestError("../microdata/T" + i + ".txt",
								"publicationC" + c + "/composition"+i+".txt"));
						time.flush();
						perturbation.flush();
						error.flush();
					}
					// The publication file is deleted after each table, whether or not it was
					// scored.
					File f = new File("publicationC"+c+"/composition"+i+".txt");
					f.delete();
				}
				time.println();
				perturbation.println();
				error.println();
			}
			time.close();
			perturbation.close();
			error.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
