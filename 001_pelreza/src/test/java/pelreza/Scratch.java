package pelreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Lays out the scratch copy of the project's folders that Surefire's working directory sits in
 * (target/work/PART, beside target/work/data, microdata, publication), and runs a main there.
 */
public class Scratch {

    /**
     * Every step is skipped or has no effect when already done, so any test may call this first.
     */
    public static void layout() throws Exception {
        Path root = Paths.get("..").toAbsolutePath().normalize();
        Path data = root.resolve("data");
        if (!Files.exists(data)) {
            Files.createDirectories(data);
            // Runs only when data is first made, so a later call never copies over it. sample.data
            // must name a folder.
            for (File f : new File(System.getProperty("sample.data")).listFiles())
                Files.copy(f.toPath(), data.resolve(f.getName()));
        }
        Files.createDirectories(root.resolve("microdata"));
        Files.createDirectories(root.resolve("publication"));
        for (String dir : new String[] { "log", "RL", "publication-minvariance" })
            Files.createDirectories(Paths.get(dir));
        for (String link : new String[] { "data", "microdata", "publication" })
            if (!Files.exists(Paths.get(link), java.nio.file.LinkOption.NOFOLLOW_LINKS))
                Files.createSymbolicLink(Paths.get(link), Paths.get("..", link));
    }

    /** Lays out the folders and makes the micro data tables once. */
    public static void withMicroData() throws Exception {
        layout();
        // Whether the tables are remade depends only on whether T21 is present.
        if (!new File("../microdata/T21.txt").exists())
            run("pelreza.GenerateMicroData");
    }

    /**
     * Runs a main as the README does, after deleting the files it is to write; fails on a stack
     * trace and returns what it printed.
     */
    public static String run(String mainClass, String... outputs) throws Exception {
        // Deleting first means the exists checks below prove that this run wrote each file.
        for (String f : outputs)
            new File(f).delete();
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // Both streams are captured, and finally restores the originals even when the main throws.
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(errors, true));
        try {
            Method main = Class.forName(mainClass).getMethod("main", String[].class);
            // The cast passes the empty array as the single String[] argument rather than
            // spreading it as varargs.
            main.invoke(null, (Object) new String[0]);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // A main that catches its own exception and prints the trace still fails here, because
        // each trace frame line holds a tab followed by "at ".
        assertFalse(mainClass + " failed:\n" + errors, errors.toString().contains("\tat "));
        for (String f : outputs)
            assertTrue(f + " not written", new File(f).exists());
        return printed.toString();
    }

    /** The rows of a result file, each split on blanks into numbers. */
    public static List<double[]> rows(String file) throws Exception {
        // Blank lines are skipped, and fields are split on runs of whitespace.
        List<double[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(file))) {
            if (line.trim().isEmpty())
                continue;
            String[] fields = line.trim().split("\\s+");
            double[] row = new double[fields.length];
            for (int i = 0; i < fields.length; i++)
                row[i] = Double.parseDouble(fields[i]);
            rows.add(row);
        }
        return rows;
    }

    /** Asserts every number of a row lies in [low, high], and returns the row. */
    public static double[] inRange(double[] row, int from, double low, double high) {
        for (int i = from; i < row.length; i++)
            assertTrue(row[i] + " out of [" + low + ", " + high + "]", row[i] >= low && row[i] <= high);
        return row;
    }

    /**
     * A sweep's three files: for the values 3, 5, 7 a row of the value and five numbers, times
     * not negative, replace rates in [0, 1], errors in (0, 1].
     */
    public static void assertSweep(String name) throws Exception {
        String[] files = { "time" + name + ".txt", "replace" + name + ".txt", "error" + name + ".txt" };
        // With Double.MIN_VALUE as its low bound, an error of zero is out of range, so errors must
        // lie in (0, 1].
        double[] low = { 0, 0, Double.MIN_VALUE };
        double[] high = { Double.MAX_VALUE, 1, 1 };
        for (int f = 0; f < files.length; f++) {
            List<double[]> rows = rows(files[f]);
            assertEquals(files[f], 3, rows.size());
            for (int r = 0; r < 3; r++) {
                assertEquals(files[f], 6, rows.get(r).length);
                // Row r holds the value 3 + 2r: 3, 5 and 7.
                assertEquals(files[f], 3 + 2 * r, rows.get(r)[0], 0);
                inRange(rows.get(r), 1, low[f], high[f]);
            }
        }
    }

    /** The publications a ResultGenerator run keeps, made once. */
    public static void withPublications() throws Exception {
        withMicroData();
        // If any L or C publication is missing, one ResultGenerator run rewrites them all, and the
        // search stops there.
        for (String sweep : new String[] { "L", "C" })
            for (int v = 3; v <= 7; v += 2)
                for (int i = 2; i <= 20; i++)
                    if (!new File("publication" + sweep + v + "/composition" + i + ".txt").exists()) {
                        run("pelreza.ResultGenerator");
                        return;
                    }
    }

    /** An error file of TestError or TesError: "value table error" for 3, 5, 7 and tables 2 to 20. */
    public static void assertScores(String file) throws Exception {
        List<double[]> rows = rows(file);
        assertEquals(file, 57, rows.size());
        for (int r = 0; r < rows.size(); r++) {
            assertEquals(file, 3, rows.get(r).length);
            // Rows run value first. r / 19 picks the value 3, 5 or 7, and r % 19 picks the table 2
            // to 20, so 57 = 3 x 19.
            assertEquals(file, 3 + 2 * (r / 19), rows.get(r)[0], 0);
            assertEquals(file, 2 + r % 19, rows.get(r)[1], 0);
            inRange(rows.get(r), 2, Double.MIN_VALUE, 1);
        }
    }

    /**
     * Micro data of one tuple for each disease 0 to 399, and a publication equal to it; each also
     * holds a tuple of a name the dictionary lacks.
     */
    public static List[] exactPublication() {
        List tuples = new Vector(), exact = new Vector();
        for (int d = 0; d < 400; d++) {
            // QIDs repeat every 50 or 60 diseases. The exact publication gives each tuple a range
            // that is just its point.
            float[] qid = { 15 + d % 50, 60 + d % 60, 130 + d % 60 };
            tuples.add(new Tuple(qid, d));
            exact.add(new UTuple(d, qid, qid));
        }
        tuples.add(new Tuple(new float[] { 40, 90, 160 }, null));
        // This box spans 35 to 45, 85 to 95 and 155 to 165, and so contains the point 40, 90, 160.
        exact.add(new UTuple(null, new float[] { 45, 95, 165 }, new float[] { 35, 85, 155 }));
        return new List[] { tuples, exact };
    }

    /** The sweep's main, run on fresh micro data tables. */
    public static void runSweep(String mainClass, String name) throws Exception {
        withMicroData();
        run(mainClass, "time" + name + ".txt", "replace" + name + ".txt", "error" + name + ".txt");
        assertSweep(name);
    }
}
