/*
 * Each call to openVideo tears down the previous player, builds a new core through createPlayer,
 * and wires the private listeners to it before preparing. Those listeners update currentState and
 * forward each event to the listener the caller set. The inner RenderSurface attaches the display
 * whenever a player and a live surface exist together, in whichever order they appear.
 * currentState is what the core is actually doing, while targetState is what the caller last asked
 * for. A start, pause or seek made while the core is still preparing is stored and applied in
 * onPrepared.
 */
package com.mm.droid.livetv.player.ijkplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.util.Locale;
import java.util.Map;

import timber.log.Timber;
import tv.danmaku.ijk.media.exo.IjkExoMediaPlayer;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Live channel player view. It builds the player core chosen with setCorePlayerType (0 exo,
 * 1 android MediaPlayer, 2 ijk), plays the given url with its headers on a surface sized by the
 * aspect mode, and passes the player's events to the listeners set on it.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    /**
     * The states run from IDLE through PREPARING and PREPARED to PLAYING or PAUSED, with ERROR and
     * PLAYBACK_COMPLETED as end states; only currentState ever holds PREPARING.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private int currentState = STATE_IDLE;
    /**
     * Holds the caller's wish, which may run ahead of currentState. For example, start() during
     * PREPARING sets this to PLAYING, and onPrepared then starts the core.
     */
    private int targetState = STATE_IDLE;

    private Uri uri;
    private Map<String, String> headers;
    private IMediaPlayer mediaPlayer;
    /**
     * Set and cleared only by RenderSurface's callbacks; null whenever no surface exists, in which
     * case the display is attached later in surfaceCreated.
     */
    private SurfaceHolder surfaceHolder;
    private final RenderSurface renderSurface;

    /**
     * Read only in createPlayer, so a change takes effect on the next openVideo. Any value other
     * than 0 or 1 falls to the default branch and builds the ijk core.
     */
    private int corePlayerType = 2;
    private boolean hardwareDecoder = true;
    /**
     * Used only by the ijk core; null skips the extra options entirely.
     */
    private PlayerOptions playerOptions = PlayerOptions.DEFAULT;
    private int bufferPercentage;
    /**
     * A seek requested before the core is prepared, in milliseconds; 0 means none pending.
     */
    private int seekWhenPrepared;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        renderSurface = new RenderSurface(context);
        addView(renderSurface, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setCorePlayerType(int corePlayerType) {
        this.corePlayerType = corePlayerType;
    }

    public int getCorePlayerType() {
        return corePlayerType;
    }

    public void setHardwareDecoder(boolean hardwareDecoder) {
        this.hardwareDecoder = hardwareDecoder;
    }

    /**
     * Applied at once through a relayout of the surface, without reopening the stream.
     */
    public void setAspectRatioMode(int mode) {
        renderSurface.measurer.setAspectMode(mode);
        renderSurface.requestLayout();
    }

    public void setIjkPlayerOption(PlayerOptions options) {
        this.playerOptions = options;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdate(IMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setVideoPath(String path, Map<String, String> headers) {
        openVideo(path, headers);
    }

    /**
     * Plays the url with the given request headers; an empty url only stops what is playing.
     */
    public void openVideo(String path, Map<String, String> headers) {
        // A null uri makes openVideo() release the old core and return, which is how an empty path
        // only stops playback.
        this.uri = TextUtils.isEmpty(path) ? null : Uri.parse(path);
        this.headers = headers;
        // Drops any seek pending for the previous stream so the new one starts at its beginning.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private IMediaPlayer createPlayer() {
        switch (corePlayerType) {
            case 0:
                return new IjkExoMediaPlayer(getContext());
            case 1:
                return new AndroidMediaPlayer();
            default:
                IjkMediaPlayer ijk = new IjkMediaPlayer();
                IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_INFO);
                // The single flag switches all three MediaCodec options together: 1 turns on
                // hardware decoding with auto-rotate and resolution-change handling, 0 turns all
                // three off.
                long codec = hardwareDecoder ? 1 : 0;
                ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", codec);
                ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", codec);
                ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", codec);
                // Keeps the core from starting by itself, so playback begins only through start()
                // when targetState asks for it.
                ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
                if (playerOptions != null) {
                    for (PlayerOptions.Option op : playerOptions.getOptions()) {
                        // Long values go in as numeric options; anything else is sent as its
                        // string form, so an Integer 5 becomes "5".
                        if (op.value instanceof Long) {
                            ijk.setOption(op.category, op.name, (Long) op.value);
                        } else {
                            ijk.setOption(op.category, op.name, String.valueOf(op.value));
                        }
                    }
                }
                return ijk;
        }
    }

    private void openVideo() {
        // Passes false so targetState survives the switch, and a start() requested before a
        // channel change still applies when the new stream prepares.
        release(false);
        if (uri == null) {
            return;
        }
        try {
            mediaPlayer = createPlayer();
            // All callbacks are attached before setDataSource and prepareAsync, so any event the
            // core raises while opening reaches these listeners.
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            bufferPercentage = 0;
            mediaPlayer.setDataSource(getContext(), uri, headers);
            // When the surface does not exist yet, surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Returns without waiting; preparedListener later moves the state to PREPARED.
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (Exception ex) {
            Timber.w(ex, "Unable to open content: %s", uri);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Set before the caller's listener runs, so start() or seekTo() called from inside it
            // act on the core directly instead of only being stored.
            currentState = STATE_PREPARED;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

    /**
     * New video dimensions and sample aspect ratio go into the measurer, and the relayout resizes
     * the surface to match.
     */
    private final IMediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            renderSurface.measurer.setVideoSize(width, height);
            renderSurface.measurer.setVideoSampleAspectRatio(sarNum, sarDen);
            renderSurface.requestLayout();
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            // Setting targetState as well leaves no pending start from earlier.
            targetState = STATE_PLAYBACK_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Timber.d("Error: %d,%d", what, extra);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // Reports the error as handled only when the caller's listener exists and returns
            // true; with no listener the core gets false.
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercentage = percent;
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    /**
     * Resets, then releases the core. Only when clearTargetState is true is the caller's wish
     * dropped as well. With no core, nothing changes.
     */
    private void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    /**
     * Unlike release(false), this clears targetState too, so no later prepare starts playback on
     * its own.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /**
     * True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, the states in which the core
     * accepts commands.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    /**
     * True when no stream is open: nothing was played yet or playback was stopped.
     */
    public boolean getVideoIdle() {
        // After an error currentState is ERROR, so this returns false then.
        return currentState == STATE_IDLE;
    }

    @Override
    public void start() {
        // Before the core is prepared, only the wish is recorded, and onPrepared acts on it.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // The core is paused only when it is really playing, but the wish is always recorded, so a
        // stream still preparing will not start once ready.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        // -1 while there is no core or it is not yet prepared.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        // Outside a playback state the position is kept and applied in onPrepared; a seek to 0
        // there counts as none pending.
        if (isInPlaybackState()) {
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
        // Without a core this is 0; otherwise it is the last percent reported, which openVideo
        // resets to 0.
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        // All three capabilities are fixed at true whatever the stream is.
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
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    /**
     * Milliseconds of video the ijk core holds buffered; 0 for the other cores.
     */
    public long getVideoCacheTime() {
        // The instanceof test is false for a null core as well, so this returns 0 when nothing is
        // open.
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer).getVideoCachedDuration() : 0;
    }

    /**
     * Milliseconds of audio the ijk core holds buffered; 0 for the other cores.
     */
    public long getAudioCacheTime() {
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer).getAudioCachedDuration() : 0;
    }

    /**
     * Buffer summary for the stats panel: ijk cached time, bytes and packets of video and audio.
     */
    public String getCacheInfo() {
        // The empty string stands for exo, the Android core, or no core at all.
        if (!(mediaPlayer instanceof IjkMediaPlayer)) {
            return "";
        }
        IjkMediaPlayer ijk = (IjkMediaPlayer) mediaPlayer;
        // Locale.US keeps the digits ASCII on any device locale; a result reads like
        // "v:1200ms/51200B/30p a:1100ms/8000B/50p".
        return String.format(Locale.US, "v:%dms/%dB/%dp a:%dms/%dB/%dp",
                ijk.getVideoCachedDuration(), ijk.getVideoCachedBytes(), ijk.getVideoCachedPackets(),
                ijk.getAudioCachedDuration(), ijk.getAudioCachedBytes(), ijk.getAudioCachedPackets());
    }

    /**
     * Surface the video is drawn on, sized by the aspect mode.
     */
    private class RenderSurface extends SurfaceView implements SurfaceHolder.Callback {
        /**
         * setAspectRatioMode and the size listener write into this measurer, and onMeasure reads
         * the size it works out.
         */
        final AspectRatioMeasurer measurer = new AspectRatioMeasurer(this);

        RenderSurface(Context context) {
            super(context);
            getHolder().addCallback(this);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            measurer.measure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(measurer.getMeasuredWidth(), measurer.getMeasuredHeight());
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The holder is kept so a later openVideo can attach it, and it goes to any core
            // already open.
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
            // Detaches the core so it stops drawing on a surface that no longer exists; the next
            // surfaceCreated attaches it again.
            surfaceHolder = null;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    }
}
