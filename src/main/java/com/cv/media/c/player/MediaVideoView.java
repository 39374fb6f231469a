/*
 * A video view that hosts a swappable render view and drives a single IMediaPlayer, built as an
 * Exo-backed, platform or ijk player, through integer states 330–336, while answering
 * MediaController.MediaPlayerControl calls. setDataSource stores the uri and calls openVideo.
 * openVideo only proceeds once a surface exists and opening is enabled, so whichever of
 * setDataSource and onSurfaceCreated comes last actually opens the player. The internal listeners
 * wired in openVideo update playerState, the play clock and the cached video size, then forward
 * each event to the client's listener. Playback begins from onPrepared or onSurfaceChanged only
 * when targetState asks for it, and a seek requested too early is held in seekWhenPrepared until
 * then.
 */
package com.cv.media.c.player;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.thread.ThreadUtils;
import app.log.Logger;
import lib.common.core.util.storage.prefs.AppPreferences;

import org.apache.commons.lang3.StringUtils;

import tv.danmaku.ijk.media.exo.IjkExoMediaPlayer;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

public class MediaVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    private static final String TAG = MediaVideoView.class.getSimpleName();
    /**
     * setAspectRatio accepts only values found in this array, and setVideoLayout maps every layout
     * it knows onto one of them.
     */
    private static final int[] ASPECT_RATIOS = {0, 1};
    // 330 idle, 331 error, 332 preparing, 333 prepared, 334 playing, 335 paused, 336 completed
    private int playerState = 330;
    /**
     * The state the client asked for, as opposed to playerState, which is the state reached. start
     * and pause set it even when no player is ready, so the prepared and surface callbacks can act
     * on it later.
     */
    private int targetState = 330;

    // settable by the client
    private Uri uri;
    /**
     * Passed to the player only on the branch of openVideo that calls setDataSource(context, uri,
     * headers).
     */
    private Map<String, String> headers;

    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private int bufferPercentage;
    private IjkMediaPlayer.OnNativeInvokeListener nativeInvokeListener;
    /**
     * Set by seekTo while not in a playback state, applied by onPrepared and onSurfaceChanged, and
     * cleared by setDataSource or by a seek that reaches the player.
     */
    private long seekWhenPrepared;  // recording the seek position while preparing

    private IRenderView renderView;
    private IRenderView.IRenderSurfaceHolder surfaceHolder = null;
    private IMediaPlayer mediaPlayer;
    private int audioSessionId;
    /**
     * Held while the size and prepared callbacks read sizeOverridden and while setDataSource
     * clears it.
     */
    private final Object sizeLock = new Object();
    /**
     * Once setVideoSize applies a caller-chosen size, the player's size callbacks stop overwriting
     * videoWidth and videoHeight until setDataSource resets this flag.
     */
    private boolean sizeOverridden;
    /**
     * Last size reported by onSurfaceChanged; onPrepared compares it with the video size to decide
     * whether to start without waiting for a resize.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private int videoWidth;
    private int videoHeight;
    /**
     * Sample aspect ratio as numerator and denominator, forwarded to the render view and reapplied
     * by setRenderView when both are positive.
     */
    private int videoSarNum;
    private int videoSarDen;
    private int playerRotation;
    private boolean canPause;
    private boolean canSeekBackward;
    private boolean canSeekForward;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    /**
     * When true on API 23 or later, a uri with no scheme or a file scheme is read through
     * FileMediaDataSource instead of by uri.
     */
    private boolean useFileDescriptor = false;
    private boolean useMediaCodec = true; //在设置播放器为ijkplayer播放硬解码/软解码
    private boolean forceIjkPlayer = false;
    private boolean openSlesEnabled = false; // 是否使用opensles 模式
    private String userAgent = "";
    private boolean textureRenderEnabled = false;
    private boolean enableOpenVideo = true; // stop 之后不可再 openVideo
    private boolean buffering = false; // now on buffering
    private long accumulatedPlayTime = 0L; // total actually playing time
    /**
     * A value of -1 means no start time has been recorded yet, so the code that folds time into
     * accumulatedPlayTime skips the addition.
     */
    private long playStartTime = -1L; //recording the start play time for subtraction bufferings.
    private String format;
    private boolean trailer;
    private boolean preferIjkForHttps;
    // 0 exo, 1 android, 2 ijk
    private int playerType = -1;
    /**
     * Filled from info code 904 and returned by getCodecName.
     */
    private String codecName = "";
    /**
     * Reads the size from the player rather than from the callback arguments. The render view is
     * updated and a relayout requested only when both dimensions are non-zero, because a zero size
     * would collapse the view.
     */
    IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            synchronized (sizeLock) {
                if (sizeOverridden) {
                    return;
                }
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                videoSarNum = mp.getVideoSarNum();
                videoSarDen = mp.getVideoSarDen();
                if (videoWidth != 0 && videoHeight != 0) {
                    if (renderView != null) {
                        renderView.setVideoSize(videoWidth, videoHeight);
                        renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                    }
                    requestLayout();
                }
            }
        }
    };
    /**
     * Forwards native invocations to the client listener, but always returns false whatever the
     * client returns.
     */
    private IjkMediaPlayer.OnNativeInvokeListener internalNativeInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {
        @Override
        public boolean onNativeInvoke(int i, Bundle bundle) {
            if (nativeInvokeListener != null) {
                nativeInvokeListener.onNativeInvoke(i, bundle);
            }
            return false;
        }
    };
    /**
     * Marks the player prepared and enables pause and both seek directions. It calls the client's
     * prepared listener, then captures the size, applies any pending seek, and starts playback if
     * targetState is 334. For example, seekTo(5000) during preparation stores 5000; here the state
     * is already 333, so seekTo reaches the player and clears the field.
     */
    IMediaPlayer.OnPreparedListener internalPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            playerState = 333;

            // Get the capabilities 获取能力
            canPause = canSeekBackward = canSeekForward = true;

            // The play clock starts at prepare time; start() resets it again when playback
            // actually begins.
            playStartTime = SystemClock.elapsedRealtime();

            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
            if (infoListener != null) {
                // The state code 333 is passed as the "what" argument, so clients receive state
                // changes through the same onInfo channel as player info codes.
                infoListener.onInfo(mp, playerState, 0, "");
            }

            synchronized (sizeLock) {
                if (!sizeOverridden) {
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();
                }
            }

            // Copied before seekTo runs, because seekTo now reaches the player and clears
            // seekWhenPrepared, while the original value is still needed by the check below.
            long seekToPosition = seekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo((int) seekToPosition);
            }

            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);

                    // When the render view will not resize, or the surface already has the video's
                    // size, no surface-changed callback will follow, so the start decision has to
                    // be made here.
                    if (!renderView.shouldWaitForResize() || (surfaceWidth == videoWidth && surfaceHeight == videoHeight)) {
                        // We didn't actually change the size (it was already at the size we need), so we won't get a "surface changed" callback, so start the video here instead of in the callback.
                        if (targetState == 334) {
                            start();
                        } else if (!isPlaying() && (seekToPosition == 0)) {
                            getCurrentPosition();
                        }
                    }
                }
            } else {
                // We don't know the video size yet, but we should start anyway.
                if (targetState == 334) {
                    start();
                }
            }
        }
    };
    /**
     * Sets both states to completed, so a later prepare on the same view will not restart playback
     * by itself, and adds the final stretch of play time to the total.
     */
    private IMediaPlayer.OnCompletionListener internalCompletionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            Logger.debug(TAG, "onCompletion ");
            playerState = 336;
            targetState = 336;
            if (playStartTime != -1) {
                accumulatedPlayTime += SystemClock.elapsedRealtime() - playStartTime;
            }

            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
            if (infoListener != null) {
                infoListener.onInfo(mp, 336, 0, "");
            }
        }
    };

    /**
     * The three-argument form delegates with a null message. Buffering start and end pause and
     * restart the play clock, so time spent buffering is left out of getActualTime. Every event is
     * forwarded to the client, and the method always returns true.
     */
    private IMediaPlayer.OnInfoListener internalInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return onInfo(mp, what, extra, null);
        }

        public boolean onInfo(IMediaPlayer mp, int what, int extra, String msg) {
            Logger.debugFormat(TAG, "onInfo what:%d extra:%d info: %s", what, extra, msg);
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START: // 核心播放器开始缓冲
                    buffering = true;
                    if (playStartTime != -1) { // 如果正在播放，记录此刻的播放时间点
                        // For example, if playback started at 10,000 ms and buffering begins at
                        // 14,000 ms, 4,000 ms is added here.
                        accumulatedPlayTime += SystemClock.elapsedRealtime() - playStartTime;
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:// 等待缓冲完毕后接收到通知
                    buffering = false;
                    // The clock restarts only when buffering ends, so the stall between start and
                    // end is never counted.
                    playStartTime = SystemClock.elapsedRealtime();
                    break;

                case 904: // codec name
                    codecName = msg;
                    break;
            }

            if (infoListener != null) {
                infoListener.onInfo(mp, what, extra, msg);
            }

            return true;
        }
    };

    /**
     * Only releaseResources dismisses this dialog and clears it.
     */
    private AlertDialog dialog = null;

    // 当数据无法加载时调用
    private IMediaPlayer.OnErrorListener internalErrorListener = new IMediaPlayer.OnErrorListener() {
        // Every implErr except 997 and 998 moves both states to error; those two leave the states
        // as they are. The play time so far is added in either case, and the client is notified
        // through a posted runnable rather than directly.
        public boolean onError(final IMediaPlayer mp, final int frameworkErr, final int implErr) {
            Logger.errorFormat(TAG, "onError framework_err:%d impl_err:%d", frameworkErr, implErr);
            if (997 != implErr && 998 != implErr) {
                playerState = 331;
                targetState = 331;
            }
            if (playStartTime != -1) {
                accumulatedPlayTime += SystemClock.elapsedRealtime() - playStartTime;
            }

            // Because the client callbacks run later through ThreadUtils.post, infoListener
            // receives whatever playerState holds at that moment. When openVideo calls this method
            // from its catch blocks, mp may be null if the failure happened before the player was
            // assigned.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (errorListener != null) {
                        errorListener.onError(mp, frameworkErr, implErr);
                    }
                    if (infoListener != null) {
                        infoListener.onInfo(mp, playerState, 0, "");
                    }
                }
            });

            return true;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;

    // 记录所要缓冲的百分比
    private IMediaPlayer.OnBufferingUpdateListener internalBufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercentage = percent;
            if (bufferingUpdateListener != null) {
                bufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };
    private IMediaPlayer.OnSeekCompleteListener internalSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(IMediaPlayer mp) {
            Logger.info(TAG, "onSeekComplete.");
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    // 监听renderView的生命周期，当surface 生成的时候设置给mp,
    // 在surface大小改变的时候调整mp的
    IRenderView.RenderCallback renderCallback = new IRenderView.RenderCallback() {
        @Override
        public void onSurfaceChanged(IRenderView.IRenderSurfaceHolder holder, int format, int w, int h) {
            if (holder.getRenderView() != renderView) {
                Log.e(TAG, "onSurfaceChanged: unmatched render callback\n");
                return;
            }

            surfaceWidth = w;
            surfaceHeight = h;
            boolean shouldStartPlayback = targetState == 334;

            // 在设置播放器状态为正在播放 并且可以播放当前资源的时候开始播放资源
            if (renderView.shouldWaitForResize() && (videoWidth != w || videoHeight != h)) {
                // For example, with a 1920x1080 video and a 1280x720 surface on a view that waits
                // for resize, this callback does nothing; the later 1920x1080 callback then starts
                // playback.
                shouldStartPlayback = false;
            }

            if (mediaPlayer != null && shouldStartPlayback) {
                // A seek that is still pending is applied before start so playback begins at the
                // requested position. If the player is not yet prepared, seekTo keeps the value
                // cached.
                if (seekWhenPrepared != 0) {
                    seekTo((int) seekWhenPrepared);
                }

                start();
            }
        }

        @Override
        public void onSurfaceDestroyed(IRenderView.IRenderSurfaceHolder holder) {
            if (holder.getRenderView() != renderView) {
                Log.e(TAG, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }

            // after we return from this we can't use the surface any more
            surfaceHolder = null;
            clearDisplay();
        }

        @Override
        public void onSurfaceCreated(IRenderView.IRenderSurfaceHolder holder, int width, int height) {
            if (holder.getRenderView() != renderView) {
                Log.e(TAG, "onSurfaceCreated: unmatched render callback\n");
                return;
            }

            // If a player already exists, it is bound to the new surface and seeks to its own
            // current position. Otherwise openVideo runs now, since it returned early while no
            // surface was available.
            surfaceHolder = holder;
            if (mediaPlayer != null) {
                bindSurface(mediaPlayer, holder);
                try {
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                openVideo();
            }
        }
    };
    // 播放比例
    private int aspectRatioIndex = 0;
    /**
     * Starts at ASPECT_RATIOS[0]; setAspectRatio updates it only while a render view exists.
     */
    private int aspectRatio = ASPECT_RATIOS[aspectRatioIndex];
    // 播放类型
    private List<Integer> renderTypes = new ArrayList<>();
    /**
     * renderTypes holds a single entry, so index 0 always selects render type 1, the texture view.
     */
    private int renderTypeIndex = 0;
    private int renderType = 1;

    public MediaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    /**
     * A null holder clears the player's display; otherwise the holder binds itself to the player.
     * A null player is ignored.
     */
    private void bindSurface(IMediaPlayer mp, IRenderView.IRenderSurfaceHolder holder) {
        if (mp == null) {
            return;
        }
        if (holder == null) {
            mp.setDisplay(null);
            return;
        }

        holder.bindToPlayer(mp);
    }

    /**
     * Either SDK branch adds type 1, so setRender builds a TextureRenderView and installs it in
     * place of any current render view.
     */
    private void initRenderTypes() {
        renderTypes.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            renderTypes.add(1);
        } else {
            renderTypes.add(1);
        }
        renderType = renderTypes.get(renderTypeIndex);
        setRender(renderType);
    }

    /**
     * Called from the constructor and from initialize. Each call builds a fresh render view and
     * resets the size and both states to idle. The application context is kept for the audio
     * service and for setDataSource.
     */
    private void initVideoView(Context context) {
        appContext = context.getApplicationContext();
        initRenderTypes();
        videoWidth = 0;
        videoHeight = 0;
        playerState = 330;
        targetState = 330;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }

    private Context appContext;

    /**
     * Needs a uri, a surface holder and opening enabled; if any is missing it returns quietly. It
     * releases the previous player without clearing targetState, requests music-stream audio
     * focus, builds the player type that PlayerConfig resolves from format and trailer, wires the
     * listeners, sets the source and starts async preparation.
     */
    public void openVideo() {
        if (uri == null || surfaceHolder == null || !enableOpenVideo) {
            // not ready for playback just yet, will try again later
            return;
        }
        // we shouldn't clear the target state, because somebody might have called start() previously
        releasePlayer(false);

        AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        try {
            mediaPlayer = createPlayer(PlayerConfig.getConfig().resolvePlayerType(format, trailer));

            final Context context = getContext();

            // The first session ID obtained is kept for every later player, including one preset
            // by getAudioSessionId.
            if (audioSessionId == 0) {
                audioSessionId = mediaPlayer.getAudioSessionId();
            }

            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);

            mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
            mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);

            bufferPercentage = 0;

            String scheme = uri.getScheme();

            // Source selection order: a file descriptor source on API 23 or later when enabled for
            // scheme-less or file uris; uri and headers through the context above
            // ICE_CREAM_SANDWICH; otherwise the uri string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && useFileDescriptor && (TextUtils.isEmpty(scheme) || scheme.equalsIgnoreCase("file"))) {
                FileMediaDataSource dataSource = new FileMediaDataSource(new File(uri.toString()));
                mediaPlayer.setDataSource(dataSource);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mediaPlayer.setDataSource(appContext, uri, headers);
            } else {
                mediaPlayer.setDataSource(uri.toString());
            }

            bindSurface(mediaPlayer, surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns immediately, and internalPreparedListener later moves the state
            // from 332 to 333.
            mediaPlayer.prepareAsync();

            playerState = 332;
            if (infoListener != null) {
                // Reported with the backend type as the extra argument, so clients can tell which
                // player is preparing.
                infoListener.onInfo(mediaPlayer, 1000001, playerType, "");
            }

        } catch (IOException ex) {

            Log.w(TAG, "Unable to open content: " + uri, ex);
            playerState = 331;
            targetState = 331;
            internalErrorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);

        } catch (IllegalArgumentException ex) {
            Log.w(TAG, "Unable to open content: " + uri, ex);

            playerState = 331;
            targetState = 331;
            internalErrorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Only when the current backend is ijk (type 2) does this report cached duration, packets and
     * bytes for video and audio. Any other type, or any exception while reading, returns "none".
     */
    public String getCacheInfo() {
        try {
            if (playerType == 2) {
                IjkMediaPlayer ijkMediaPlayer = (IjkMediaPlayer) mediaPlayer;
                return String.format("vd:%s vp:%s vb:%s;ad:%s ap:%s ab:%s", ijkMediaPlayer.getVideoCachedDuration(),
                        ijkMediaPlayer.getVideoCachedPackets(), ijkMediaPlayer.getVideoCachedBytes(),
                        ijkMediaPlayer.getAudioCachedDuration(), ijkMediaPlayer.getAudioCachedPackets(), ijkMediaPlayer.getAudioCachedBytes());
            } else {
                return "none";
            }
        } catch (Exception e) {
            return "none";
        }
    }

    /**
     * Builds the backend and records it in this.playerType. Type 0 gives the Exo wrapper and type
     * 1 the platform player. Any other value gives ijk unless the uri is https and
     * preferIjkForHttps is false; that case uses Exo and also stores type 0 in PlayerConfig. For
     * example, type 2 with an https uri gives playerType 0. With textureRenderEnabled the result
     * is wrapped in TextureMediaPlayer.
     */
    public IMediaPlayer createPlayer(int playerType) {
        IMediaPlayer mediaPlayer = null;

        switch (playerType) {
            case 0: {
                this.playerType = 0;
                mediaPlayer = new IjkExoMediaPlayer(getContext());

                break;
            }
            case 1: {
                this.playerType = 1;
                mediaPlayer = new AndroidMediaPlayer();

                break;
            }
            default: {
                if (uri == null || !StringUtils.equalsIgnoreCase(uri.getScheme(), "https") || preferIjkForHttps) {
                    this.playerType = 2;
                    // 走ijkPlayer
                    IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
                    IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_INFO);
                    Logger.infoFormat(TAG, "createMediaPlayer usingMediaCodec: %s", useMediaCodec);
                    // All four mediacodec options are switched on or off together by
                    // useMediaCodec.
                    if (useMediaCodec) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-avc", 1);
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1);
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 0);
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-avc", 0);
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 0);
                    }

                    if (openSlesEnabled) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                    }

                    String playerFormat = "";
                    // playerFormat is empty here, so the RV32 overlay format is set.
                    if (TextUtils.isEmpty(playerFormat)) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", playerFormat);
                    }

                    // Read from app preferences, which default to true when the key is absent.
                    if (AppPreferences.getInstance().getBoolean("enable_auto_restart_audio_key", true)) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-auto-restart-audio", 1);
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-auto-restart-audio", 0);
                    }

                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                    // The player does not start on its own once prepared; start() decides, based
                    // on targetState.
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect_streamed", 1);//断流重试
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);

                    ijkMediaPlayer.setOnNativeInvokeListener(internalNativeInvokeListener);
                    mediaPlayer = ijkMediaPlayer;
                } else {
                    // https 并且允许走eXOplayer走eXo
                    this.playerType = 0;
                    IjkExoMediaPlayer ijkExoMediaPlayer = new IjkExoMediaPlayer(getContext());
                    PlayerConfig.getConfig().setPlayerType(0);
                    mediaPlayer = ijkExoMediaPlayer;
                    Logger.info(TAG, "specify idjMediaPlayer but schema is https use ijkExoPlayer");
                }
            }
        }

        if (textureRenderEnabled) {
            return new TextureMediaPlayer(mediaPlayer);
        }

        return mediaPlayer;
    }

    /**
     * True for prepared, playing, paused and completed while a player exists. start, pause, seekTo
     * and the position and duration getters all use it as their guard.
     */
    public boolean isInPlaybackState() {
        return (mediaPlayer != null && playerState != 331 && playerState != 330 && playerState != 332);
    }

    public boolean isPaused() {
        return (mediaPlayer != null && playerState == 335);
    }

    /**
     * Stops playback, which also blocks reopening, then dismisses any dialog still shown.
     */
    public void releaseResources() {
        stopPlayback();

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Stops the player synchronously and clears the field at once, so later calls see no player.
     * reset and release then run on a new thread and do not block the caller. With false,
     * targetState survives, so a start() requested before openVideo still takes effect. Failures
     * are logged and swallowed.
     */
    public void releasePlayer(final boolean clearTargetState) {
        try {
            if (mediaPlayer != null) {
                final IMediaPlayer stopping = mediaPlayer;
                try {
                    stopping.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer = null;
                playerState = 330;
                if (clearTargetState) {
                    targetState = 330;
                }
                AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
                am.abandonAudioFocus(null);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        stopping.reset();
                        stopping.release();
                    }
                }).start();
            }
        } catch (Exception e) {
            Logger.error(TAG, "release playback error!!!");
            e.printStackTrace();
        }
    }

    /**
     * Detaches the current player from its surface; nothing happens when there is no player.
     */
    public void clearDisplay() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    public void requestVideoFocus() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Acts only when a player exists and both dimensions are positive; ratio is only logged.
     * videoWidth and videoHeight change on the calling thread, while the override flag and the
     * render view are updated on the main thread through a one-item Observable. Errors there go to
     * the second consumer.
     */
    public void setVideoSize(float ratio, int width, int height) {
        if (mediaPlayer != null) {
            int mpWidth = mediaPlayer.getVideoWidth();
            int mpHeight = mediaPlayer.getVideoHeight();
            Logger.infoFormat(TAG, "VideoSizeInfo: setVideoAspectRatio mpSize[%dx%d] -- param [%f, %dx%d]", mpWidth, mpHeight, ratio, width, height);
            if (width > 0 && height > 0) {
                videoWidth = width;
                videoHeight = height;

                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) {
                                sizeOverridden = true;
                                renderView.setVideoSize(width, height);
                                invalidate();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger.error(TAG, "set video size error!!!");
                                throwable.printStackTrace();
                            }
                        });
            }
        }
    }

    // ----------------------------------
    // Implement Player
    // ----------------------------------
    public boolean canPause() {
        return canPause;
    }

    public boolean canSeekBackward() {
        return canSeekBackward;
    }

    public boolean canSeekForward() {
        return canSeekForward;
    }

    public void setDataSource(Uri url, Map<String, String> headers) {
        uri = url;
        this.headers = headers;
        // A new source drops any cached seek and size override, and enables opening again.
        seekWhenPrepared = 0;
        synchronized (sizeLock) {
            sizeOverridden = false;
        }
        enableOpenVideo = true;
        // The render view is made visible again because stopPlayback sets it to GONE.
        openVideo();
        if (renderView.getView().getVisibility() != VISIBLE) {
            renderView.getView().setVisibility(VISIBLE);
        }

        requestLayout();
        invalidate();
    }

    /**
     * Unlike releasePlayer, this also disables openVideo until setDataSource or
     * setEnableOpenVideo(true) runs again, hides the render view, and clears targetState. The
     * background thread only calls release and does not call reset first.
     */
    public void stopPlayback() {
        try {
            enableOpenVideo = false;
            if (mediaPlayer != null) {
                final IMediaPlayer stopping = mediaPlayer;
                try {
                    stopping.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer = null;
                renderView.getView().setVisibility(GONE);

                playerState = 330;
                targetState = 330;
                AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
                am.abandonAudioFocus(null);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (stopping != null) {
                                stopping.release();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            Logger.error(TAG, "stop playback error!!!");
            e.printStackTrace();
        }
    }

    public CharSequence getAccessibilityClassName() {
        return VideoView.class.getName();
    }

    // 让外界获取播放器的提供的accumulateTime
    public long getActualTime() {
        if (!buffering && isPlaying()) {
            if (playStartTime != -1) {
                accumulatedPlayTime += SystemClock.elapsedRealtime() - playStartTime;
            }
            playStartTime = SystemClock.elapsedRealtime();
        }
        return accumulatedPlayTime;
    }

    public int getAspectRatio() {
        return aspectRatio;
    }

    /**
     * With no session yet, a temporary platform MediaPlayer supplies an ID and is released
     * straight away. openVideo then keeps that ID because it only fills the field when it is 0.
     */
    public int getAudioSessionId() {
        if (audioSessionId == 0) {
            MediaPlayer mp = new MediaPlayer();
            audioSessionId = mp.getAudioSessionId();
            mp.release();
        }

        return audioSessionId;
    }

    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }

        return 0;
    }

    public String getCodecName() {
        return codecName;
    }

    public int getCurrentPlayerState() {
        return playerState;
    }

    public int getCurrentPlayerType() {
        return playerType;
    }

    @Override
    public int getCurrentPosition() {
        try {
            if (isInPlaybackState()) {
                return (int) mediaPlayer.getCurrentPosition();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "get current position error!!!");
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public int getDuration() {
        try {
            if (isInPlaybackState()) {
                return (int) mediaPlayer.getDuration();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "get duration error!!!");
            e.printStackTrace();
        }

        return -1;
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playerState = 335;
                if (playStartTime != -1) {
                    accumulatedPlayTime += SystemClock.elapsedRealtime() - playStartTime;
                }
                if (infoListener != null) {
                    infoListener.onInfo(mediaPlayer, playerState, 0, "");
                }
            }
        }

        targetState = 335;
    }

    // cache first seek position
    @Override
    public void seekTo(int msec) {
        try {
            if (isInPlaybackState()) {
                mediaPlayer.seekTo(msec);
                seekWhenPrepared = 0;
            } else {
                seekWhenPrepared = msec;
            }
        } catch (Throwable e) {
            Logger.error(TAG, "seekTo error!!!");
        }
    }

    /**
     * Looks up the value in ASPECT_RATIOS and ignores anything not found. The index is updated
     * even without a render view, but aspectRatio changes only when one exists. For example,
     * setAspectRatio(1) stops at i = 1 and applies 1.
     */
    public void setAspectRatio(int aspectRatio) {
        int i = 0;
        for (; i < ASPECT_RATIOS.length; i++) {
            if (ASPECT_RATIOS[i] == aspectRatio) {
                break;
            }
        }
        if (i >= ASPECT_RATIOS.length) {
            return;
        }

        aspectRatioIndex = i;
        if (renderView != null) {
            this.aspectRatio = ASPECT_RATIOS[i];
            renderView.setAspectRatio(this.aspectRatio);
        }
    }

    public void setEnableOpenVideo(boolean isEnable) {
        this.enableOpenVideo = isEnable;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    /** Sets the view up again: render view, size and states back to idle. */
    public void initialize() {
        initVideoView(getContext());
    }

    /**
     * Only the current player's volume changes, so a player created later by openVideo starts at
     * its default volume.
     */
    public void setNeedMute(boolean needMute) {
        if (mediaPlayer != null) {
            if (needMute) {
                mediaPlayer.setVolume(0f, 0f);
            } else {
                mediaPlayer.setVolume(1f, 1f);
            }
        }
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnNativeInvokeListener(IjkMediaPlayer.OnNativeInvokeListener listener) {
        nativeInvokeListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    /**
     * Stored so that setRenderView can apply the rotation to any render view installed later.
     */
    public void setPlayerRotation(int rotation) {
        playerRotation = rotation;
        if (renderView != null) {
            renderView.setVideoRotation(rotation);
        }

    }

    /**
     * Type 1 installs a texture view. Type 2 installs a surface view that is first bound to any
     * existing player and given its size, sample ratio and aspect. Any other value is only logged.
     */
    public void setRender(int render) {
        switch (render) {
            case 1: {
                TextureRenderView textureRenderView = new TextureRenderView(getContext());
                setRenderView(textureRenderView);
                break;
            }
            case 2: {
                SurfaceRenderView surfaceRenderView = new SurfaceRenderView(getContext());
                if (mediaPlayer != null) {
                    IRenderView.IRenderSurfaceHolder surfaceHolder = surfaceRenderView.getSurfaceHolder();
                    surfaceHolder.bindToPlayer(mediaPlayer);

                    surfaceRenderView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    surfaceRenderView.setVideoSampleAspectRatio(mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
                    surfaceRenderView.setAspectRatio(aspectRatio);
                }

                setRenderView(surfaceRenderView);
                break;
            }
            default: {
                Log.e(TAG, String.format(Locale.getDefault(), "invalid render %d\n", render));
                break;
            }
        }
    }

    /**
     * Detaches the player display and removes the old view and its callback before installing the
     * new one; a null argument only removes. The new view receives the current aspect, any known
     * size and sample ratio, centered WRAP_CONTENT layout, the render callback and the stored
     * rotation.
     */
    public void setRenderView(IRenderView renderView) {
        if (this.renderView != null) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }

            View renderUIView = this.renderView.getView();
            this.renderView.removeRenderCallback(renderCallback);
            this.renderView = null;
            removeView(renderUIView);
        }

        if (renderView == null) {
            return;
        }

        this.renderView = renderView;
        renderView.setAspectRatio(aspectRatio);
        if (videoWidth > 0 && videoHeight > 0) {
            renderView.setVideoSize(videoWidth, videoHeight);
        }

        if (videoSarNum > 0 && videoSarDen > 0) {
            renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
        }

        View renderUIView = this.renderView.getView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        addView(renderUIView);

        this.renderView.addRenderCallback(renderCallback);
        this.renderView.setVideoRotation(playerRotation);
    }

    public void setTrailer(boolean trailer) {
        this.trailer = trailer;
    }

    /**
     * Layouts 0, 3 and 4 select aspect value 0, layouts 1 and 2 select value 1, and any other
     * layout is ignored.
     */
    public void setVideoLayout(int layout) {
        switch (layout) {
            case 0:
            case 3:
            case 4: {
                setAspectRatio(0);
                break;
            }
            case 1:
            case 2: {
                setAspectRatio(1);
                break;
            }
        }
    }

    /**
     * Parses the path as a uri and opens it with no headers through setVideoURI and setDataSource.
     */
    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }


    public void setVideoURI(Uri uri) {
        setDataSource(uri, null);
    }

    /**
     * Starts the player only in a playback state, restarting the play clock and reporting state
     * 334. targetState becomes 334 regardless, so if the player is still preparing, onPrepared or
     * onSurfaceChanged starts it later.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            playerState = 334;
            playStartTime = SystemClock.elapsedRealtime();
            if (infoListener != null) {
                infoListener.onInfo(mediaPlayer, playerState, 0, "");
            }
        }

        targetState = 334;
    }
}
