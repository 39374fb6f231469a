/*
 * The constructor inflates the layout a subclass names in getLayoutId, hands the root view to
 * initView and starts hidden. setMediaPlayer supplies the MediaPlayerControl that pause, icon and
 * seek calls go to. show and hide share one posted hideTask, so each show restarts the countdown
 * and hide cancels it. Tracking goes startTracking, then any number of setTrackingProgress calls,
 * then finishTracking, and the controller has no timeout while it runs. Listeners hear when the
 * controller becomes visible, when the user pauses and when a seek finishes.
 */
package com.mm.live.player.ijkmedia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;

/**
 * On-screen controller of the catch-up player. It is shown for a while and then hides itself;
 * while the user holds a seek key it tracks a target position, and finishing the track seeks the
 * player there. Subclasses give the layout and bind its views in initView.
 */
public class IjkMediaController extends FrameLayout {

    /**
     * Called only on the change from hidden to shown, not on a show that only renews the timeout.
     */
    public interface OnShownListener {
        void onShown();
    }

    /**
     * Gets the tracked position in ms, after the player has been told to seek there.
     */
    public interface OnSeekListener {
        void onSeek(long pos);
    }

    /**
     * Called only when showPaused actually paused a playing player.
     */
    public interface OnPauseListener {
        void onPause();
    }

    /**
     * Milliseconds the controller stays up after show() before hideTask hides it.
     */
    protected static final int DEFAULT_TIMEOUT = 5000;

    /**
     * Null until setMediaPlayer; every use below checks for null first.
     */
    private MediaController.MediaPlayerControl player;
    private OnShownListener onShownListener;
    private OnSeekListener onSeekListener;
    private OnPauseListener onPauseListener;
    /**
     * Mirrors visibility: true only between a show and the next hide.
     */
    private boolean showing;
    private boolean tracking;
    /**
     * Target position in ms while tracking; sent to the player only by finishTracking.
     */
    private int trackingProgress;
    private View contentView;

    /**
     * One shared runnable, so removeCallbacks(hideTask) cancels any pending hide before a new one
     * is posted.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public IjkMediaController(Context context) {
        this(context, null);
    }

    public IjkMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs inside the constructor, before subclass field initializers, so overrides must
        // return a constant and initView must not rely on subclass fields.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            contentView = LayoutInflater.from(context).inflate(layoutId, this, true);
            initView(contentView);
        }
        // Starts hidden, which matches showing being false.
        setVisibility(GONE);
    }

    /**
     * 0 means no layout: nothing is inflated and initView is not called.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected void initView(View view) {
    }

    /**
     * Hook for subclasses to redraw progress; called on every show and every setTrackingProgress.
     */
    protected void updateProgress() {
    }

    /**
     * Icon of the play/pause button while playing; 0 leaves the button as it is.
     */
    protected int getPauseIconId() {
        return 0;
    }

    /**
     * Icon of the play/pause button while paused; 0 leaves the button as it is.
     */
    protected int getPlayIconId() {
        return 0;
    }

    protected void updatePausePlay() {
        // The button is found by resource name in the app package; getIdentifier returns 0 when no
        // such id exists, and then the icon is left alone.
        int buttonId = getResources().getIdentifier("mediacontroller_play_pause", "id", getContext().getPackageName());
        View button = buttonId == 0 ? null : findViewById(buttonId);
        if (button instanceof ImageView && player != null) {
            // While playing the pause icon is shown and while paused the play icon, so the button
            // offers the opposite action.
            int iconId = player.isPlaying() ? getPauseIconId() : getPlayIconId();
            if (iconId != 0) {
                ((ImageView) button).setImageResource(iconId);
            }
        }
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.player = player;
    }

    protected MediaController.MediaPlayerControl getMediaPlayer() {
        return player;
    }

    public void setOnShownListener(OnShownListener listener) {
        this.onShownListener = listener;
    }

    public void setOnSeekListener(OnSeekListener listener) {
        this.onSeekListener = listener;
    }

    public void setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * A timeout of 0 or less keeps the controller up until hide or another show; a positive one
     * replaces any pending hide.
     */
    public void show(int timeout) {
        if (!showing) {
            showing = true;
            setVisibility(VISIBLE);
            if (onShownListener != null) {
                onShownListener.onShown();
            }
        }
        updateProgress();
        updatePausePlay();
        // With the cancel first, at most one hide is pending: show() at 0 ms and again at 3000 ms
        // hides at 8000 ms, not 5000.
        removeCallbacks(hideTask);
        if (timeout > 0) {
            postDelayed(hideTask, timeout);
        }
    }

    /**
     * Pauses the player and stays on screen until the next show or hide.
     */
    public void showPaused() {
        // Pauses only a player that is playing and can pause, so the listener never hears of a
        // pause that did not happen; the controller is shown either way.
        if (player != null && player.isPlaying() && player.canPause()) {
            player.pause();
            if (onPauseListener != null) {
                onPauseListener.onPause();
            }
        }
        show(0);
    }

    public void hide() {
        // Cancels first so a pending hideTask cannot fire later; on an already hidden controller
        // this is all that happens.
        removeCallbacks(hideTask);
        if (showing) {
            showing = false;
            setVisibility(GONE);
        }
    }

    public boolean isTracking() {
        return tracking;
    }

    public void startTracking() {
        tracking = true;
        // Tracking starts at the current playback position, or at 0 without a player.
        trackingProgress = player == null ? 0 : player.getCurrentPosition();
        // Stays up for the whole track; finishTracking goes back to the default timeout.
        show(0);
    }

    public void setTrackingProgress(int progress) {
        trackingProgress = progress;
        // Only redraws; nothing seeks until finishTracking.
        updateProgress();
    }

    protected int getTrackingProgress() {
        return trackingProgress;
    }

    /**
     * Seeks the player to the tracked position and hands the position to the seek listener.
     */
    public void finishTracking() {
        // Without a startTracking first, a stray finish neither seeks nor shows.
        if (!tracking) {
            return;
        }
        tracking = false;
        if (player != null) {
            player.seekTo(trackingProgress);
        }
        // The listener runs after seekTo, and the int position is widened to long.
        if (onSeekListener != null) {
            onSeekListener.onSeek(trackingProgress);
        }
        show();
    }
}
