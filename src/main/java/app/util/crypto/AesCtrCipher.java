/*
 * Encrypts bytes with AES in CTR mode under a key derived from a passphrase. The passphrase is
 * hashed with SHA-256, and the 32-byte digest supplies the 128-bit key and the first half of the
 * IV. The second half of the IV holds a big-endian block counter. encryptBytes always starts at
 * counter 0, and encryptToString Base64-encodes the whole encrypted array.
 */
package app.util.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCtrCipher {
    /**
     * Checked setup exceptions are wrapped in RuntimeException, so this never returns null and any
     * setup failure surfaces as an unchecked exception.
     */
    private static Cipher createCipher(byte[] password, int opMode,
                                       byte[] iv) {
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            SecretKeySpec skeySpec = new SecretKeySpec(password, "AES");

            Cipher cipher = Cipher.getInstance("AES/CTR/NOPADDING");
            cipher.init(opMode, skeySpec, ivSpec);
            return cipher;

        } catch (RuntimeException e) {
            throw e;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Key is the first 16 bytes XOR the next 16; the IV is bytes 16..23 followed by the block counter.
    private static Cipher createCipherAtOffset(byte[] passphrase, long offset, int opMode) {
        final int kBlockSize = 16;
        byte[] key = new byte[kBlockSize];

        // Reads passphrase bytes 0 to 31, so at least 32 bytes are needed; a SHA-256 digest is
        // exactly 32.
        for (int i = 0; i < kBlockSize; ++i) {
            key[i] = (byte) (passphrase[i] ^ passphrase[i + kBlockSize]);
        }

        // Example: offset 35 gives blockOffset 3 and blockNumber 2, so the counter starts at the
        // block that contains byte 35.
        long blockOffset = offset % kBlockSize;
        long blockNumber = (offset - blockOffset) / kBlockSize;
        byte[] blockNumberBytes = longToBytes(blockNumber);
        byte[] iv = new byte[16];
        iv[0] = passphrase[16];
        iv[1] = passphrase[17];
        iv[2] = passphrase[18];
        iv[3] = passphrase[19];
        iv[4] = passphrase[20];
        iv[5] = passphrase[21];
        iv[6] = passphrase[22];
        iv[7] = passphrase[23];

        // The counter is big-endian, so block 2 leaves iv[8] to iv[14] at zero and sets iv[15] to
        // 2.
        iv[8] = blockNumberBytes[0];
        iv[9] = blockNumberBytes[1];
        iv[10] = blockNumberBytes[2];
        iv[11] = blockNumberBytes[3];
        iv[12] = blockNumberBytes[4];
        iv[13] = blockNumberBytes[5];
        iv[14] = blockNumberBytes[6];
        iv[15] = blockNumberBytes[7];
        Cipher cipher = createCipher(key, opMode, iv);
        return cipher;
    }

    public static byte[] encryptBytes(String passphrase, byte[] input, int len) {
        byte[] psk = sha256(passphrase);
        Cipher enc_cipher = createCipherAtOffset(psk, 0, Cipher.ENCRYPT_MODE);
        if (enc_cipher == null) return null;
        try {
            // CTR without padding outputs exactly len bytes, taken from input[0] up to input[len -
            // 1].
            byte[] result = enc_cipher.doFinal(input, 0, len);
            return result;
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptToString(String passphrase, byte[] input) {
        int len = input.length;

        byte[] result = encryptBytes(passphrase, input, len);

        return Base64.encodeToString(result, 10);
    }

    private static byte[] sha256(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Hashes the passphrase's UTF-8 bytes, so the same passphrase always gives the same
            // key and IV prefix.
            digest.update(s.getBytes("utf-8"));
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] longToBytes(long l) {
        byte[] result = new byte[8];
        // Writes from the last byte backwards, lowest byte first, which gives big-endian order:
        // 258 becomes 00 00 00 00 00 00 01 02.
        for (int i = 7; i >= 0; i--) {
            result[i] = (byte) l;
            l >>>= 8;
        }
        return result;
    }
}
