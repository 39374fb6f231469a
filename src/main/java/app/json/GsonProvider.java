/*
 * Hands out one shared, default-configured Gson through a lazily created singleton; both the
 * provider and the Gson are created on first request with double-checked locking on the class
 * object, so callers needing custom adapters must build their own Gson.
 */
package app.json;

import com.google.gson.Gson;

public class GsonProvider {
    private static Gson gson;

    private static GsonProvider instance;

    public static GsonProvider getInstance() {
        if (instance == null) {
            synchronized (GsonProvider.class) {
                if (instance == null) {
                    instance = new GsonProvider();
                }
            }
        }
        return instance;
    }

    public Gson getGson() {
        if (gson == null) {
            synchronized (GsonProvider.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }
}
