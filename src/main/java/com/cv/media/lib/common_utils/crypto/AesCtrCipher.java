/*
 * Builds AES counter-mode ciphers that can start part way into a stream. createCounterCipher
 * derives a 16-byte key and an 8-byte nonce from 32 bytes of key material. It turns a byte offset
 * into a block index with longToBytes and hands the key, nonce and index to createCipher, which
 * returns an initialized cipher for the caller to run.
 */
package com.cv.media.lib.common_utils.crypto;

import android.util.Base64;

import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCtrCipher {
    // key placeholder
    public static final byte[] defaultKey = new byte[16];
    private static final AesCtrCipher instance = new AesCtrCipher();
    // key placeholder
    private static final byte[] keyBytes = new byte[16];
    Random random = new Random(System.currentTimeMillis());
    private final String hexDigits = "0123456789abcdef";

    public static AesCtrCipher getInstance() {
        return instance;
    }

    public byte[] decodeString(String string) {
        // Flag 11 is URL_SAFE, NO_WRAP and NO_PADDING combined.
        return Base64.decode(string, 11);
    }

    public Cipher createCipher(byte[] key, int mode, byte[] iv) {
        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CTR/NOPADDING");
            cipher.init(mode, secretKeySpec, ivParameterSpec);
            return cipher;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Key is the XOR of the first two 16-byte halves; the IV is bytes 16..23 followed by the block index of the offset.
    public Cipher createCounterCipher(byte[] keyMaterial, long offset) {
        // The XOR reads indexes 0 to 31, so keyMaterial must hold at least 32 bytes.
        byte[] cryptoKeys = new byte[16];
        for (int i = 0; i < 16; ++i) {
            cryptoKeys[i] = (byte) (keyMaterial[i] ^ keyMaterial[i + 16]);
        }
        // Offset 40 gives (40 - 8) / 16 = 2, so the counter starts at block 2, and the first
        // output byte lines up with stream offset 32, not 40. Mode 2 is Cipher.DECRYPT_MODE.
        byte[] longBytes = this.longToBytes((offset - offset % 16L) / 16L);
        return this.createCipher(cryptoKeys, 2, new byte[]{keyMaterial[16], keyMaterial[17], keyMaterial[18], keyMaterial[19], keyMaterial[20], keyMaterial[21], keyMaterial[22], keyMaterial[23], longBytes[0], longBytes[1], longBytes[2], longBytes[3], longBytes[4], longBytes[5], longBytes[6], longBytes[7]});
    }

    public byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        // Fills from the last byte backwards, making the result big-endian: 258 becomes 00 00 00
        // 00 00 00 01 02.
        for (int i = 7; i >= 0; --i) {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }
}
