/*
 * Tests AGroup: its main prints a group's bounds, and updateSignatures places the group's holders
 * and decoys into the cohorts of a Generalization. Constant.L and CONTAINER_SIZE are static, so
 * they are set before the Generalization is built.
 */
package pelreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class AGroupTest {

    @Test
    public void mainPrintsTheBoundsOfItsGroup() throws Exception {
        String printed = Scratch.run("pelreza.AGroup");
        // Runs of whitespace are collapsed, so only the six bound values and the labels are
        // compared.
        assertEquals("lower bound: 1.0 -2.0 4.0 upper bound 8.0 100.0 6.0", printed.trim().replaceAll("\\s+", " "));
    }

    @Test
    public void holdersGoToCohortZeroWithLMinusOneDecoysEachSpreadOverTheOtherCohorts() throws Exception {
        Scratch.layout();
        // L = 3 gives each value cohorts 0 to 2.
        Constant.L = 3;
        Constant.CONTAINER_SIZE = 3;
        Generalization gn = new Generalization("signatures.txt", 99);
        List group = new Vector();
        for (int pid = 1; pid <= 8; pid++)
            group.add(person(pid, 30 + pid));
        Individual first = (Individual) group.get(0), second = (Individual) group.get(1);
        first.addDisease(Constant.BREAST_CANCER);
        second.addDisease(Constant.BREAST_CANCER);
        gn.rlist.addAll(group);
        // The rlist, absent and present pools get people outside the group; the present ones carry
        // value 7, so its row staying empty shows that only the group's holders seed cohorts.
        for (int pid = 11; pid <= 18; pid++) {
            gn.rlist.add(person(pid, 30 + pid));
            gn.absent.add(person(pid + 10, 60));
            Individual present = person(pid + 20, 70);
            present.addDisease(7);
            gn.present.add(present);
        }

        new AGroup(group).updateSignatures(gn);

        // Both holders land in cohort 0 of row 0, in group order, with role HOLDER at index 0.
        assertEquals(Arrays.asList(first, second), gn.cohorts[0][0].getIndividuals());
        assertEquals(Constant.HOLDER, first.getRole(0));
        for (int c = 1; c < Constant.L; c++) {
            List decoys = gn.cohorts[0][c].getIndividuals();
            // Two holders times L - 1 = 2 decoys each gives four decoys, two in each of cohorts 1
            // and 2, all taken from the group.
            assertEquals(2, decoys.size());
            for (int d = 0; d < decoys.size(); d++) {
                assertTrue(group.contains(decoys.get(d)));
                assertEquals(Constant.DECOY, ((Individual) decoys.get(d)).getRole(0));
            }
        }
        for (int dis = 1; dis < Constant.num_of_ps; dis++)
            for (int c = 0; c < Constant.L; c++)
                assertTrue(gn.cohorts[dis][c].getIndividuals().isEmpty());
    }

    static Individual person(int pid, float age) {
        return new Individual(pid, new float[] { age, 70, 170 });
    }
}
