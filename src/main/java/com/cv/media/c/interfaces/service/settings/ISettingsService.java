/*
 * Contract through which other modules read the settings module's region, network, playing and
 * version state, hold or drop keyed wake locks, and upload player config files. Most readers are
 * synchronous booleans, ints and strings, while the upload is an Observable the caller subscribes
 * to.
 */
package com.cv.media.c.interfaces.service.settings;

import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;

/**
 * The settings module's values and device controls other modules ask for through ARouter.
 */
public interface ISettingsService extends IProvider {

    /** The settings value the notice requests send along. */
    String getSettingValue();

    /** The region the user picked by hand, or empty when none is set. */
    String getManualRegion();

    String getRegionCode();

    boolean isNetworkReady();

    /** True while a video is playing. */
    boolean getPlayingState();

    /** Keeps the screen on under the given key until releaseWakeLock is called with it. */
    void acquireWakeLock(String key);

    void releaseWakeLock(String key);

    int getSettingsVersion();

    /** Uploads a player configuration file; emits whether the upload succeeded. */
    Observable<Boolean> uploadSettingsFile(int mediaType, File cfgFile, HashMap<String, String> headers);
}
