/*
 * Gson maps a DoH JSON reply onto these fields through the SerializedName keys. Only the answer
 * list is exposed, and for each record only its type and data.
 */
package app.dns.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The JSON answer of a DNS-over-HTTPS query ({@code accept: application/dns-json}).
 */
public class DnsAnswerSet {

    @SerializedName("Status")
    private int status;

    /**
     * Gson leaves this null when the reply has no Answer array, so callers check it before
     * iterating.
     */
    @SerializedName("Answer")
    private List<AnswerRecord> answers;

    public List<AnswerRecord> getAnswers() {
        return answers;
    }

    public static class AnswerRecord {

        @SerializedName("name")
        private String name;

        /** Record type: 1 is A, 5 is CNAME, 28 is AAAA. */
        @SerializedName("type")
        private int type;

        @SerializedName("TTL")
        private int ttl;

        @SerializedName("data")
        private String data;

        public int getType() {
            return type;
        }

        public String getData() {
            return data;
        }
    }
}
