package ellezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pelreza.Scratch;

public class HilbertTest {

    @Test
    public void theThreeHilbertMainsGiveOneCodeForTheirPoint() throws Exception {
        String code = Scratch.run("ellezo.LHilbert").trim();
        assertTrue(code, Integer.parseInt(code) > 0);
        assertEquals(code, Scratch.run("pelreza.Hilbert").trim());
        assertEquals(code, Scratch.run("minvariance.Hilbert").trim());
    }
}
