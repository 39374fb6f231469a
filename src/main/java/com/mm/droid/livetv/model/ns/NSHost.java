/*
 * Plain host and port pair that can be passed wherever a HostAddress is expected; the port reads 0
 * and the host null until they are set.
 */
package com.mm.droid.livetv.model.ns;

import com.mm.droid.livetv.nsinfo.HostAddress;

/**
 * One name-server host of a service.
 */
public class NSHost implements HostAddress {
    private String host;
    private int port;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
