/*
 * Holds one app-wide, changeable background name in a static field.
 */
package com.cv.media.m.meta.vod.theme;

public class BackgroundConfig {
    public static String backgroundName = "background_7";
}
