/*
 * Holds a device id and a user key and converts them to and from the text "did#!userKey".
 * toSerializeString and toSerializeBytes write that form and valueOf parses it back, so a round
 * trip restores both fields as long as neither contains "#!".
 */
package com.cv.media.lib.common_utils.crypto;

import java.io.UnsupportedEncodingException;

public class ClientListener
        implements SessionKey {
    private String did = "";
    private String userKey = "";

    public static ClientListener valueOf(byte[] sessionKey) {
        return ClientListener.valueOf(new String(sessionKey));
    }

    public static ClientListener valueOf(String sessionKey) {
        if (sessionKey == null || sessionKey.length() == 0) {
            throw new IllegalArgumentException("Session key:null");
        }
        // split drops trailing empty pieces, so "abc#!" yields one piece and is rejected. Any text
        // with two or more separators is rejected too.
        String[] s = sessionKey.split("#!");
        if (s.length != 2) {
            throw new IllegalArgumentException("Session key:" + s.length);
        }
        ClientListener userListener = new ClientListener();
        userListener.did = s[0];
        userListener.userKey = s[1];
        return userListener;
    }

    public String getDid() {
        return this.did;
    }

    public String getUserKey() {
        return this.userKey;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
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
        return this.did + "#!" + this.userKey;
    }
}
