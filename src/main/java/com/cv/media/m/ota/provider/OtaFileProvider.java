/*
 * Initialises OtaManager with the provider's context before the standard FileProvider setup runs.
 */
package com.cv.media.m.ota.provider;

import androidx.core.content.FileProvider;

import app.ota.OtaManager;

public class OtaFileProvider extends FileProvider {

    @Override
    public boolean onCreate() {
        OtaManager.init(getContext());
        return super.onCreate();
    }
}
