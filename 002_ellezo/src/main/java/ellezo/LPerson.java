package ellezo;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/*!
 * this class stores information of  each person:
 * each person has three attributes:
 * 1. Identification ( quasi-identification or ID)
 * 2. QID 
 * 3. disease
 */
public class LPerson implements Comparable, Serializable{
	/**
	 * One flag per index 0..num_of_ps-1; setDirty ignores higher indexes, but isDirty(int) does
	 * not check its bound.
	 */
	boolean [] dirty = new boolean [LConstant.num_of_ps];
	boolean available = true;

	/**
	 * Holds Integer disease IDs; addDisease keeps them unique.
	 */
	private List diseases = new Vector();//<Integer>
	private int PID = 0;//person PID:
    
	/**
	 * The array passed in is stored as given, so later changes to it by the caller show up here.
	 */
	private float[] QID = null;//quasi-identifier

	private int hashValue = 0;
	private boolean breach = false;
	/*!
	 * constructor:
	 * @param pid: the identification of each person
   	 * @param q:   the quasi-identifier
	 */
	public LPerson(int pid, float[] q){
			PID  = pid;
			QID  = q;
			for(int i = 0; i < LConstant.num_of_ps; i++){
				dirty[i] = false;
			}
	}
	/*!
	 * set the hash code
	 */
	public void setHashValue(int code){
		hashValue = code;
	}
	/*!
	 * get the hash code
	 */
	public int getHashValue(){
		return hashValue;
	}
	/*!
	 * For the implementation of "COMPARABLE" interface
	 */
	public int compareTo(Object o){
	   	LPerson in = (LPerson)o; 
        	// Ordering uses only hashValue, so two different persons with the same hash compare as
        	// 0.
        	if(hashValue > in.hashValue) 
            		return 1;    
        	else if(hashValue < in.hashValue)
            		return -1;
        	else
            		return 0;    
	}// end of compareTo

	/*!
	 * return the quasi-identifier
	 * @return QID: the quasi-identifier
	 */
	public float[] getQID(){
		return QID;
	}//end-of getQID
	
	/*!
	 * set the availability of a person
	 * @param av: the availability
	 */
	public void setAvailable(boolean av){
		available = av;
	}//end-of setAvailable
	
	/*!
	 * get the availability of a person
	 * @return boolean
	 */
	public boolean isAvailable(){
		return available;
 	}//end-of isAvailable

	/*!
	 * return all attributes of PERSON in string
	 * @return String
	 */
	public String toString(){
		String s = Integer.toString(PID);
		for(int i = 0; i < LConstant.DIM; i++)
			s = s +" " + QID[i];
		return s;
	}//end-of toString

	/*!
	 * add a disease
	 */
	public void addDisease(Integer it){
		if (!diseases.contains(it))
			diseases.add(it);		
	}

	/*!
	 * clear the disease list
	 */
	public void clearDisease(){
		diseases.clear();
	}
	
	/*
	 * set the quasi-identifier
	 */
	public void setQID(float[] qid){
		QID = qid;
	}
	/*!
	 * return the personal identification
	 * @return int
	 */
	public int getPID(){
    		return PID;
	}//end-of getPID
  
	/*!
	 * tests if two persons are same
	 * @param o: a LPerson to compare
	 * @return true if they have the same identification
	 */
	public boolean equal(Object o){
		// A non-LPerson argument throws ClassCastException; this method does not override
		// Object.equals.
		LPerson in = (LPerson)o; 
		if(getPID() != in.getPID()){
    			return false;
		}   
		return true;
	}//end-of equal
   
	public float distance(LPerson other){
		float distance = 0;
		float [] qid2 = other.getQID();
		// This is the squared Euclidean distance, with no square root: QIDs (0,0) and (3,4) give
		// 25.
		for (int i = 0 ; i < QID.length; i++)
			distance += (QID[i]-qid2[i])*(QID[i]-qid2[i]);
		return distance;
	}
	/*!
	 * return the disease list
	 */
	public List getDisease(){
		return diseases;
	}

	/*!
	 * set the breach tag
	 */
	public void setBreach(boolean b){
		breach = b;
	}

	/*!
	 * check if there is an breach
	 */
	public boolean isBreach(){
		return breach;
	}

	/*!
	 * check if the tuple contains a disease
	 * @para dis: the disease
	 * @return boolean:
	 */
	public boolean isContract(Integer dis){
		for (int i = 0; i < diseases.size(); i++){
			Integer dis2 = (Integer) diseases.get(i);
			if (dis.equals(dis2))
				return true;
		}
		return false;
	}
	public void setDirty(int dis){
		if (dis >= LConstant.num_of_ps)
			return;
		dirty[dis] = true;
	}
	/*!
	 * check if the tuple is dirty
	 */
	public boolean isDirty(int dis) {
		return dirty[dis];
	}
	public boolean isDirty(){
		for (int dis = 0 ; dis < LConstant.num_of_ps; dis++)
			if (isDirty(dis))
				return true;
		return false;
	}

}//end of class
