/*
 * Applies a typeface produced by each subclass's createTypeface, creating it once per subclass and
 * sharing it through a static cache keyed by the concrete class. On construction the view applies
 * the cached typeface at once. On a miss, fetchTypeface runs on the background executor, stores
 * the result under the cache lock and posts applyCachedTypeface back to the main thread, which
 * then finds it.
 */
package com.cv.media.lib.ui.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cv.media.lib.common_utils.thread.BackgroundExecutor;
import com.cv.media.lib.common_utils.thread.MainThread;

import java.util.HashMap;

public abstract class FontTextViewBase extends AppCompatTextView {

    private static HashMap<Class, Typeface> typefaceCache = new HashMap<>();

    public FontTextViewBase(Context context) {
        super(context);
        initTypeface();
    }

    private void initTypeface() {
        applyCachedTypeface();
    }

    // Runs in the background; the created typeface is applied back on the main thread.
    private void fetchTypeface() {
        synchronized (typefaceCache) {
            Typeface typeface = createTypeface();
            if (typeface != null) {
                typefaceCache.put(this.getClass(), typeface);
                MainThread.handler().post(this::applyCachedTypeface);
            }
        }
    }

    private void applyCachedTypeface() {
        Typeface typeface = null;
        synchronized (typefaceCache) {
            typeface = typefaceCache.get(this.getClass());
        }
        if (typeface == null) {
            BackgroundExecutor.execute(this::fetchTypeface);
        } else {
            setTypeface(typeface);
        }
    }

    public FontTextViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    /**
     * Returning null leaves the default typeface in place and caches nothing.
     */
    protected abstract Typeface createTypeface();

}
