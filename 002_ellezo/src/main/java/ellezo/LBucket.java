/*
 * Holds a list of LPerson entries, and add skips anyone already in the list.
 */
package ellezo;

import java.util.List;
import java.util.Vector;

public class LBucket {
	private List individuals = new Vector();

	public LBucket() {
	}

	public LBucket(List ins) {
		// Keeps the caller's list itself, so changes through either reference are shared.
		individuals = ins;
	}

	public List getIndividuals() {
		return individuals;
	}

	public void add(LPerson p) {
		if (!individuals.contains(p)) {
			individuals.add(p);
		}
	}

	public void remove(LPerson p) {
		individuals.remove(p);
	}
}
