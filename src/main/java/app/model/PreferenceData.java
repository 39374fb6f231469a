/*
 * Serializable preference snapshot: a string-to-string map plus the time it was last updated.
 */
package app.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PreferenceData implements Serializable {
    private long lastUpdateTime;
    private Map<String, String> preferencess = new HashMap<>();

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Returns the stored map itself, so changes made by callers are visible to this object.
     */
    public Map<String, String> getPreferences() {
        return preferencess;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setPreferences(Map<String, String> preferencess) {
        this.preferencess = preferencess;
    }
}
