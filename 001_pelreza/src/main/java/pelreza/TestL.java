/*
 * Same measurement sweep as TestK, but varying Constant.L over 3, 5 and 7 while leaving
 * CONTAINER_SIZE at whatever value it holds. For each L, a fresh Generalization anonymizes each
 * microdata file T2 to T20 into publicationL<l>, and the run is timed. For i = 4, 8, 12, 16 and 20
 * the result is also scored with TestError.unitTestError. Each row of timeL, replaceL and errorL
 * starts with the L value.
 */
package pelreza;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * This class test the effect of L 
 * on time cost, perturbation rate and error
 *
 */
public class TestL {

	public static void main(String[] args)
	{
		try{
			TestError.initialTestEnvironment();
		
			PrintWriter time, perturbation, error;
			
			time = new PrintWriter(new OutputStreamWriter(new FileOutputStream("timeL.txt")));
		    perturbation = new PrintWriter(new OutputStreamWriter(new FileOutputStream("replaceL.txt")));		   
		    error =  new PrintWriter(new OutputStreamWriter(new FileOutputStream("errorL.txt")));
			Generalization.resetPerturbation();
			
			
			for(int l = 3; l <= 8; l+=2)
			{
				// Set before any Generalization of this round is built or run.
				Constant.L = l;
				
				//Read microdata from REPORT
				Generalization gn = new Generalization("../publication/composition2.txt",2);
								
				gn.readStartRLData("../data/REPORTS.TXT");
				
				time.print(l);
				perturbation.print(l);
				
				error.print(l);
			
				SensitiveValue.readMicroData("../data/re-action.txt");
				
				for(int i = 2; i < 21; i++)
				{
					long start = System.currentTimeMillis();
					File folder =  new File(".//publicationL"+Constant.L);	
					folder.mkdir();
				
					gn = new Generalization("publicationL"+l+"/composition"+i+".txt",i);
				
					gn.loadRLData();
				
					gn.readMicroData("../microdata/T"+i+".txt");
				
					gn.divideRL();
				
					gn.topDownPartition();
				
					long end = System.currentTimeMillis();
					
					if(i%4==0)
					{
						time.print(" "+(end-start));
						perturbation.print(" "+gn.getPerturbationRate());
						
					
						error.print(" "+TestError.unitTestError("../microdata/T"+i+".txt","publicationL"+l+"/composition"+i+".txt"));
						
						time.flush();
						perturbation.flush();
							
						error.flush();
					}
				
					
					// The file is deleted after scoring, so TestError.testError, which reads these
					// same paths, will not find it after this run.
					new File("publicationL"+l+"/composition"+i+".txt").delete();
				}
				
				
			  	time.println();
			  	perturbation.println();
			  	error.println();
				
			}
			
			
			time.close();
			perturbation.close();
			
			error.close();
			
		}
		catch(Exception e){e.printStackTrace();}
		
		
	}
	
	
	
}
