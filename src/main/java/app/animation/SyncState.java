/*
 * Mirrors the MarqueeView styleable array and its attribute indexes from the generated R.
 */
package app.animation;

import com.cv.media.app.R;

/**
 * Styleable ids of the marquee view's attributes, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class SyncState {

    private SyncState() {
    }

    /**
     * Holds the same array object as R, not a copy, so writes through it show in
     * R.styleable.MarqueeView; the index constants below select entries of the attribute set
     * obtained with it.
     */
    public static final int[] MarqueeView = R.styleable.MarqueeView;
    public static final int MarqueeView_speed = R.styleable.MarqueeView_speed;
    public static final int MarqueeView_mqvPause = R.styleable.MarqueeView_mqvPause;
    public static final int MarqueeView_autoStart = R.styleable.MarqueeView_autoStart;
    public static final int MarqueeView_separatorType = R.styleable.MarqueeView_separatorType;
}
