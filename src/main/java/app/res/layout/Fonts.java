/*
 * Each constant pairs an asset path with a drawable id: font constants set the path and pass 0 as
 * the id, and placeholder constants pass null as the path. Both getters read the context from
 * AppContextHolder, so that context must be set before the first call.
 */
package app.res.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.cv.media.lib.common_utils.provider.AppContextHolder;

/**
 * Shared look resources read through the application context: the three text fonts from the
 * assets and the three image placeholders. A font is loaded once and then kept; a placeholder is a
 * new drawable on each call, since drawables keep their own state.
 */
public enum Fonts {
    BoldFont("fonts/Roboto-Bold.ttf", 0),
    MediumFont("fonts/Roboto-Medium.ttf", 0),
    RegularFont("fonts/Roboto-Regular.ttf", 0),
    verticalPlaceholder(null, DrawableResources.c_ui_ph_vertical),
    horizontalPlaceholder(null, DrawableResources.c_ui_ph_horizontal),
    failPlaceholder(null, DrawableResources.c_ui_ph_fail);

    private final String assetPath;
    private final int drawableId;
    /**
     * Volatile so that a thread skipping the lock still sees a fully built Typeface. Locking on
     * the constant lets different fonts load at the same time.
     */
    private volatile Typeface typeface;

    Fonts(String assetPath, int drawableId) {
        this.assetPath = assetPath;
        this.drawableId = drawableId;
    }

    public Typeface getTypeface() {
        if (typeface == null) {
            synchronized (this) {
                if (typeface == null) {
                    // If createFromAsset throws, the field stays null and the next call tries
                    // again.
                    typeface = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), assetPath);
                }
            }
        }
        return typeface;
    }

    public Drawable getDrawable() {
        Context context = AppContextHolder.getContext();
        // ContextCompat loads a new drawable on each call, so callers may change its bounds or
        // state freely.
        return ContextCompat.getDrawable(context, drawableId);
    }
}
