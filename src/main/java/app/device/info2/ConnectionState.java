/*
 * The states a network change reports: each transport's connected state, and the loss of Wi-Fi or
 * Ethernet.
 */
package app.device.info2;

/**
 * SERVER_DISCONNECTED is sent when a connectivity broadcast finds no connected network.
 */
public enum ConnectionState {
    MOBILE_CONNECTED, WIFI_CONNECTED, ETHERNET_CONNECTED, WIFI_DISCONNECTED, ETHERNET_DISCONNECTED, SERVER_DISCONNECTED;
}
