/*
 * Chooses the service-expired prompt text in this order: the saved preference for the app
 * language, then the English preference, then a bundled string resource.
 */
package com.cv.media.m.player.util;

import android.content.Context;
import android.text.TextUtils;

import com.cv.media.lib.common_utils.system.VendorUtils;
import com.cv.media.player.StringResIds;
import app.prefs.PreferenceStore;

public class ServiceExpiredPrompt {
    private static String getEnglishString(String key, String def) {
        return PreferenceStore.getInstance().getString(key + "_en", def);
    }

    private static String getLocalizedString(String key, String def) {
        // The key gets the lower-cased app language as a suffix, for example "_es".
        return PreferenceStore.getInstance().getString(key + "_" + VendorUtils.getAppLanguage().toLowerCase(), def);
    }

    private static String getStringWithFallback(String key, String def) {
        // A localized value that is empty falls back to the key with the "_en" suffix.
        String result = getLocalizedString(key, def);
        if (TextUtils.isEmpty(result)) {
            return getEnglishString(key, def);
        }

        return result;
    }

    public static String getExpiredPromptText(Context context) {
        String prompt = getStringWithFallback("ui_service_expired_play_prompt", "");
        // If neither preference gives text, the bundled resource string is used.
        if (TextUtils.isEmpty(prompt)) {
            prompt = context.getString(StringResIds.service_expired_play);
        }

        return prompt;
    }
}
