/*
 * Tests the l-diversity generalizer: the main's breach and error files, skipping a release line
 * whose pid was not loaded, the satisfy check over a range, and a group's breach as driven by its
 * members' dirty flags. LConstant.ldiv and the LSensitiveDiseases maps are static and are set
 * before a generalizer is built.
 */
package ellezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import pelreza.Scratch;

public class LTestLTest {

    @Test
    public void ratesBreachAndErrorForEachL() throws Exception {
        Scratch.withMicroData();
        Scratch.run("ellezo.LTestL", "breachL.txt", "errorL.txt");
        List<double[]> breach = Scratch.rows("breachL.txt");
        List<double[]> error = Scratch.rows("errorL.txt");
        assertEquals(3, breach.size());
        assertEquals(3, error.size());
        for (int r = 0; r < 3; r++) {
            // A breach row here is 19 rates with no leading L column, each in [0, 1]; an error row
            // is five numbers in (0, 1].
            assertEquals(19, breach.get(r).length);
            Scratch.inRange(breach.get(r), 0, 0, 1);
            assertEquals(5, error.get(r).length);
            Scratch.inRange(error.get(r), 0, Double.MIN_VALUE, 1);
        }
    }

    @Test
    public void aMicroDataLineOfAPidNotLoadedIsSkipped() throws Exception {
        Files.write(Paths.get("people.txt"), Arrays.asList("1!!!40!M!!70!170", "2!!!50!F!!80!180"));
        Files.write(Paths.get("dictionary.txt"), Arrays.asList("1!1!BREAST CANCER", "2!2!FLU"));
        // Only pids 1 and 2 are loaded, so the line of pid 9 is skipped.
        Files.write(Paths.get("release.txt"), Arrays.asList("1!9!FLU", "2!1!FLU", "3!2!FLU"));
        LSensitiveDiseases.readMicroData("dictionary.txt");
        LGeneralize gn = new LGeneralize("release-l.txt");
        gn.readStartRLData("people.txt");
        gn.readMicroData("release.txt");
        Integer flu = LSensitiveDiseases.getDisease("FLU");
        // All three release lines name FLU, but only the two loaded people land in its bucket.
        assertEquals(2, ((LBucket) LSensitiveDiseases.diseaseToBucket.get(flu)).getIndividuals().size());
    }

    @Test
    public void aRangeFailsOnlyWhenOneValueExceedsOneInL() {
        // With ldiv = 3 and six people, two sharing value 5 gives 2/6 = 1/3, which passes; three
        // gives 3/6, which fails.
        LConstant.ldiv = 3;
        LGeneralize gn = new LGeneralize("satisfy.txt");
        assertTrue(gn.satisfy(range(2), 0, 5));
        assertFalse(gn.satisfy(range(3), 0, 5));
    }

    /** Six people, the first shared of them with value 5, the others each their own. */
    static List range(int shared) {
        List people = new Vector();
        for (int pid = 0; pid < 6; pid++) {
            LPerson p = new LPerson(pid, new float[] { 40, 70, 170 });
            p.addDisease(pid < shared ? 5 : 10 + pid);
            people.add(p);
        }
        return people;
    }

    @Test
    public void aGroupIsBreachedWhenAMembersDirtyFlagsDisagreeWithItsValues() {
        LPerson first = new LPerson(1, new float[] { 40, 70, 170 });
        LPerson second = new LPerson(2, new float[] { 50, 80, 180 });
        first.addDisease(LConstant.BREAST_CANCER);
        LGroup group = new LGroup(new Vector(Arrays.asList(first, second)));
        // Before setupDirty, the member holding BREAST_CANCER has no matching dirty flag, so the
        // group reads as breached.
        assertTrue(group.getBreach());

        group.setupDirty();
        assertFalse(group.getBreach());

        // A dirty flag that disagrees with the member's value breaches the group again.
        first.setDirty(LConstant.DIABETE);
        assertTrue(group.getBreach());
    }
}
