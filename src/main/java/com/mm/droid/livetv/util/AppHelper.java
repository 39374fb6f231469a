/*
 * Holds one instance, created when the class loads, that getInstance returns on every call.
 */
package com.mm.droid.livetv.util;

/**
 * App-wide helper singleton of the live module.
 */
public class AppHelper {

    private static final AppHelper INSTANCE = new AppHelper();

    private AppHelper() {
    }

    public static AppHelper getInstance() {
        return INSTANCE;
    }
}
