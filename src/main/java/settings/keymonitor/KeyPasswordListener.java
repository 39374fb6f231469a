/*
 * Watches key presses for a fixed sequence of digit keys and fires a callback when the whole
 * sequence arrives in time. The public constructor turns a digit string into key codes and records
 * whether the account service reports admin mode; only in that mode does onKey check keys.
 * Matching restarts on a wrong key or after two seconds.
 */
package settings.keymonitor;

import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.c.interfaces.service.settings.KeyPasswordCallback;

import java.security.InvalidParameterException;

/** 密码按键监听 */
public class KeyPasswordListener implements KeyHandler {

  /**
   * Key codes to match in order, one per character of the digit string.
   */
  private int[] keySequence = null;

  private long timeIntervalMs = 2_000; // 两秒钟判超时

  private long lastKeyTime = 0;

  /**
   * Position of the next expected key in keySequence.
   */
  private int matchIndex = 0;

  private KeyPasswordCallback callback;

  private boolean enabled;

  // @formatter:off
  private static final int[] DIGIT_KEY_CODES =
    new int[]{
      KeyEvent.KEYCODE_0,
      KeyEvent.KEYCODE_1,
      KeyEvent.KEYCODE_2,
      KeyEvent.KEYCODE_3,
      KeyEvent.KEYCODE_4,
      KeyEvent.KEYCODE_5,
      KeyEvent.KEYCODE_6,
      KeyEvent.KEYCODE_7,
      KeyEvent.KEYCODE_8,
      KeyEvent.KEYCODE_9
    };
  // @formatter:on

  private KeyPasswordListener(String pwd) {
    /*
     * digits
     * KeyEvent.KEYCODE_0 = 7 ... KeyEvent.KEYCODE_9 = 16.
     * 0 = 7 ... 9 = 16
     */

    if (pwd == null || pwd.length() <= 0) {
      throw new InvalidParameterException("Empty key");
    }
    keySequence = new int[pwd.length()];
    int i = 0;
    for (char ch : pwd.toCharArray()) {
      // Character arithmetic maps '0' to '9' onto 0 to 9; any other character falls outside that
      // range and is rejected.
      int n = ch - '0';
      if (n < 0 || n > 9)
        throw new InvalidParameterException(
          String.format("Invalid key[%s], only number[0...9] is accepted", pwd));
      keySequence[i++] = DIGIT_KEY_CODES[n];
    }
  }

  /** 检查key */
  protected boolean matchKey(int keyCode) {
    // 检查超时，超时从头开始
    if (System.currentTimeMillis() - lastKeyTime > timeIntervalMs) {
      matchIndex = 0;
    }

    // lastKeyTime is set only on the first key of an attempt, so the two-second window covers the
    // whole sequence: with keys at 0 ms and 2500 ms, the second press resets the index and is
    // compared with the first key.
    if (keyCode == keySequence[matchIndex]) {
      if (matchIndex == 0) lastKeyTime = System.currentTimeMillis();
      matchIndex++;
    } else {
      // A wrong key resets to the start without being retried as the first key of a new attempt.
      matchIndex = 0;
    }

    if (matchIndex == keySequence.length) {
      matchIndex = 0;
      return true;
    }
    return false;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {

    if (enabled && matchKey(keyCode)) {
      callback.onPasswordMatched();
    }

    return false;
  }

  @Override
  public void close() {}

  public void start() {}

  public KeyPasswordListener(String key, KeyPasswordCallback callback) {
    this(key);
    this.callback = callback;

    this.enabled =
      ARouter.getInstance()
        .navigation(IAccountSerivce.class)
        .isAdminMode();
  }
}
