/*
 * Declares the single call that fills a RechargeActivity's injected fields.
 */
package com.cv.media.account.activity;

public interface RechargeActivityComponent {
    void inject(RechargeActivity activity);
}
