/*
 * Builds an encrypted request: two random nonces, the device fields and settings read through a
 * ValueProvider are joined into one query-style string. That string is padded to 8-byte blocks and
 * encrypted with TripleDesUtil under a key from Tables. When the "brt_cs" setting is non-empty,
 * the ciphertext is wrapped in a length-prefixed frame. All randomness comes from nextRandom.
 */
package app.brt.engine;

import com.cv.media.lib.common_utils.crypto.Md5Utils;
import app.crypto.Tables;
import app.crypto.TripleDesUtil;
import app.live.packet.ByteUtils;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public class BrtRequestBuilder {

    public static byte[] buildRequest(String sn, String token, String id, int m3, int m4, String nat, String devType, ValueProvider config) throws IOException, NoSuchAlgorithmException {
        // The modulo yields 0..29 and 0..56, so nonce1 is 6 to 35 characters long and nonce2 is 6
        // to 62.
        byte[] nonce1 = randomAlnum((nextRandom() % 30) + 6);
        String str1 = new String(nonce1);
        byte[] nonce2 = randomAlnum((nextRandom() % 57) + 6);
        String str2 = new String(nonce2);
        String md5sn = Md5Utils.md5(sn);
        String chn = config.get("eng_key_chn", "");
        String nativesn = config.get("brt_key_nativesn", "");
        String sid = config.get("brt_key_sid", "");
        String chnid = config.get("eng_key_chnid", "");
        // token, nat and devType pass through trimToEmpty, so a null becomes an empty field.
        String combinedString = String.format(
                "RANDSTRING1=%s&CODE=%s&RANDSTRING2=%s&TOKEN=%s&TIME=%s&VALID=%s&APKSN=%s&NATIVESN=%s&PLATFORMINFO=%s&VERSION=%s&MD5SN=%s&APPVER=%s&M=1&CHN=%s&SID=%s&CHNID=%s",
                str1, id, str2, org.apache.commons.lang3.StringUtils.trimToEmpty(token), m3, m4, sn, nativesn, org.apache.commons.lang3.StringUtils.trimToEmpty(nat), "1.0.2", md5sn, org.apache.commons.lang3.StringUtils.trimToEmpty(devType), chn, sid, chnid);

        // pad to the 8-byte block size and encrypt
        byte[] digest = TripleDesUtil.encrypt(padPkcs7(combinedString.getBytes(), 8), TripleDesUtil.toBytes(Tables.tableA));

        String pwd = config.get("brt_cs",  "");

        if (!org.apache.commons.lang3.StringUtils.isEmpty(pwd)) {
            byte[] prefix = pwd.getBytes(org.apache.commons.io.Charsets.UTF_8);

            short lenMask1 = (short) (digest.length);
            short lenMask2 = (short) (prefix.length);

            ByteArrayOutputStream os = new ByteArrayOutputStream();

            // Frame layout is total, prefix length, prefix, digest length, digest. Lengths are
            // narrowed to short. The total counts both inner length fields and both payloads but
            // not itself, e.g. a 5-byte prefix and a 24-byte digest give 33 and a 35-byte frame.
            os.write(ByteUtils.shortToBytes((short) (2 + 2 + lenMask1 + lenMask2)));
            os.write(ByteUtils.shortToBytes(lenMask2));
            os.write(prefix);
            os.write(ByteUtils.shortToBytes(lenMask1));
            os.write(digest);

            digest = os.toByteArray();
        }

        return digest;
    }

    public static byte[] padPkcs7(final byte[] src, final int blockSize) {
        // Input already a multiple of blockSize comes back as the same array with no extra block;
        // otherwise each added byte holds the pad count, e.g. 13 bytes with blockSize 8 gain three
        // bytes of value 3.
        if (src.length % blockSize != 0) {
            int pad = blockSize - src.length % blockSize;
            byte[] out = new byte[src.length + pad];

            System.arraycopy(src, 0, out, 0, src.length);

            pad &= 0xff;
            final int nn = out.length;

            for (int i = src.length; i < nn; i++) {
                out[i] = (byte) pad;
            }

            return out;
        }

        return src;
    }

    public static byte[] randomAlnum(final int n) {
        int ch;
        final byte[] out = new byte[n];

        for (int i = 0; i < n; i++) {
            // Two of three draws take the first branch, which splits evenly between digits and
            // uppercase letters, so digits, uppercase and lowercase each come out at about one
            // third.
            if ((nextRandom() % 3) > 0) {
                ch = (nextRandom() & 1) > 0 ? (nextRandom() % 10 + 0x30) : ((nextRandom() % 26) + 0x41);
            } else {
                ch = (nextRandom() % 26) + 0x61;
            }

            out[i] = (byte) ch;
        }

        return out;
    }

    public static int nextRandom() {
        // The upper bound is exclusive, so results never go negative and every modulo of them
        // stays non-negative.
        return org.apache.commons.lang3.RandomUtils.nextInt(0, Integer.MAX_VALUE);
    }
}
