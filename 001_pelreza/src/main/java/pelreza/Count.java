/*
 * Counter that starts at one and rises by one per increaseOne.
 */
package pelreza;

class Count {
	public int count = 0;
	
	public Count() {
		count = 1;
	}
	
	public void increaseOne() {
		count++;
	}
}
