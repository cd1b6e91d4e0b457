/*
 * Publication record: a disease ID with per-attribute lower and upper bounds, as built by
 * TestError.readPublication.
 */
package pelreza;

/**
 * Uncertain data
 *
 */
public class UTuple {
	
	public Integer dis = null;
	public float[] qid = null;
	public float[] upper = null;
	public float[] lower = null;
	
	public UTuple(float[] q, Integer d){dis = d;qid = q;}

	public UTuple(Integer d, float[] u, float[] l)
	{
		dis = d;
		upper = u;
		lower = l;
	}
	
	
}
