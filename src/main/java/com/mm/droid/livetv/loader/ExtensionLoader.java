/*
 * A process-wide singleton that creates optional classes by name through reflection and caches the
 * result per class name, failures included, so each name is looked up only once; synchronized
 * guards the shared HashMap.
 */
package com.mm.droid.livetv.loader;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Loads optional extension classes by name. An extension is created once and reused; a class
 * that is absent or of the wrong type gives null, so the caller falls back to its default.
 */
public class ExtensionLoader {

    private static final ExtensionLoader INSTANCE = new ExtensionLoader();

    private final Map<String, Object> extensions = new HashMap<>();

    private ExtensionLoader() {
    }

    public static ExtensionLoader getInstance() {
        return INSTANCE;
    }

    public synchronized <T> T loadExtension(Class<T> type, String className) {
        if (className == null || className.isEmpty()) {
            return null;
        }
        Object ext = extensions.get(className);
        // containsKey tells a name never tried apart from one cached as null after a failed load,
        // so a missing class is not retried.
        if (ext == null && !extensions.containsKey(className)) {
            try {
                Class<?> cls = Class.forName(className);
                if (type.isAssignableFrom(cls)) {
                    ext = cls.getDeclaredConstructor().newInstance();
                }
            } catch (ClassNotFoundException e) {
                Timber.d("extension %s not present", className);
            } catch (Exception e) {
                Timber.w(e, "extension %s failed to load", className);
            }
            extensions.put(className, ext);
        }
        // The cache is keyed by name only, so an instance cached under another type returns null
        // instead of throwing ClassCastException.
        return type.isInstance(ext) ? type.cast(ext) : null;
    }
}
