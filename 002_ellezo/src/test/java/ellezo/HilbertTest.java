/*
 * Checks that the Hilbert classes of pelreza, minvariance and ellezo agree. Their mains must print
 * the same positive code, and H_encode and H_decode, reached by reflection with setAccessible,
 * must round-trip random points while keeping every code word non-negative.
 */
package ellezo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Random;

import org.junit.Test;

import pelreza.Hcode;
import pelreza.Scratch;

public class HilbertTest {

    @Test
    public void theThreeHilbertMainsGiveOneCodeForTheirPoint() throws Exception {
        String code = Scratch.run("ellezo.LHilbert").trim();
        assertTrue(code, Integer.parseInt(code) > 0);
        assertEquals(code, Scratch.run("pelreza.Hilbert").trim());
        assertEquals(code, Scratch.run("minvariance.Hilbert").trim());
    }

    @Test
    public void everyCodeKeepsItsWordsPositiveAndDecodesToItsPoint() throws Exception {
        for (String hilbert : new String[] { "pelreza.Hilbert", "minvariance.Hilbert", "ellezo.LHilbert" }) {
            Method encode = Class.forName(hilbert).getDeclaredMethod("H_encode", Hcode.class);
            Method decode = Class.forName(hilbert).getDeclaredMethod("H_decode", Hcode.class);
            encode.setAccessible(true);
            decode.setAccessible(true);
            // The fixed seed makes the random points the same on every run.
            Random random = new Random(7);
            for (int n = 0; n < 2000; n++) {
                // a QID of age, weight and height, then a point over the whole range
                Hcode point = new Hcode();
                for (int d = 0; d < Hcode.DIM; d++)
                    point.hcode[d] = n < 1000 ? (d < 3 ? random.nextInt(200) : 0) : random.nextInt(Integer.MAX_VALUE);
                Hcode code = (Hcode) encode.invoke(null, point);
                for (int w = 0; w < Hcode.DIM; w++)
                    assertTrue(hilbert + " word " + w + " of " + n, code.hcode[w] >= 0);
                // Decoding the code must give back the exact point.
                assertArrayEquals(hilbert, point.hcode, ((Hcode) decode.invoke(null, code)).hcode);
            }
        }
    }
}
