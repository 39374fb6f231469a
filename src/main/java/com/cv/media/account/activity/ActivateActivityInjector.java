/*
 * Declares the single call that fills an ActivateActivity's injected fields.
 */
package com.cv.media.account.activity;

public interface ActivateActivityInjector {
    void inject(ActivateActivity activity);
}
