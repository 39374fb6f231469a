/*
 * Carries two labels, onText and offText, through saved view state. writeToParcel writes the
 * parent state, then onText, then offText, and the Parcel constructor reads them back in that same
 * order, which any added field must keep. CREATOR rebuilds instances from a Parcel.
 */
package com.cv.mobile.m.player.subtitle.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import app.media.lib.player.ui.view.subtitle.SavedStateMarker;

public class SwitchButton$SavedState extends View.BaseSavedState
{
    public static final Parcelable.Creator<SwitchButton$SavedState> CREATOR = new Parcelable.Creator<SwitchButton$SavedState>() {
        public SwitchButton$SavedState createFromParcel(Parcel in) {
            return new SwitchButton$SavedState(in, null);
        }
        
        public SwitchButton$SavedState[] newArray(final int size) {
            return new SwitchButton$SavedState[size];
        }
    };
    public CharSequence onText;
    public CharSequence offText;
    
    /**
     * The marker argument is not read here; CREATOR passes null for it.
     */
    public SwitchButton$SavedState(final Parcel in, SavedStateMarker marker) {
        super(in);
        this.onText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.offText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }
    
    public void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);
        TextUtils.writeToParcel(this.onText, out, flags);
        TextUtils.writeToParcel(this.offText, out, flags);
    }
}
