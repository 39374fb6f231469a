/*
 * Restores a login session saved for one-time use. The session is restored only when the
 * "acct_valid_flag" in SessionPrefs is set. It reselects the stored sub-account through
 * AccountManager and reads the saved login request JSON. It then clears the flag in both
 * SessionPrefs and UserPreference, and finally parses the JSON into LoginParams.
 */
package com.cv.media.c.account.service;

import com.cv.media.account.login.LoginParams;
import com.cv.media.account.login.AccountInfo;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.helper.JsonUtils2;

import app.preference.UserPreference;
import base.core.app.support.storage.session.LoginPrefs;
import base.core.app.support.storage.session.SessionPrefs;

public class LoginSessionLoader {

    public LoginParams loadLoginSession() {
        // Stays null when the flag is unset or when an exception is thrown before the saved
        // request is read.
        String param = null;
        try {
            boolean accountValid = SessionPrefs.getInstance().getBoolean("acct_valid_flag", false);
            if (accountValid) {
                String save = SessionPrefs.getInstance().getString("acct_sub_select", "");
                AccountInfo subAccount = JsonUtils2.fromJson(save, AccountInfo.class);
                // This runs before the flags are cleared. If parsing or selection throws here, the
                // flags stay set and the next call tries again.
                AccountManager.getInstance().selectSubAccount(subAccount);

                param = LoginPrefs.getInstance().getString(
                        "login_request_key",
                        "");
                // accountValid is one off record
                SessionPrefs.getInstance().putBoolean("acct_valid_flag", false);
                // Clearing the flag in UserPreference too makes
                // SavedAccountLoader.loadSavedAccount return null until the flag is set again.
                UserPreference.getInstance().putBoolean("acct_valid_flag", false);
            }
        } catch (Exception e) {
        }
        return JsonUtils2.fromJson(param, LoginParams.class);
    }
}
