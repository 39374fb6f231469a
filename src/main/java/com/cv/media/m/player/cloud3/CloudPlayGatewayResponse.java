/*
 * Plain holder for the gateway reply that Retrofit fills for MagnetApi. MagnetRepository reads
 * result for the magnet payload and copies serverId into the play info, and toString prints all
 * five fields.
 */
package com.cv.media.m.player.cloud3;

public class CloudPlayGatewayResponse {

    /**
     * A magnet play needs this to start with magnet:? followed by a JSON object; anything else
     * makes MagnetRepository yield no play info.
     */
    private String result;
    private String serverId;

    private long timeMs;

    private int status;

    private String msg;

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public String getServerId() {
        return serverId;
    }

    public int getStatus(int status) {
        return this.status;
    }

    public long getTimeMs() {
        return timeMs;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeMs(long timeMs) {
        this.timeMs = timeMs;
    }

    @Override
    public String toString() {
        return "CloudPlayGatewayResponse{" +
                "result='" + result + '\'' +
                ", serverId='" + serverId + '\'' +
                ", timeMs=" + timeMs +
                ", status=" + status +
                ", msg='" + msg + '\'' +
                '}';
    }
}
