/*
 * Tests the m-invariance release: the TestM main's breach, error and publication files, the
 * m-invariance check over a range, choosing a neighbour by signature, publishing a signature's
 * values that have no people, and group breach counts. Constant.m and the SensitiveDiseases maps
 * are static and shared, so tests set m or reload the dictionary first. Groups are linked with
 * setupLinks before their breach is read.
 */
package minvariance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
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

public class TestMTest {

    @Test
    public void publishesEachReleaseWithItsBreachAndError() throws Exception {
        Scratch.withMicroData();
        List<String> outputs = new ArrayList<>(Arrays.asList("breachM.txt", "errorM.txt"));
        for (int m = 3; m <= 7; m += 2)
            for (int i = 3; i <= 20; i++)
                outputs.add("publicationM" + m + "/composition" + i + ".txt");
        Scratch.run("minvariance.TestM", outputs.toArray(new String[0]));
        List<double[]> breach = Scratch.rows("breachM.txt");
        List<double[]> error = Scratch.rows("errorM.txt");
        assertEquals(3, breach.size());
        assertEquals(3, error.size());
        for (int r = 0; r < 3; r++) {
            // A breach row holds m and then 19 rates in [0, 1]; an error row holds seven numbers,
            // with those from index 2 on in (0, 1].
            assertEquals(20, breach.get(r).length);
            assertEquals(3 + 2 * r, breach.get(r)[0], 0);
            Scratch.inRange(breach.get(r), 1, 0, 1);
            assertEquals(3 + 2 * r, error.get(r)[0], 0);
            assertEquals(7, error.get(r).length);
            Scratch.inRange(error.get(r), 2, Double.MIN_VALUE, 1);
        }
        // The names in the dictionary after the run; each publication line must name one of them.
        Set names = new HashSet(SensitiveDiseases.diseaseIDToName.values());
        for (String f : outputs.subList(2, outputs.size())) {
            List<String> lines = Files.readAllLines(Paths.get(f));
            assertFalse(f, lines.isEmpty());
            for (String line : lines)
                assertTrue(line, names.contains(published(line)));
        }
    }

    /** The value a publication line names, after "start-end 1" and three ranges. */
    static String published(String line) {
        // Splitting at most six ways leaves the whole name in the last part, so "0-9 1 20.0-30.0
        // 50.0-60.0 150.0-160.0 BREAST CANCER" gives "BREAST CANCER".
        return line.split(" ", 6)[5];
    }

    @Test
    public void aRangeFailsOnlyWhenOneValueExceedsOneInM() {
        // With m = 3 and six people, two sharing value 5 gives 2/6, which passes; three gives 3/6,
        // which fails.
        Constant.m = 3;
        Generalize gn = new Generalize("satisfy.txt");
        assertTrue(gn.satisfy(range(2), 0, 5));
        assertFalse(gn.satisfy(range(3), 0, 5));
    }

    /** Six people, the first shared of them with value 5, the others each their own. */
    static List range(int shared) {
        List people = new Vector();
        for (int pid = 0; pid < 6; pid++) {
            Person p = new Person(pid, new float[] { 40, 70, 170 });
            p.addDisease(pid < shared ? 5 : 10 + pid);
            people.add(p);
        }
        return people;
    }

    @Test
    public void aNeighbourMustBeAvailableAndCarryTheSameSetOfValues() {
        Generalize gn = new Generalize("neighbour.txt");
        Person start = person(1, 40, 1, 2, 3);
        Person same = person(2, 80, 3, 2, 1);
        Person fewer = person(3, 41, 1, 2);
        Person more = person(4, 42, 1, 2, 3, 4);
        Person taken = person(5, 40, 1, 2, 3);
        taken.setAvailable(false);
        List people = new Vector(Arrays.asList(fewer, more, taken, same));
        // The fewer and more people are nearer in age but hold different value sets, and the taken
        // one matches but is unavailable, so the far person with the same values in another order
        // is the one chosen.
        assertSame(same, gn.findNNSig(start, people, start.getSignature()));
    }

    static Person person(int pid, float age, Integer... signature) {
        // Age varies, weight 70 and height 170 are fixed, and the signature is set directly.
        Person p = new Person(pid, new float[] { age, 70, 170 });
        p.setSignature(new Vector(Arrays.asList(signature)));
        return p;
    }

    @Test
    public void aLaterReleasePublishesTheValuesOfTheSignatureItCannotMatch() throws Exception {
        Files.write(Paths.get("people.txt"), Arrays.asList("1!!!40!M!!70!170", "2!!!50!F!!80!180"));
        Files.write(Paths.get("dictionary.txt"), Arrays.asList("1!1!BREAST CANCER", "2!2!ORAL CAVITY CANCER",
                "3!1!DIABETES", "4!2!FLU", "5!1!COLD", "6!2!RASH"));
        // Pid 9 is not loaded, so only pid 1 with FLU is released, and it lands in bucket 3.
        Files.write(Paths.get("release.txt"), Arrays.asList("1!9!COLD", "2!1!FLU"));
        SensitiveDiseases.readMicroData("dictionary.txt");
        Generalize gn = new Generalize("first.txt");
        gn.readStartRLData("people.txt");
        gn.readMicroData("release.txt");
        Person p = (Person) ((Bucket) SensitiveDiseases.diseaseToBucket.get(3)).getIndividuals().get(0);
        // The person is given the three-value signature 3, 4, 5.
        p.setSignature(new Vector(Arrays.asList(3, 4, 5)));
        SensitiveDiseases.diseaseToBucket.remove(5); // COLD has an empty bucket, RASH none

        // The second release writes to its own file through partition.
        gn.setFile("second.txt");
        gn.partition();

        Set published = new HashSet();
        for (String line : Files.readAllLines(Paths.get("second.txt")))
            published.add(published(line));
        // The values of the signature are published even though COLD's bucket is gone and RASH
        // never had one.
        assertEquals(new HashSet(Arrays.asList("FLU", "COLD", "RASH")), published);
    }

    @Test
    public void aMemberWithOtherSharesIsBreachedAndTooFewValuesLeftBreachTheGroup() {
        Constant.m = 3;
        // With m = 3, a five-value signature has no breach while no member has shares.
        Group wide = linked(0, 5, 6, 7, 8);
        assertEquals(0, wide.getBreach());
        Person second = (Person) wide.getIndividuals().get(1);
        // Sharing value 0 with an outside person breaches only this member, so the count is 1 and
        // the first member stays clean.
        second.addShare(0, person(9, 50));
        assertEquals(1, wide.getBreach());
        assertTrue(second.getBreach());
        assertFalse(((Person) wide.getIndividuals().get(0)).getBreach());

        Group narrow = linked(0, 5, 6);
        ((Person) narrow.getIndividuals().get(1)).addShare(0, person(9, 50));
        // With only three values, which is exactly m, one member's share breaches all three
        // members.
        assertEquals(3, narrow.getBreach());
        assertTrue(((Person) narrow.getIndividuals().get(0)).getBreach());
    }

    /** Three people of one signature, linked as a group. */
    static Group linked(Integer... signature) {
        // Three people with ages 41 to 43 and the same signature.
        List people = new Vector();
        for (int pid = 1; pid <= 3; pid++)
            people.add(person(pid, 40 + pid, signature));
        Group group = new Group(people);
        group.setupLinks();
        return group;
    }
}
