/*
 * Formats bytes as a hex string with two digits per byte and no separator, in upper or lower case
 * as asked.
 */
package com.cv.media.lib.common_utils.h;

public class HexEncoder {
    public HexEncoder() {
    }

    public static String toHex(byte[] arr, boolean uppperCase) {
        String result = "";

        for(int i = 0; i < arr.length; ++i) {
            String hex = Integer.toHexString(arr[i] & 255);
            // Masking with 255 gives 0–255, so a byte such as 0x0A yields "a", which is padded to
            // "0a".
            if (hex.length() == 1) {
                result = result + "0" + hex;
            } else {
                result = result + hex;
            }

            if (i < arr.length - 1) {
                result = result + "";
            }
        }

        return uppperCase ? result.toUpperCase() : result.toLowerCase();
    }
}
