/*
 * Gson model of one mapping entry: a hostname, a record TYPE, a payload string and a priority that
 * no getter exposes.
 */
package me.ew.rdns.lib.rdm;

import com.google.gson.annotations.SerializedName;

public class RdmRecord {

    public enum TYPE {
        A(1),
        CNAME(2),
        NS(3),
        RPL(4),
        FB(5);

        private final int value;

        TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * RdmManager compares this exactly against the lowercased query name.
     */
    public String getHostname() {
        return hostname;
    }

    public String getPayload() {
        return payload;
    }

    public TYPE getType() {
        return type;
    }

    @SerializedName("hostname")
    private String hostname;
    @SerializedName("type")
    private TYPE type;
    @SerializedName("payload")
    private String payload;
    @SerializedName("priority")
    private int priority;
}
