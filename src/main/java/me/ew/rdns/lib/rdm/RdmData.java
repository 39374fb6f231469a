/*
 * Holds one parsed DNS mapping dataset: a version, host records, a comma-separated DNS server
 * string and bookkeeping fields that Gson reads from downloaded JSON and writes back into the
 * local cache. Newer and older copies are told apart by version alone.
 */
package me.ew.rdns.lib.rdm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class RdmData {

    @SerializedName("version")
    private int version;

    @SerializedName("updateTime")
    private String updateTime;

    @SerializedName("records")
    private List<RdmRecord> records;

    @SerializedName("dns_server")
    private String dnsServer;

    @SerializedName("hash")
    private String hash;

    @SerializedName("lastRefreshTime")
    private long lastRefreshTime;

    /**
     * Stays -1 when the JSON has no system_first entry, the same value RdmManager reports when no
     * data is loaded.
     */
    @SerializedName("system_first")
    private int systemFirst = -1;

    public int getVersion() {
        return version;
    }

    public List<RdmRecord> getRecords() {
        return records;
    }

    public String getDnsServer() {
        return dnsServer;
    }

    /**
     * Positive when this copy is newer or there is nothing to compare with: version 7 against 5
     * gives 2, and any version against null gives 1.
     */
    public int compareVersion(RdmData currentRdmData) {
        if (currentRdmData == null) {
            return 1;
        }

        return this.version - currentRdmData.version;
    }

    public String getHash() {
        return hash;
    }

    /**
     * GistProvider fills this in from the raw file URL; because it is serialized into the cache, a
     * later fetch can recognise an unchanged file.
     */
    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public int getSystemFirst() {
        return systemFirst;
    }
}
