/*
 * Static helpers that decode big-endian unsigned integers, signed fixed-point numbers,
 * four-character codes and packed language codes from a ByteBuffer, each advancing its position by
 * the bytes it consumes.
 */
package app.mp4.box;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class Mp4Reader {
    /**
     * ISO-8859-1 maps every byte to exactly one char, so the result always has four characters.
     */
    public static String readFourCc(ByteBuffer bb) {
        byte[] bytes = new byte[4];
        bb.get(bytes);
        try {
            return new String(bytes, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a signed 32-bit value and divides by 2^30, e.g. bytes 40 00 00 00 give 1.0.
     */
    public static double readFixed230(ByteBuffer bb) {
        byte[] bytes = new byte[4];
        bb.get(bytes);
        return ((bytes[0] << 24 & 0xff000000)
                | ((bytes[1] << 16) & 0x00ff0000)
                | ((bytes[2] << 8) & 0x0000ff00)
                | (bytes[3] & 0x000000ff))

                / (double) (1073741824);
    }

    /**
     * Signed 16.16 value: bytes 00 01 80 00 give 98304 / 65536 = 1.5.
     */
    public static double readFixed1616(ByteBuffer bb) {
        byte[] bytes = new byte[4];
        bb.get(bytes);
        return ((bytes[0] << 24 & 0xffffffff & 0xff000000)
                | ((bytes[1] << 16) & 0x00ff0000)
                | ((bytes[2] << 8) & 0x0000ff00)
                | (bytes[3] & 0x000000ff))

                / (double) (65536);
    }

    public static float readFixed88(ByteBuffer bb) {
        byte[] bytes = new byte[2];
        bb.get(bytes);
        // The short cast keeps the sign, so bytes FF 00 give -1.0 rather than 255.0.
        return ((short) ((bytes[0] << 8 & 0xffff & 0xff00)
                | (bytes[1] & 0x00ff)))
                / (float) (256);
    }

    /**
     * Reads three 5-bit fields from the top down and adds 0x60 to each: 0x15C7 splits into 5, 14,
     * 7 and yields "eng".
     */
    public static String readLanguage(ByteBuffer bb) {
        int bits = readUInt16(bb);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            result.append((char) (((bits >> ((2 - i) * 5)) & 0x1f) + 0x60));
        }
        return result.toString();
    }

    public static int readUInt16(ByteBuffer bb) {
        int a = 0;
        a += unsigned(bb.get()) << 8;
        a += unsigned(bb.get());
        return a;
    }

    public static int readUInt24(ByteBuffer bb) {
        int a = readUInt16(bb);
        a <<= 8;
        return a += unsigned(bb.get());
    }

    public static long readUInt32(ByteBuffer bb) {
        long a = bb.getInt();
        // getInt is signed; adding 2^32 turns -1 into 4294967295.
        if (a < 0) {
            a += (1l << 32);
        }
        return a;
    }


    public static long readUInt64(ByteBuffer bb) {
        long result = 0;
        result += readUInt32(bb);
        result <<= 32;
        // A high word of 2^31 or more sets the sign bit after the shift, so only values below 2^63
        // are returned.
        if (result < 0) {
            throw new RuntimeException("I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt");
        }
        result += readUInt32(bb);
        return result;
    }

    public static int readUInt8(ByteBuffer bb) {
        return unsigned(bb.get());
    }

    public static int unsigned(byte b) {
        return b >= 0 ? b : 256 + b;
    }
}
