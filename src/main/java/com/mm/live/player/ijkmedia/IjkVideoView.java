/*
 * setVideoPath stores the uri and calls openVideo, which releases any old player, builds a new one
 * through createPlayer, wires the private listeners and calls prepareAsync. currentState tracks
 * the core, while targetState records what callers asked for, so a start, pause or seekTo made
 * before preparing finishes is replayed in onPrepared. The private listeners update this state
 * first and then forward to the caller's listeners. A child SurfaceView supplies the display,
 * which is attached whenever both the surface and the player exist. As a MediaPlayerControl, this
 * view is what an attached controller plays, pauses and seeks.
 */
package com.mm.live.player.ijkmedia;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.MediaController;

import timber.log.Timber;
import tv.danmaku.ijk.media.exo.IjkExoMediaPlayer;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Catch-up player view: plays a url with the core its settings choose (1 android MediaPlayer,
 * 2 ijk, 3 exo), retries a failed open as often as the settings allow, reports its state
 * (-1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed) and drives an
 * attached {@link IjkMediaController}.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    /**
     * Values of getPlayerType; createPlayer builds the ijk core for 2 and for any value it does
     * not know.
     */
    public static final int PLAYER_ANDROID = 1;
    public static final int PLAYER_IJK = 2;
    public static final int PLAYER_EXO = 3;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * What the core is in now; callers read it through getPlayerState.
     */
    private int currentState = STATE_IDLE;
    /**
     * What callers last asked for; onPrepared starts playback only when this is STATE_PLAYING.
     */
    private int targetState = STATE_IDLE;
    private Uri uri;
    private IMediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * Used until setSettings replaces it; read afresh on every open and error.
     */
    private IjkMediaPlayerSettings settings = new DefaultPlayerSettings();
    /**
     * -1 means not chosen by hand; any value above 0 overrides the settings.
     */
    private int playerType = -1;
    private int seekStyle;
    /**
     * Last percent from the buffering callback, reset on each open.
     */
    private int bufferPercentage;
    /**
     * Position in ms asked for before the player could seek; onPrepared applies it. 0 means none
     * is pending.
     */
    private int seekWhenPrepared;
    /**
     * Failed opens retried since setVideoPath or the last successful prepare.
     */
    private int retries;
    private IjkMediaController mediaController;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The surface may appear before or after the player exists, so both surfaceCreated and
        // openVideo attach it and whichever runs second takes effect.
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaches the display so the player is not left holding a destroyed surface.
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setFocusable(true);
    }

    public void setSettings(IjkMediaPlayerSettings settings) {
        this.settings = settings;
    }

    /**
     * The core chosen by hand; until one is chosen, the settings decide.
     */
    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getPlayerType() {
        // Example: with playerType -1 and the default settings this gives 2 (ijk); after
        // setPlayerType(3) it gives 3 (exo); setPlayerType(0) hands the choice back to the
        // settings.
        return playerType > 0 ? playerType : settings.getPlayerType();
    }

    public void setSeekStyle(int seekStyle) {
        this.seekStyle = seekStyle;
    }

    public int getSeekStyle() {
        return seekStyle;
    }

    public int getPlayerState() {
        return currentState;
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaController(IjkMediaController controller) {
        // The replaced controller is hidden so it does not stay on screen unattached.
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        if (controller != null) {
            // The controller then drives this view through the MediaPlayerControl methods below.
            controller.setMediaPlayer(this);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setVideoPath(String path) {
        // An empty or null path leaves uri null, so openVideo only releases the old player and
        // stops.
        uri = TextUtils.isEmpty(path) ? null : Uri.parse(path);
        // New content drops a pending seek and the retry count of the previous one.
        seekWhenPrepared = 0;
        retries = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private IMediaPlayer createPlayer() {
        switch (getPlayerType()) {
            case PLAYER_ANDROID:
                return new AndroidMediaPlayer();
            case PLAYER_EXO:
                return new IjkExoMediaPlayer(getContext());
            default:
                IjkMediaPlayer ijk = new IjkMediaPlayer();
                // 1 turns MediaCodec decoding on and 0 off, as the settings say at the time of
                // creation.
                long codec = settings.isUsingMediaCodec() ? 1 : 0;
                ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", codec);
                // 0 keeps ijk from starting by itself once prepared; playback begins only through
                // start(), which onPrepared calls when targetState asks for it.
                ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
                ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
                return ijk;
        }
    }

    private void openVideo() {
        // release(false) keeps targetState, so a start or pause asked before a reopen or retry
        // still applies.
        release(false);
        if (uri == null) {
            return;
        }
        try {
            mediaPlayer = createPlayer();
            // The private listeners go in, not the caller's, so state is updated before the caller
            // hears.
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            bufferPercentage = 0;
            mediaPlayer.setDataSource(getContext(), uri);
            // Without a surface yet, surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // Set only after prepareAsync returns without throwing; the catch below takes every
            // other case.
            currentState = STATE_PREPARING;
        } catch (Exception ex) {
            Timber.w(ex, "Unable to open content: %s", uri);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // A failure thrown here goes through the same path as an async error, but currentState
            // is already STATE_ERROR, so it is never retried and goes straight to the caller;
            // mediaPlayer is null if createPlayer itself threw.
            errorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Runs when prepareAsync completes, in this order: state, retry reset, the caller's listener,
     * the pending seek, the pending start.
     */
    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            currentState = STATE_PREPARED;
            retries = 0;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            // currentState is STATE_PREPARED now, so seekTo reaches the core and clears
            // seekWhenPrepared; the seek comes before start so playback begins at that position.
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Both states are set so that a later onPrepared or start request does not carry over.
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;
            if (mediaController != null) {
                mediaController.hide();
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    /**
     * A failure while opening is retried as often as the settings allow; later failures, and the
     * last retry's, go to the error listener.
     */
    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Timber.d("Error: %d,%d", what, extra);
            // Only failures while preparing are retried. With a retry count of 3, failures with
            // retries at 0, 1 and 2 reopen the stream, and the fourth in a row reaches the caller.
            if (currentState == STATE_PREPARING && retries < settings.getRetryCount()) {
                retries++;
                // openVideo's own failure path sets targetState to STATE_ERROR; the saved value is
                // put back after it.
                int keepTarget = targetState;
                openVideo();
                targetState = keepTarget;
                // Returning true reports the error as handled to the core, and the caller hears
                // nothing of a retried failure.
                return true;
            }
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (mediaController != null) {
                mediaController.hide();
            }
            // False when no caller listener is set.
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }
    };

    private void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            // reset before release returns the core to idle first; currentState always drops to
            // idle, and targetState only when asked.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    public void release() {
        // The public form also forgets a requested start or pause.
        release(true);
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // Unlike release, this uses stop instead of reset before releasing, and it always
            // clears targetState.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    public boolean isInPlaybackState() {
        // True in the prepared, playing, paused and completed states with a player present; the
        // core is called only then.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Recorded even before preparing finishes, so onPrepared starts playback later.
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        // Recording STATE_PAUSED while preparing keeps onPrepared from starting playback.
        targetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        // -1 signals an unknown duration before preparing or after an error.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            // Example: seekTo(60000) while preparing stores 60000, and onPrepared seeks there; a
            // seek in a playback state goes straight to the core and clears any stored one.
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // 0 with no player, so no stale percent is shown after a release.
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        // Always true, so a controller never disables pause or seek; the stream is not asked.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // 0 when no player exists.
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }
}
