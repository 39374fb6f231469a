/*
 * Declares the single call that fills a SetUpBoxActivity's injected fields.
 */
package com.cv.media.account.activity;

public interface SetUpBoxActivityComponent {
    void inject(SetUpBoxActivity activity);
}
