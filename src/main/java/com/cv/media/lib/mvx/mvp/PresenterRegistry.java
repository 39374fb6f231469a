/*
 * Forwards a module's PresenterMapping to PresenterMappings.register, which hands it to
 * PresenterBinder.
 */
package com.cv.media.lib.mvx.mvp;

/**
 * Adds a module's view-to-presenter mappings; see {@link PresenterMappings}.
 */
public class PresenterRegistry {

    public static void register(PresenterMapping mapping) {
        PresenterMappings.register(mapping);
    }
}
