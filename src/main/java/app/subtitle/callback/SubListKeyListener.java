/*
 * Key callback taking a view, key code and KeyEvent, returning a boolean.
 */
package app.subtitle.callback;

import android.view.KeyEvent;
import android.view.View;

/**
 * 列表按键事件
 */
public interface SubListKeyListener {
    boolean onKey(View v, int keyCode, KeyEvent exception);
}
