/*
 * An edit text that draws a delete icon at its right edge while it is focused and not empty, and
 * empties the field when that icon is tapped. It installs itself through super as its own touch,
 * focus and text listener. The overridden setters keep any caller listener aside, to be called
 * after the view's own handling.
 */
package com.cv.mobile.c.ui.edittext;


import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import e.d.b.b.l.DrawableRes;
import androidx.core.graphics.drawable.DrawableCompat;

public class ClearEditText extends AppCompatEditText implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {

    public Drawable clearIcon;
    public View.OnFocusChangeListener userFocusListener;
    public View.OnTouchListener userTouchListener;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // init user delete icon.
        clearIcon = DrawableCompat.wrap(context.getDrawable(DrawableRes.c_ui_delete_icon));
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // A fresh drawable reports itself visible, so this call passes the early return in
        // setClearIconVisible, hides the icon and leaves the right slot empty.
        setClearIconVisible(false);

        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        super.addTextChangedListener(this);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while the field is unfocused, such as from code, does not change the icon;
        // onFocusChange checks the text again when focus arrives.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && getText() != null) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        if (userFocusListener != null) {
            userFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        // A touch hits the icon when x is past the width minus the right padding minus the icon
        // width. Such touches are consumed whatever their action, and only the release clears the
        // text.
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            return true;
        }

        // The caller's listener sees only touches outside the icon, and its result decides whether
        // those events are consumed.
        if (userTouchListener != null && userTouchListener.onTouch(v, event)) {
            return true;
        }

        return false;
    }

    private void setClearIconVisible(boolean visible) {
        if (clearIcon.isVisible() == visible) {
            return;
        }
        clearIcon.setVisible(visible, false);
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(
                drawables[0],
                drawables[1],
                visible ? clearIcon : null,
                drawables[3]);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        userFocusListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        userTouchListener = l;
    }
}
