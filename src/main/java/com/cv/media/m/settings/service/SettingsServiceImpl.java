/*
 * Answers settings queries for other modules from shared singletons: values from RedHotPrefs,
 * network state from NetworkMonitor, wake locks from WakeLockManager and uploads from
 * SessionManager. It keeps no state of its own, so calls can come in any order, and init does
 * nothing.
 */
package com.cv.media.m.settings.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.settings.ISettingsService;

import app.device.info2.NetworkMonitor;

import device.session.SessionManager;
import device.session.WakeLockManager;

import io.reactivex.Observable;

import settings.prefs.RedHotPrefs;

import java.io.File;
import java.util.HashMap;

/**
 * Registered under this route. Answers from the settings module's preferences; the region the
 * administrator screen picks is stored as the pending notice.
 */
@Route(path = "/settings/s_base")
public class SettingsServiceImpl implements ISettingsService {

    /** The key the player holds its wake lock under while a video plays. */
    private static final String PLAYER_WAKE_LOCK_KEY = "player_wake_lock_key";

    @Override
    public void init(Context context) {
    }

    @Override
    public String getSettingValue() {
        // May return null; getManualRegion reads the same value but turns null into an empty
        // string.
        return RedHotPrefs.getInstance().getPendingNotice();
    }

    @Override
    public String getManualRegion() {
        String region = RedHotPrefs.getInstance().getPendingNotice();
        return region == null ? "" : region;
    }

    /**
     * The stream CDN picked on the administrator screen; the player sends it as its cdn.
     */
    @Override
    public String getRegionCode() {
        return RedHotPrefs.getInstance().getStreamCdn();
    }

    @Override
    public boolean isNetworkReady() {
        return NetworkMonitor.getInstance().isConnected();
    }

    @Override
    public boolean getPlayingState() {
        // Playing means the lock under PLAYER_WAKE_LOCK_KEY is held, so this depends on the player
        // taking and dropping that key through acquireWakeLock and releaseWakeLock.
        return WakeLockManager.getInstance().isHeld(PLAYER_WAKE_LOCK_KEY);
    }

    @Override
    public void acquireWakeLock(String key) {
        WakeLockManager.getInstance().acquire(key);
    }

    @Override
    public void releaseWakeLock(String key) {
        WakeLockManager.getInstance().release(key);
    }

    /**
     * The chosen media player, -1 when none has been chosen.
     */
    @Override
    public int getSettingsVersion() {
        return RedHotPrefs.getInstance().getMediaPlayer();
    }

    @Override
    public Observable<Boolean> uploadSettingsFile(int mediaType, File cfgFile, HashMap<String, String> headers) {
        // Sends the file through the session's uploadLog with the given media type and headers and
        // hands back the Observable it returns as is.
        return SessionManager.getInstance().uploadLog(mediaType, cfgFile, headers);
    }
}
