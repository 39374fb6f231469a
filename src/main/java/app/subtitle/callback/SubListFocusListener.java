/*
 * Callback passing a view and whether it gained or lost focus.
 */
package app.subtitle.callback;

import android.view.View;

/**
 * 列表焦点事件
 */
public interface SubListFocusListener {
    void onFocusChange(View v, boolean hasFocus);
}
