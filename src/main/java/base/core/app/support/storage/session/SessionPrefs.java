/*
 * Returns whatever PreferenceStore.getInstance returns, with no caching of its own; the private
 * constructor keeps it from being instantiated.
 */
package base.core.app.support.storage.session;

import app.prefs.PreferenceStore;

/**
 * The common preferences, where the account session keeps its flags (acct_valid_flag,
 * acct_sub_select); see {@link PreferenceStore}.
 */
public final class SessionPrefs {

    public static PreferenceStore getInstance() {
        return PreferenceStore.getInstance();
    }

    private SessionPrefs() {
    }
}
