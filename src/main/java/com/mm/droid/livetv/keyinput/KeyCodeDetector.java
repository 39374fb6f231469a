/*
 * Watches key events for a fixed sequence of digit keys. For test-group accounts, each completed
 * sequence flips a process-wide flag and posts the new state as a ToggleEvent on the event bus.
 * The constructor turns the digit string into Android key codes, and matchKey advances through
 * them one key at a time. getInstance lazily builds the shared detector for the default digits.
 */
package com.mm.droid.livetv.keyinput;

import android.view.KeyEvent;
import android.view.View;

import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.events.EventBusHelper;

import java.io.Closeable;
import java.security.InvalidParameterException;

public class KeyCodeDetector implements View.OnKeyListener, Closeable {
    private static KeyCodeDetector instance = null;
    private static boolean toggled = false;
    private static final int[] keySequence = {7, 8, 9, 10, 11, 12, 13, 14, 15, 16}; // key codes of the digits 0 to 9
    private int[] expectedKeys = null;

    private long timeoutMillis = 2000;
    private long lastMatchTime = 0;
    private int matchIndex = 0;

    public static class ToggleEvent {
        private boolean enabled = false;
        public ToggleEvent(boolean enabled) { this.enabled = enabled; }
    }
    protected KeyCodeDetector(String keyCode) {
        if (keyCode == null || keyCode.length() <= 0) {
            throw new InvalidParameterException("Empty key");
        }
        expectedKeys = new int[keyCode.length()];
        int iter = 0;
        for (char c: keyCode.toCharArray()) {
            // Each character maps through keySequence, so '5' becomes key code 12; any character
            // outside '0' to '9' throws.
            int n = (int)(c - '0');
            if (n < 0 || n > 9) {
                throw new InvalidParameterException(String.format("Invalid key[%s], only number[0...9] is accepted", keyCode));
            }
            expectedKeys[iter++] = keySequence[n];
        }
    }

    protected boolean matchKey(int keyCode) {
        // lastMatchTime is set only on the first key, so the whole sequence must finish within
        // timeoutMillis of it; slower entry starts over from the beginning.
        if (System.currentTimeMillis() - lastMatchTime > timeoutMillis) {
            matchIndex = 0;
        }
        if (keyCode == expectedKeys[matchIndex]) {
            if (matchIndex == 0) {
                lastMatchTime = System.currentTimeMillis();
            }
            matchIndex++;
        } else {
            // A wrong key resets without being retried as a first key: for "5188", typing 5,1,1,1
            // fails at the fourth key, and the next attempt must start with 5 again.
            matchIndex = 0;
        }

        if (matchIndex == expectedKeys.length) {
            matchIndex = 0;
            return true;
        }
        return false;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // matchKey runs only for test-group accounts, so for other accounts the sequence never
        // advances and every key passes through unconsumed.
        if (AccountManager.getInstance().isTestGroup() && matchKey(keyCode)) {
            toggled = !toggled;
            EventBusHelper.getInstance().post(new KeyCodeDetector.ToggleEvent(toggled));
            return true;
        }
        return false;
    }

    @Override
    public void close() {
    }

    public static KeyCodeDetector getInstance() {
        if (instance == null) {
            synchronized (KeyCodeDetector.class) {
                if (instance == null) {
                    instance = new KeyCodeDetector("5188"); // default
                }
            }
        }
        return instance;
    }
}
