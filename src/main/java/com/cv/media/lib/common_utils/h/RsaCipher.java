/*
 * Encrypts data with an RSA public key in fixed-size blocks, and separately builds an AES counter
 * cipher through AesCtrCipher. encrypt parses an X.509-encoded key, sets up PKCS#1 v1.5 padding
 * and hands the data to doFinalBlocks, which joins the ciphertext of each block in order.
 */
package com.cv.media.lib.common_utils.h;

import com.cv.media.lib.common_utils.crypto.AesCtrCipher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaCipher {
    public RsaCipher() {
    }

    public static byte[] encrypt(byte[] content, byte[] publicKeyBytes) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding fits at most the modulus length minus 11 bytes per block, so 53 fits
        // a 64-byte or larger modulus; a smaller key makes doFinal fail, and the result is empty.
        return doFinalBlocks(content, cipher, 53);
    }

    /**
     * Passes the bytes of a fixed embedded string and startByte to AesCtrCipher; what the returned
     * cipher does with startByte is decided there.
     */
    public static Cipher createCipher(long startByte) {
        String mPlayReadyServerKey = "i9hqJhKQrMGC3N+n1qTpwTjmOHk3sco12eVv91Zvnp4=";
        return AesCtrCipher.getInstance().createCounterCipher(mPlayReadyServerKey.getBytes(), startByte);
    }

    // Runs the cipher over the input in blocks of at most maxBlockLen bytes; returns an empty array on failure.
    private static byte[] doFinalBlocks(byte[] fileSrcData, Cipher cipher, int maxBlockLen) {
        int offset = 0;
        // An empty input skips the loop and yields an empty array, which looks the same as a
        // failure.
        int srcLen = fileSrcData.length;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int i = 0;

        byte[] block;
        // offset is recomputed from the count of finished blocks: for 120 bytes at 53 per block,
        // the blocks start at 0, 53 and 106, and the last one holds 14 bytes.
        for(; srcLen - offset > 0; offset = i * maxBlockLen) {
            try {
                if (srcLen - offset > maxBlockLen) {
                    block = cipher.doFinal(fileSrcData, offset, maxBlockLen);
                } else {
                    block = cipher.doFinal(fileSrcData, offset, srcLen - offset);
                }

                baos.write(block, 0, block.length);
                ++i;
            } catch (IllegalBlockSizeException | BadPaddingException e) {
                try {
                    baos.close();
                } catch (IOException closeError) {
                    ;
                }

                return new byte[0];
            }
        }

        return baos.toByteArray();
    }
}
