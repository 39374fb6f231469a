/*
 * Three sources of language: the app's resources, the system's resources, and the process default
 * locale. Each falls back to Locale.getDefault when its configuration lists no locale.
 */
package com.cv.media.lib.common_utils.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.cv.media.lib.common_utils.provider.AppContextHolder;

import java.util.Locale;

/**
 * Language facts sent to the servers: the app's language (its resources' locale, which follows
 * the in-app setting), the system's language and the process default locale.
 */
public class VendorUtils {

    /** The first locale of the given context's configuration. */
    public static Locale getLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // An empty locale list falls back to the process default rather than failing on get(0).
        if (configuration.getLocales().isEmpty()) {
            return Locale.getDefault();
        }
        return configuration.getLocales().get(0);
    }

    /** Language code of the process default locale, e.g. "en". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Language code the app shows its texts in, e.g. "en". */
    public static String getAppLanguage() {
        Context context = AppContextHolder.getContext();
        // Before the app context is set, this falls back to the process default locale.
        Locale locale = context == null ? Locale.getDefault() : getLocale(context);
        return locale.getLanguage();
    }

    /** The app's language code, "" when none is known. */
    public static String getLanguageOrEmpty() {
        String language = getAppLanguage();
        return language == null ? "" : language;
    }

    /** Language code of the system (device settings), independent of the app's own choice. */
    public static String getSystemLanguage() {
        // Resources.getSystem holds the system configuration, which an app-level locale override
        // does not change.
        Configuration configuration = Resources.getSystem().getConfiguration();
        Locale locale = configuration.getLocales().isEmpty() ? Locale.getDefault() : configuration.getLocales().get(0);
        return locale.getLanguage();
    }

    /** The process default locale in full, e.g. "en_US". */
    public static String getDeviceLanguage() {
        // toString also adds the variant and script when present, e.g. "zh_CN_#Hans".
        return Locale.getDefault().toString();
    }
}
