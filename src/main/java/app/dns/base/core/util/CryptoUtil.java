/*
 * Two stateless static methods, each creating its own Cipher, so concurrent calls share no cipher
 * state. encrypt turns UTF-8 text into Base64 ciphertext and decrypt reverses it; the same key and
 * iv must be used on both sides.
 */
package app.dns.base.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC of the rdm data with the key and iv the caller passes; text goes out as Base64.
 * Returns null when the data cannot be processed (callers treat null as "no data"), e.g. when the
 * key or iv is not of a valid AES length.
 */
public class CryptoUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String plain, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // AES takes a 16, 24 or 32 byte key and CBC a 16 byte iv; other lengths throw here and
            // end in null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            // A null plain text throws here and is caught, so the result is null.
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP gives a single line with no line breaks.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String encoded, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            // Trimmed so that surrounding whitespace does not break decoding. A wrong key or iv
            // usually fails the padding check in doFinal, which returns null.
            byte[] out = cipher.doFinal(Base64.decode(encoded.trim(), Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
