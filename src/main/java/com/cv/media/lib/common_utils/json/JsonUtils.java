/*
 * Keeps one Gson, made on first request, and returns it to every caller.
 */
package com.cv.media.lib.common_utils.json;

import com.google.gson.Gson;

/**
 * One shared Gson for the whole process.
 */
public class JsonUtils {

    /**
     * volatile, so a thread that sees the field set also sees the Gson fully built.
     */
    private static volatile Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            // The check is repeated under the lock so that two racing first callers make only one
            // Gson.
            synchronized (JsonUtils.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }

    /** The shared Gson; same as getGson(). */
    public static Gson getInstance() {
        return getGson();
    }
}
