/*
 * Read-only refresh settings: enabled starts true and the three limits start at 1800, 30 and 5.
 * The class has no setters, so an instance built with new always reports these defaults.
 */
package com.cv.media.m.netdisk.model;

public class RefreshConfig {
    private boolean enabled = true;
    private long sessionTimeout = 1800;
    private long retryInterval = 30;
    private long maxRetries = 5;

    public long getSessionTimeout() {
        return sessionTimeout;
    }

    public long getRetryInterval() {
        return retryInterval;
    }

    public long getMaxRetries() {
        return maxRetries;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
