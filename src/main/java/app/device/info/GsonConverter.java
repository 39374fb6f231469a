/*
 * Converts an object to another type by writing it to JSON and reading it back with one shared
 * Gson instance.
 */
package app.device.info;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Gson 转换工具
 *
 */
public class GsonConverter {

    private static final Gson GSON = new GsonBuilder().create();

    public static <T, S> T convert(S src, Type dstType) {
        // Null input returns null without touching Gson.
        if (src == null) {
            return null;
        }
        return GSON.fromJson(GSON.toJson(src), dstType);
    }

}
