/*
 * Wraps an edit text for remote-style key input: on a device whose model is "MXQ", Enter is
 * handled as the D-pad center key. When either key is released, the field takes focus and asks the
 * input method manager, fetched once in the constructor, to show the soft keyboard.
 */
package com.cv.media.c.ui.edittext;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

public class KeySpecialEdittext extends AppCompatEditText {

  InputMethodManager inputMethodManager;

  public KeySpecialEdittext(Context context, AttributeSet attrs) {
    super(context, attrs);
    initInputMethodManager();
  }

  private void initInputMethodManager() {
    inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  /**
   * Compares against Build.MODEL on every call, so the remapping applies only when the model
   * string is exactly "MXQ".
   */
  private boolean isMxqDevice() {
    return "MXQ".equals(Build.MODEL);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the key code is remapped; the original KeyEvent is passed through unchanged.
    return super.onKeyDown(
        isMxqDevice() && KeyEvent.KEYCODE_ENTER == keyCode ? KeyEvent.KEYCODE_DPAD_CENTER : keyCode,
        event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    try {
      if (KeyEvent.KEYCODE_ENTER == keyCode && isMxqDevice()) {
        keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
      }

      if (KeyEvent.KEYCODE_ENTER == keyCode || KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
        // The keyboard is opened only if focus was actually granted, and the key is then consumed
        // instead of reaching the superclass.
        if (requestFocus()) {
          inputMethodManager.showSoftInput(this, 0);
          return true;
        }
      }

      // Any exception thrown in this block is swallowed, and the key is then reported as handled.
      return super.onKeyUp(keyCode, event);
    } catch (Exception e) {
    }
    return true;
  }
}
