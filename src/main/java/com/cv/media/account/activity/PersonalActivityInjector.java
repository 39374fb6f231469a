/*
 * Single-method contract that takes a PersonalActivity and returns nothing.
 */
package com.cv.media.account.activity;

public interface PersonalActivityInjector {
    void inject(PersonalActivity input);
}
