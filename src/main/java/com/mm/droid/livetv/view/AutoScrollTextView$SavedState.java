/*
 * Carries a view's scroll flag and scroll offset through state save and restore. writeToParcel
 * appends them after the superclass state: the flag as a one-element boolean array, then the
 * float. The private Parcel constructor reads them back in that same order, and CREATOR is how the
 * framework rebuilds instances from a Parcel.
 */
package com.mm.droid.livetv.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class AutoScrollTextView$SavedState extends View.BaseSavedState {
    public boolean 	scrolling		= false;
    public float 	scrollOffset	= 0f;

    public static final Parcelable.Creator<AutoScrollTextView$SavedState> CREATOR
            = new Parcelable.Creator<AutoScrollTextView$SavedState>() {
        public AutoScrollTextView$SavedState createFromParcel(Parcel in) {
            return new AutoScrollTextView$SavedState(in);
        }

        public AutoScrollTextView$SavedState[] newArray(int size) {
            return new AutoScrollTextView$SavedState[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeBooleanArray(new boolean[]{scrolling});
        out.writeFloat(scrollOffset);
    }

    private AutoScrollTextView$SavedState(Parcel in) {
        super(in);
        boolean[] flags = new boolean[1];
        in.readBooleanArray(flags);
        scrolling = flags[0];
        scrollOffset = in.readFloat();
    }
}
