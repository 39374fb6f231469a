/*
 * Plays a muted video on a SurfaceView that is created the first time a path is set. setVideoPath
 * stores the path, and the first call only adds the surface. The surface-created callback then
 * calls startPlayback again, which opens the video on a fresh IjkMediaPlayer with prepareAsync.
 * The listener is kept in a field and re-attached to every new player, and the surface is hidden
 * after a 500 ms delay that a later show request cancels. After destroyPlayer releases the player,
 * the getters report 0 until a path is opened again.
 */
package com.cv.media.c.ui.play;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import app.res.layout.ColorResources;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class FocusVideoView extends FrameLayout {

    /**
     * Null before the first openVideo and after destroyPlayer; every public accessor checks for
     * this.
     */
    private IMediaPlayer mediaPlayer = null;

    private String videoPath = "";
    private SurfaceView surfaceView;
    private Context appContext;
    private PlaybackListener listener;

    public FocusVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachContext(context);
    }

    /**
     * Always ends with a new player whose volume is 0 on both channels, so videos never play
     * sound. Any old player is first stopped, detached from the surface and released.
     */
    private void resetPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
        }
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setVolume(0, 0);
    }

    private void createSurfaceView() {
        surfaceView = new SurfaceView(appContext);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

        // -1 is MATCH_PARENT for both dimensions, so the surface fills this view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
        surfaceView.setLayoutParams(params);
        surfaceView.setBackgroundResource(ColorResources.c_ui_transparent);

        // Adding the view leads to surfaceCreated, which calls startPlayback again; that second
        // call is what opens the video.
        addView(surfaceView);
    }

    private void attachContext(Context context) {
        appContext = context;
    }

    private void openVideo() {
        // An empty path, which is the initial value, means there is nothing to open, so a surface
        // created before any setVideoPath creates no player.
        if (TextUtils.isEmpty(videoPath)) return;
        try {
            if (surfaceView != null) {
                // Shows the surface immediately and cancels any pending delayed hide.
                setSurfaceViewVisible(VISIBLE);
            }
            resetPlayer();
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.prepareAsync();
            // Re-attaches the stored listener to the player that resetPlayer just created, because
            // listeners registered on the old player were released with it.
            setListener(listener);
        } catch (IOException ex) {
            logError("liao", "createPlayer error " + ex.getLocalizedMessage());
        }
    }

    /**
     * The first call creates the surface and leaves opening to surfaceCreated; later calls open
     * the video immediately.
     */
    private void startPlayback() {
        if (surfaceView == null)
            createSurfaceView();
        else
            openVideo();
    }

    public long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }

        return 0;
    }

    public long getDuration() {
        if (mediaPlayer != null)
            return mediaPlayer.getDuration();

        return 0L;
    }

    /**
     * Freeing the native player and nulling the field makes stopPlayback and setListener's
     * registration skip it, and makes the getters return 0.
     */
    public void destroyPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Leaves the player allocated; only destroyPlayer frees it.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * Registers the same object for prepared, info, seek-complete, buffering and error events.
     * Completion and video-size events are not registered, so those methods of PlaybackListener
     * are never called through here. With no player yet, the listener is only stored for
     * openVideo.
     */
    public void setListener(PlaybackListener cb) {
        listener = cb;
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(cb);
            mediaPlayer.setOnInfoListener(cb);
            mediaPlayer.setOnSeekCompleteListener(cb);
            mediaPlayer.setOnBufferingUpdateListener(cb);
            mediaPlayer.setOnErrorListener(cb);
        }
    }

    public void setSurfaceViewVisible(int visible) {
        try {
            if (surfaceView != null) {
                // Cancelling any pending hide first stops a quick hide-then-show sequence from
                // ending with the surface gone.
                getHandler().removeCallbacks(hideSurfaceTask);
                if (visible == VISIBLE) {
                    surfaceView.setVisibility(visible);
                } else {
                    // Any value other than VISIBLE, including INVISIBLE, ends as GONE after 500
                    // ms.
                    getHandler().postDelayed(hideSurfaceTask, 500);
                }
            }
        } catch (Exception e) {
            // getHandler() returns null while the view is detached; the resulting exception lands
            // here, and logError discards it.
            logError("liao", "surfaceView set visible error : " + e.getMessage());
        }
    }

    public void setVideoPath(String url) {
        videoPath = url;
        startPlayback();
    }

    /**
     * Posted only from setSurfaceViewVisible, after surfaceView was found to be non-null, and this
     * class never sets surfaceView back to null.
     */
    Runnable hideSurfaceTask = new Runnable() {
        @Override
        public void run() {
            surfaceView.setVisibility(GONE);
        }
    };

    /**
     * A no-op base for all player callbacks, so callers override only the ones they need.
     * onSurfaceDestroyed is an extra hook, not part of IMediaPlayer, that SurfaceCallback forwards
     * to.
     */
    public static class PlaybackListener
            implements IMediaPlayer.OnBufferingUpdateListener,
            IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnPreparedListener,
            IMediaPlayer.OnInfoListener,
            IMediaPlayer.OnVideoSizeChangedListener,
            IMediaPlayer.OnErrorListener,
            IMediaPlayer.OnSeekCompleteListener {

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        }

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
        }

        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            // Returning false leaves the error unhandled by default.
            return false;
        }

        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            return false;
        }

        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        }

        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        }

        public void onSurfaceDestroyed(SurfaceHolder holder) {
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        /**
         * Every newly created surface, including one re-created after the view was hidden, reopens
         * the stored path from the start.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            startPlayback();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Forwarded so the owner can stop a player whose display surface is gone.
            if (listener != null) {
                listener.onSurfaceDestroyed(holder);
            }
        }
    }

    private void logError(String tag, String msg) {
    }
}
