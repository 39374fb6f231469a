/*
 * Declares the single call that fills a RegisterActivity's injected fields.
 */
package com.cv.media.account.activity;

public interface RegisterActivityComponent {
    void inject(RegisterActivity activity);
}
