/*
 * Kept at run time so Tracker's handler can read it from the called method. Its key and value
 * enter the event's parameters first, so TrackExtra or an argument with the same key replaces it.
 */
package com.cv.media.lib.tracker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A constant parameter added to every event of a Trackable method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FixedParam {
    String key();

    String value();
}
