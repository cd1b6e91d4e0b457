/*
 * Mutable static settings: num_of_ps sizes Generalize's per-value lists, DIM the QID length,
 * internalList names the state file, m (reset by main) scales signature size, and three values get
 * ids 0-2.
 */
package minvariance;

public class Constant {

  public static int HOLDER = 1;
  public static int DECOY = 2;
  public static int BUDDY = 3;
  public static int FRESHCONTRACTOR = 4;
  public static int CLEAN = 0;
  public static int CONTAINER_SIZE = 5;
  public static int num_of_ps = 3;
  public static int DIM = 3;
  public static String internalList = "RL.list";
  public static int containerSize = 5;
  public static int L = 4;
  public static int branch = 2;
  public static int part = 40;
  public static int BREAST_CANCER = 0;
  public static int CAVITY_CANCER = 1;
  public static int DIABETE = 2;
  public static int TESTSIZE = 2000;
  public static int m = 3;



}
