package app.animation;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller whose scrolls always last a fixed time, whatever the caller asks for.
 */
public class SlowScroller extends Scroller {

    //scroll duration time for one block scroll
    private int duration = 2500;

    public SlowScroller(Context context) {
        super(context);
    }

    /**
     * A passed duration of 300 is replaced by 2500, so a 1000 px jump still takes 2.5 seconds.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    /**
     * Without this override the default duration would apply instead of the fixed one.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
