/*
 * Holds a group store and a user store and exposes them as a list in lookup order, user first, for
 * callers that search both.
 */
package app.preference;

import java.util.ArrayList;
import java.util.List;

public class PreferenceStorePair {

    private EncryptedPreferenceStore groupStore;
    private EncryptedPreferenceStore userStore;
    private List<EncryptedPreferenceStore> stores;

    public PreferenceStorePair(EncryptedPreferenceStore groupStore, EncryptedPreferenceStore userStore) {
        this.groupStore = groupStore;
        this.userStore = userStore;
        this.stores = new ArrayList<>(2);
        // Adding the user store first makes it win when both stores hold the same key in
        // UserPreference reads.
        stores.add(userStore);
        stores.add(groupStore);
    }

    /**
     * Returns the internal list itself, not a copy, so a caller that changes it changes the lookup
     * order for every reader.
     */
    public List<EncryptedPreferenceStore> getStores() {
        return stores;
    }

    public EncryptedPreferenceStore getUserStore() {
        return userStore;
    }
}
