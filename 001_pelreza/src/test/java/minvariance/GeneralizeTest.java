package minvariance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import pelreza.Scratch;

public class GeneralizeTest {

    @Test
    public void ratesTheBreachesOfNineteenReleasesForEachM() throws Exception {
        Scratch.withMicroData();
        Scratch.run("minvariance.Generalize", "breach-minvariance.txt");
        List<double[]> rows = Scratch.rows("breach-minvariance.txt");
        assertEquals(3, rows.size());
        for (int r = 0; r < 3; r++) {
            assertEquals(20, rows.get(r).length);
            assertEquals(3 + 2 * r, rows.get(r)[0], 0);
            Scratch.inRange(rows.get(r), 1, 0, 1);
        }
    }

    @Test
    public void aPermanentIsBreachedOnceItsValueLeavesTheSignatureAndStaysBreached() {
        Constant.m = 1;
        Generalize gn = new Generalize("breach.txt");
        Person p = new Person(1, new float[] { 40, 70, 170 });
        p.addDisease(Constant.BREAST_CANCER);
        List people = new Vector();
        people.add(p);
        gn.setSignature(people);
        assertEquals(0f, gn.isBreach(), 0);

        p.setSignature(new Vector(Arrays.asList(5)));
        assertEquals(1f, gn.isBreach(), 0);
        p.setSignature(new Vector(Arrays.asList(Constant.BREAST_CANCER)));
        assertEquals(1f, gn.isBreach(), 0);
    }
}
