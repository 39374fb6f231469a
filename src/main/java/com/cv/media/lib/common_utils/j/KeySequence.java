package com.cv.media.lib.common_utils.j;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds an activity method to a sequence of digit keys.<br/>
 * The method is invoked when the digits are pressed in order.
 * <br/><br/>
 * For example: <br/><br/>
 * <pre>
 * {@code @KeySequence("1234")}
 * {@code public void enterConfig() { }}
 * </pre>
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface KeySequence {
    // Digits only. Runtime retention lets ActivityMonitor find it by reflection; duplicate values
    // in one activity keep a single method.
    String value();
}
