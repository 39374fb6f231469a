/*
 * Binds a splash layout under a RelativeLayout root, finding a version BoldTextView and an AdView
 * by ID. It also exposes the root as the public field root. bind throws an exception naming the
 * first ID not found.
 */
package com.cv.media.m.home.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.home.R;
import com.cv.media.m.home.splash.ui.AdView;

public final class SplashBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final BoldTextView version;

    @NonNull
    public final AdView ad;

    private SplashBinding(
            @NonNull RelativeLayout rootView,
            @NonNull RelativeLayout root,
            @NonNull BoldTextView version,
            @NonNull AdView ad) {
        this.rootView = rootView;
        this.root = root;
        this.version = version;
        this.ad = ad;
    }

    @NonNull
    public static SplashBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The cast runs before any lookup, so a root of the wrong type fails with
            // ClassCastException even if children are missing. root and rootView end up as the
            // same object.
            RelativeLayout root = (RelativeLayout) rootView;

            id = R.id.tv_splash_version;
            BoldTextView version = rootView.findViewById(id);
            if (version == null) {
                break missingId;
            }

            id = R.id.vAd;
            AdView ad = rootView.findViewById(id);
            if (ad == null) {
                break missingId;
            }

            return new SplashBinding((RelativeLayout) rootView, root, version, ad);
        }
        // Only tv_splash_version or vAd can be named here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
