/*
 * Transposes each file in the result folder, writing R plus its name beside it; each space-split
 * input line becomes one output column.
 */
package format;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;

public class FormatResult {

	public static void main(String[] args){
		try{
			String result="result";
			File folder=new File(result);
			File[] files=folder.listFiles();
			for(int i=0;i<files.length;i++){
				List lines=new Vector();
				BufferedReader reader=new BufferedReader(new FileReader(files[i]));
				String s="";
				String[] line=null;
				int linenum=0;
				while((s=reader.readLine())!=null){
					line=s.split(" ");
					for(int j=0;j<line.length;j++){
						line[j].trim();
					}
					lines.add(line);
					// The number of output rows comes from the last line read, so every earlier
					// line needs at least that many fields.
					linenum=line.length;
				}
				reader.close();
				// write the columns of the input file as rows
				PrintWriter writer=new PrintWriter(new OutputStreamWriter(new FileOutputStream(result+"/R"+files[i].getName())));
				for(int m=0;m<linenum;m++){
					for(int k=0;k<lines.size();k++){
						line=(String[])lines.get(k);
						// Input lines "a b" and "c d" give output rows "a c " and "b d ", each
						// ending in a space.
						writer.print(line[m]+" ");
					}
					writer.println();
				}
				writer.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
