/*
 * Runs the K sweep of TestK and checks its three result files.
 */
package pelreza;

import org.junit.Test;

public class TestKTest {

    @Test
    public void sweepsK() throws Exception {
        Scratch.runSweep("pelreza.TestK", "K");
    }
}
