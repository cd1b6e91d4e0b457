/*
 * One microdata record: disease ID, possibly null, and QID values.
 */
package pelreza;

/**
 * Micro data
 *
 */
public class Tuple {
	
	public Integer dis = null;
	public float[] qid = null;

	
	public Tuple(float[] q, Integer d){dis = d;qid = q;}

	
	
}
