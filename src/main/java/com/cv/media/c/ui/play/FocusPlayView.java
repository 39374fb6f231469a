/*
 * Shows a backdrop image and, after the view has stayed selected for a delay, plays a looping
 * trailer over it. Selection changes arrive through dispatchSetSelected, which either posts
 * playTrailerTask or calls cancelTrailer. When the task fires it checks selection again and calls
 * playTrailer, which gets a URL from VideoProxyCache and installs playback callbacks that swap
 * between video and backdrop. The shared trailerStarted flag decides whether cancelling must
 * restore the backdrop and whether showVideo's delayed backdrop hide still runs. setTrailerUrl
 * must supply a non-empty URL before selection, or nothing is scheduled.
 */
package com.cv.media.c.ui.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cv.media.home.DrawableResources;
import app.res.layout.IdResources;
import app.res.layout.LayoutIds;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FocusPlayView extends FrameLayout {

    ImageView backdropView;

    FocusVideoView videoView;

    String trailerUrl;
    /**
     * Set when the delayed task requests playback or rendering begins, and cleared only in
     * cancelTrailer.
     */
    boolean trailerStarted = false;

    /**
     * Milliseconds between selection and trailer start; with 1000, a view deselected after 600 ms
     * never loads video because cancelTrailer removes the pending task.
     */
    int delayMillis = 1000;

    public FocusPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void scheduleTrailer() {
        if (TextUtils.isEmpty(trailerUrl)) return;

        getHandler().postDelayed(playTrailerTask, delayMillis);
    }

    private void cancelTrailer() {
        // Runs before the URL check so a task posted earlier is removed even if the URL has since
        // been emptied.
        getHandler().removeCallbacks(playTrailerTask);

        if (TextUtils.isEmpty(trailerUrl)) return;

        log("liao", "focusLose " + trailerStarted);
        // If the trailer never started, the backdrop is still showing and there is nothing to
        // undo.
        if (!trailerStarted) {
            return;
        }
        trailerStarted = false;

        // The player is stopped here only when the backdrop had been hidden, which happens after
        // showVideo's delayed hide has run.
        if (backdropView.getVisibility() == GONE) {
            backdropView.setVisibility(VISIBLE);
            if (videoView.getVisibility() == VISIBLE)
                stopVideo();
        }
    }

    Runnable playTrailerTask = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(trailerUrl)) return;

            // Selection is checked again because this runs delayMillis after it was scheduled.
            if (isSelected()) {
                trailerStarted = true;

                playTrailer(trailerUrl);
            }
        }
    };

    private void showBackdrop() {
        backdropView.setVisibility(VISIBLE);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.c_ui_layout_focus_play, this);
        backdropView = findViewById(IdResources.c_ui_iv_backdrop);
        videoView = findViewById(IdResources.c_ui_video_focus_play);

        Drawable drawable = getResources().getDrawable(DrawableResources.c_ui_selector_item_bg_trans);
        setBackground(drawable);
    }

    private void playTrailer(String url) {
        try {
            String proxyUrl = VideoProxyCache.getInstance(getContext()).getProxyUrl(url);
            // An empty proxy URL leaves nothing to play, so the view falls back to the backdrop
            // and tears down any existing player.
            if (TextUtils.isEmpty(proxyUrl)) {
                showBackdrop();
                stopVideo();
                return;
            }
            if (videoView.getVisibility() == GONE)
                videoView.setVisibility(VISIBLE);
            videoView.setVideoPath(proxyUrl);
            videoView.setListener(new FocusVideoView.PlaybackListener() {
                @Override
                public void onSurfaceDestroyed(SurfaceHolder holder) {
                    super.onSurfaceDestroyed(holder);
                    // The surface is gone, so the backdrop is restored in every case; the player
                    // is only torn down if a trailer was started.
                    if (trailerStarted) {
                        stopVideo();
                    }
                    showBackdrop();
                }

                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    log("liao", "error : " + what + " : " + extra);
                    stopVideo();
                    showBackdrop();
                    // Returning true reports the error as handled after falling back to the
                    // backdrop.
                    return true;
                }

                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // Looping keeps the trailer repeating for as long as the view stays selected.
                    iMediaPlayer.setLooping(true);
                    iMediaPlayer.start();
                }

                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int status, int extra) {
                    // If selection was lost while the video loaded, playback is stopped and the
                    // backdrop restored instead of showing the video.
                    if (isSelected()) {
                        if (status == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            iMediaPlayer.start();
                            trailerStarted = true;

                            showVideo();
                        }
                    } else {
                        if (videoView.getVisibility() == VISIBLE) stopVideo();

                        if (backdropView.getVisibility() == GONE) {
                            backdropView.setVisibility(VISIBLE);
                        }
                    }

                    return super.onInfo(iMediaPlayer, status, extra);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showBackdrop();
        }
    }

    private void showVideo() {
        if (videoView.getVisibility() == GONE)
            videoView.setVisibility(VISIBLE);
        videoView.setSurfaceViewVisible(VISIBLE);

        // The backdrop is hidden 200 ms later so the surface can show a frame first;
        // trailerStarted is checked again so a cancel within that window keeps the backdrop.
        if (backdropView.getVisibility() == VISIBLE) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (trailerStarted)
                        backdropView.setVisibility(GONE);
                }
            }, 200);
        }
    }

    @SuppressLint("CheckResult")
    private void stopVideo() {
        // Exceptions during teardown are caught and logged so they do not escape into the playback
        // callbacks that call this.
        try {
            videoView.stopPlayback();
            videoView.destroyPlayer();
            videoView.setSurfaceViewVisible(GONE);
        } catch (Exception e) {
            log("liao", "stop error : " + e);
        }
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        if (selected) {
            scheduleTrailer();
        } else {
            cancelTrailer();
        }
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        super.dispatchWindowFocusChanged(hasFocus);

    }

    public ImageView getImageView() {
        return backdropView;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Only hiding the window acts here, treated like deselection; becoming visible does not
        // reschedule the trailer.
        if (visibility == VISIBLE) {

        } else if (visibility == INVISIBLE || visibility == GONE) {
            cancelTrailer();
        }
    }

    public void setTrailerUrl(String trailerUrl) {
        this.trailerUrl = trailerUrl;
    }

    private void log(String tag, String msg) {
    }

}
