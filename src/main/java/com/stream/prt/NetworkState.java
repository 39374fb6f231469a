/*
 * Only the ordinal crosses, so keep this order and append any new values.
 */
package com.stream.prt;

/**
 * Network type handed to the PRT engine (by ordinal).
 */
public enum NetworkState {
    UNKNOWN,
    DISCONNECTED,
    MOBILE,
    WIFI,
    ETHERNET
}
