package pelreza;

import org.junit.Test;

/** Part 2's own TestK, with part 2's classes first on the class path. */
public class TestKSweepTest {

    @Test
    public void sweepsK() throws Exception {
        // Runs TestK over the micro data tables and checks the three K files.
        Scratch.runSweep("pelreza.TestK", "K");
    }
}
