/*
 * Binds a TextView and a Banner widget from the com.youth.banner library, both found by ID under a
 * RelativeLayout root. The root itself is exposed as the public container field.
 */
package com.cv.media.m.home.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cv.media.home.R;
import com.youth.banner.Banner;

public final class TimeBannerBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView time;

    @NonNull
    public final Banner banner;

    /**
     * The same object as rootView; bind assigns both from one cast of the root.
     */
    @NonNull
    public final RelativeLayout container;

    private TimeBannerBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextView time,
            @NonNull Banner banner,
            @NonNull RelativeLayout container) {
        this.rootView = rootView;
        this.time = time;
        this.banner = banner;
        this.container = container;
    }

    @NonNull
    public static TimeBannerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.tvTime;
            TextView time = rootView.findViewById(id);
            if (time == null) {
                break missingId;
            }

            id = R.id.vBanner;
            Banner banner = rootView.findViewById(id);
            if (banner == null) {
                break missingId;
            }

            // This cast runs only after both lookups succeed, so a missing child is reported
            // before a wrong root type. A wrong root type then throws ClassCastException.
            RelativeLayout container = (RelativeLayout) rootView;

            return new TimeBannerBinding((RelativeLayout) rootView, time, banner, container);
        }
        // Only tvTime or vBanner can be named here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
