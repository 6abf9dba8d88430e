/*
 * Reed-Solomon error correction of the matrix symbol: GF(256) with the field polynomial 301,
 * generator roots 2^1 .. 2^n.
 */
package unnamed;

final class ReedSolomon {
	private static final int[] EXP = new int[255];
	private static final int[] LOG = new int[256];

	static {
		for (int i = 0, v = 1; i < 255; i++) {
			EXP[i] = v;
			LOG[v] = i;
			v <<= 1;
			if (v > 255) v ^= 301;
		}
	}

	private static int mul(int a, int b) {
		return a == 0 || b == 0 ? 0 : EXP[(LOG[a] + LOG[b]) % 255];
	}

	/** Writes eccLen check codewords after the first dataLen codewords of block. */
	void encode(int[] block, int dataLen, int eccLen) {
		int[] gen = new int[eccLen + 1];
		gen[0] = 1;
		for (int i = 1; i <= eccLen; i++) {
			for (int j = i; j > 0; j--) gen[j] = gen[j - 1] ^ mul(gen[j], EXP[i]);
			gen[0] = mul(gen[0], EXP[i]);
		}
		int[] ecc = new int[eccLen];
		for (int i = 0; i < dataLen; i++) {
			int k = block[i] ^ ecc[0];
			for (int j = 0; j < eccLen - 1; j++) ecc[j] = ecc[j + 1] ^ mul(k, gen[eccLen - 1 - j]);
			ecc[eccLen - 1] = mul(k, gen[0]);
		}
		System.arraycopy(ecc, 0, block, dataLen, eccLen);
	}
}
