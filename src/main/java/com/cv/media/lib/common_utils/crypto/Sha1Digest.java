/*
 * Computes a SHA-1 hash of UTF-8 text and returns it as hex via HexUtils. hashString creates a
 * fresh digest, feeds it one string and reads it once. When SHA-1 is unavailable the digest stays
 * null, update does nothing and digestHex returns "".
 */
package com.cv.media.lib.common_utils.crypto;

import com.cv.media.lib.common_utils.hex.HexUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Digest {
    MessageDigest digest = null;

    public Sha1Digest() {
        try {
            this.digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
        }
    }

    public static String hashString(String text) {
        Sha1Digest sha1Digest = new Sha1Digest();
        sha1Digest.update(text);
        return sha1Digest.digestHex();
    }

    public String digestHex() {
        if (this.digest == null) {
            return "";
        }
        // digest() resets the MessageDigest, so a second call without update returns the hash of
        // empty input.
        byte[] digestBytes = this.digest.digest();
        return HexUtils.bytesToHex(digestBytes, false);
    }

    public void update(String text) {
        if (this.digest != null) {
            try {
                this.digest.update(text.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
    }
}
