/*
 * Runs the breach-and-error test for each l value. For each l it rebuilds the generalizer from
 * fresh inputs, then publishes T2 through T20 in turn. Each breach value goes to breachL.txt, and
 * every fourth test error goes to errorL.txt.
 */
package ellezo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import pelreza.TestError;

public class LTestL{
	/*!
	 * Test the breach and error of L-diversity publications for several values of l
	 */
	public static void main(String [] args){
		try{
			LSensitiveDiseases.readMicroData("../data/re-action.txt");
			TestError.initialTestEnvironment();
			PrintWriter vulnerable = new PrintWriter(new OutputStreamWriter(new FileOutputStream("breachL.txt")));
			PrintWriter error = new PrintWriter(new OutputStreamWriter(new FileOutputStream("errorL.txt")));
			// l takes 3, 5 and 7, so each output file ends with three lines.
			for ( int l = 3; l <= 8; l+=2){
				LConstant.ldiv = l;
				//startup
				LGeneralize gn = new LGeneralize("../publication/composition2.txt");
				gn.readStartRLData("../data/REPORTS.TXT");
				LSensitiveDiseases.readMicroData("../data/re-action.txt");
				gn.readMicroData("../microdata/T2.txt");
				File folder = new File(".//publicationLDiv"+LConstant.ldiv);
				folder.mkdir();
				float breach = 0;
				for ( int i = 2; i< 21; i ++){
					/* 
					 * publish the next microdata
					 */
					System.out.println("set files");
					gn.setFile("publicationLDiv"+l+"/composition"+i+".txt");
					gn.readMicroData("../microdata/T"+i+".txt");
					System.out.println("finish reading microdata");
					gn.partition();
					gn.setUpDirty();
					breach = gn.getBreach();
					gn.refreshRL();
					System.out.println("breach calculated!!!:"+breach);
					vulnerable.print(" "+breach);
					vulnerable.flush();

					// This holds for i = 4, 8, 12, 16 and 20, giving five error values per l.
					if (i % 4 == 0){
						error.print(" "+ TestError.unitTestError("../microdata/T"+i+".txt", "publicationLDiv"+l+"/composition"+i+".txt"));
						error.flush();
					}
					System.out.println("error printed!!!!!");
					//remove the publication file
					new File("publicationLDiv"+l+"/composition"+i+".txt").delete();
					System.out.println("file deleted");
					vulnerable.flush();
					error.flush();
				}
				vulnerable.println();
				error.println();
				vulnerable.flush();
				error.flush();
			}
			vulnerable.close();
			error.close();
		}catch ( Exception e){
			e.printStackTrace();
		}

	}
}
