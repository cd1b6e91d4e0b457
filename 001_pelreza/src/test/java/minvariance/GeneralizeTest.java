/*
 * Tests of the m-invariance generalizer. One test runs its main over the micro data tables and
 * checks the breach file and the publications it writes. The others build small people, dictionary
 * and release files by hand, load them through SensitiveDiseases and Generalize, and check
 * signatures, dictionary ids and breach rates. Constant.m and the SensitiveDiseases maps are
 * static and shared between tests, so a test sets m or reloads the dictionary before it builds a
 * Generalize.
 */
package minvariance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;

import pelreza.Scratch;

public class GeneralizeTest {

    @Test
    public void ratesTheBreachesOfNineteenReleasesForEachM() throws Exception {
        Scratch.withMicroData();
        Scratch.run("minvariance.Generalize", "breach-minvariance.txt");
        List<double[]> rows = Scratch.rows("breach-minvariance.txt");
        // One row for each m: row r holds m = 3 + 2r (3, 5, 7), then 19 breach rates, each in [0,
        // 1].
        assertEquals(3, rows.size());
        for (int r = 0; r < 3; r++) {
            assertEquals(20, rows.get(r).length);
            assertEquals(3 + 2 * r, rows.get(r)[0], 0);
            Scratch.inRange(rows.get(r), 1, 0, 1);
        }
        for (int m = 3; m <= 7; m += 2)
            for (int i = 3; i <= 20; i++) {
                Set<String> published = new HashSet<>();
                // The second field and the remainder after the fifth blank (the value name) must
                // form a pair not seen before in that file, so no person is published twice with
                // the same value.
                for (String line : Files.readAllLines(Paths.get("publication-minvariance/minvarianceR" + i + "m" + m + ".txt")))
                    assertTrue("published twice: " + line, published.add(line.split(" ", 3)[1] + " " + line.split(" ", 6)[5]));
                assertFalse(published.isEmpty());
            }
    }

    @Test
    public void aNewSignatureTakesTheValuesOfTheNearestPeopleEachOnce() throws Exception {
        List<String> people = new ArrayList<>(), names = new ArrayList<>();
        // All 300 people share one QID, so every person is equally near and only the values decide
        // who joins a signature.
        for (int pid = 1; pid <= 300; pid++)
            people.add(pid + "!!!40!M!!70!170");
        // Names that are not short named values get ids counting up from 3, so ILLNESS n becomes
        // value n + 3; for example, ILLNESS 197 becomes 200.
        for (int n = 0; n < 205; n++)
            names.add(n + "!1!ILLNESS " + n);
        Files.write(Paths.get("people.txt"), people);
        Files.write(Paths.get("dictionary.txt"), names);
        // people 281 to 285 hold values 200 to 204, above every random padding value
        Files.write(Paths.get("release.txt"), Arrays.asList("1!281!ILLNESS 197", "2!282!ILLNESS 198",
                "3!283!ILLNESS 199", "4!284!ILLNESS 200", "5!285!ILLNESS 201"));
        // With m = 3, each signature must hold three distinct values.
        Constant.m = 3;
        SensitiveDiseases.readMicroData("dictionary.txt");
        Generalize gn = new Generalize("signature.txt");
        gn.readStartRLData("people.txt");
        gn.readMicroData("release.txt");

        for (int b = 200; b <= 204; b++) {
            // Each of the values 200 to 204 has one released person, who is the first individual
            // of its bucket.
            Person p = (Person) ((Bucket) SensitiveDiseases.diseaseToBucket.get(b)).getIndividuals().get(0);
            List signature = p.getSignature();
            assertEquals(signature.toString(), 3, new HashSet(signature).size());
            for (Object value : signature)
                assertTrue(signature.toString(), (Integer) value >= 200);
        }
    }

    @Test
    public void aLongerNameOfATrackedValueGetsNoIdOfItsOwn() throws Exception {
        // LEFT BREAST CANCER appears twice and FLU takes id 3, so COLD takes 4; a size of 3 shows
        // that neither the longer name nor its repeat adds an entry.
        Files.write(Paths.get("dictionary.txt"), Arrays.asList("1!1!LEFT BREAST CANCER", "2!2!FLU",
                "3!3!LEFT BREAST CANCER", "4!4!COLD"));
        SensitiveDiseases.readMicroData("dictionary.txt");
        assertEquals(0, SensitiveDiseases.diseaseToID.get("BREAST CANCER"));
        assertEquals(4, SensitiveDiseases.diseaseToID.get("COLD"));
        assertEquals(3, SensitiveDiseases.diseaseToID.size());
    }

    @Test
    public void aPermanentIsBreachedOnceItsValueLeavesTheSignatureAndStaysBreached() {
        // With m = 1, a one-person signature is enough.
        Constant.m = 1;
        Generalize gn = new Generalize("breach.txt");
        Person p = new Person(1, new float[] { 40, 70, 170 });
        p.addDisease(Constant.BREAST_CANCER);
        List people = new Vector();
        people.add(p);
        // The signature is built from the person's own value, BREAST_CANCER, so nothing is
        // breached yet.
        gn.setSignature(people);
        assertEquals(0f, gn.isBreach(), 0);

        p.setSignature(new Vector(Arrays.asList(5)));
        assertEquals(1f, gn.isBreach(), 0);
        // Putting the value back does not clear the breach: once it has left the signature, the
        // person stays breached.
        p.setSignature(new Vector(Arrays.asList(Constant.BREAST_CANCER)));
        assertEquals(1f, gn.isBreach(), 0);
    }
}
