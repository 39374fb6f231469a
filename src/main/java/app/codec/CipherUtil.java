/*
 * Narrows int arrays to bytes and encrypts byte arrays with Triple DES in ECB mode with no
 * padding. The key bytes are turned into a SecretKey through a SecretKeyFactory.
 */
package app.codec;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class CipherUtil {

    public static byte[] toByteArray(int[] list) {
        byte[] ret = new byte[list.length];
        for (int i = 0; i < list.length; i ++) {
            // The cast keeps only the low 8 bits, so 300 becomes 44 and -1 stays -1.
            ret[i] = (byte) list[i];
        }
        return ret;
    }

    public static byte[] encrypt(byte []message, byte[] encryptionKey) {
        final String ALGORITHM = "DESede/ECB/NoPadding";
        try {
            final Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, createKey(encryptionKey));
            final byte[] plainTextBytes = message;
            // With NoPadding the message length must be a multiple of 8 bytes, or doFinal throws.
            return cipher.doFinal(plainTextBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached on any failure, including a bad key or a bad length, so callers must handle
        // null.
        return null;
    }

    private static SecretKey createKey(byte[] secretKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        // DESedeKeySpec needs at least 24 key bytes and throws InvalidKeyException on shorter
        // input.
        return factory.generateSecret(new DESedeKeySpec(secretKey));
    }

}
