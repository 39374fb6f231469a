/*
 * Callback interface reporting an integer status change along with a metadata map.
 */
package com.mm.droid.livetv.callbacks;

import java.util.Map;

public interface StatusCallback {
    void onStatusChanged(int status, Map<String, Object> metadata);
}
