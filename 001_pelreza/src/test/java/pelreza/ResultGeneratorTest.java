package pelreza;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ResultGeneratorTest {

    @Test
    public void runsTheThreeSweepsAndKeepsThePublications() throws Exception {
        Scratch.withMicroData();
        Scratch.run("pelreza.ResultGenerator", "timeL.txt", "replaceL.txt", "errorL.txt", "timeC.txt",
                "replaceC.txt", "errorC.txt", "timeK.txt", "replaceK.txt", "errorK.txt");
        for (String name : new String[] { "L", "C", "K" })
            Scratch.assertSweep(name);
        for (String dir : new String[] { "L3", "L5", "L7", "C3", "C5", "C7", "K6", "K11", "K18" })
            for (int i = 2; i <= 20; i++) {
                File f = new File("publication" + dir + "/composition" + i + ".txt");
                assertTrue(f + " not kept", f.length() > 0);
            }
    }
}
