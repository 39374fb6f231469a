/*
 * Returns the SHA-1 of a stream's remaining bytes as 40 lowercase hex characters. A null stream
 * gives an empty string, and the stream is not closed here.
 */
package com.mm.droid.livetv.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHasher {
    public static String sha1Hex(InputStream stream) throws IOException, NoSuchAlgorithmException {
        if (stream == null) {
            return "";
        }

        MessageDigest sha1Digest = MessageDigest.getInstance("SHA1");
        byte[] buffer = new byte[1024];
        int len;
        while ((len = stream.read(buffer)) != -1) {
            sha1Digest.update(buffer, 0, len);
        }
        byte[] digest = sha1Digest.digest();

        StringBuilder sha1 = new StringBuilder("");
        for (byte aByte: digest) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps a leading zero: byte
            // 0x0A gives 10a, then 0a.
            sha1.append(Integer.toString((aByte & 0xFF) + 0x100, 16).substring(1));
        }
        return sha1.toString();
    }
}
