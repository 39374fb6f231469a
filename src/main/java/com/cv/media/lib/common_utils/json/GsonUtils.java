/*
 * Gives a shorter route to the same lazily made Gson that JsonUtils keeps.
 */
package com.cv.media.lib.common_utils.json;

import com.google.gson.Gson;

/**
 * Short access to the shared Gson of {@link JsonUtils}.
 */
public class GsonUtils {

    public static Gson get() {
        return JsonUtils.getGson();
    }
}
