/*
 * Gson binds the JSON body of the DNS-over-HTTPS reply to this class. DnsResolver reads only the
 * answer list; the other fields and the setters are not used by it.
 */
package app.dns.resolver;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DnsResponse {

    /**
     * Keys are case-sensitive. Annotated fields take the named key and the rest take their own
     * field name, so TC, RD, RA, AD and CD match only keys spelled exactly that way.
     */
    @SerializedName("Status")
    private int status;
    // DNS header flags: truncated, recursion desired, recursion available, authentic data, checking disabled
    private boolean TC;
    private boolean RD;
    private boolean RA;
    private boolean AD;
    private boolean CD;
    @SerializedName("edns_client_subnet")
    private String clientSubnet;
    @SerializedName("Answer")
    private List<DnsAnswer> answers;

    public List<DnsAnswer> getAnswers() {
        return answers;
    }

    public String getClientSubnet() {
        return clientSubnet;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAD() {
        return AD;
    }

    public boolean isCD() {
        return CD;
    }

    public boolean isRA() {
        return RA;
    }

    public boolean isRD() {
        return RD;
    }

    public boolean isTC() {
        return TC;
    }

    public void setAD(boolean authenticData) {
        AD = authenticData;
    }

    public void setAnswers(List<DnsAnswer> answers) {
        this.answers = answers;
    }

    public void setCD(boolean checkingDisabled) {
        CD = checkingDisabled;
    }

    public void setClientSubnet(String clientSubnet) {
        this.clientSubnet = clientSubnet;
    }

    public void setRA(boolean recursionAvailable) {
        RA = recursionAvailable;
    }

    public void setRD(boolean recursionDesired) {
        RD = recursionDesired;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTC(boolean truncated) {
        TC = truncated;
    }

    /**
     * One answer entry. It has no setters, so only Gson fills it, and ttl is read into the object
     * but never exposed.
     */
    public static class DnsAnswer {
        /**
         * DnsResolver compares this with 1 and then expects data to hold an IPv4 literal.
         */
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
