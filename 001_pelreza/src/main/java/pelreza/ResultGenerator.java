/*
 * Runs three parameter sweeps and writes, for each setting, one row to a time file, a perturbation
 * file and an error file. Each row first reads the start data, then processes data sets 2 to 20
 * through load, microdata read, divide and partition. Timings, perturbation rates and error values
 * are recorded for sets 4, 8, 12, 16 and 20. The sweeps vary Constant.L, then
 * Constant.CONTAINER_SIZE, then CONTAINER_SIZE again by cumulative steps. Each sweep resets the
 * static values it depends on before starting.
 */
package pelreza;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class ResultGenerator {

    public static void main(String[] args) {
        try {
            TestError.initialTestEnvironment();

            PrintWriter time = new PrintWriter(new OutputStreamWriter(new FileOutputStream("timeL.txt")));
            PrintWriter perturbation = new PrintWriter(new OutputStreamWriter(new FileOutputStream("replaceL.txt")));
            PrintWriter error = new PrintWriter(new OutputStreamWriter(new FileOutputStream("errorL.txt")));

            Generalization.resetPerturbation();

            // Runs for l = 3, 5 and 7, since 9 exceeds 8.
            for (int l = 3; l <= 8; l += 2) {
                // Constant.L is static shared state (Individual sizes its owners array from it),
                // so it is set before anything for this row is built.
                Constant.L = l;

                // Reads the starting data before the inner loop; the gn built here is replaced on
                // the first pass.
                Generalization gn = new Generalization("publication/composition2.txt", 2);
                gn.readStartRLData("data/REPORTS.TXT");
                SensitiveValue.readMicroData("data/re-action.txt");

                time.print(l);
                perturbation.print(l);
                error.print(l);

                for (int i = 2; i < 21; i++) {
                    long start = System.currentTimeMillis();

                    // mkdir creates the output folder named by the current L and has no effect if
                    // it already exists.
                    File folder = new File(".//publicationL" + Constant.L);
                    folder.mkdir();

                    gn = new Generalization("publicationL" + l + "/composition" + i + ".txt", i);
                    // The steps run in this order for every data set: load, read microdata,
                    // divide, then partition.
                    gn.loadRLData();
                    gn.readMicroData("microdata/T" + i + ".txt");
                    gn.divideRL();
                    gn.topDownPartition();

                    // Elapsed time covers construction through partitioning only, not the error
                    // test.
                    long end = System.currentTimeMillis();

                    // Every data set is processed, but only i = 4, 8, 12, 16 and 20 are written,
                    // giving the row label plus five values.
                    if (i % 4 == 0) {
                        time.print(" " + (end - start));
                        perturbation.print(" " + gn.getPerturbationRate());
                        // Error is measured between data set i and the composition file just
                        // written for it.
                        error.print(" " + TestError.unitTestError("microdata/T" + i + ".txt",
                                "publicationL" + l + "/composition" + i + ".txt"));
                        time.flush();
                        perturbation.flush();
                        error.flush();
                    }
                }

                time.println();
                perturbation.println();
                error.println();
            }

            time.close();
            perturbation.close();
            error.close();

            // Restores L for the container-size sweep.
            Constant.L = 3;

            time = new PrintWriter(new OutputStreamWriter(new FileOutputStream("timeC.txt")));
            perturbation = new PrintWriter(new OutputStreamWriter(new FileOutputStream("replaceC.txt")));
            error = new PrintWriter(new OutputStreamWriter(new FileOutputStream("errorC.txt")));

            Generalization.resetPerturbation();

            for (int c = 3; c <= 8; c += 2) {
                // CONTAINER_SIZE takes 3, 5 and 7, and the folder and file names follow it.
                Constant.CONTAINER_SIZE = c;

                File folder = new File(".//publicationC" + Constant.CONTAINER_SIZE);
                folder.mkdir();

                Generalization gn = new Generalization("publication/composition2.txt", 2);
                gn.readStartRLData("data/REPORTS.TXT");
                SensitiveValue.readMicroData("data/re-action.txt");

                time.print(c);
                perturbation.print(c);
                error.print(c);

                for (int i = 2; i < 21; i++) {
                    long start = System.currentTimeMillis();

                    gn = new Generalization("publicationC" + Constant.CONTAINER_SIZE + "/composition" + i + ".txt", i);
                    gn.loadRLData();
                    gn.readMicroData("microdata/T" + i + ".txt");
                    gn.divideRL();
                    gn.topDownPartition();

                    long end = System.currentTimeMillis();

                    if (i % 4 == 0) {
                        time.print(" " + (end - start));
                        perturbation.print(" " + gn.getPerturbationRate());
                        error.print(" " + TestError.unitTestError("microdata/T" + i + ".txt",
                                "publicationC" + c + "/composition" + i + ".txt"));
                        time.flush();
                        perturbation.flush();
                        error.flush();
                    }
                }

                time.println();
                perturbation.println();
                error.println();
            }

            time.close();
            perturbation.close();
            error.close();

            // Both values are reset so the third sweep starts from the same base.
            Constant.L = 3;
            Constant.CONTAINER_SIZE = 3;

            time = new PrintWriter(new OutputStreamWriter(new FileOutputStream("timeK.txt")));
            perturbation = new PrintWriter(new OutputStreamWriter(new FileOutputStream("replaceK.txt")));
            error = new PrintWriter(new OutputStreamWriter(new FileOutputStream("errorK.txt")));

            Generalization.resetPerturbation();

            for (int K = 3; K <= 8; K += 2) {
                // Sizes accumulate: 3 + 3 = 6, 6 + 5 = 11, 11 + 7 = 18, so folders are
                // publicationK6, K11 and K18 while the row labels are 3, 5 and 7.
                Constant.CONTAINER_SIZE += K;

                File folder = new File(".//publicationK" + Constant.CONTAINER_SIZE);
                folder.mkdir();

                Generalization gn = new Generalization("publication/composition2.txt", 2);
                gn.readStartRLData("data/REPORTS.TXT");
                SensitiveValue.readMicroData("data/re-action.txt");

                time.print(K);
                perturbation.print(K);
                error.print(K);

                for (int i = 2; i < 21; i++) {
                    long start = System.currentTimeMillis();

                    gn = new Generalization("publicationK" + Constant.CONTAINER_SIZE + "/composition" + i + ".txt", i);
                    gn.loadRLData();
                    gn.readMicroData("microdata/T" + i + ".txt");
                    gn.divideRL();
                    gn.topDownPartition();

                    long end = System.currentTimeMillis();

                    if (i % 4 == 0) {
                        time.print(" " + (end - start));
                        perturbation.print(" " + gn.getPerturbationRate());
                        error.print(" " + TestError.unitTestError("microdata/T" + i + ".txt",
                                "publicationK" + Constant.CONTAINER_SIZE + "/composition" + i + ".txt"));
                        time.flush();
                        perturbation.flush();
                        error.flush();
                    }
                }

                time.println();
                perturbation.println();
                error.println();
            }

            time.close();
            perturbation.close();
            error.close();
        } catch (Exception e) {
            // Any exception ends all remaining sweeps after its stack trace is printed.
            e.printStackTrace();
        }
    }
}
