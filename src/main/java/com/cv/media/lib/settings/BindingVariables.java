package com.cv.media.lib.settings;

/**
 * These are compile-time constants, so callers inline them and need rebuilding after any change.
 */
public class BindingVariables {
    public static final int firstIndex = 0;
    public static final int limit = 24;
    // The names the settings bindings and fragments use for the same two ids.
    public static final int all = 0;
    public static final int viewModel = 24;
}
