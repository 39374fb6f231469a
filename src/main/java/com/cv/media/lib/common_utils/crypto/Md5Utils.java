/*
 * Computes MD5 digests and writes them as lower-case hex. md5 hashes a string's UTF-8 bytes, and
 * md5String and md5Hex only forward to it. fileMd5 streams a file through the digest in 8 KB
 * chunks. Every call gets a fresh MessageDigest from newDigest, so calls share no digest state.
 * toHex turns the 16-byte result into 32 characters.
 */
package com.cv.media.lib.common_utils.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits: of a string's UTF-8 bytes or of a file's content.
 */
public class Md5Utils {

    /**
     * Index n holds the hex digit for the nibble value n.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 support is required of every Java platform, so this is not expected; it is
            // rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift keeps a negative byte's sign bits, so the mask is needed: byte 0xAB (-85)
            // >> 4 is -6, and -6 & 0x0f is 10, giving 'a'. The low nibble gives 'b'.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    public static String md5(String text) {
        // UTF-8 is named so the digest does not depend on the platform's default charset; null
        // text throws.
        return toHex(newDigest().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String md5String(String text) {
        return md5(text);
    }

    public static String md5Hex(String text) {
        return md5(text);
    }

    /** MD5 of the file's content; null when it cannot be read. */
    public static String fileMd5(File file) {
        MessageDigest digest = newDigest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } catch (IOException e) {
            // Any read failure, a missing file included, gives null, and the partly fed digest is
            // dropped.
            return null;
        }
        return toHex(digest.digest());
    }
}
