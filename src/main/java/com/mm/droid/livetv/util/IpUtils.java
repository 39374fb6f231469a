/*
 * Returns the device address by delegating to NetworkUtils.getIpAddress, so the result can be
 * empty.
 */
package com.mm.droid.livetv.util;

/**
 * The device's address as reported with play actions.
 */
public class IpUtils {

    private IpUtils() {
    }

    public static String getClientIp() {
        return NetworkUtils.getIpAddress();
    }
}
