/*
 * Runs one RSA operation over a whole byte array, with the key given as encoded bytes: PKCS#8 for
 * the private key and X.509 for the public key. Both methods choose encrypt or decrypt mode from
 * the flag and call doFinal once. If any step throws, they print the stack trace and return null.
 */
package com.stream.prt;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

    public static byte[] publicKey = null;

    /**
     * Either mode ends in a single doFinal, so content must fit in one RSA block for the key size;
     * longer input fails and yields null.
     */
    public static byte[] doByPrivateKey(byte[] content, byte[] keyFileData, boolean encrypt) {
        int opmode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        // 取得私钥
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyFileData);
        byte[] doFinalData = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(opmode, privateK);

            if (opmode == Cipher.ENCRYPT_MODE) {
                doFinalData = cipher.doFinal(content);
            } else if (opmode == Cipher.DECRYPT_MODE) {
                doFinalData = cipher.doFinal(content);
            }
        } catch (Exception e) {
            // Failures are printed, not rethrown, so callers only see the null result.
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return doFinalData;
    }

    /**
     * Same flow as doByPrivateKey, but with an X.509-encoded public key.
     */
    public static byte[] doByPublicKey(byte[] content, byte[] keyFileData,boolean encrypt) {
        int opmode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        // 读取公钥
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(keyFileData);
        byte[] result = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(opmode, publicKey);
            if (opmode == Cipher.ENCRYPT_MODE) {
                result = cipher.doFinal(content);
            } else if (opmode == Cipher.DECRYPT_MODE) {
                result = cipher.doFinal(content);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }
}
