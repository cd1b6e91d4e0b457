/*
 * Maps a point of Hcode.DIM integer coordinates to its position on a Hilbert curve and back, using
 * bits 0 to WORDBITS-1 of each coordinate. H_encode reads one bit from every coordinate per level,
 * starting at the top bit. It turns each group of bits into a DIM-bit digit P and packs the digits
 * into h from the highest position downward. H_decode reads the digits in the same order and
 * writes the coordinate bits back. Both methods carry state from level to level (W, tT, xJ)
 * derived from each P, so their update steps must stay identical. doHilbert returns only word 0 of
 * an encoding.
 */
package pelreza;

public class Hilbert {

    /**
     * g_mask[j] is the bit that coordinate j occupies inside a DIM-bit group, with coordinate 0 on
     * the highest bit; encoding indexes it by coordinate, so DIM may not exceed its five entries.
     */
    static int[] g_mask = { 16, 8, 4, 2, 1 };

    /**
     * NUMBITS is the number of levels encoded and also the word width negate and add_bit use to
     * split a bit index; WORDBITS is the bits used per word of the packed index, which keeps every
     * used bit below the int sign bit.
     */
    static int NUMBITS = 31, WORDBITS = 31;

    /**
     * Complements the low bits of para up to bit index: words below arrayNo are complemented
     * whole, word arrayNo keeps only bits 0 to bitNo complemented, and higher words stay zero. For
     * index 33, arrayNo is 1 and bitNo 2, so word 0 is fully complemented and word 1 holds the
     * complement of its three low bits.
     */
    static Hcode negate(Hcode para, int index) {
        Hcode Z = new Hcode(para);
        Hcode returnValue = new Hcode();
        int i;
        for (i = 0; i < Hcode.DIM; i++)
            returnValue.hcode[i] = 0;

        int arrayNo = index / NUMBITS;
        int bitNo = index % NUMBITS;

        for (i = 0; i < arrayNo; i++) {
            returnValue.hcode[i] = (~Z.hcode[i]);
        }

        int mask = 0;
        for (i = 0; i <= bitNo; i++) {
            mask |= (1 << i);
        }

        int temp = (~Z.hcode[arrayNo]) & mask;

        returnValue.hcode[arrayNo] = temp;

        return returnValue;
    }

    /**
     * Adds 1 at bit bitNo of word arrayNo, then keeps only bits 0 to bitNo of that word, so a
     * carry past bitNo is dropped and words above arrayNo stay zero. For index 2 with word 0 equal
     * to 5, 5 + 4 = 9 masked with 7 gives 1.
     */
    static Hcode add_bit(Hcode para, int index) {
        Hcode Z = new Hcode(para);
        Hcode returnValue = new Hcode();
        int i;
        for (i = 0; i < Hcode.DIM; i++)
            returnValue.hcode[i] = 0;

        int arrayNo = index / NUMBITS;
        int bitNo = index % NUMBITS;

        for (i = 0; i <= arrayNo; i++) {
            returnValue.hcode[i] = Z.hcode[i];
        }

        returnValue.hcode[arrayNo] = returnValue.hcode[arrayNo] + (1 << bitNo);

        int mask = 0;
        for (i = 0; i <= bitNo; i++) {
            mask |= (1 << i);
        }

        int temp = returnValue.hcode[arrayNo] & mask;

        returnValue.hcode[arrayNo] = temp;

        return returnValue;
    }

    static Hcode H_encode(Hcode para) {
        Hcode p = new Hcode(para);
        int i, J, T, mask, xJ, tT, A, W, tS, S, P;
        int element;

        int temp1;
        int temp2;

        Hcode h = new Hcode();

        xJ = 0;
        T = 0;
        // Starts at bit WORDBITS-1 of every coordinate; each level shifts this mask right by one,
        // so the loop ends after bit 0.
        mask = 1 << (WORDBITS - 1);
        int j;


        W = 0;
        P = 0;
        // i is the bit position of the current digit in the packed index; it drops by DIM per
        // level and reaches 0 at the last level, giving NUMBITS levels in all.
        i = (NUMBITS * Hcode.DIM) - Hcode.DIM;

        A = 0;
        for (j = 0; j < Hcode.DIM; j++) {
            if ((p.hcode[j] & mask) != 0) {
                A = A | g_mask[j];
            }
        }


        // At the top level W is 0 and there is no rotation yet, so S is the raw bit group A.
        tS = A;
        S = A;
        // Inverse Gray code: each P bit is the S bit XOR the P bit just above it. S = 10110 gives
        // P = 11011, since 11011 ^ 01101 = 10110.
        P = P | (S & g_mask[0]);

        for (j = 1; j < Hcode.DIM; j++) {
            if (((S & g_mask[j]) ^ ((P >> 1) & g_mask[j])) != 0)
                P = P | g_mask[j];
        }

        element = i / WORDBITS;

        // A digit whose start offset leaves fewer than DIM bits in its word is split: at offset
        // 29, bits 29 and 30 go into this word and the rest, P >> 2, go into the next word from
        // bit 0.
        if ((i % WORDBITS) > (WORDBITS - Hcode.DIM)) {
            h.hcode[element] |= (P << (i % WORDBITS));
            h.hcode[element + 1] |= (P >> (WORDBITS - (i % WORDBITS)));
        } else {
            h.hcode[element] |= (P << (i - (element * WORDBITS)));
        }



        // J is DIM minus the index of the first bit of P that differs from bit 0; if every bit
        // equals bit 0, J stays DIM. For P = 00011, bit 2 is the first to differ, so J is DIM - 2.
        J = Hcode.DIM;
        for (j = 1; j < Hcode.DIM; j++)
            if (((P >> j) & (1)) != (P & (1)))
                break;
        if (j != Hcode.DIM)
            J = J - j;

        xJ = J - 1;


        // T is the Gray code of P rounded down to an even number, or 0 below 3. For P = 5 or 6
        // this is 4 ^ 2 = 6.
        if (P < 3)
            T = 0;
        else if ((P % 2) != 0)
            T = (P - 1) ^ ((P - 1) / 2);
        else
            T = (P - 2) ^ ((P - 2) / 2);

        tT = T;

        i = i - Hcode.DIM;
        mask = mask >> 1;


        while (i >= 0) {

            A = 0;
            for (j = 0; j < Hcode.DIM; j++) {
                if ((p.hcode[j] & mask) != 0) {
                    A = A | g_mask[j];
                }
            }

            // W accumulates the XOR of every earlier tT, and the bit group is XORed with it before
            // rotation.
            W = W ^ tT;
            tS = A ^ W;

            // Rotates tS left by xJ % DIM inside DIM bits; the mask drops the bits shifted past
            // DIM.
            if (xJ % Hcode.DIM != 0) {
                temp1 = tS << xJ % Hcode.DIM;
                temp2 = tS >> (Hcode.DIM - xJ % Hcode.DIM);
                S = temp1 | temp2;
                S = S & ((1 << Hcode.DIM) - 1);
            } else
                S = tS;


            P = S & g_mask[0];

            for (j = 1; j < Hcode.DIM; j++) {
                if (((S & g_mask[j]) ^ ((P >> 1) & g_mask[j])) != 0)
                    P = P | g_mask[j];
            }

            element = i / WORDBITS;

            if ((i % WORDBITS) > (WORDBITS - Hcode.DIM)) {
                // The mask clears bits at WORDBITS and above, because those bits go into the next
                // word through the following line.
                h.hcode[element] |= (P << (i % WORDBITS)) & ((1 << WORDBITS) - 1);
                h.hcode[element + 1] |= (P >> (WORDBITS - (i % WORDBITS)));
            } else {
                h.hcode[element] |= (P << (i - (element * WORDBITS)));
            }

            // The last level (i == 0) skips the state update, since no later level reads it.
            if (i > 0) {
                if (P < 3)
                    T = 0;
                else if ((P % 2) != 0)
                    T = (P - 1) ^ ((P - 1) / 2);
                else
                    T = (P - 2) ^ ((P - 2) / 2);

                // tT is T rotated right by xJ % DIM inside DIM bits, the opposite direction to the
                // rotation of the bit group.
                if (xJ % Hcode.DIM != 0) {
                    temp1 = T >> xJ % Hcode.DIM;
                    temp2 = T << (Hcode.DIM - xJ % Hcode.DIM);
                    tT = temp1 | temp2;
                    tT = tT & ((1 << Hcode.DIM) - 1);
                } else
                    tT = T;

                J = Hcode.DIM;
                for (j = 1; j < Hcode.DIM; j++)
                    if (((P >> j) & (1)) != (P & (1)))
                        break;
                if (j != Hcode.DIM)
                    J = J - j;

                // xJ grows without bound, but every use reduces it modulo DIM.
                xJ = xJ + J - 1;
            }

            i = i - Hcode.DIM;
            mask = mask >> 1;
        }

        return h;

    }

    /**
     * Inverts H_encode. It reads each DIM-bit digit P from H at the same positions encode wrote it
     * and Gray-codes it with P ^ (P / 2). It then undoes the rotation and the W XOR to recover the
     * coordinate bit group A, whose bits are ORed into each coordinate at the current mask bit.
     */
    static Hcode H_decode(Hcode H) {
        int A, W, tS, S, P, T, tT, J;
        int xJ;
        int i;
        int element;
        int mask;
        int temp1, temp2;
        Hcode pt = new Hcode();

        int j;

        mask = 1 << (WORDBITS - 1);
        W = 0;
        P = 0;
        i = (NUMBITS * Hcode.DIM) - Hcode.DIM;
        element = i / WORDBITS;
        P = H.hcode[element];

        // Joins a group that spans two words. The top group sits alone at the top of its word; the
        // lower levels below mask P to its DIM bits.
        if ((i % WORDBITS) > (WORDBITS - Hcode.DIM)) {
            temp1 = H.hcode[element + 1];

            P = P >> (i % WORDBITS);
            temp1 = temp1 << (WORDBITS - (i % WORDBITS));

            P = P | temp1;
        } else
            P = P >> (i % WORDBITS);

        J = Hcode.DIM;
        for (j = 1; j < Hcode.DIM; j++)
            if (((P >> j) & (1)) != (P & (1)))
                break;
        if (j != Hcode.DIM)
            J = J - j;

        xJ = J - 1;
        S = P ^ (P / 2);
        tS = P ^ (P / 2);
        // At the top level there is no rotation or W, so the coordinate bits are simply the Gray
        // code of P.
        A = P ^ (P / 2);
        if (P < 3)
            T = 0;
        else if ((P % 2) != 0)
            T = (P - 1) ^ ((P - 1) / 2);
        else
            T = (P - 2) ^ ((P - 2) / 2);

        tT = T;


        // Writes the Gray-code bits of the top level, least significant bit into the highest
        // dimension index.
        for (j = Hcode.DIM - 1; A > 0; j--) {
            if ((A & 1) != 0)
                pt.hcode[j] |= mask;
            A = A >> 1;
        }


        i = i - Hcode.DIM;
        mask = mask >> 1;


        while (i >= 0) {


            element = i / WORDBITS;
            P = H.hcode[element];

            if ((i % WORDBITS) > (WORDBITS - Hcode.DIM)) {
                temp1 = H.hcode[element + 1];

                P = P >> (i % WORDBITS);
                temp1 = temp1 << (WORDBITS - (i % WORDBITS));

                P = P | temp1;
            } else
                P = P >> (i % WORDBITS);
            // Keeps only this level's digit, dropping the higher digits that the right shift
            // brought down.
            P = P & ((1 << Hcode.DIM) - 1);

            S = P ^ (P / 2);

            // Rotates right by xJ % DIM, undoing encode's left rotation of the same amount.
            if (xJ % Hcode.DIM != 0) {
                temp1 = S >> xJ % Hcode.DIM;
                temp2 = S << (Hcode.DIM - xJ % Hcode.DIM);
                tS = temp1 | temp2;
                tS = tS & ((1 << Hcode.DIM) - 1);
            } else
                tS = S;

            W = W ^ tT;

            // Reverses encode's tS = A ^ W, because W here has been built from the same tT
            // sequence.
            A = W ^ tS;

            for (j = Hcode.DIM - 1; A > 0; j--) {
                if ((A & 1) != 0)
                    pt.hcode[j] |= mask;
                A = A >> 1;
            }


            // Must match encode's update exactly: T, tT and xJ come from P alone, so decode stays
            // in step with encode.
            if (i > 0) {
                if (P < 3)
                    T = 0;
                else if ((P % 2) != 0)
                    T = (P - 1) ^ ((P - 1) / 2);
                else
                    T = (P - 2) ^ ((P - 2) / 2);

                if (xJ % Hcode.DIM != 0) {
                    temp1 = T >> xJ % Hcode.DIM;
                    temp2 = T << (Hcode.DIM - xJ % Hcode.DIM);
                    tT = temp1 | temp2;
                    tT = tT & ((1 << Hcode.DIM) - 1);
                } else
                    tT = T;

                J = Hcode.DIM;
                for (j = 1; j < Hcode.DIM; j++)
                    if (((P >> j) & (1)) != (P & (1)))
                        break;
                if (j != Hcode.DIM)
                    J = J - j;

                xJ = xJ + J - 1;
            }

            i = i - Hcode.DIM;
            mask = mask >> 1;

        }

        return pt;

    }

    /**
     * Prints the coordinates as "(a, b, c)" followed by a newline.
     */
    static void printPoint(Hcode para) {
        Hcode pt = new Hcode(para);
        System.out.print("(");

        for (int i = 0; i < Hcode.DIM; i++) {
            System.out.print(pt.hcode[i]);
            if (i != (Hcode.DIM - 1))
                System.out.print(", ");
        }

        System.out.print(")\n");
    }


    /**
     * Prints 4 and 4 << 2, which is 16, and returns 0.
     */
    static int testShift() {
        int no = 4;
        int no2 = (no << 2);
        System.out.println("no  = " + no);
        System.out.println("no2 = " + no2);

        return 0;
    }

    /**
     * Truncates the first Constant.DIM QID values toward zero (3.9 becomes 3) and encodes them;
     * QID must have at least Constant.DIM entries.
     */
    static int doHilbert(Individual p) {
        Hcode multiDim = new Hcode();
        float qid[] = p.getQID();
        float q[] = new float[qid.length];

        for (int i = 0; i < qid.length; i++)
            q[i] = qid[i];

        for (int i = 0; i < Constant.DIM; i++) {
            multiDim.hcode[i] = (int) q[i];
        }

        Hcode oneDim = H_encode(multiDim);
        // Word 0 holds index bits 0 to WORDBITS-1, so only the lowest levels of the curve position
        // are returned.
        return oneDim.hcode[0];
    }

    static int doHilbert(Hcode para) {
        Hcode multiDim = new Hcode(para);

        Hcode oneDim = H_encode(multiDim);
        return oneDim.hcode[0];
    }

    /**
     * Encodes one fixed sample point and prints the low word of its index.
     */
    public static void main(String[] args) {
        Hcode multiDim = new Hcode();
        multiDim.hcode[0] = 2;
        multiDim.hcode[1] = 4;
        multiDim.hcode[2] = 1;
        multiDim.hcode[3] = 2;
        multiDim.hcode[4] = 1;

        new Hilbert();

        System.out.println(doHilbert(multiDim));


    }

}
