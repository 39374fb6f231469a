/*
 * Wraps one NetworkType. Only the Wi-Fi and Ethernet connected values count as connected;
 * DISCONNECTED and null do not.
 */
package com.mm.droid.livetv.service.network;

public class NetworkStatus {
    private NetworkType networkType;

    public NetworkStatus(NetworkType networkType) {
        this.networkType = networkType;
    }

    public boolean isConnected() {
        return networkType == NetworkType.WIFI_CONNECTED ||
                networkType == NetworkType.ETHERNET_CONNECTED;
    }
}
