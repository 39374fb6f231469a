/*
 * Stand-in for com.stream.prt.utils.AESSecurityPrt, the AES helper shipped with the native PRT
 * engine (no registry serves it). Only the called members. AES/ECB/PKCS5Padding with the
 * password's UTF-8 bytes as the key; a password that is not a valid AES key length (16, 24 or 32
 * bytes) gives null, as does any other failure.
 */
package com.stream.prt.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESSecurityPrt {

    private static byte[] run(int mode, String password, byte[] content, int length) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(content, 0, length);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encrypt(String password, byte[] content, int length) {
        return run(Cipher.ENCRYPT_MODE, password, content, length);
    }

    public static byte[] decrypt(String password, byte[] content, int length) {
        return run(Cipher.DECRYPT_MODE, password, content, length);
    }

    public static String encryptToBase64(String password, byte[] content) {
        byte[] out = encrypt(password, content, content.length);
        return out == null ? null : Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
