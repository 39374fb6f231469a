/*
 * Does the same SHA-1-to-hex work as Sha1Digest but with its own hex conversion;
 * LicenseBox.sha1Hex calls the static sha1Hex. If no SHA-1 provider is available, digest stays
 * null and the result is "".
 */
package com.cv.media.lib.common_utils.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Hasher {
    MessageDigest digest;

    Sha1Hasher() {
        this.digest = null;
        try {
            this.digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            this.digest = null;
        }
    }

    static String toHex(byte[] bytes, boolean upperCase) {
        String result = "";
        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 255 turns a signed byte into 0..255, so -1 gives "ff" rather than
            // "ffffffff". A one-digit result, such as "a" for 0x0a, gets a leading "0", keeping
            // exactly two digits per byte.
            String hexString = Integer.toHexString(255 & bytes[i]);
            result = hexString.length() == 1 ? (result = result + "0") + hexString : result + hexString;
            if (i >= bytes.length - 1) continue;
            result = result + "";
        }
        if (upperCase) {
            return result.toUpperCase();
        }
        return result.toLowerCase();
    }

    public static String sha1Hex(String content) {
        Sha1Hasher sha1Hasher = new Sha1Hasher();
        sha1Hasher.update(content);
        return sha1Hasher.digestHex();
    }

    String digestHex() {
        if (this.digest == null) {
            return "";
        }
        byte[] digestHexBytes = this.digest.digest();
        return Sha1Hasher.toHex(digestHexBytes, false);
    }

    void update(String data) {
        if (this.digest == null) {
            return;
        }
        try {
            this.digest.update(data.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }
}
