/*
 * Binds a panel holding a hint TextView and an ImageView, found by ID under a root of any View
 * type; bind throws an exception naming the first of the two IDs not found.
 */
package com.cv.media.m.home.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cv.media.home.R;

public final class StatePanelBinding {
    /**
     * Typed as plain View, so unlike the other bindings here, no cast of the root can fail.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView stateHint;

    @NonNull
    public final ImageView stateImg;

    private StatePanelBinding(
            @NonNull View rootView,
            @NonNull TextView stateHint,
            @NonNull ImageView stateImg) {
        this.rootView = rootView;
        this.stateHint = stateHint;
        this.stateImg = stateImg;
    }

    @NonNull
    public static StatePanelBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.state_hint;
            TextView stateHint = rootView.findViewById(id);
            if (stateHint == null) {
                break missingId;
            }

            id = R.id.state_img;
            ImageView stateImg = rootView.findViewById(id);
            if (stateImg == null) {
                break missingId;
            }

            // The cast to View has no effect, since the parameter already has that type.
            return new StatePanelBinding((View) rootView, stateHint, stateImg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
