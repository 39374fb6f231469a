/*
 * Parses JSON text into a HashMap of the given type, building a new Gson on each call.
 */
package app.device.info;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * map json 转换
 */
public class MapJsonParser {

    public static <T> HashMap<String, T> fromJsonToMap(String json, Type type) {
        Gson gson = new Gson();
        HashMap<String, T> result = null;
        try {
            // A parse exception is caught and null is returned in its place.
            result = gson.fromJson(json, type);
        } catch (Exception e) {
        }
        return result;
    }
}
