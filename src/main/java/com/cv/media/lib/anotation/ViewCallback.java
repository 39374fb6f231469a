package com.cv.media.lib.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view method that takes one Callback: when the presenter binds to the view, it passes in
 * an observer made by its createObserver(methodName) (see PresenterState). Read at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ViewCallback {
}
