/*
 * Encrypts byte arrays with 3DES in ECB mode without padding. The raw key bytes are first turned
 * into a SecretKey through a DESede key factory. toBytes lets callers turn int arrays into the
 * byte arrays these methods take.
 */
package app.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class TripleDesUtil {

    /**
     * Keeps only the low 8 bits of each int, so 0x1FF becomes (byte) 0xFF, which is -1.
     */
    public static byte[] toBytes(int[] block) {
        byte[] bytes = new byte[block.length];
        for (int i = 0; i < block.length; ++i) {
            bytes[i] = (byte) block[i];
        }
        return bytes;
    }

    /**
     * Encrypts data with 3DES (ECB, no padding).
     *
     * @param data data to encrypt
     * @param key  3DES key bytes
     * @return the encrypted bytes, or null on failure
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            // With NoPadding, data whose length is not a multiple of the 8-byte block makes
            // doFinal throw, and the catch turns that into null.
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, makeKey(key));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    private static SecretKey makeKey(byte[] bytes) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException {
        // DESedeKeySpec throws InvalidKeyException for fewer than 24 bytes and uses only the first
        // 24.
        DESedeKeySpec dks = new DESedeKeySpec(bytes);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        return keyFactory.generateSecret(dks);

    }

}
