/*
 * Single-method contract that takes a LoginActivity and returns nothing.
 */
package com.cv.media.account.activity;

public interface LoginActivityInjector {
    void inject(LoginActivity input);
}
