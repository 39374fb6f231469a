/*
 * Response holding a list of ChannelInfo, a server id and a checksum. It overrides getStatus and
 * setStatus only to read and write the inherited status field directly.
 */
package com.mm.droid.livetv.model;

import java.util.List;

public class ChannelListResponse extends BaseResponse {

    private List<ChannelInfo> result;
    private String serverId;
    private String checksum;

    /**
     * The empty constructor lets Gson, which uses a no-argument constructor when one exists, build
     * instances that it then fills from JSON.
     */
    public ChannelListResponse() {
    }

    public String getChecksum() {
        return checksum;
    }

    public List<ChannelInfo> getResult() {
        return result;
    }

    public String getServerId() {
        return serverId;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setResult(List<ChannelInfo> result) {
        this.result = result;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Sets only result and serverId; checksum stays null and status keeps whatever BaseResponse
     * gives it.
     */
    public ChannelListResponse(List<ChannelInfo> result, String serverId) {
        this.result = result;
        this.serverId = serverId;
    }
}
