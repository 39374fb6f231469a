/*
 * Reads JSON text with the shared Gson of json.JsonUtils. It maps whole texts to a class or a list
 * type, or it pulls one top-level member out as a string. All three treat null or empty text as no
 * value.
 */
package com.cv.media.lib.common_utils.helper;

import com.cv.media.lib.common_utils.json.JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON reading with the shared Gson, for values kept as text (preferences, configs, responses).
 */
public class JsonUtils2 {

    /** The object read from the text; null for null or empty text. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        // Malformed text makes Gson throw rather than return null.
        return JsonUtils.getGson().fromJson(json, type);
    }

    /** The list read from the text, listType e.g. {@code new TypeToken<List<X>>(){}.getType()}. */
    public static <T> List<T> fromJsonList(String json, Type listType) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        // The element type comes only from listType, because a Class cannot carry List's type
        // argument.
        return JsonUtils.getGson().fromJson(json, listType);
    }

    /** A top-level member of a JSON object as text; null when absent or not an object. */
    public static String getJsonString(String json, String key) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        // Malformed text throws here.
        JsonElement root = JsonParser.parseString(json);
        // A top-level array or primitive has no keys, so it gives null.
        if (!root.isJsonObject()) {
            return null;
        }
        JsonObject object = root.getAsJsonObject();
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        // Primitives give their bare value: "a" gives a, and 5 gives "5". Objects and arrays come
        // back as JSON text, e.g. {"b":1}.
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
