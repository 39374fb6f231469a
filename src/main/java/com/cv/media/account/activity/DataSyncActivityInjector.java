/*
 * Declares the single call that fills a DataSyncActivity's injected fields.
 */
package com.cv.media.account.activity;

public interface DataSyncActivityInjector {
    void inject(DataSyncActivity activity);
}
