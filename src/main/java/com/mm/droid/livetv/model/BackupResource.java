/*
 * A plain holder of one backup uid for a stream source, with a getter and a setter.
 */
package com.mm.droid.livetv.model;

/**
 * A backup user id of a stream source, tried in list order when the current one fails.
 */
public class BackupResource {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
