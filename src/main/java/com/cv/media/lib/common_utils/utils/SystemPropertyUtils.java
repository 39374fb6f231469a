/*
 * Reaches the hidden android.os.SystemProperties class through reflection.
 */
package com.cv.media.lib.common_utils.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (getprop).
 */
public class SystemPropertyUtils {

    /** The property's value; "" when it is not set or cannot be read. */
    public static String get(Context context, String key) {
        try {
            // A loading or lookup failure lands in the catch and gives "".
            Class<?> properties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // The "" passed in is the default SystemProperties returns for an unset key, so unset
            // and unreadable look alike.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
