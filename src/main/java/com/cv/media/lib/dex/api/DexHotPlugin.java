/*
 * Holds one class loader for a dex file; init sets it and create reads it without locking. create
 * answers plugin-built objects of a given type. The loader's parent is this library's loader, so
 * types the plugin shares with the app resolve to the same classes, and the assignability check in
 * create can pass.
 */
package com.cv.media.lib.dex.api;

import android.content.Context;
import android.util.Log;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Loads the downloaded dex plugin and makes instances of the extension classes in it. Until a
 * plugin is loaded, or when a class is not in it, create answers null and callers use their
 * built-in classes.
 */
public final class DexHotPlugin {

    private static final String TAG = "DexHotPlugin";

    private static volatile ClassLoader pluginLoader;

    private DexHotPlugin() {
    }

    /**
     * Loads the plugin file at dexPath; a later call replaces the earlier plugin.
     */
    public static synchronized void init(Context context, String dexPath) {
        // A missing path or a path that is not a file leaves any earlier plugin loaded.
        if (dexPath == null || !new File(dexPath).isFile()) {
            Log.w(TAG, "plugin file not found: " + dexPath);
            return;
        }
        File optimizedDir = context.getDir("dex_plugin", Context.MODE_PRIVATE);
        // Optimized output goes to the app-private dex_plugin directory.
        pluginLoader = new DexClassLoader(dexPath, optimizedDir.getAbsolutePath(), null,
                DexHotPlugin.class.getClassLoader());
    }

    /**
     * Makes an instance of className from the plugin, or null when no plugin is loaded or the
     * class is missing, not of the asked type, or can not be made.
     */
    public static <T> T create(Class<T> type, String className) {
        ClassLoader loader = pluginLoader;
        if (loader == null) {
            return null;
        }
        try {
            Class<?> cls = loader.loadClass(className);
            if (!type.isAssignableFrom(cls)) {
                return null;
            }
            // newInstance needs an accessible no-argument constructor. Any failure here, including
            // link errors from plugin code, ends in the catch below and yields null.
            return type.cast(cls.newInstance());
        } catch (Throwable e) {
            Log.w(TAG, "create " + className + " failed", e);
            return null;
        }
    }
}
