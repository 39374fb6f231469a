/*
 * Holds one shared Gson, built once when the class loads, with HTML escaping turned off so
 * characters such as < and = stay literal in output.
 */
package app.dns.base.core.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson instance of the DNS library (rdm cache, rdm providers, DoH answers).
 */
public class JsonMapper {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static Gson getGson() {
        return GSON;
    }
}
