/*
 * Stand-in for com.stream.prt.utils.TorrentUtils of the native PRT engine's Java part (no registry
 * serves it). Only the called member.
 */
package com.stream.prt.utils;

public class TorrentUtils {

    /** "0aff" gives {0x0a, 0xff}; an odd trailing digit is ignored. */
    public static byte[] hexStringToByteArray(String hex) {
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4)
                    + Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return out;
    }
}
