/*
 * Declares the single call that fills a SessionLimitActivity's injected fields.
 */
package com.cv.media.account.activity;

public interface SessionLimitActivityComponent {
    void inject(SessionLimitActivity activity);
}
