/*
 * Kept at run time so Tracker's handler can read it from the called method. action becomes the
 * event name, and isPending chooses between sending at once and saving until register runs for the
 * interface.
 */
package com.cv.media.lib.tracker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The event a Trackable method reports: its action name and whether it is held back.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TrackAction {
    String action();

    /** True: the event is kept and reported later, as strategy says. */
    boolean isPending() default false;

    PendingStrategy strategy() default PendingStrategy.WHEN_APP_START;
}
