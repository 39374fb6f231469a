/*
 * Response pairing a server identifier with a ChannelGuide result, held through getters and
 * setters with no checking of either value.
 */
package com.mm.droid.livetv.model;

public class ServerTestResponse extends BaseResponse {
    private ChannelGuide result;
    private String serverId;

    public ChannelGuide getResult() {
        return this.result;
    }

    public String getServerId() {
        return this.serverId;
    }

    public void setResult(ChannelGuide channelGuide) {
        this.result = channelGuide;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
