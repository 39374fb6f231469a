/*
 * Wraps a view that is itself a BoldTextView and exposes it as the text field; bind does no child
 * lookup, only a null check and a cast.
 */
package com.cv.media.m.home.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.cv.media.c.ui.textview.BoldTextView;

import java.util.Objects;

public final class BoldTextBinding {
    @NonNull
    private final BoldTextView rootView;

    @NonNull
    public final BoldTextView text;

    private BoldTextBinding(@NonNull BoldTextView rootView, @NonNull BoldTextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @NonNull
    public static BoldTextBinding bind(@NonNull View rootView) {
        // A null argument fails here with the message rootView, before the cast is attempted.
        Objects.requireNonNull(rootView, "rootView");

        BoldTextView text = (BoldTextView) rootView;

        return new BoldTextBinding((BoldTextView) rootView, text);
    }
}
