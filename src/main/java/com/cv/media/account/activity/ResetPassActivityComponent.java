/*
 * Declares the single call that fills a ResetPassActivity's injected fields.
 */
package com.cv.media.account.activity;

public interface ResetPassActivityComponent {
    void inject(ResetPassActivity activity);
}
