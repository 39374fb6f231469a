/*
 * forOffset builds a counter-mode cipher positioned at any byte offset. It moves the IV's counter
 * forward by whole blocks, then throws away the key stream for the leftover bytes.
 */
package com.cv.media.lib.common_utils.crypto;

import java.math.BigInteger;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.core.CryptoKeys;

/**
 * Ciphers for the downloaded cache files: AES in counter mode with the cache key, set to the
 * position a write starts at, so a file can be written (and read) from any offset. The key and
 * IV come from CryptoKeys, which holds no key material in this tree, so this throws there.
 */
public final class CipherKeys {

    private CipherKeys() {
    }

    /** An encrypting cipher whose key stream starts at byte offset of the file. */
    public static Cipher forOffset(long offset) {
        byte[] key = CryptoKeys.INSTANCE.getCacheKeyBytes();
        byte[] iv = CryptoKeys.INSTANCE.getAESIVBytes();
        try {
            // The counter block is the IV plus the number of whole 16-byte blocks before offset.
            BigInteger counter = new BigInteger(1, iv).add(BigInteger.valueOf(offset / 16));
            // toByteArray may add a sign byte or return fewer than 16 bytes. Copying its low 16
            // bytes right-aligned gives a full 16-byte block and wraps the counter past 2^128.
            byte[] raw = counter.toByteArray();
            byte[] block = new byte[16];
            int n = Math.min(raw.length, 16);
            System.arraycopy(raw, raw.length - n, block, 16 - n, n);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(block));
            // Skip the bytes of the first block that lie before offset.
            int skip = (int) (offset % 16);
            // E.g. offset 37: the counter becomes IV plus 2 and 5 bytes are discarded, so the next
            // byte encrypted uses key stream byte 37.
            if (skip > 0) {
                cipher.update(new byte[skip]);
            }
            return cipher;
        } catch (GeneralSecurityException e) {
            // Any failure to set up the cipher is thrown as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
