package pelreza;

import org.junit.Test;

/** Part 2's own TestL, with part 2's classes first on the class path. */
public class TestLSweepTest {

    @Test
    public void sweepsL() throws Exception {
        // Runs TestL over the micro data tables and checks the three L files.
        Scratch.runSweep("pelreza.TestL", "L");
    }
}
