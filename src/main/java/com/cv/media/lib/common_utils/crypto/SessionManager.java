/*
 * Produces encrypted tokens from a device id plus either a password hash or a user key. init
 * stores two strings decrypted through LicenseBox. decryptKey then AES-decrypts encryptedKey with
 * sessionAesKey to recover a Base64 public key. encryptSession and encryptUser pack their fields
 * as "did#!value", RSA-encrypt them with that key and return URL-safe Base64 without line breaks.
 * init must run first, since both fields start empty.
 */
package com.cv.media.lib.common_utils.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SessionManager {

    public static String sessionAesKey = "";
    public static String encryptedKey = "";


    public static String encryptSession(String did, String sha1Pwd) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Sha1SessionKey sha1Session = new Sha1SessionKey();
        sha1Session.setDid(did);
        sha1Session.setSha1Pwd(sha1Pwd);
        // Decodes the recovered key inline, giving the same bytes decodedKey returns.
        return Base64.encodeToString(SessionKeyCipher.encryptSha1Session(sha1Session, Base64.decode(decryptKey(), Base64.URL_SAFE | Base64.NO_WRAP)), Base64.URL_SAFE | Base64.NO_WRAP);
    }


    public static String decryptKey() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // sessionAesKey is itself Base64 text that AesCipher decodes into the AES key, so both
        // fields must be URL-safe Base64.
        return AesCipher.decrypt(encryptedKey, sessionAesKey);
    }

    public static byte[] decodedKey() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return Base64.decode(decryptKey(), Base64.URL_SAFE | Base64.NO_WRAP);
    }


    public static String encryptUser(String did, String userKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        ClientListener clientListener = new ClientListener();
        clientListener.setDid(did);
        clientListener.setUserKey(userKey);
        return Base64.encodeToString(SessionKeyCipher.encryptUserSession(clientListener, decodedKey()), Base64.URL_SAFE | Base64.NO_WRAP);
    }


    public static void init(String key, String encryptedKey) {
        try {
            // Exceptions are swallowed. If the second decrypt fails, sessionAesKey is already
            // updated but encryptedKey keeps its old value.
            SessionManager.sessionAesKey = LicenseBox.getInstance().decrypt(key);
            SessionManager.encryptedKey = LicenseBox.getInstance().decrypt(encryptedKey);
        } catch (Exception ignored) {
        }
    }

}
