/*
 * Writes altered copies of the relocation list serialized in Constant.internalList. Each run
 * deserializes the list afresh, takes the per-dimension QID minimum and maximum through AGroup,
 * moves about one person in fifty to a random point inside that box, drops about one in fifty from
 * the output, and prints the rest; main repeats this for RL2 through RL101.
 */
package pelreza;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.Random;

public class GenerateRL {

	/**
	 * generate the RL
	 * 
	 * @param target
	 */
	public void generateRLData(String target) {
		List rlist = null;
		
		try {
			ObjectInputStream input = 
				new ObjectInputStream(
				new FileInputStream(Constant.internalList));
			rlist = (List) input.readObject();
			AGroup ag = new AGroup(rlist);
			float[] lower = ag.getLower();
			float[] upper = ag.getUpper();
		
			PrintWriter writer = new PrintWriter(
				new OutputStreamWriter(new FileOutputStream(
				target)));
		
			Random rd = new Random(
				System.currentTimeMillis());
			for(int i = 0; i < rlist.size(); i++) {
				Individual person = 
					(Individual)rlist.get(i);
				int change = Math.abs(rd.nextInt())%50;
				if(change == 0) {
					float[] QID = new float[Constant.DIM];
					for(int j = 0; j < QID.length; j++) {
						// Each coordinate is uniform between the bounds, e.g. lower 1 and upper 8
						// with nextFloat 0.5 give 4.5.
						QID[j] = lower[j] +
							rd.nextFloat()*(
								upper[j] - lower[j]);
					}
					person.setQID(QID);
				}
				int put = Math.abs(rd.nextInt())%50;
				if(put != 0)
					writer.println(person);
			}
		
			input.close();
			writer.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		GenerateRL gn = new GenerateRL();
		
		for(int i = 0; i < 100; i++) {
			gn.generateRLData("RL/RL"+(i+2)+".txt");
		}
	}
}
