/*
 * Gson model for the DNS-over-HTTPS JSON reply that resolveDoh reads; only the answer list and
 * each record's type and data are exposed, while status, client subnet and TTL are parsed but
 * never read.
 */
package com.mm.droid.livetv.dns;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON answer of the DNS-over-HTTPS resolve endpoint.
 */
public class DnsResponse {

    @SerializedName("Status")
    private int status;
    @SerializedName("edns_client_subnet")
    private String clientSubnet;
    @SerializedName("Answer")
    private List<DnsAnswer> answers;

    public List<DnsAnswer> getAnswers() {
        return answers;
    }

    public static class DnsAnswer {
        private int type;
        @SerializedName("TTL")
        private int ttl;
        private String data;

        public String getData() {
            return data;
        }

        public int getType() {
            return type;
        }
    }
}
