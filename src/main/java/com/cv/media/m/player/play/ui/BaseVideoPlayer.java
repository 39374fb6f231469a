/*
 * Abstract RelativeLayout that player views extend. Callers read format, state and position
 * through these three methods without knowing the concrete player.
 */
package com.cv.media.m.player.play.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the player views: a layout holding the video surface and its controls, answering the
 * current format, player state (330 idle … 336 completed) and position (ms).
 */
public abstract class BaseVideoPlayer extends RelativeLayout {

    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract String getCurrentFormat();

    public abstract int getCurrentPlayerState();

    public abstract int getCurrentPosition();
}
