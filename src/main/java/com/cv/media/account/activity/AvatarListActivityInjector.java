/*
 * Declares the single call that fills an AvatarListActivity's injected fields.
 */
package com.cv.media.account.activity;

public interface AvatarListActivityInjector {
    void inject(AvatarListActivity activity);
}
