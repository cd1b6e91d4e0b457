/*
 * Runs ResultGenerator once on the micro data and checks the time, replace and error files of the
 * L, C and K sweeps, plus compositions 2 to 20 in each of the nine publication folders.
 * Scratch.run deletes every expected file first, so a non-empty file proves this run wrote it.
 */
package pelreza;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ResultGeneratorTest {

    @Test
    public void runsTheThreeSweepsAndKeepsThePublications() throws Exception {
        Scratch.withMicroData();
        List<String> outputs = new ArrayList<>();
        for (String name : new String[] { "L", "C", "K" })
            outputs.addAll(Arrays.asList("time" + name + ".txt", "replace" + name + ".txt", "error" + name + ".txt"));
        // The L and C sweeps use the values 3, 5 and 7, and the K sweep uses 6, 11 and 18.
        for (String dir : new String[] { "L3", "L5", "L7", "C3", "C5", "C7", "K6", "K11", "K18" })
            for (int i = 2; i <= 20; i++)
                outputs.add("publication" + dir + "/composition" + i + ".txt");
        Scratch.run("pelreza.ResultGenerator", outputs.toArray(new String[0]));
        for (String name : new String[] { "L", "C", "K" })
            Scratch.assertSweep(name);
        for (String f : outputs)
            assertTrue(f + " empty", new File(f).length() > 0);
    }
}
