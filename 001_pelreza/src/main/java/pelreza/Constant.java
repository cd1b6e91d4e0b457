package pelreza;

/**
 * constants
 * used by the anonymization process
 *
 */
public class Constant {
	/**
	 * Role codes for one sensitive value. CLEAN is 0.
	 */
	public static int HOLDER = 1;//role is a protected holder
	public static int DECOY = 2;//decoy
	public static int BUDDY = 3;//buddy
	public static int FRESHCONTRACTOR = 4;//a contractor for a given disease in current window
						//this disease is in current window but null before 
	public static int CLEAN = 0;
	public static int CONTAINER_SIZE = 5;
	/**
	 * Disease ids 0..num_of_ps-1 are reserved for the named values below.
	 */
	public static int num_of_ps = 3;//number of predefined sensitive values
	public static int DIM = 3;//number of dimensions
	public static String internalList = "RL.list";//relocation list
	/**
	 * One holder cohort plus L-1 decoy cohorts per sensitive value.
	 */
	public static int L = 4;
	public static int part = 40;
	public static int BREAST_CANCER = 0;
	public static int CAVITY_CANCER = 1;
	public static int DIABETE = 2;
	public static int TESTSIZE = 20000;//test data size
	public static int BRANCH = 2;
}
