package com.mm.droid.livetv;

import android.content.Context;
import android.media.AudioManager;

import com.mm.droid.livetv.util.AppHelper;

/**
 * Lazily created singleton, through the holder class, that sets the device ringer mode.
 */
public class CaptionAdapter {
    private AppHelper helper = AppHelper.getInstance();

    static public CaptionAdapter getInstance() {
        return Holder.INSTANCE;
    }

    public void enableSound(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
        // Affects the ringer for the whole device, not just this app.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    public void muteSound(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
        // Silent mode stays in place until enableSound is called again.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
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
