/*
 * Scores a ResultGenerator run's publications with TesError, and checks that a publication equal
 * to the micro data scores exactly 1.
 */
package pelreza;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class TesErrorTest {

    @Test
    public void scoresEveryPublicationOfAResultRun() throws Exception {
        // Reuses the stored publications and runs ResultGenerator only if one is missing.
        Scratch.withPublications();
        Scratch.run("pelreza.TesError", "Lerror.txt", "Cerror.txt");
        Scratch.assertScores("Lerror.txt");
        Scratch.assertScores("Cerror.txt");
    }

    @Test
    public void anExactPublicationScoresOne() {
        List[] micro = Scratch.exactPublication();
        assertEquals(1f, TesError.evaluateQuery(micro[0], micro[1]), 0f);
    }
}
