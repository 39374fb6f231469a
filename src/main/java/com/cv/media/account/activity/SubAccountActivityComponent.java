/*
 * Declares the single call that fills a SubAccountActivity's injected fields.
 */
package com.cv.media.account.activity;

public interface SubAccountActivityComponent {
    void inject(SubAccountActivity activity);
}
