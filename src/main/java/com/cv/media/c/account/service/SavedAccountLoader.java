/*
 * Rebuilds login parameters from credentials saved in UserPreference. It returns null unless the
 * saved account type is 1 and the one-time valid flag is set. The flag is cleared before the name
 * and password are checked, so a missing credential still uses it up. The stored password is
 * AES-decrypted with a key from LicenseBox, and decryption exceptions reach the caller. The login
 * type depends on "account_login_type2" and on whether the name contains "@". A stored sub-account
 * id is pushed to AccountManager first.
 */
package com.cv.media.c.account.service;

import android.text.TextUtils;

import com.cv.media.c.account.LoginType;
import com.cv.media.account.login.LoginParams;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.crypto.AesCipher;
import com.cv.media.lib.common_utils.crypto.LicenseBox;

import app.preference.UserPreference;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SavedAccountLoader {

    public LoginParams loadSavedAccount() throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        LoginType loginType;
        // An unset key reads as -1, which falls to the default branch and returns null.
        int savedAs = UserPreference.getInstance().getInt(
                "sso_account_type", -1);
        switch (savedAs) {
            case 1:
                break;
            default:
                return null;
        }
        boolean accountValid = UserPreference.getInstance().getBoolean("acct_valid_flag", false);
        if (!accountValid) {
            return null;
        }
        // accountValid is one off
        UserPreference.getInstance().putBoolean("acct_valid_flag", false);

        // A missing or empty name returns null, and the flag has already been cleared at this
        // point.
        String identify = UserPreference.getInstance().getString("acct_name", null);
        if (TextUtils.isEmpty(identify)) {
            return null;
        }
        String password = UserPreference.getInstance().getString("acct_password", "");
        if (TextUtils.isEmpty(password)) {
            return null;
        }
        // If decryption throws, the exception leaves the method with the flag already cleared, so
        // a second call returns null.
        password = AesCipher.decrypt(password, LicenseBox.getInstance().getKeyThree());

        String zipCode = null;
        // An unset value defaults to "0", so it is not treated as a phone login. Only the exact
        // string "3" selects phone login.
        boolean isPhoneNumber = "3".equals(UserPreference.getInstance().getString(
                "account_login_type2", "0"));
        if (isPhoneNumber) {
            loginType = LoginType.PHONE_LOGIN;
            zipCode = UserPreference.getInstance().getString("account_phone_area", "");
        } else {
            // For example, "a@b" gives EMAIL_LOGIN and "12345" gives CARD_LOGIN. zipCode stays
            // null in both cases.
            loginType = identify.contains("@") ? LoginType.EMAIL_LOGIN : LoginType.CARD_LOGIN;
        }
        // -1 means no stored sub-account, and then the current sub-account id is left as it is.
        long subId = UserPreference.getInstance().getLong("acct_sub_id", -1L);
        if (subId != -1) {
            AccountManager.getInstance().setSubAccountId(subId);
        }
        return new LoginParams(false, identify, zipCode, password, loginType);
    }
}
