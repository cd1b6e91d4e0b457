/*
 * Tests TestError: scoring every stored publication, reading a publication line, and the scores of
 * an exact publication and an empty one.
 */
package pelreza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class TestErrorTest {

    @Test
    public void scoresEveryPublicationOfAResultRun() throws Exception {
        Scratch.withPublications();
        Scratch.run("pelreza.TestError", "Lerror.txt", "Cerror.txt");
        Scratch.assertScores("Lerror.txt");
        Scratch.assertScores("Cerror.txt");
    }

    @Test
    public void readsTheRangesAndANameOfSeveralWords() throws Exception {
        Scratch.layout();
        // The name after the three lower-upper ranges spans two words and must be read whole to
        // map to Constant.BREAST_CANCER.
        Files.write(Paths.get("read.txt"), Arrays.asList("0-9 12 20.0-30.0 50.0-60.0 150.0-160.0 BREAST CANCER"));
        List uts = TestError.readPublication("read.txt");

        UTuple ut = (UTuple) uts.get(0);
        assertEquals(Integer.valueOf(Constant.BREAST_CANCER), ut.dis);
        // Each range splits at its dash into the lower and upper bound of age, weight and height.
        assertArrayEquals(new float[] { 20, 50, 150 }, ut.lower, 0);
        assertArrayEquals(new float[] { 30, 60, 160 }, ut.upper, 0);
    }

    @Test
    public void anExactPublicationScoresOneAndAnEmptyOneTheShareOfEmptyQueries() {
        List[] micro = Scratch.exactPublication();
        assertEquals(1f, TestError.evaluateQuery(micro[0], micro[1]), 0f);

        // With nothing published, the score rests only on the queries that are empty on the micro
        // data, so it stays just under 1.
        float empty = TestError.evaluateQuery(micro[0], new Vector());
        assertTrue("empty " + empty, empty > 0.9 && empty < 1);
    }
}
