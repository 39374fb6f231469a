/*
 * Writes a byte array as two hex digits per byte, in upper or lower case.
 */
package com.cv.media.lib.common_utils.hex;

/**
 * Bytes as hex text.
 */
public class HexUtils {

    public static String bytesToHex(byte[] bytes, boolean upperCase) {
        char[] digits = (upperCase ? "0123456789ABCDEF" : "0123456789abcdef").toCharArray();
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign extension: byte -1 gives "ff", or "FF" in upper case.
            out[i * 2] = digits[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = digits[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
