package pelreza;

/**
 * Holds the caller's arrays as given.
 */
public class Boundary {
	public float[] upper = null;
	public float[] lower = null;
	
	/**
	 * constructor
	 * 
	 * @param u
	 * @param l
	 */
	public Boundary(float[] u, float[] l) {
		upper = u;
		lower = l;
	}
}
