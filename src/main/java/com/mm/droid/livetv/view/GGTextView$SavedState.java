/*
 * Parcelable saved state holding a scrolling flag and a float scroll offset for a view. The
 * superclass state is written first, then the flag wrapped in a one-element boolean array, then
 * the offset. The Parcel constructor must read in exactly this order, and CREATOR uses it to
 * rebuild instances.
 */
package com.mm.droid.livetv.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class GGTextView$SavedState extends View.BaseSavedState {
    public boolean 	scrolling		= false;
    public float 	scrollOffset	= 0f;

    public static final Parcelable.Creator<GGTextView$SavedState> CREATOR
            = new Parcelable.Creator<GGTextView$SavedState>() {
        public GGTextView$SavedState createFromParcel(Parcel in) {
            return new GGTextView$SavedState(in);
        }

        public GGTextView$SavedState[] newArray(int size) {
            return new GGTextView$SavedState[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeBooleanArray(new boolean[]{scrolling});
        out.writeFloat(scrollOffset);
    }

    private GGTextView$SavedState(Parcel in) {
        super(in);
        boolean[] flags = new boolean[1];
        in.readBooleanArray(flags);
        scrolling = flags[0];
        scrollOffset = in.readFloat();
    }
}
