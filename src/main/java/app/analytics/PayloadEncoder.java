/*
 * Deflate-compresses a string and Base64-encodes the bytes. On any failure it prints the stack
 * trace and returns an empty string.
 */
package app.analytics;

import com.peltalia.metric.sender.util.Base64Util;
import com.peltalia.metric.sender.util.DeflateUtil;

class PayloadEncoder {
    static String compressAndEncode(String b) {
        try {
            return Base64Util.getEncoder().encodeToString(DeflateUtil.compressStr(b));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
}
