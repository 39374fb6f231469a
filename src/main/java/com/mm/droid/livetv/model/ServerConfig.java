/*
 * Pairs a server id with its url, as plain mutable fields with getters and setters and no check on
 * either value.
 */
package com.mm.droid.livetv.model;

/**
 * A server id with its url, as listed in a speed-test command.
 */
public class ServerConfig {
    private String serverId;
    private String url;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
