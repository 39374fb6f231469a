/*
 * Tracks progress through a fixed digit sequence as key-up events arrive, runs a callback when the
 * last digit matches, then starts over. A key that does not match, or that arrives more than
 * timeoutMillis after the previous match, resets progress. lastKeyTime is static, so every
 * instance reads and writes the same timestamp.
 */
package com.cv.media.lib.common_utils.j;

import android.view.KeyEvent;

class MultiKeyChecker {
    private int[] keyCodes;
    private int matchIndex;
    private boolean triggerCallback;

    private Action callback;

    private static boolean enabled = true;

    private static int timeoutMillis = 2000;

    private static long lastKeyTime;

    public interface Action {
        void perform();
    }

    private MultiKeyChecker() {
        triggerCallback = false;
        keyCodes = new int[0];
        matchIndex = 0;
    }

    /**
     * Each character of keys must be a digit.<br/>
     */
    public MultiKeyChecker(boolean triggerAction, String keys, Action callback) {
        triggerCallback = false;
        keyCodes = new int[0];
        matchIndex = 0;
        triggerCallback = triggerAction;
        keyCodes = new int[keys.length()];
        for (int i = 0; i < keys.length(); i++) {
            // Turns "1234" into {1, 2, 3, 4}; a non-digit character makes Integer.valueOf throw
            // NumberFormatException.
            keyCodes[i] = Integer.valueOf(String.valueOf(keys.charAt(i)));
        }
        this.callback = callback;
    }

    private boolean checkKey(int keyCode, long eventTime) {
        long startTime = lastKeyTime;

        // keyCode from keyevent is diff with keyButton.
        // the diff number is 7.
        int num = keyCode - KeyEvent.KEYCODE_0;
        // The first key after a reset or mismatch sees a gap of 0, so it can never time out.
        int timeDeta = startTime == 0 ? 0 : (int) (eventTime - startTime);
        boolean match = matchKeyCode(num, timeDeta);

        // memeoy the last key time.
        lastKeyTime = !match ? 0 : eventTime;

        if (match && isComplete()) {
            fire();
            reset();
        }

        return match;
    }

    private boolean matchKeyCode(int keyCode, int timeDelta) {
        if (enabled && timeDelta > timeoutMillis) {
            matchIndex = 0;
            return false;
        }

        // A mismatching key is not retried as the first digit: for sequence 12, the presses 1, 1,
        // 2 end at index 0. An empty sequence never matches here, so it never fires.
        if (matchIndex < keyCodes.length && keyCodes[matchIndex] == keyCode) {
            ++matchIndex;
            return true;
        } else {
            matchIndex = 0;
            return false;
        }
    }

    public boolean isComplete() {
        return matchIndex == keyCodes.length;
    }

    public void reset() {
        lastKeyTime = 0;
        matchIndex = 0;
    }

    public boolean onKeyEvent(KeyEvent event) {
        // Counting only key-up events makes a held, auto-repeating key count once per release.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return checkKey(event.getKeyCode(), event.getEventTime());
        }

        return false;
    }

    public void fire() {
        if (!isComplete())
            throw new RuntimeException("you must be sure checkMultKey() is return true.");

        if (triggerCallback && callback != null) {
            callback.perform();
        }
    }

}
