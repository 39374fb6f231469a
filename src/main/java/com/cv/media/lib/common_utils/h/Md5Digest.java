/*
 * Feeds strings into an MD5 digest and returns the result as 32 uppercase hex digits; hexDigest
 * completes the digest and resets it for the next use.
 */
package com.cv.media.lib.common_utils.h;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Digest {
    MessageDigest digest;

    public Md5Digest() {
        try {
            this.digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            ;
        }

    }

    public String hexDigest() {
        byte[] bytes = this.digest.digest();
        return HexEncoder.toHex(bytes, true);
    }

    public void update(String str) {
        if (this.digest != null) {
            // The bytes come from the platform default charset, so non-ASCII text can hash
            // differently on devices with different defaults.
            this.digest.update(str.getBytes(), 0, str.getBytes().length);
        }

    }
}
