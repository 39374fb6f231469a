package com.mm.droid.livetv;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.mm.droid.livetv.util.AppHelper;

/**
 * Lazily created singleton, through the holder class, that mutes and unmutes the media stream.
 */
public class CaptionAdapter {
    private AppHelper helper = AppHelper.getInstance();

    static public CaptionAdapter getInstance() {
        return Holder.INSTANCE;
    }

    public void enableSound(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
        // Unmutes the media stream; the user's ringer mode is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }

    public void muteSound(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
        // The media stream stays muted until enableSound is called again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    /**
     * An ad plays while the channel switches: the sound is muted for it.
     */
    public void startAd(Context context) {
        muteSound(context);
    }

    /**
     * The ad is over: the sound comes back.
     */
    public void finishAd(Context context) {
        enableSound(context);
    }

    private static class Holder {
        private static final CaptionAdapter INSTANCE = new CaptionAdapter();
    }

    private CaptionAdapter() {}
}
