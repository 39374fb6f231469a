/*
 * Mutable host and port pair with getters, setters and a readable toString; host stays null and
 * port 0 until the setters run.
 */
package com.mm.droid.livetv.nsinfo;

public class HostInfo {
    private String host;
    private int port;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String toString() {
        return "HostInfo{" +
                "host='" + host + '\'' +
                ", port=" + port +
                '}';
    }
}
