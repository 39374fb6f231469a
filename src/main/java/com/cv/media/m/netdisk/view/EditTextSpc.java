/*
 * An edit text that lets the owner intercept the back key before the input method handles it,
 * through a Callback set with setCallBack.
 */
package com.cv.media.m.netdisk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextSpc extends AppCompatEditText {
    private Callback callBack;

    public EditTextSpc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only back-key release is intercepted, and only when a callback is set; its return value
        // decides whether the key is consumed, and every other event goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (callBack != null) {
                return callBack.onBack();
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface Callback{
        boolean onBack();
    }

    public void setCallBack(Callback callBack){
        this.callBack = callBack;
    }
}
