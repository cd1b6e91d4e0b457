/*
 * Checks that FormatResult turns the rows of a file in the result folder into columns in a file of
 * the same name prefixed with R.
 */
package format;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

import pelreza.Scratch;

public class FormatResultTest {

    @Test
    public void turnsTheRowsOfEachResultIntoColumns() throws Exception {
        File result = new File("result");
        // The folder is emptied so that errorL.txt is the only input.
        result.mkdir();
        for (File f : result.listFiles())
            f.delete();
        Files.write(Paths.get("result/errorL.txt"), Arrays.asList("3 0.9 0.8", "5 0.7 0.6"));
        Scratch.run("format.FormatResult");
        // Rows "3 0.9 0.8" and "5 0.7 0.6" become three lines, one for each column, each ending in
        // a blank.
        assertEquals(Arrays.asList("3 5 ", "0.9 0.7 ", "0.8 0.6 "), Files.readAllLines(Paths.get("result/RerrorL.txt")));
    }
}
