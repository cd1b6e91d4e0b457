package ellezo;

import pelreza.Hcode;

/*! 
    This class implements the Hilbert ordering
    mapping in multi-dimensional space into 
    one-dimenisonal space.
*/
public class LHilbert{
	/*! 
	 * used to extract a binary number with a k-bit set to 1 and all 
	 * other bits set to 0 
	 */
	static int g_mask[] = {16, 8, 4, 2, 1};
	/**
	 * Each 32-bit int word holds only 31 coordinate or code bits, so a bit index maps to word
	 * index / 31 and bit index % 31.
	 */
	static int NUMBITS =  31;
	static int WORDBITS = 31;
	/*!
	 * negate bits from index to end of code
	 * @param src: input data
	 * @param index: negate bits from index to end of code
	 * @return Hcode
	 */
	static Hcode negate(Hcode src, int index){
		Hcode Z = new Hcode(src);
		Hcode returnValue = new Hcode();
		int i;
		for(i = 0; i < Hcode.DIM; i++){
			returnValue.hcode[i] = 0;
		}
		// For example, index 40 gives arrayNo 1 and bitNo 9: word 0 is fully negated, and only
		// bits 0..9 of word 1 are kept.
		int arrayNo = index / LHilbert.NUMBITS;
		int bitNo   = index % LHilbert.NUMBITS;
        	/*! 
		 * if there exists any array before the one specified by array No, then
		 * all bits in those arrays should be negated
		 */
		for(i = 0; i < arrayNo; i++){
			// Words after arrayNo stay 0, so the result holds only bits up to index, not the
			// source's higher bits.
			returnValue.hcode[i] = ~Z.hcode[i];
        	}
		/*! 
		 * negate bits in the array specified by arrayNo
		 */
		int mask = 0; 
        	// The mask has bits 0..bitNo set; bitNo 3 gives 0b1111 (15).
        	for(i = 0; i <= bitNo; i++){
		  mask |= (1 << i);
        	}
		int temp = ~Z.hcode[arrayNo] & mask;
	        returnValue.hcode[arrayNo] = temp;
        	return returnValue;
	}//end-of-negate
	/*!
	 * add one bit to the (index+1)'s bit
	 * @param Hcode src: the input datas 
	 * @param int index: the bit location you want to add
	 * @return Hcode
	 *
	 */
	static Hcode add_bit(Hcode src, int index){
		// Works on a copy, so src is never changed.
		Hcode Z = new Hcode(src);
		Hcode returnValue = new Hcode();
		int i;
		for(i = 0; i < Hcode.DIM; i++){
			returnValue.hcode[i] = 0;
        	}
        	int arrayNo = index / LHilbert.NUMBITS;
        	int bitNo   = index % LHilbert.NUMBITS;
		/*! 
		 * copy all values of the arrays up to and including
		 * the one specified by arrayNo
		 */
        	for(i = 0; i <= arrayNo; i++){
			returnValue.hcode[i] = Z.hcode[i];
	        }
		/*!
		 * add bits in the array specified by arrayNo
		 */
		returnValue.hcode[arrayNo] += (1 << bitNo);
		int mask = 0;
	        for(i = 0; i <= bitNo; i++){
			    mask |= (1 << i);
		}
 		// Masking drops every bit above bitNo in this word, including any carry out of bitNo.
 		int temp = returnValue.hcode[arrayNo] & mask;
        	returnValue.hcode[arrayNo] = temp;
       		return returnValue;
	}//end-of=add_bit

	/*! 
	 * encode a multi-dimenisonal data point into one-dimension
	 * @param Hcode src: the point in multi-dim space
	 * @return Hcode: the point in one-dimension 
	 *
	 */
	static Hcode H_encode(Hcode src){
		Hcode p = new Hcode(src);
		// Starts at bit 30, the highest of the 31 used bits, and moves down one bit per level.
		int mask = (1 << (LHilbert.WORDBITS - 1));
		int W = 0;
		int A, P, i, j;
		int S, tS, T, tT, J, xJ;
        Hcode h = new Hcode();
    
		P = 0;
    
		/*! Quantize high order bits */
		i = (LHilbert.NUMBITS * Hcode.DIM - Hcode.DIM);
		/*! Start with the high order bit of all dimensions */
		A = 0;
		// Coordinate j sets bit g_mask[j], so dimension 0 lands in the highest of the DIM bits;
		// this relies on g_mask having exactly DIM entries.
		for(j = 0; j < Hcode.DIM; j++){
			if((p.hcode[j] & mask) != 0){
				A |= g_mask[j];
			}
		}
		tS = A;
		/*! map to canonical space */
		S = A; 

		/*! generate j-order index ( 1 b-bit number with bits interleaved ) */
		P |= S & LHilbert.g_mask[0];
		for(j = 1; j < Hcode.DIM; ++j){
			// Bit j of P is S's bit j XOR P's next higher bit, which is a Gray-code-to-binary
			// conversion done one bit at a time.
			if (((S&LHilbert.g_mask[j]) ^ (((P) >> 1) & LHilbert.g_mask[j])) != 0){
				P |= LHilbert.g_mask[j];
			}
		}
		/*!
		 * store the high order bits into the correct
		 * location of this code
		 */
		int element = i / WORDBITS;
		// When the DIM-bit group does not fit in the rest of the 31-bit word, the low part goes
		// into this word and the high part into the next word.
		if ((i%WORDBITS) > (WORDBITS-Hcode.DIM)){
			h.hcode[element] |= (P << (i%WORDBITS));
			h.hcode[element+1] |= (P >> (WORDBITS-(i%WORDBITS)));
		}
		else{
			h.hcode[element] |= (P << (i-element*WORDBITS));
		}
		/*! calculate the starting vertex of the first subcube */
		J = Hcode.DIM;
		// This finds how many of P's low bits, counting from bit 0, equal bit 0. J becomes DIM
		// minus that run length and feeds the rotation amount xJ.
		for(j = 1; j < Hcode.DIM; j++){
			if((((P) >> j) & 1) == (P&1)){
				continue;
			}
			else {
				break;
			}
		}
		if(j != Hcode.DIM){
			J -= j;
		}
		xJ = J - 1;
		/* get T for next traverse */
		if(P < 3){
			T = 0;
		}
		else{
			if((P%2) != 0){
				T = (P - 1)^((P - 1) / 2);
			}
			else{
				T = (P - 2)^((P - 2) / 2);
			}
		}//end-of if(P < 3)
		/* set T for next traverse */
		tT = T;
		/*! remove quantized bits from index */
		i -= Hcode.DIM;	
		/*! move on to the next lower bit of all dimensions */
		mask >>= 1;
    
		/*! quantize rest of the bits */
		while(i >= 0){
			/*! put selected bits of all dimension into A */
			A = 0;
			for(j = 0; j < Hcode.DIM; j++){
				if((p.hcode[j] & mask) != 0){
					A |= LHilbert.g_mask[j];
				}
			}
			/*! adjust A based on T */
			W ^= tT;
			// The level's bits are reflected by the accumulated entry vertex W before the rotation
			// by xJ.
			tS = (A ^ W);

			/*! implementation of circular shift op */ 
			if((xJ % Hcode.DIM) != 0){
				// The shift rotates the DIM-bit value left by xJ mod DIM; the mask below drops
				// bits shifted above DIM.
				S = (tS << xJ % Hcode.DIM)|(tS >> (Hcode.DIM - (xJ % Hcode.DIM)));
				S = S & ((1 << Hcode.DIM) - 1);
			}
			else{
				S = tS;
			}
		   
			/*! generate order++ index ( 1 b-bit no with bits interleaved ) */
      			P = S & 	LHilbert.g_mask[0];
      
			for(j = 1; j < Hcode.DIM; ++j){
				if(((S & LHilbert.g_mask[j]) ^ (((P) >> 1) & LHilbert.g_mask[j])) != 0){
					P |= LHilbert.g_mask[j];
				}
			}
      
			/*!
			* store the high order bits into the correct
			* location of this code
			*
			*/
			element = i / WORDBITS;
      
			if ((i%WORDBITS) > (WORDBITS-Hcode.DIM)){
				h.hcode[element] |= (P << (i%WORDBITS)) & ((1 << WORDBITS) - 1);
				h.hcode[element+1] |= (P >> (WORDBITS-(i%WORDBITS)));
			}
			else{
				h.hcode[element] |= (P << (i-element*WORDBITS));
			}
      
			/*! calculate the starting vertex of this subcube in the next order*/
			if(i > 0){
				if(P < 3){
					T = 0;
				}
				else{
					if((P%2) != 0){
						T = (P-1)^((P-1)/2);
					}
					else{
						T = (P-2)^((P-2)/2);
					}
				}

				/*! implementation of circular shift op */
				if((xJ % Hcode.DIM) != 0){
					// The shift rotates T right, the inverse of the left rotation applied to tS,
					// so tT is in the same frame as W.
					tT = ((T >> xJ % Hcode.DIM)|(T << (Hcode.DIM - (xJ % Hcode.DIM))));
					tT = tT & ((1 << Hcode.DIM) - 1);
				}
				else{
					tT = T;
				}
			
				/*! calculate the starting vertex of this subcube in the next order*/
				J = Hcode.DIM;
				for(j = 1; j < Hcode.DIM; j++){
					if(((P>>j)&1) == (P&1)){
						continue;
					}
					else{
						break;
					}
				}
				if(j != Hcode.DIM){
					J -= j;
				}
				// xJ keeps growing across levels; only xJ % DIM is used, so overflow needs about
				// 2^31 levels.
				xJ = xJ + J - 1;
			}//end-of if(i > 0)
  			i = i - Hcode.DIM;
			mask >>= 1;
		}//end-of while(i >= 0)
		// Result words beyond the top are filled only as far as NUMBITS*DIM bits.
		return h;
	}//end-of Hencode

	/*! 
	 * decode an one-dimensional data point into a multi-dimensional 
	 * @param Hcode h: a one-dimensional data point 
	 * @return Hcode pt: a multi-dimensional data point 
	 *
	 */
	static Hcode H_decode(Hcode H){
		// Decoding mirrors H_encode: same starting bit, same step of DIM bits per level, inverse
		// rotations.
		int mask = (1 << (LHilbert.WORDBITS -1));
		int W = 0;
		int A, P, i, j;
		int S, tS, T, tT, J, xJ;
        	Hcode pt = new Hcode();
    
		/*! Quantize high order bits */
		i = LHilbert.NUMBITS * Hcode.DIM - Hcode.DIM;
		/*! get next low order p (quantized) bits into P (canonical) */
		/* store order bit of point (P) into pt */
    
		/*! 
		 * given an array of bits and an index into the bits, extract the
		 * next n bits from the array, where i+n <= WORDBITS
		 */
		int element = i / WORDBITS;
        	// The top group sits alone at the top of its word; the lower levels below mask P to its
        	// DIM bits.
        	P = (H.hcode[element]);
		if ((i%WORDBITS) > (WORDBITS-Hcode.DIM)){
			int temp1 = H.hcode[element+1];
			P >>= (i%WORDBITS);
			temp1 <<= (WORDBITS-(i%WORDBITS));
			P|= temp1;
		}
		else
			P >>= (i%WORDBITS);  

		/*! generate S and A for P, calc xJ */
		J = Hcode.DIM;
		for(j = 1; j < Hcode.DIM; j++){
			if((((P) >> j) & 1) == (P&1)){
				continue;
			}
			else{
				break;
			}
		}
		if(j != Hcode.DIM){
			J -= j;
		}
      		xJ = J - 1;
	        // P ^ (P/2) is the binary-to-Gray conversion, the inverse of the interleaving step in
	        // H_encode.
	        A = S = tS = P^((P) / 2);
      
		/*! get T for next traverse */
		if(P < 3){
    			T = 0;
    		}
		else{
			if((P%2) != 0){
				T = (P-1)^((P-1)/2);
			}
			else{
				T = (P-2)^((P-2)/2);
			}
		}//end-of if(P < 3)
		tT = T;
    
		/*! extract the rotated original_point and put into pt */
		j = Hcode.DIM - 1;
		// The lowest bit of A goes to coordinate DIM-1 and higher bits to lower coordinates,
		// matching g_mask in H_encode.
		while(A > 0){
			if((A & 1) != 0){
				pt.hcode[j] |= mask;
			}
			A >>= 1;
	  		j--;
		}
    		/*! remove quantized bits from index */
    		i -= Hcode.DIM;
		/*! move on to the next lower bit of all dimensions */
    		mask >>= 1;
    
		/*! quantize rest of the bits */
		while(i >= 0){
      			/*! get next low order p bits into P (canonical) */
			element = i / WORDBITS;
			P = (H.hcode[element]);
			if ((i%WORDBITS) > (WORDBITS-Hcode.DIM)){
	   			int temp1 = H.hcode[element+1];
	   			P >>= (i%WORDBITS);
	   			temp1 <<= (WORDBITS-(i%WORDBITS));
				P |= temp1;
			}
			else{
				P >>= (i%WORDBITS);
			}
			P &= (1 << Hcode.DIM) - 1;
        
			/*! generate S and A for P */
			S = tS = P^((P)/2);
          
			/*! implementation of circular shift op */ 
	  
			if((xJ % Hcode.DIM) != 0){
				// The shift rotates right by xJ, undoing the encoder's left rotation before W is
				// removed.
				tS = (S >> xJ % Hcode.DIM)|(S << (Hcode.DIM - (xJ % Hcode.DIM)));
				tS = tS & ((1 << Hcode.DIM) - 1);
			}
			else{
	        		tS = S;
			}
			W ^= tT;
			A = (W^tS);
		
      			/*! store order bit of point (P) into pt */
			j = Hcode.DIM-1;
			while(A > 0){
				if((A & 1) != 0){
					pt.hcode[j] |= mask;
				}
				A >>= 1;
		  		j--;
			}
      
			if(i > 0){
				/*! calculate the starting vertex of this subcube */
				if(P < 3){
					T = 0;
				}
				else{
					if((P%2) != 0){
						T = (P-1)^((P-1)/2);
					}
					else{
						T = (P-2)^((P-2)/2);
					}
				}
			
				/*! 
				 * implementation of circ_rightshift(tT,xJ+1)
				 */
	  
				if((xJ % Hcode.DIM) != 0){
					tT = ((T >> xJ % Hcode.DIM)|(T << (Hcode.DIM - (xJ % Hcode.DIM)))); 
					tT = tT & ((1 << Hcode.DIM) - 1);
				}
				else{ 
					tT = T;
				}
        
				/*! calculate the starting vertex of this subcube in the next order*/
				J = Hcode.DIM;
				for(j = 1; j < Hcode.DIM; j++){
					if(((P>>j)&1) == (P&1)){
						continue;
					}
					else{
						break;
					}
				}//end-of for(j = 1; j < Hcode.DIM; j++)
				if(j != Hcode.DIM){
					J -= j;
				}
				xJ = xJ + J - 1;
			}//end-of if(i > 0)
			i -= Hcode.DIM;
			mask >>= 1;
		}//end-of while(i >= 0)
    		return pt;
	}//end-of H-decode
	/*! 
	 * print a point to the screen
	 * @param src: the point need to be printed
	 *
	 */
	static void printPoint(Hcode src){
		Hcode pt = new Hcode(src);
	    	System.out.print("(");
		for(int i=0; i< Hcode.DIM; i++){
	            	System.out.print(pt.hcode[i]);
            		if(i != Hcode.DIM - 1){
            			System.out.print(", ");
           		}
        	}
        	System.out.print(")\n");
	}//end-of printPoint
  
	static int testShift(){
		int no = 4;
		int no2;
		no2 = no << 2;
		System.out.println("no  = " + no);
		System.out.println("no2 = " + no2);
		return 0;
	}//end-of shift

	/*!
	 * mapped into one-dimension space
	 * @param p: an input data point
	 * @return int: the position in the one-dimension space
	 */
	static int doHilbert(LPerson p){
		Hcode multiDim = new Hcode();
		float[] qid = p.getQID();
		float[] q = new float[qid.length];
		for(int i = 0; i < qid.length; i++){
			q[i] = qid[i];
		}
		for(int i = 0; i< LConstant.DIM; i++){
			// Each QID value is truncated toward zero to an int coordinate; the loop reads DIM
			// values, so the QID needs at least LConstant.DIM entries.
			multiDim.hcode[i] = (int)q[i];
		}
		Hcode oneDim = H_encode(multiDim);
		// Only the lowest 31-bit word of the code is returned, so higher-order bits of the Hilbert
		// index are dropped.
		return oneDim.hcode[0];
	}//end of doHilbert
  
	static int doHilbert(Hcode src){
	    Hcode multiDim = new Hcode(src);
    	Hcode oneDim = H_encode(multiDim);
    	return oneDim.hcode[0];	
	}//end-of-doHilbert

  	public static void main(String[] args){
	    
		Hcode multiDim = new Hcode();
    	multiDim.hcode[0] = 2;
	    multiDim.hcode[1] = 4;
    	multiDim.hcode[2] = 1;
    	multiDim.hcode[3] = 2;
    	multiDim.hcode[4] = 1;
	    LHilbert Hilbert = new LHilbert();
    	System.out.println(doHilbert(multiDim));
    	
	}//end-of main()
}//end-of class Hilbert
