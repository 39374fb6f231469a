/*
 * Request body that adds a checksum string to the BaseRequest fields; the value stays null until
 * setChecksum is called.
 */
package com.mm.droid.livetv.model;

/**
 * Name-server address request; the checksum of the cached list lets the server skip an unchanged one.
 */
public class NsAddressRequest extends BaseRequest {
    private String checksum;

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
