/*
 * All byte methods pass through doFinal, and the string helpers convert between UTF-8 text and
 * Base64 around them. doFinal builds a fresh Cipher on each call, so no cipher state is shared
 * between threads. Any failure comes out as IllegalStateException wrapping the cause.
 */
package app.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with PKCS#5 padding over a caller-given key and IV. Text results are URL-safe Base64
 * without line breaks, the form the servers and the local caches use.
 */
public class AesCrypto {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int BASE64_FLAGS = Base64.NO_WRAP | Base64.URL_SAFE;

    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) {
        return doFinal(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) {
        return doFinal(Cipher.DECRYPT_MODE, data, key, iv);
    }

    public static String encryptToBase64(String text, byte[] key, byte[] iv) {
        // PKCS#5 pads to whole 16-byte blocks, so 5 bytes of text encrypt to 16 bytes, and 16
        // bytes encrypt to 32.
        byte[] encrypted = encrypt(text.getBytes(StandardCharsets.UTF_8), key, iv);
        return Base64.encodeToString(encrypted, BASE64_FLAGS);
    }

    public static String decryptFromBase64(String base64, byte[] key, byte[] iv) {
        byte[] decrypted = decrypt(Base64.decode(base64, BASE64_FLAGS), key, iv);
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static byte[] doFinal(int mode, byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // AES init fails unless the key is 16, 24 or 32 bytes, and CBC needs a 16-byte IV;
            // both failures land in the catch below.
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("AES " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " failed", e);
        }
    }
}
