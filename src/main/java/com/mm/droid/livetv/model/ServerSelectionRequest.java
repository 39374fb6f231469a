/*
 * A request reporting server choice: the best server id, a manually chosen server id, a cluster
 * id, a proxy type and a test result carried as a single string.
 */
package com.mm.droid.livetv.model;

public class ServerSelectionRequest extends BaseRequest {
    /**
     * Defaults to 1, so a request built without calling setPrtProxyType still holds 1 rather than
     * 0.
     */
    private int prtProxyType = 1;
    private String bestServerId;
    private String manualServerId;
    private String clusterId;

    /**
     * Held as one preformatted string; nothing here builds or parses it.
     */
    private String serverTestResultJson;

    public String getBestServerId() {
        return bestServerId;
    }

    public String getClusterId() {
        return clusterId;
    }

    public String getManualServerId() {
        return manualServerId;
    }

    public int getPrtProxyType() {
        return prtProxyType;
    }

    public String getServerTestResultJson() {
        return serverTestResultJson;
    }

    public void setBestServerId(String bestServerId) {
        this.bestServerId = bestServerId;
    }


    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public void setManualServerId(String manualServerId) {
        this.manualServerId = manualServerId;
    }

    public void setPrtProxyType(int prtProxyType) {
        this.prtProxyType = prtProxyType;
    }

    public void setServerTestResultJson(String serverTestResultJson) {
        this.serverTestResultJson = serverTestResultJson;
    }
}
