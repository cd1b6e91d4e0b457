/*
 * Runs an experiment for m = 3, 5 and 7. Each round sets Constant.m, builds a Generalize from an
 * initial composition, loads reference and microdata, and partitions once. It then processes
 * publications 3 to 20 in order, writing each breach value to breachM.txt and, for every fourth
 * publication, a test error to errorM.txt. Each file gets one row per m.
 */
package minvariance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import pelreza.TestError;

public class TestM {

    public static void main(String[] args) {
        try {
            SensitiveDiseases.readMicroData("../data/re-action.txt");

            TestError.initialTestEnvironment();

            PrintWriter vulnerable = new PrintWriter(new OutputStreamWriter(new FileOutputStream("breachM.txt")));
            PrintWriter error = new PrintWriter(new OutputStreamWriter(new FileOutputStream("errorM.txt")));

            for (int m = 3; m <= 8; m += 2) {
                // Set before Generalize and its records are created, since Person sizes its share
                // lists from Constant.m.
                Constant.m = m;
                Generalize gn = new Generalize("../publication/composition2.txt");
                gn.readStartRLData("../data/REPORTS.TXT");
                // Reloaded every round because readMicroData clears the shared disease maps before
                // refilling them.
                SensitiveDiseases.readMicroData("../data/re-action.txt");
                gn.readMicroData("../microdata/T2.txt");
                gn.firstTimePartition();
                float breach = 0;
                gn.getBreach();
                //create the output folder
                File folder = new File(".//publicationM" + Constant.m);
                // The folder must exist before setFile points compositions into publicationM plus
                // m.
                folder.mkdir();

                // Each row starts with m and the value of breach, which here is still its initial
                // 0.
                vulnerable.print(m + "  " + breach);
                error.print(m + "  " + breach);

                vulnerable.flush();

                for (int i = 3; i < 21; i++) {
                    System.out.println("set files");
                    gn.setFile("publicationM" + m + "/composition" + i + ".txt");
                    gn.refreshRL();
                    gn.readMicroData("../microdata/T" + i + ".txt");
                    System.out.println("finish reading microdata");
                    gn.partition();
                    breach = gn.getBreach();
                    System.out.println("breach calculated!!!:" + breach);
                    vulnerable.print(" " + breach);
                    vulnerable.flush();
                    // True for i = 4, 8, 12, 16 and 20, so each row of errorM.txt holds five error
                    // values after its first two entries.
                    if (i % 4 == 0) {
                        error.print(" " + TestError.unitTestError("../microdata/T" + i + ".txt", "publicationM" + m + "/composition" + i + ".txt"));
                        error.flush();
                    }

                    System.out.println("error printed!!!!!");

                    System.out.println("file deleted");

                    vulnerable.flush();
                    error.flush();
                }
                vulnerable.println();
                error.println();

                vulnerable.flush();
                error.flush();
            }


            vulnerable.close();
            error.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
