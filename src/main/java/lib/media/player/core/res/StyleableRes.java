/*
 * The attribute array and the index constants work as a pair: a view passes
 * WidgetSlideLinePageIndicator to obtainStyledAttributes, and each index constant then picks one
 * attribute's value out of the returned TypedArray.
 */
package lib.media.player.core.res;

import com.cv.media.app.R;

/**
 * Ids of the styleable attribute arrays and their indexes this module reads, taken from the
 * generated R so each matches the packaged resource table.
 */
public final class StyleableRes {

    private StyleableRes() {
    }

    public static final int[] WidgetSlideLinePageIndicator = R.styleable.WidgetSlideLinePageIndicator;
    /**
     * Each index is a position in the array above, so it is only valid with that same array;
     * android_background is the framework background attribute listed in it.
     */
    public static final int WidgetSlideLinePageIndicator_android_background = R.styleable.WidgetSlideLinePageIndicator_android_background;
    public static final int WidgetSlideLinePageIndicator_centered = R.styleable.WidgetSlideLinePageIndicator_centered;
    public static final int WidgetSlideLinePageIndicator_gapWidth = R.styleable.WidgetSlideLinePageIndicator_gapWidth;
    public static final int WidgetSlideLinePageIndicator_lineStyle = R.styleable.WidgetSlideLinePageIndicator_lineStyle;
    public static final int WidgetSlideLinePageIndicator_lineWidth = R.styleable.WidgetSlideLinePageIndicator_lineWidth;
    public static final int WidgetSlideLinePageIndicator_selectedColor = R.styleable.WidgetSlideLinePageIndicator_selectedColor;
    public static final int WidgetSlideLinePageIndicator_strokeWidth = R.styleable.WidgetSlideLinePageIndicator_strokeWidth;
    public static final int WidgetSlideLinePageIndicator_unselectedColor = R.styleable.WidgetSlideLinePageIndicator_unselectedColor;
}
