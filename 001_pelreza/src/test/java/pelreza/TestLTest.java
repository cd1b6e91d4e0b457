/*
 * Runs the L sweep of TestL and checks its three result files.
 */
package pelreza;

import org.junit.Test;

public class TestLTest {

    @Test
    public void sweepsL() throws Exception {
        Scratch.runSweep("pelreza.TestL", "L");
    }
}
