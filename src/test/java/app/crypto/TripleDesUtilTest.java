/*
 * Checks TripleDesUtil.encrypt by decrypting its output with the platform's DESede/ECB/NoPadding
 * cipher under the same key. It also checks that input which is not a whole number of 8-byte
 * blocks yields null instead of ciphertext.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The BRT request digest: 3DES/ECB over whole blocks. */
@RunWith(RobolectricTestRunner.class)
public class TripleDesUtilTest {
    @Test
    public void encryptsWholeBlocksAndRefusesPartialOnes() throws Exception {
        byte[] key = TripleDesUtil.toBytes(new int[]{
                1, 35, 69, 103, 137, 171, 205, 239, 254, 220, 186, 152, 118, 84, 50, 16,
                15, 30, 45, 60, 75, 90, 105, 120});
        // Sixteen ASCII bytes make exactly two 8-byte DES blocks, so no padding is involved.
        byte[] plain = "0123456789abcdef".getBytes("US-ASCII");
        byte[] sealed = TripleDesUtil.encrypt(plain, key);

        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
        assertArrayEquals(plain, cipher.doFinal(sealed));
        // Five bytes are not a multiple of 8.
        assertNull(TripleDesUtil.encrypt("short".getBytes("US-ASCII"), key));
    }
}
