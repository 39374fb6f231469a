/*
 * Answers connectivity questions from the system's active network and finds a local IPv4 address.
 * The three Context-based checks all go through activeNetwork, so a missing ConnectivityManager or
 * no active network reads as not connected, not available, or -1. getIpAddress needs no Context:
 * it walks the network interfaces directly and catches every exception.
 */
package com.mm.droid.livetv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Connectivity checks of the live module.
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or nothing is active; every caller checks for null
        // before using it.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Reads the available flag rather than the connected one, so this check and isConnected
        // can disagree.
        return info != null && info.isAvailable();
    }

    /**
     * 0 mobile, 1 WiFi, 9 ethernet (the ConnectivityManager types), -1 when not connected.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    /**
     * First IPv4 address of an interface that is up, or "" when there is none.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // The first interface that is up, is not loopback and has an IPv4 address wins;
                // IPv6 addresses are passed over.
                if (ni.isLoopback() || !ni.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address
        }
        // Reached when no interface qualifies or listing the interfaces threw.
        return "";
    }
}
