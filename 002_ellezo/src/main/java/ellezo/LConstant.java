/*
 * Static settings shared across the package; every field is public and non-final, so any code can
 * change them while running.
 */
package ellezo;

public class LConstant {
	public static int HOLDER = 1;
	public static int DECOY = 2;
	public static int BUDDY = 3;
	public static int FRESHCONTRACTOR = 4;
	public static int CLEAN = 0;
	public static int CONTAINER_SIZE = 5;
	public static int num_of_ps = 3;
	public static int DIM = 3;
	public static String internalList = "RLM.list";
	public static int containerSize = 5;
	public static int branch = 2;
	public static int part = 40;
	public static int BREAST_CANCER = 0;
	public static int CAVITY_CANCER = 1;
	public static int DIABETE = 2;
	public static int TESTSIZE = 2000;
	/**
	 * A range passes the diversity check only when no disease covers more than 1/ldiv of its
	 * people.
	 */
	public static int ldiv = 3;
	public static int BRANCH = 2;

}
