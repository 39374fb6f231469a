/*
 * Describes one source through its id, its uid, a map of string properties and a list of backup
 * resources. Both collections start empty, so their getters return non-null unless a setter stores
 * null. The getters return the same collections the entry holds, so callers that add to them
 * change the entry.
 */
package com.mm.droid.livetv.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceEntry {
    private String sourceId;
    private String uid;
    private Map<String, String> properties = new HashMap<String, String>();
    /**
     * Has package access rather than private, so other classes in this package can reach the list
     * without the getter.
     */
    List<BackupResource> backupRess = new ArrayList<BackupResource>();

    public List<BackupResource> getBackupRess() {
        return backupRess;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getUid() {
        return uid;
    }

    public void setBackupRess(List<BackupResource> backupRess) {
        this.backupRess = backupRess;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
