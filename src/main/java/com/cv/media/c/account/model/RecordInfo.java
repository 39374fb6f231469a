/*
 * Nothing here sets the fields, so they are filled by whatever deserializes the object; unset, uid
 * is 0 and userKey is null.
 */
package com.cv.media.c.account.model;

import java.io.Serializable;

/**
 * Activation record the server returns for a device: the user it belongs to and that user's key.
 */
public class RecordInfo implements Serializable {
    private long uid;
    private String userKey;

    public long getUid() {
        return uid;
    }

    public String getUserKey() {
        return userKey;
    }
}
