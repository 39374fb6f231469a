/*
 * Converts text to and from URL-safe Base64 AES ciphertext using a Base64-encoded key. encrypt
 * turns the text into UTF-8 bytes, encrypts them through encryptBytes and encodes the result.
 * decrypt decodes both the text and the key with the same flags, runs decryptBytes and rebuilds
 * the text as UTF-8. Given the same key string, each undoes the other.
 */
package com.cv.media.lib.common_utils.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public static String decrypt(String str, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Both arguments must be URL-safe Base64 with no line breaks, the same flags encrypt
        // writes, or the decoded bytes will not match what was encrypted.
        return decryptBytes(Base64.decode(str, Base64.URL_SAFE | Base64.NO_WRAP), Base64.decode(key, Base64.URL_SAFE | Base64.NO_WRAP));
    }

    private static String decryptBytes(byte[] bytes, byte[] key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The decoded key must be 16, 24 or 32 bytes long; any other length fails in init with
        // InvalidKeyException.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        byte[] digits = cipher.doFinal(bytes);
        return new String(digits, "UTF-8");
    }

    public static String encrypt(String str, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return Base64.encodeToString(encryptBytes(str.getBytes("UTF-8"), Base64.decode(key, Base64.URL_SAFE | Base64.NO_WRAP)), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static byte[] encryptBytes(byte[] bytes, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        return cipher.doFinal(bytes);
    }
}
