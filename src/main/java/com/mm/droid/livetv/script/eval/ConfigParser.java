/*
 * Turns a config string into an Integer, Long, Boolean or String after trimming it. A number that
 * fails to parse is logged and yields null, and so does an empty script or any other type. For
 * example, " 42 " with Integer gives 42, "4.2" gives null, and any text other than "true", in any
 * case, gives Boolean false.
 */
package com.mm.droid.livetv.script.eval;

import android.text.TextUtils;

import timber.log.Timber;

/**
 * Evaluates a config value into the requested type for the given device environment. Only a
 * plain literal of the type is understood here; any other script gives null, so the caller keeps
 * its default.
 */
public class ConfigParser {

    private ConfigParser() {
    }

    public static <T> T parse(String script, Class<T> type, Object env) {
        if (TextUtils.isEmpty(script)) {
            return null;
        }
        String text = script.trim();
        try {
            if (type == Integer.class) {
                return type.cast(Integer.valueOf(text));
            }
            if (type == Long.class) {
                return type.cast(Long.valueOf(text));
            }
            if (type == Boolean.class) {
                // Boolean.valueOf never throws, so every non-empty text yields a value here.
                return type.cast(Boolean.valueOf(text));
            }
            if (type == String.class) {
                return type.cast(text);
            }
        } catch (NumberFormatException e) {
            Timber.w("config script not evaluated: %s", text);
        }
        return null;
    }
}
