/*
 * Tests Generalization: the l-diversity check on a slice, a top-down partition that must publish
 * each person once, and the random draw that decides which parsed people enter peopleList.
 * Constant.L and the dictionary are static and are set before each Generalization is built.
 */
package pelreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

public class GeneralizationTest {

    @Test
    public void aSliceFailsOnlyWhenOneValueExceedsOneInL() throws Exception {
        Scratch.layout();
        Constant.L = 4;
        Generalization gn = new Generalization("satisfy.txt", 98);
        // With L = 4 and eight people, two sharing value 5 gives 2/8 = 1/4, which passes; three
        // gives 3/8 > 1/4, which fails.
        assertTrue(gn.satisfy(slice(2), 0, 7));
        assertFalse(gn.satisfy(slice(3), 0, 7));
    }

    /** Eight people, the first shared of them with value 5, the others each their own. */
    static List slice(int shared) {
        List people = new Vector();
        for (int pid = 0; pid < 8; pid++) {
            Individual p = new Individual(pid, new float[] { 40, 70, 170 });
            p.addDisease(pid < shared ? 5 : 10 + pid);
            people.add(p);
        }
        return people;
    }

    @Test
    public void topDownPartitionPublishesEveryPersonOnce() throws Exception {
        Scratch.layout();
        // The partition needs the dictionary loaded before it runs.
        SensitiveValue.readMicroData("../data/re-action.txt");
        Constant.L = 3;
        Generalization gn = new Generalization("partition.txt", 97);
        for (int pid = 1; pid <= 200; pid++) {
            // The QIDs vary with pid modulo 70 or 50, and the values run from 3 to 52, so many
            // people share coordinates.
            Individual p = new Individual(pid, new float[] { 16 + pid % 70, 45 + pid % 70, 145 + pid % 50 });
            p.addDisease(3 + pid % 50);
            gn.peopleList.add(p);
        }
        gn.topDownPartition();

        Map<String, Integer> seen = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get("partition.txt")))
            seen.merge(line.split(" ")[1], 1, Integer::sum);
        assertEquals(200, seen.size());
        for (int pid = 1; pid <= 200; pid++)
            assertEquals(Integer.valueOf(1), seen.get("" + pid));
    }

    @Test
    public void aboutOneInTenParsedPeopleStartInThePeopleListEachOnItsOwnDraw() throws Exception {
        Scratch.layout();
        Generalization gn = new Generalization("parse.txt", 96);
        int adjacent = 0;
        boolean previous = false;
        for (int pid = 1; pid <= 2000; pid++) {
            int before = gn.peopleList.size();
            // Each parsed line is the same person apart from pid, so admission depends only on the
            // draw.
            gn.parseRLData(pid + "!!!40!M!!70!170");
            boolean in = gn.peopleList.size() > before;
            if (in && previous)
                adjacent++;
            previous = in;
        }
        int size = gn.peopleList.size();
        // At about one in ten of 2000, some 200 people are expected; the bounds 100 and 300 leave
        // room for chance.
        assertTrue("people " + size, size > 100 && size < 300);
        // Independent draws at one in ten give about 1999 × 0.01 ≈ 20 adjacent pairs, so 60 or
        // more would show correlated draws.
        assertTrue("adjacent " + adjacent, adjacent < 60);
    }
}
