/*
 * Declares the single call that fills a BindActivity's injected fields.
 */
package com.cv.media.account.activity;

public interface BindActivityInjector {
    void inject(BindActivity activity);
}
