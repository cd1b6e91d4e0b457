package minvariance;

import pelreza.Hcode;

public class Hilbert {

    static int[] g_mask = {16, 8, 4, 2, 1};
    static int NUMBITS = 31;
    static int WORDBITS = 31;

    /**
     * 对 index 及以下的各位取反，更高的位清零
     *
     * @param point 当前点
     * @param index 位的索引
     */
    static Hcode negate(Hcode point, int index) {
        Hcode Z = new Hcode(point);
        Hcode returnValue = new Hcode();
        int i;
        for (i = 0; i < Hcode.DIM; i++) {
            returnValue.hcode[i] = 0;
        }
        // Splits a global bit index into a word index and a bit within that word; each int word
        // holds NUMBITS (31) bits, so index 40 gives word 1, bit 9.
        int arrayNo = index / NUMBITS;
        int bitNo = index % NUMBITS;

        // Whole words below arrayNo are inverted in full, including bit 31 of each int, which the
        // mask step applies only to word arrayNo.
        for (i = 0; i < arrayNo; i++) {
            returnValue.hcode[i] = ~Z.hcode[i];
        }

        int mask = 0, temp;
        // Builds a mask of bits 0..bitNo; for bitNo 3 the mask is 0b1111 (15).
        for (i = 0; i <= bitNo; i++) {
            mask |= 1 << i;
        }
        // Words above arrayNo stay zero, so only bits up to index survive the inversion.
        temp = ~Z.hcode[arrayNo] & mask;
        returnValue.hcode[arrayNo] = temp;
        return returnValue;
    }

    /**
     * 在 index 位上加 1，并只保留 index 及以下的位
     */
    static Hcode add_bit(Hcode point, int index) {
        Hcode Z = new Hcode(point);
        Hcode returnValue = new Hcode();
        int i;
        for (i = 0; i < Hcode.DIM; i++) {
            returnValue.hcode[i] = 0;
        }
        int arrayNo = index / NUMBITS;
        int bitNo = index % NUMBITS;

        for (i = 0; i <= arrayNo; i++) {
            returnValue.hcode[i] = Z.hcode[i];
        }
        // The addition can carry out of bit bitNo, but the mask below drops that carry, so the
        // result keeps only bits 0..bitNo.
        returnValue.hcode[arrayNo] += 1 << bitNo;

        int mask = 0, temp;
        for (i = 0; i <= bitNo; i++) {
            mask |= 1 << i;
        }
        temp = returnValue.hcode[arrayNo] & mask;
        returnValue.hcode[arrayNo] = temp;
        return returnValue;
    }

    /**
     * 把坐标转换成hilbert值，hilbert值如果过大，可能需要转化为存取bit位
     */
    static Hcode H_encode(Hcode point) {
        Hcode p = new Hcode(point);
        // Starts at bit 30, the highest coordinate bit of a 31-bit word; each pass through the
        // loop reads the next lower bit of every coordinate.
        int mask = 1 << (WORDBITS - 1);
        int i, j, tS, S, tT, T, A, W, J, xJ, P;
        W = P = 0;
        Hcode h = new Hcode();
        // i is the bit offset of the current DIM-bit group in the result; the first group sits at
        // DIM*(NUMBITS-1), so with DIM 5 that is 150.
        i = NUMBITS * Hcode.DIM - Hcode.DIM;
        // First Coordinate, bit by bit
        //第一步坐标值得最高位作为htcode结构中P的最高位。
        for (j = 0, A = 0; j < Hcode.DIM; j++) {
            if ((p.hcode[j] & mask) != 0) /* check the current bit */ {
                A = (A | g_mask[j]); // i.e. A|2^(n-1-j)
            }
        }

        tS = A;

        S = A;

        // P is the inverse Gray code of S: each bit of P is the XOR of the matching bit of S with
        // the next higher bit of P.
        P |= S & g_mask[0]; //  first P bit (Ghat(S0) for N=1)
        //第二步，遍历所有坐标的最高位，作为htcode结构中P的第一位。
        for (j = 1; j < Hcode.DIM; j++) // next Hilbert code bit
        {
            if (((S & g_mask[j]) ^ ((P >> 1) & g_mask[j])) != 0) // >> different at high sides
            {
                P |= g_mask[j]; // i.e. add 2^(n-1-j)
            }
        }// P always has left most n bits of S (its length = n)

        int element = i / WORDBITS;
        // A DIM-bit group can straddle two words; it spans two words when its offset in the word
        // is greater than WORDBITS - DIM, and then the upper part goes into the next word.
        if ((i % WORDBITS) > (WORDBITS - Hcode.DIM)) {
            h.hcode[element] |= P << (i % WORDBITS);
            h.hcode[element + 1] |= P >> (WORDBITS - (i % WORDBITS));
        } else {
            h.hcode[element] |= P << (i - element * WORDBITS);
        }
        j = 1;
        //第四步：这里是用来求出前面已经遍历过的位中有多少个连续的位。
        while (j < Hcode.DIM && (((P >> j) & 1) == (P & 1))) {
            j++;
        }

        if (j == Hcode.DIM) {
            // multiple of N
            J = Hcode.DIM;
        } else {
            J = Hcode.DIM - j;
        }

        xJ = J - 1; //number of contiguous bits, used for direction
        //以上xJ记录的是前面已经遍历的位中有多少个连续位
        if (P < 3) {
            T = 0;
        } else if ((P % 2) != 0) {
            T = (P - 1) ^ ((P - 1) / 2);
        } else {
            T = (P - 2) ^ ((P - 2) / 2);
        }//P为奇数，T=(P-1)^((P-1)/2)，P为偶数，T=(P-2)^((P-2)/2)

        tT = T; // next entry
        i -= Hcode.DIM;
        mask = mask >> 1;
        while (i >= 0) {
            // go through remaining DIM bits
            for (j = 0, A = 0; j < Hcode.DIM; j++) {
                if ((p.hcode[j] & mask) != 0) {
                    A = (A | g_mask[j]);
                }
            }

            // W builds up the XOR of all earlier entry transforms, and it must be updated before S
            // is derived for this group.
            W ^= tT; // W_{j+1} where W0 = 0, j = i/DIM -1
            tS = A ^ W;
            if (xJ % Hcode.DIM != 0) {
                // Rotates S left by xJ mod DIM inside a DIM-bit field, and the mask removes bits
                // shifted above DIM; with DIM 5 and xJ 1, 0b10001 becomes 0b00011.
                tS = (tS << (xJ % Hcode.DIM)) | (tS >> (Hcode.DIM - (xJ % Hcode.DIM)));
                tS &= (1 << Hcode.DIM) - 1;
            }

            S = tS; // current Hilbert input, Sj = T^Wj(Aj)            
            P = S & g_mask[0];
            for (j = 1; j < Hcode.DIM; j++) // next Hilbert code bit
            {
                if (((S & g_mask[j]) ^ ((P >> 1) & g_mask[j])) != 0) {
                    P |= g_mask[j];
                }
            }// add to partial (N-1 bit) Hilbert code //Pj = Gr(Sj), j = i/DIM
            element = i / WORDBITS;
            if ((i % WORDBITS) > (WORDBITS - Hcode.DIM)) {
                h.hcode[element] |= (P << (i % WORDBITS)) & ((1 << WORDBITS) - 1);
                h.hcode[element + 1] |= P >> (WORDBITS - (i % WORDBITS));
            } else {
                h.hcode[element] |= P << (i - element * WORDBITS);
            }

            //W_{j+1} = W_j^T_j, dirtag: d=dj, T^(d(Pj-1)/2), (P-1)/2 is a intege division
            //T_j = (Pj-1)^((Pj-1)/2)
            //W_{j+1} = W_j^Tj = W_j^T^(dj P_j-1/2), j = i/DIM
            if (i > 0) {
                if (P < 3) {
                    T = 0;
                } else if ((P % 2) != 0) {
                    T = (P - 1) ^ ((P - 1) / 2);
                } else {
                    T = (P - 2) ^ ((P - 2) / 2);
                } //tT: Ti, T: Ti+1               
                if (xJ % Hcode.DIM != 0) {
                    // Rotates T right by the same amount that S is rotated left, so the two
                    // rotations cancel each other between groups.
                    tT = (T >> (xJ % Hcode.DIM)) | (T << (Hcode.DIM - (xJ % Hcode.DIM)));
                    tT &= (1 << Hcode.DIM) - 1;
                } else {
                    tT = T;
                }

                j = 1;
                while (j < Hcode.DIM && (((P >> j) & 1) == (P & 1))) {
                    j++;
                }
                if (j == Hcode.DIM) {
                    J = Hcode.DIM;
                } else {
                    J = Hcode.DIM - j;
                }
                xJ += J - 1;
            }
            i -= Hcode.DIM;
            mask = mask >> 1;
        }

        return h;
    }

    /**
     * 由Hilbert值得到坐标
     */
    static Hcode H_decode(Hcode H) {
        int mask = 1 << (WORDBITS - 1), j, i;

        int tS, S, tT, T, A, W, J, xJ, P;
        W = P = 0;
        Hcode pt = new Hcode();
        i = NUMBITS * Hcode.DIM - Hcode.DIM;
        int element = i / WORDBITS;
        //以下为求解hilbert值的P(5位)，比较绕，因为hilbert值由hcode结构体中不同的元素表示，需要移位和加法操作得到。
        P = H.hcode[element];
        if ((i % WORDBITS) > (WORDBITS - Hcode.DIM)) {
            int temp1 = H.hcode[element + 1];
            P = P >> (i % WORDBITS);
            temp1 = temp1 << (WORDBITS - (i % WORDBITS));
            P = P | temp1;
        } else {
            P = P >> (i % WORDBITS);
        }
        //以上是找到P
        // number of contiguous bits for x0, decide direction
        J = Hcode.DIM;
        for (j = 1; j < Hcode.DIM && (((P >> j) & 1) == (P & 1)); j++);
        if (j != Hcode.DIM) {
            J -= j;
        }

        xJ = J - 1;

        // first coordinate        
        tS = P ^ (P / 2);
        // Gray(A) = A^(A>>1)
        S = tS;
        A = S;
        if (P < 3) {
            T = 0;
        } else if ((P % 2) != 0) {
            T = (P - 1) ^ ((P - 1) / 2);
        } else {
            T = (P - 2) ^ ((P - 2) / 2);
        }
        //以上得到T值

        tT = T;
        //将A的各位放入pt各坐标的最高位。
        j = Hcode.DIM - 1;
        // Scatters the bits of A into coordinates from the last one up, so bit 0 goes to
        // coordinate DIM-1; this matches the g_mask weights used in H_encode.
        while (A > 0) {
            if ((A & 1) != 0) {
                pt.hcode[j] |= mask; // set bit
            }
            A = A >> 1;
            j--;
        }

        i -= Hcode.DIM; // i.e. i =  DIM*(N-1)
        mask = mask >> 1;
        while (i >= 0) {
            // for each of the remaining position bits
            element = i / WORDBITS;
            P = H.hcode[element];
            if ((i % WORDBITS) > (WORDBITS - Hcode.DIM)) {
                int temp1 = H.hcode[element + 1];
                P = P >> (i % WORDBITS);
                temp1 = temp1 << (WORDBITS - (i % WORDBITS));
                P = P | temp1;
            } else {
                P = P >> (i % WORDBITS);
            }
            P &= (1 << Hcode.DIM) - 1;
            S = P ^ (P / 2);
            // next coordinate, last different bits = last part of Gray Code
            if (xJ % Hcode.DIM != 0) {
                // Rotates right, the reverse of the left rotation in H_encode, before W is
                // removed.
                tS = (S >> (xJ % Hcode.DIM)) | (S << (Hcode.DIM - (xJ % Hcode.DIM)));
                tS &= (1 << Hcode.DIM) - 1;
            } else {
                tS = S;
            }

            W = W ^ tT; // Wi
            A = W ^ tS; // S_{i+1}^Wi

            j = Hcode.DIM - 1;
            while (A > 0) {
                if ((A & 1) != 0) {
                    pt.hcode[j] |= mask;
                } // set bit
                A = A >> 1;
                j--;
            }
            if (i > 0) {
                if (P < 3) {
                    T = 0;
                } else if ((P % 2) != 0) {
                    T = (P - 1) ^ ((P - 1) / 2);
                } else {
                    T = (P - 2) ^ ((P - 2) / 2);
                }
                if (xJ % Hcode.DIM != 0) {
                    tT = (T >> (xJ % Hcode.DIM)) | (T << (Hcode.DIM - (xJ % Hcode.DIM)));
                    tT &= (1 << Hcode.DIM) - 1;
                } else {
                    tT = T;
                }
                for (j = 1; (j < Hcode.DIM && (((P >> j) & 1) == (P & 1))); j++);
                if (j == Hcode.DIM) {
                    J = Hcode.DIM;
                } else {
                    J = Hcode.DIM - j;
                }
                xJ += J - 1;
            }
            i -= Hcode.DIM;
            mask = mask >> 1;
        }

        return pt;
    }

    /**
     * 打印点的坐标
     */
    static void printPoint(Hcode point) {
        Hcode pt = new Hcode(point);
        int i;
        System.out.print("(");
        for (i = 0; i < Hcode.DIM; i++) {
            System.out.print(pt.hcode[i]);
            if (i != Hcode.DIM - 1) {
                System.out.print(", ");
            }
        }
        System.out.print(")\n");
    }

    /**
     * 测试移行操作，这里应该是向左移
     */
    static int testShift() {
        int no = 4;
        int no2;
        no2 = no << 2;
        System.out.println("no  = " + no);
        System.out.println("no2 = " + no2);
        return 0;
    }

    /**
     * 得到元组 p 的 hilbert值
     *
     * @param p 元组
     */
    static int doHilbert(Person p) {
        Hcode multiDim = new Hcode();
        float[] qid = p.getQID();
        float[] q = new float[qid.length];
        for (int i = 0; i < qid.length; i++) {
            q[i] = qid[i];
        }

        for (int i = 0; i < Constant.DIM; i++) {
            // Each QID value is truncated toward zero to an int coordinate; this assumes qid has
            // at least Constant.DIM entries.
            multiDim.hcode[i] = (int) q[i];
        }

        Hcode oneDim = H_encode(multiDim);
        // Only word 0 of the code is returned, which holds the lowest 31 bits of the Hilbert
        // value; higher words are dropped.
        return oneDim.hcode[0];
    }

    static int doHilbert(Hcode point) {
        Hcode multiDim = new Hcode(point);
        Hcode oneDim = H_encode(multiDim);
        return oneDim.hcode[0];
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        Hcode h = new Hcode();
        h.hcode[0] = 2;
        h.hcode[1] = 4;
        h.hcode[2] = 1;
        h.hcode[3] = 2;
        h.hcode[4] = 1;
        Hilbert hi = new Hilbert();
        System.out.println(hi.doHilbert(h));
    }
}
