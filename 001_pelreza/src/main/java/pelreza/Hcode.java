package pelreza;

/**
 * A point of DIM coordinates, or a Hilbert code of DIM words, as the Hilbert classes use it.
 */
public class Hcode {

    public static int DIM = 5;

    /**
     * Sized by DIM at construction; changing DIM later won't resize it.
     */
    public int[] hcode = new int[DIM];

    public Hcode() {
    }

    public Hcode(Hcode para) {
        for (int i = 0; i < DIM; i++)
            hcode[i] = para.hcode[i];
    }
}
