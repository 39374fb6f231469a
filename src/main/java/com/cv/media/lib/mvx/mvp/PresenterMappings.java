/*
 * Both register and install pass a PresenterMapping to PresenterBinder.registerPresenters. install
 * only calls register and adds nothing.
 */
package com.cv.media.lib.mvx.mvp;

/**
 * Entry point for the modules to add their view-to-presenter mappings to PresenterBinder.
 */
public class PresenterMappings {

    public static void register(PresenterMapping mapping) {
        PresenterBinder.registerPresenters(mapping);
    }

    public static void install(PresenterMapping mapping) {
        register(mapping);
    }
}
