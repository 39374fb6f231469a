/*
 * A password field with an eye icon at its right edge; each tap on the icon switches the text
 * between masked and plain. The view registers itself through super as the touch listener.
 * setOnTouchListener only stores the caller's listener, which is consulted after the icon check.
 */
package com.cv.mobile.c.ui.edittext;


import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import e.d.b.b.l.DrawableRes;
import androidx.core.graphics.drawable.DrawableCompat;

public class SwitchPwdEditText extends AppCompatEditText implements View.OnTouchListener {

    public OnTouchListener userTouchListener;
    public Drawable eyeIcon;

    public SwitchPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        setEyeIcon(DrawableRes.c_ui_eye_show);
        super.setOnTouchListener(this);
    }

    public final void setEyeIcon(int icon) {
        // Each call loads a new drawable and replaces all four compound drawables, so any left,
        // top or bottom drawable is removed. A null result leaves the previous icon and field
        // value in place.
        eyeIcon = getContext().getDrawable(icon);
        if (eyeIcon != null) {
            eyeIcon = DrawableCompat.wrap(eyeIcon);
            eyeIcon.setBounds(0, 0, eyeIcon.getIntrinsicWidth(), eyeIcon.getIntrinsicHeight());
            setCompoundDrawables(null, null, eyeIcon, null);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        if (eyeIcon.isVisible() && x > getWidth() - getPaddingRight() - eyeIcon.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Toggle password visibility on release.
                if (getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    setEyeIcon(DrawableRes.c_ui_eye_close);
                    setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    setEyeIcon(DrawableRes.c_ui_eye_show);
                    setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Maintain cursor position at the end.
                if (getText() != null) {
                    setSelection(getText().length());
                }
            }
            // Events on the icon are consumed for every action, but the toggle happens only on
            // release.
            return true;
        }

        if (userTouchListener != null && userTouchListener.onTouch(v, event)) {
            return true;
        }

        return false;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        userTouchListener = l;
    }
}
