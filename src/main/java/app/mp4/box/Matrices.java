/*
 * Decodes nine ints from the buffer's position, in the buffer's byte order, into doubles, moving
 * the position 36 bytes on. Every third entry is divided by 2^30 and the rest by 65536.
 */
package app.mp4.box;

import java.nio.ByteBuffer;

public class Matrices {

    /**
     * Reads the 3x3 transformation matrix of a tkhd/mvhd box (36 bytes): a, b, u, c, d, v as
     * 16.16 fixed point, u, v, w as 2.30 fixed point, in the order they are stored.
     */
    public static double[] readMatrix(ByteBuffer bb) {
        double[] matrix = new double[9];
        for (int i = 0; i < 9; i++) {
            int raw = bb.getInt();
            matrix[i] = (i % 3 == 2) ? raw / (double) (1 << 30) : raw / 65536.0;
        }
        return matrix;
    }
}
