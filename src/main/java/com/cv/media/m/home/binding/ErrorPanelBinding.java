/*
 * Holds typed references to the five bold text views of an error panel whose root is a
 * ConstraintLayout. The static bind method is the only way to build one. It finds each child by ID
 * under the given root and passes them all to the private constructor, so every public field is
 * non-null once bind returns.
 */
package com.cv.media.m.home.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.home.R;

public final class ErrorPanelBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BoldTextView content;

    @NonNull
    public final BoldTextView error;

    @NonNull
    public final BoldTextView feedback;

    @NonNull
    public final BoldTextView restart;

    @NonNull
    public final BoldTextView update;

    private ErrorPanelBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BoldTextView content,
            @NonNull BoldTextView error,
            @NonNull BoldTextView feedback,
            @NonNull BoldTextView restart,
            @NonNull BoldTextView update) {
        this.rootView = rootView;
        this.content = content;
        this.error = error;
        this.feedback = feedback;
        this.restart = restart;
        this.update = update;
    }

    @NonNull
    public static ErrorPanelBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching. A break out of this block therefore
        // leaves id naming the first view not found, and later IDs are never searched.
        missingId:
        {
            id = R.id.tvContent;
            BoldTextView content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.tvError;
            BoldTextView error = rootView.findViewById(id);
            if (error == null) {
                break missingId;
            }

            id = R.id.tvFeedback;
            BoldTextView feedback = rootView.findViewById(id);
            if (feedback == null) {
                break missingId;
            }

            id = R.id.tvRestart;
            BoldTextView restart = rootView.findViewById(id);
            if (restart == null) {
                break missingId;
            }

            id = R.id.tvUpdate;
            BoldTextView update = rootView.findViewById(id);
            if (update == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout, even when
            // all five children exist.
            return new ErrorPanelBinding((ConstraintLayout) rootView, content, error, feedback, restart, update);
        }
        // getResourceName turns the int ID into its full package:type/entry name. For example, a
        // missing tvUpdate gives a message ending in id/tvUpdate.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
