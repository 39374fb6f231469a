/*
 * Saves and restores two text values, a primary one and a secondary one, through a Parcel during
 * view state saving, on top of the base View state. Both texts are written after the base state
 * and read back in the same order. The constructor and writeToParcel must therefore keep that
 * order in step, or the fields will swap or misread.
 */
package com.cv.media.m.player.subtitle.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

class SwitchButton$SavedState extends View.BaseSavedState {
    /**
     * Parcelable requires this creator; the platform uses it to rebuild the state from a Parcel
     * and to allocate arrays of it.
     */
    public static final Parcelable.Creator<SwitchButton$SavedState> CREATOR = new Parcelable.Creator<SwitchButton$SavedState>() {
        @Override
        public SwitchButton$SavedState createFromParcel(Parcel in) {
            return new SwitchButton$SavedState(in);
        }

        @Override
        public SwitchButton$SavedState[] newArray(int size) {
            return new SwitchButton$SavedState[size];
        }
    };
    CharSequence primaryText;
    CharSequence secondaryText;

    private SwitchButton$SavedState(Parcel in) {
        super(in);
        this.primaryText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.secondaryText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        TextUtils.writeToParcel(this.primaryText, out, flags);
        TextUtils.writeToParcel(this.secondaryText, out, flags);
    }
}
