/*
 * Stores a relocation list through Generalization.readStartRLData, then runs GenerateRL and checks
 * the 100 lists it writes for size, pids and numeric QID fields.
 */
package pelreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class GenerateRLTest {

    @Test
    public void writesAHundredRelocationListsFromTheStoredList() throws Exception {
        Scratch.layout();
        // the relocation list that a publication run stores first
        new Generalization("../publication/composition2.txt", 2).readStartRLData("../data/REPORTS.TXT");
        String[] outputs = new String[100];
        // The outputs RL2 to RL101 are deleted before the run and must exist after it.
        for (int i = 2; i <= 101; i++)
            outputs[i - 2] = "RL/RL" + i + ".txt";
        Scratch.run("pelreza.GenerateRL", outputs);

        Set<String> pids = new HashSet<>();
        for (String line : Files.readAllLines(Paths.get("../data/REPORTS.TXT")))
            pids.add(line.split("!")[0]);
        for (int i = 2; i <= 101; i++) {
            List<String> rows = Files.readAllLines(Paths.get("RL/RL" + i + ".txt"));
            // Each list must keep more than 2300 rows.
            assertTrue("RL" + i + " has " + rows.size(), rows.size() > 2300);
            for (String row : rows) {
                String[] fields = row.split(" ");
                // A row is a pid known in REPORTS.TXT followed by three QID numbers;
                // Float.parseFloat throws on any field that is not a number.
                assertEquals(row, 4, fields.length);
                assertTrue(row, pids.contains(fields[0]));
                for (int q = 1; q < 4; q++)
                    Float.parseFloat(fields[q]);
            }
        }
    }
}
