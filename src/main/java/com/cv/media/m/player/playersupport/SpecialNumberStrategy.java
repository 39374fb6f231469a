/*
 * Matches number key presses against a digit string. The constructor turns the digits into key
 * codes. Each onKeyDown moves a position in that sequence forward or resets it, and a reset posted
 * on a main-thread Handler returns to the start if the next key takes longer than TIMEOUT_MS. The
 * callback runs on the thread calling onKeyDown when the last key matches.
 */
package com.cv.media.m.player.playersupport;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

/**
 * Runs a callback when a configured sequence of number keys is pressed.
 */
public class SpecialNumberStrategy {

    /**
     * Indexed by digit value, so entry d holds the key code for digit d.
     */
    private static final int[] KEY_CODES = new int[]{
            KeyEvent.KEYCODE_0,
            KeyEvent.KEYCODE_1,
            KeyEvent.KEYCODE_2,
            KeyEvent.KEYCODE_3,
            KeyEvent.KEYCODE_4,
            KeyEvent.KEYCODE_5,
            KeyEvent.KEYCODE_6,
            KeyEvent.KEYCODE_7,
            KeyEvent.KEYCODE_8,
            KeyEvent.KEYCODE_9};

    private static long TIMEOUT_MS = 2000;

    private final int[] keyCodes;
    private final Runnable callback;
    private int index;
    private Handler handler;

    /**
     * Also run directly on a full match or a wrong key. When posted through the handler it runs on
     * the main thread.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            index = 0;
        }
    };

    /**
     * Initialization.
     * @param key String constituted by number which define a sequence of keys to be pressed.
     * @param callback Callback if the key sequence match.
     */
    public SpecialNumberStrategy(String key, Runnable callback) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Empty Key!");
        }
        if (!key.matches("^\\d+$")) {
            throw new IllegalArgumentException("SpecialNumberStrategy only accept number key:[0~9]+");
        }

        // new Handler() binds to the current thread's Looper, so this check puts the timeout reset
        // on the main thread.
        Looper current = Looper.myLooper();
        if (current != Looper.getMainLooper()) {
            throw new IllegalStateException("SpecialNumberStrategy should be initialized in main thread!");
        }
        this.keyCodes = new int[key.length()];
        for (int i = 0; i < key.length(); i++) {
            // Subtracting 48, the character code of '0', maps each digit character to its index,
            // so '7' becomes KEYCODE_7.
            this.keyCodes[i] = KEY_CODES[key.charAt(i)-48];
        }
        this.callback = callback;
        this.index = 0;
        this.handler = new Handler();
    }

    /**
     * A wrong key resets to the start without being tried again as a first key. For key "112",
     * presses 1, 1, 1, 2 do not match, while 1, 1, 2 does.
     */
    private boolean matchKey(int keyCode) {
        handler.removeCallbacks(resetRunnable);
        if (keyCodes[index] == keyCode) {
            index++;
            if (index == keyCodes.length) {
                //match!
                resetRunnable.run();
                return true;
            }
            handler.postDelayed(resetRunnable, TIMEOUT_MS);
        } else {
            resetRunnable.run();
        }
        return false;
    }

    /**
     * Returns true only for the key that completes the sequence; earlier matching keys return
     * false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (matchKey(keyCode)) {
            callback.run();
            return true;
        }
        return false;
    }
}
