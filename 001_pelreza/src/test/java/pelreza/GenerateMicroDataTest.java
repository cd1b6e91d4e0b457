/*
 * Tests GenerateMicroData: its main writes tables T2 to T20 from the input by relabelling or
 * dropping a share of lines, and readMicroData keeps named values under short names with ids in
 * order of first appearance.
 */
package pelreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class GenerateMicroDataTest {

    @Test
    public void writesTablesFromTheMicroDataWithAFewLinesRelabelledOrDropped() throws Exception {
        Scratch.layout();
        // The old tables are deleted, so the tables read below are the ones this run wrote.
        for (int i = 2; i <= 21; i++)
            new File("../microdata/T" + i + ".txt").delete();
        Scratch.run("pelreza.GenerateMicroData");

        // Maps each input pid (field 1) to its name (field 2).
        Map<String, String> input = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get("../data/re-action.txt"))) {
            String[] fields = line.split("!");
            input.put(fields[1], fields[2]);
        }
        int lines = 0, relabelled = 0, dropped = 0;
        for (int i = 2; i <= 20; i++) {
            List<String> table = Files.readAllLines(Paths.get("../microdata/T" + i + ".txt"));
            assertFalse(table.isEmpty());
            for (String line : table) {
                String[] fields = line.split("!");
                String name = input.get(fields[1]);
                assertNotNull("pid not in the input: " + line, name);
                // A table line whose name differs from its input line counts as relabelled.
                if (!name.equals(fields[2]))
                    relabelled++;
            }
            // Each table counts the whole input once, and any pid missing from the table counts as
            // dropped.
            lines += input.size();
            dropped += input.size() - table.size();
        }
        // Both counts must fall between 4% and 18% of all lines; for example, 1000 input lines
        // over 19 tables give 19000 lines, so between 760 and 3420.
        assertTrue("relabelled " + relabelled, relabelled > lines * 0.04 && relabelled < lines * 0.18);
        assertTrue("dropped " + dropped, dropped > lines * 0.04 && dropped < lines * 0.18);
    }

    @Test
    public void namedValuesAreKeptUnderTheirShortNames() throws Exception {
        // The line "3!12" has no name and adds nothing; the repeated LEFT BREAST CANCER adds no
        // second entry.
        Files.write(Paths.get("named.txt"), Arrays.asList("1!10!LEFT BREAST CANCER", "2!11!ORAL CAVITY CANCER",
                "3!12", "4!13!DIABETES MELLITUS", "5!14!FLU", "6!15!LEFT BREAST CANCER"));
        GenerateMicroData gn = new GenerateMicroData();
        HashMap ids = new HashMap();
        gn.readMicroData("named.txt", ids);

        // The longer names are kept as BREAST CANCER, CAVITY CANCER and DIABETE, and the ids
        // follow list order from 0 to 3.
        assertEquals(Arrays.asList("BREAST CANCER", "CAVITY CANCER", "DIABETE", "FLU"), gn.diseases);
        assertEquals(0, ids.get("BREAST CANCER"));
        assertEquals(1, ids.get("CAVITY CANCER"));
        assertEquals(2, ids.get("DIABETE"));
        assertEquals(3, ids.get("FLU"));
    }
}
