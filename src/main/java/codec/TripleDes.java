/*
 * Encrypts bytes with Triple DES through the standard JCE. The raw key bytes are turned into a
 * DESede SecretKey, then an ECB cipher with no padding encrypts the whole input in one doFinal
 * call.
 */
package codec;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class TripleDes {

    public static  byte[] toByteArray(int[] a) {
        byte[] ret = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            // The cast keeps only the low 8 bits, so 255 becomes -1 and 256 becomes 0.
            ret[i] = (byte) a[i];
        }
        return ret;
    }

    public static byte[] encrypt3DES(byte[] bytesPlainText, byte[] bytesKey) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            SecretKey secretKey = toDesKey(bytesKey);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(bytesPlainText);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static SecretKey toDesKey(byte[] bytesKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        DESedeKeySpec dks = new DESedeKeySpec(bytesKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        return keyFactory.generateSecret(dks);
    }

}
