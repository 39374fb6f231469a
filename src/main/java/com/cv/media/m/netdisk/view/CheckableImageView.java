package com.cv.media.m.netdisk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that implements Checkable without keeping any state: isChecked always returns
 * false, and setChecked and toggle have no effect.
 */
public class CheckableImageView extends AppCompatImageView implements Checkable {
    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setChecked(boolean checked) {

    }

    @Override
    public void toggle() {

    }
}
