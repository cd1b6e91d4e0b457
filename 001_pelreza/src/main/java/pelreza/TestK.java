/*
 * Runs the anonymization pipeline on microdata files T2 to T20 for K = 3, 5 and 7 with L fixed at
 * 3, recording build time, perturbation rate and query error. Each step builds a fresh
 * Generalization, loads the data, and runs divideRL then topDownPartition to write a publication
 * file. TestError.unitTestError scores that file, which is then deleted. Each output file holds
 * one row per K: the K value followed by the figures for i = 4, 8, 12, 16 and 20.
 */
package pelreza;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * This class test the effect of K 
 * on time cost, perturbation rate and error
 *
 */
public class TestK {

	
	public static void main(String[] args)
	{
		try{
			TestError.initialTestEnvironment();
			
			Constant.L = 3;
			
			Constant.CONTAINER_SIZE = 3;
			
			PrintWriter time, perturbation, error;
			time = new PrintWriter(new OutputStreamWriter(new FileOutputStream("timeK.txt")));
			perturbation = new PrintWriter(new OutputStreamWriter(new FileOutputStream("replaceK.txt")));		   
			error =  new PrintWriter(new OutputStreamWriter(new FileOutputStream("errorK.txt")));
			Generalization.resetPerturbation();
			
			for(int K = 3; K <= 8; K+=2)
			{
				// CONTAINER_SIZE accumulates rather than being set: starting from 3, it becomes 6,
				// 11 and 18 for K = 3, 5 and 7.
				Constant.CONTAINER_SIZE += K;
				
				File folder =  new File(".//publicationK"+K);	
				folder.mkdir();
			
				
				Generalization gn = new Generalization("../publication/composition2.txt",2);
				
				//Read microdata from REPORT
                gn.readStartRLData("../data/REPORTS.TXT");
				
				SensitiveValue.readMicroData("../data/re-action.txt");
					
					time.print(K);
					perturbation.print(K);
					error.print(K);
					
					for(int i = 2; i < 21; i++)
					  {
						
						 // The timing covers construction through partitioning only, not the
						 // scoring.
						 long start = System.currentTimeMillis();
						 gn = new Generalization("publicationK"+K+"/composition"+i+".txt",i);
								
						 gn.loadRLData();
								
						 gn.readMicroData("../microdata/T"+i+".txt");
								
						 gn.divideRL();
								
						 gn.topDownPartition();
								
						 long end = System.currentTimeMillis();
						
						 if(i%4==0)
						 {
							 
							 time.print(" "+(end-start));
							 perturbation.print(" "+gn.getPerturbationRate());
							
							 error.print(" "+TestError.unitTestError("../microdata/T"+i+".txt",
										"publicationK"+K+"/composition"+i+".txt")); 
							 
							
						 
							time.flush();
							perturbation.flush();
							
							
							error.flush();
							
						 }
						 new File("publicationK"+K+"/composition"+i+".txt").delete();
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
