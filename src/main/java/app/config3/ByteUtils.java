/*
 * Byte helpers that pad an array up to a multiple of a block size and build random ASCII strings
 * from digits and letters. The random numbers come from Apache Commons Lang.
 */
package app.config3;

import org.apache.commons.lang3.RandomUtils;

public class ByteUtils {

    /**
     * An array that is already a multiple of padBlockSize comes back as the same array. Otherwise
     * a larger copy is made and every added byte holds the pad count: length 10 with block 8 gives
     * newSize 16 and six bytes of value 6. A block size of zero throws ArithmeticException.
     */
    public static byte[] padToBlock(final byte[] data, int padBlockSize) {
        byte[] out = data;
        if (data.length % padBlockSize != 0) {
            int newSize = data.length + (padBlockSize - (data.length % padBlockSize));
            out = new byte[newSize];
            System.arraycopy(data, 0, out, 0, data.length);
            byte b = (byte) ((newSize - data.length) & 0xFF);
            for (int i = data.length; i < newSize; i++) {
                out[i] = b;
            }
        }
        return out;
    }

    public static byte[] randomString(int len) {
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            int chr;
            // Residues 1 and 2 lead to a second draw that picks a digit or an uppercase letter,
            // and residue 0 picks lowercase, so each class appears about a third of the time.
            if ((randomInt() % 3) > 0) {
                if ((randomInt() & 1) > 0) {
                    chr = (randomInt() % 10) + 48;
                } else {
                    chr = (randomInt() % 26) + 65;
                }
            } else {
                chr = (randomInt() % 26) + 97;
            }
            out[i] = (byte) chr;
        }
        return out;
    }

    public static int randomInt() {
        // The result is never negative, so the modulo results above stay in their ranges.
        return RandomUtils.nextInt(0, Integer.MAX_VALUE);
    }
}
