/*
 * Carries a checksum check: the plain value, its checksum, a result and the server identifier, all
 * plain strings with getters and setters.
 */
package com.mm.droid.livetv.model;

public class ChecksumVerification extends BaseResponse {
    private String checksum;
    private String plain;
    /**
     * The result is kept as a string, not a boolean, and nothing in this class interprets or
     * checks it.
     */
    private String result;
    private String serverId;

    public String getChecksum() {
        return this.checksum;
    }

    public String getPlain() {
        return this.plain;
    }

    public String getResult() {
        return this.result;
    }

    public String getServerId() {
        return this.serverId;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setPlain(String plain) {
        this.plain = plain;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
