/*
 * Contract for a network endpoint given as a host name and a port.
 */
package com.mm.droid.livetv.nsinfo;

public interface HostAddress {
    String getHost();
    int getPort();
}
