/*
 * Holds a device id and a SHA-1 password string as the text "did#!sha1Pwd", which
 * SessionManager.encryptSession RSA-encrypts. valueOf parses that form back and rejects null,
 * empty or any text that does not split into exactly two pieces.
 */
package com.cv.media.lib.common_utils.crypto;

import java.io.UnsupportedEncodingException;

public class Sha1SessionKey
        implements SessionKey {
    private String did = "";
    private String sha1Pwd = "";

    public static Sha1SessionKey valueOf(byte[] bytes) {
        return Sha1SessionKey.valueOf(new String(bytes));
    }

    public static Sha1SessionKey valueOf(String string) {
        if (string == null || string.length() == 0) {
            throw new IllegalArgumentException("Session key:null");
        }
        // Because split discards trailing empty pieces, "id#!" with an empty hash is rejected. A
        // key whose sha1Pwd is empty therefore does not parse back.
        String[] session = string.split("#!");
        if (session.length != 2) {
            throw new IllegalArgumentException("Activate key");
        }
        Sha1SessionKey sha1Session = new Sha1SessionKey();
        sha1Session.did = session[0];
        sha1Session.sha1Pwd = session[1];
        return sha1Session;
    }

    public String getDid() {
        return this.did;
    }

    public String getSha1Pwd() {
        return this.sha1Pwd;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setSha1Pwd(String sha1Pwd) {
        this.sha1Pwd = sha1Pwd;
    }

    @Override
    public byte[] toSerializeBytes() {
        try {
            return this.toSerializeString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    @Override
    public String toSerializeString() {
        return this.did + "#!" + this.sha1Pwd;
    }
}
