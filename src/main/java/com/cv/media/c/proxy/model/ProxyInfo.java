/*
 * A mutable holder for one string; userAgent stays null until setUserAgent is called.
 */
package com.cv.media.c.proxy.model;

/**
 * What the stream proxy is told before a play starts: the user agent it requests the stream with.
 */
public class ProxyInfo {
    private String userAgent;

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
