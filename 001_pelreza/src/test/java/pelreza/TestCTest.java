/*
 * Runs the C sweep of TestC and checks its three result files.
 */
package pelreza;

import org.junit.Test;

public class TestCTest {

    @Test
    public void sweepsC() throws Exception {
        Scratch.runSweep("pelreza.TestC", "C");
    }
}
