package pelreza;

public class Diseases {

	private int[] diseaseArray = null;
	
	/**
	 * initialize 
	 *
	 */
	public Diseases() {
		diseaseArray = new int[SensitiveValue.diseaseIDToName.size()];
	}
	
	/**
	 * set diseases based on the id
	 * 
	 * @param diseaseNumber
	 */
	public void setDiseases(int diseaseNumber) {
		// setDiseases needs diseaseArray to have been created with more than diseaseNumber
		// entries.
		diseaseArray[diseaseNumber] = 1;
	}
}
