package app.net.udp;

import org.apache.commons.lang3.RandomUtils;

/**
 * This is a collection of random utility functions
 */
public class ByteUtils {


    /**
     * Pads up to the next multiple of blockSize, filling every added byte with the pad length;
     * input already aligned is returned unpadded, as the same array. Example: 5 bytes, block 8
     * gives 8 bytes ending 3,3,3.
     */
    public static byte[] pad(byte[] data, int blockSize) {
        if (data.length % blockSize != 0) {
            //padding

            byte[] newBytes = new byte[data.length + blockSize - (data.length % blockSize)];

            System.arraycopy(data, 0, newBytes, 0, data.length);

            byte b = (byte) (newBytes.length - data.length);

            for (int i = data.length; i < newBytes.length; i++) {
                newBytes[i] = b;
            }

            return newBytes;

        }

        return data;
    }

    /**
     * Create the ASCII byte array of the requested length containing either randomized uppercase
     * characters, lowercase characters or numeric characters.
     */
    public static byte[] randomBytes(int length) {

        byte[] c = new byte[length];

        for (int i = 0; i < length; i++) {

            int offset;

            // Two of three picks take the numeric-or-uppercase branch, so lowercase comes out
            // about a third of the time.
            int picker = randomInt() % 3;

            if (picker > 0) {
                if ((randomInt() & 1) > 0) {
                    // numeric
                    offset = 48 + (randomInt() % 10 ) ;
                } else {

                    // upper case
                    offset = 65 + (randomInt() % 26) ;
                }
            } else {
                // lower case
                offset = 97 + (randomInt() % 26) ;
            }

            // Offsets stay within ASCII 48 to 122, so the mask never changes the value.
            c[i] = (byte) (offset & 0xff);
        }

        return c;
    }

    public static int randomInt() {
        return RandomUtils.nextInt(0, Integer.MAX_VALUE);
    }

}
