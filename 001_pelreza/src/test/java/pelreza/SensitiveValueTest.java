/*
 * Checks that SensitiveValue.readMicroData gives named values the fixed ids 0 to 2 whatever their
 * order in the file, and numbers other names from 3 in order of first appearance.
 */
package pelreza;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

public class SensitiveValueTest {

    @Test
    public void namedValuesTakeIdsZeroToTwoAndOthersCountUpFromThree() throws Exception {
        Files.write(Paths.get("dictionary.txt"), Arrays.asList("1!10!FLU", "2!11!LEFT BREAST CANCER", "3!12",
                "4!13!ORAL CAVITY CANCER", "5!14!COLD", "6!15!DIABETES MELLITUS", "7!16!FLU",
                "8!17!ORAL CAVITY CANCER"));
        // The maps are static and keep what earlier tests loaded, so they are cleared to start the
        // ids fresh.
        SensitiveValue.diseaseToID.clear();
        SensitiveValue.diseaseIDToName.clear();
        SensitiveValue.readMicroData("dictionary.txt");

        assertEquals(0, SensitiveValue.diseaseToID.get("BREAST CANCER"));
        assertEquals(1, SensitiveValue.diseaseToID.get("CAVITY CANCER"));
        assertEquals(2, SensitiveValue.diseaseToID.get("DIABETE"));
        // FLU is read first yet takes 3, because the ids 0 to 2 belong to the named values; COLD
        // then takes 4.
        assertEquals(3, SensitiveValue.diseaseToID.get("FLU"));
        assertEquals(4, SensitiveValue.diseaseToID.get("COLD"));
        // The repeated FLU and ORAL CAVITY CANCER and the nameless line "3!12" add no entries,
        // leaving five.
        assertEquals(5, SensitiveValue.diseaseToID.size());
        assertEquals("COLD", SensitiveValue.diseaseIDToName.get(4));
    }
}
