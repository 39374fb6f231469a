/*
 * Holds one private and one public RSA key in static fields, set as raw bytes or hex text, and
 * forwards encrypt and decrypt calls to RSAUtil with the matching key. The keys have to be set
 * before any encrypt or decrypt call, and all callers share the same pair.
 */
package com.stream.prt;

import com.stream.prt.utils.TorrentUtils;

public class RsaHelper {
    private static byte[] privateKey;
    private static byte[] publicKey;

    public RsaHelper() {
    }

    public static byte[] decryptByPrivateKey(byte[] data) {
        return RSAUtil.doByPrivateKey(data, privateKey, false);
    }

    public static byte[] decryptByPublicKey(byte[] data) {
        return RSAUtil.doByPublicKey(data, publicKey, false);
    }

    public static byte[] encryptByPrivateKey(byte[] data) {
        return RSAUtil.doByPrivateKey(data, privateKey, true);
    }

    public static byte[] encryptByPublicKey(byte[] data) {
        return RSAUtil.doByPublicKey(data, publicKey, true);
    }

    public static byte[] getPrivateKey() {
        return privateKey;
    }

    public static byte[] getPublicKey() {
        return publicKey;
    }

    public static void setPrivateKey(byte[] privateKey) {
        RsaHelper.privateKey = privateKey;
    }

    public static void setPublicKey(byte[] publicKey) {
        RsaHelper.publicKey = publicKey;
    }

    /**
     * Hex text is turned into bytes by TorrentUtils.hexStringToByteArray and replaces any key set
     * before.
     */
    public static void setPrivateKey(String Hexkey) {
        privateKey = TorrentUtils.hexStringToByteArray(Hexkey);
    }

    public static void setPublicKey(String Hexkey) {
        publicKey = TorrentUtils.hexStringToByteArray(Hexkey);
    }
}
