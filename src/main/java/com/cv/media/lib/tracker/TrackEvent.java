/*
 * Kept at run time so Tracker's handler can read it. It is consulted only when the method has no
 * TrackAction. action becomes the event name, and isPending chooses between sending now and saving
 * for register.
 */
package com.cv.media.lib.tracker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The event a TrackerApi method reports: its action name and whether it is held back.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TrackEvent {
    String action();

    /** True: the event is kept and reported later, as strategy says. */
    boolean isPending() default false;

    ReportStrategy strategy() default ReportStrategy.WHEN_APP_START;
}
