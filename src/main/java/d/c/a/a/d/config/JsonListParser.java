/*
 * Turns JSON into a list with Gson, using the caller's Type to pick element classes.
 */
package d.c.a.a.d.config;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class JsonListParser {

    public static <T> List<T> fromJsonList(String json, Type typeOfT) {
        Gson gson = new Gson();
        return gson.fromJson(json, typeOfT);
    }
}
