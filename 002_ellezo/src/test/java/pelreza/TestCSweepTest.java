package pelreza;

import org.junit.Test;

/** Part 2's own TestC, with part 2's classes first on the class path. */
public class TestCSweepTest {

    @Test
    public void sweepsC() throws Exception {
        // Runs TestC over the micro data tables and checks the three C files.
        Scratch.runSweep("pelreza.TestC", "C");
    }
}
