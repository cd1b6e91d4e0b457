package minvariance;

public class Constant
{
  public static int HOLDER = 1;
  public static int DECOY = 2;
  public static  int BUDDY = 3;
  public static int FRESHCONTRACTOR = 4;
  public static int CLEAN = 0;

  /**
   * Group size used for anonymity containers.
   */
  public static int CONTAINER_SIZE = 5;

  public static int num_of_ps = 3;//number of private attribute
  public static int DIM = 3;

  public static String internalList = "RLM.list";

  //k in k-anonymity
  public static int containerSize = 5;
  public static int part = 40;

///////////////////////////////
  //medical data and its ID, BE CAREFUL when changing medical data
  public static int BREAST_CANCER = 0;
  public static int CAVITY_CANCER = 1;
  public static int DIABETE = 2;

///////////////////////////////
  //m privacy
  public static int TESTSIZE = 2000;
  public static int m = 3;
  /**
   * Number of slices each range is split into in top-down partitioning.
   */
  public static int BRANCH = 2;

}
