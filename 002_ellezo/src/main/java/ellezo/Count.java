/*
 * Mutable counter that starts at one, so creating it already counts the first occurrence.
 */
package ellezo;

class Count {
	public int count = 1;

	public void increaseOne() {
		count++;
	}
}
