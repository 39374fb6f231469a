/*
 * Mutable holder for the five envelope fields of an api call, each exposed through plain
 * accessors.
 */
package com.mm.droid.livetv.model;

/**
 * Wire envelope of every api call: the (possibly encrypted) json payload with its protocol tag,
 * api type, command and signature.
 */
public class CryptPacket {
    private String prot;
    private String type;
    private String cmd;
    /**
     * Kept as a string whether encrypted or not; this class does no encoding.
     */
    private String payload;
    private String signature;

    public String getProt() {
        return prot;
    }

    public void setProt(String prot) {
        this.prot = prot;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * cmd has no setter, so it stays null unless something writes the field directly, such as
     * reflection.
     */
    public String getCmd() {
        return cmd;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
