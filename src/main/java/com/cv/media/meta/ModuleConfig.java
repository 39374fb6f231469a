/*
 * Holds a single value, versionCode, assigned 18 in a static block.
 */
package com.cv.media.meta;

public class ModuleConfig {

    public static final int versionCode;

    static {
        versionCode = 18;
    }

}
