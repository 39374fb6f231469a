/*
 * Reads the language of the JVM's default locale, which follows the device setting.
 */
package com.cv.media.lib.common_utils.locale;

import java.util.Locale;

/**
 * The default locale's language.
 */
public class LocaleUtils {

    /** Language code of the default locale, e.g. "en". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
