/*
 * Configuration holding two string blacklists, one of events and one of keys, plus an on-off
 * switch.
 */
package app.model;

import java.util.List;

public class FirebaseConfig{

    /**
     * Both lists start null, not empty, so callers must check before iterating; the switch
     * defaults to false.
     */
    private List<String> blacklist_event;
    private List<String> blacklist_key;
    private boolean firebaseSwitch;

    public List<String> getBlacklist_event() {
        return blacklist_event;
    }

    public void setBlacklist_event(List<String> blacklist_event) {
        this.blacklist_event = blacklist_event;
    }

    public List<String> getBlacklist_key() {
        return blacklist_key;
    }

    public void setBlacklist_key(List<String> blacklist_key) {
        this.blacklist_key = blacklist_key;
    }

    public boolean isFirebaseSwitch() {
        return firebaseSwitch;
    }

    public void setFirebaseSwitch(boolean firebaseSwitch) {
        this.firebaseSwitch = firebaseSwitch;
    }
}
