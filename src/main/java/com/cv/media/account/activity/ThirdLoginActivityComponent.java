/*
 * Declares the single call that fills a ThirdLoginActivity's injected fields.
 */
package com.cv.media.account.activity;

public interface ThirdLoginActivityComponent {
    void inject(ThirdLoginActivity activity);
}
