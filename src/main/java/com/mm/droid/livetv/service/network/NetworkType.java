/*
 * Three link states that NetworkStatus reads to decide connectivity.
 */
package com.mm.droid.livetv.service.network;

public enum NetworkType {
    WIFI_CONNECTED,
    ETHERNET_CONNECTED,
    DISCONNECTED
}
