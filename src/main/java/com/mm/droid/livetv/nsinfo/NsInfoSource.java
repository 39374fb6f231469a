/*
 * Read-only contract for a status, time, cache duration, checksum and a map of string keys to
 * lists of host addresses.
 */
package com.mm.droid.livetv.nsinfo;

import java.util.List;
import java.util.Map;

public interface NsInfoSource {
    long getCacheDurationMills();
    String getChecksum();
    long getCurrentTime();
    Map<String, ? extends List<? extends HostAddress>> getHostInfoMap();
    int getStatus();
}
