/*
 * Encrypts a session value with an RSA public key. Both typed entry points funnel into
 * encryptSerializable, which takes the value's text form and passes its bytes, together with the
 * key, to RsaCipher.encrypt.
 */
package com.cv.media.lib.common_utils.crypto;

import com.cv.media.lib.common_utils.h.RsaCipher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

public class SessionKeyCipher {
    public static byte[] encryptSerializable(SessionKey serializable, byte[] pubKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        // The text becomes bytes through getBytes() with the platform default charset;
        // toSerializeBytes is not used here.
        return RsaCipher.encrypt(serializable.toSerializeString().getBytes(), pubKey);
    }

    public static byte[] encryptSha1Session(Sha1SessionKey session, byte[] pubKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        return encryptSerializable(session, pubKey);
    }

    public static byte[] encryptUserSession(ClientListener userListener, byte[] pubKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        return encryptSerializable(userListener, pubKey);
    }
}
