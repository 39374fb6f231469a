/*
 * Hands out one Gson instance, created when the class loads, for all callers to share.
 */
package com.mm.droid.livetv.util;

import com.google.gson.Gson;

/**
 * The live module's shared Gson instance.
 */
public class GsonHolder {

    private static final Gson GSON = new Gson();

    private GsonHolder() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
