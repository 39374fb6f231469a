/*
 * Converts between primitives and little-endian byte arrays. The writers put the lowest byte at
 * index 0, and the readers rebuild the value from that same order.
 */
package app.live.packet;

/**
 * Little-endian conversions of the live packet header fields. The codecs write the low bytes of
 * an int for 2-byte fields (e.g. {@code write(intToBytes(version), 0, 2)}), so the low byte
 * comes first.
 */
public class ByteUtils {

    public static byte[] intToBytes(int value) {
        byte[] b = new byte[4];
        // For 0x01020304 this gives {04, 03, 02, 01}; each cast keeps only the low 8 bits of its
        // shift.
        b[0] = (byte) value;
        b[1] = (byte) (value >> 8);
        b[2] = (byte) (value >> 16);
        b[3] = (byte) (value >> 24);
        return b;
    }

    public static byte[] shortToBytes(short value) {
        byte[] b = new byte[2];
        b[0] = (byte) value;
        b[1] = (byte) (value >> 8);
        return b;
    }

    public static byte[] longToBytes(long value) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (value >> (8 * i));
        }
        return b;
    }

    public static int bytesToInt(byte[] b) {
        // Masking with 0xff stops sign extension, so byte 0x80 adds 128, not -128. The array needs
        // at least 4 bytes or an index exception is thrown.
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }

    public static short bytesToShort(byte[] b) {
        return (short) ((b[0] & 0xff) | (b[1] & 0xff) << 8);
    }

    public static long bytesToLong(byte[] b) {
        long value = 0;
        // Walks from the highest index down and shifts left each time, so b[7] ends up in the top
        // byte and b[0] in the lowest.
        for (int i = 7; i >= 0; i--) {
            value = (value << 8) | (b[i] & 0xff);
        }
        return value;
    }
}
