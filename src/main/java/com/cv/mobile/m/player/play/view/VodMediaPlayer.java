/*
 * A video-on-demand player view that inflates a control overlay around an IjkVideoView, handles
 * its buttons, seek bar and touch gestures, and passes playback events to a host-supplied
 * PlayerEventCallback. A main-looper Handler runs a self-rescheduling progress refresh and the
 * delayed hiding of controls and gesture hint boxes. The info listener keeps a play-state code,
 * adds up actual play time and measures buffering, prepare-to-first-buffer and seek-to-buffer
 * timings, which it hands to a BufferReportListener. Horizontal drags stage a seek target that is
 * applied when the finger lifts, and vertical drags change music volume or window brightness. A
 * connectivity receiver is registered during construction, unregistered on detach and registered
 * again on reattach.
 */
package com.cv.mobile.m.player.play.view;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.mobile.c.player.IjkVideoView;
import com.cv.mobile.c.ui.view.FontTextView;
import com.cv.mobile.m.player.play.listener.ConnectionChangeReceiver;
import com.cv.mobile.m.player.play.widget.slider.ViewPagerSlideShow;

import e.d.a.b.d.b.e.c.BackdropItem;
import com.cv.media.lib.log.Logger;
import e.d.b.b.b.UserManager;
import e.d.b.b.f.RenderView;
import e.d.b.c.a.v.AccountInfo;
import e.d.b.c.e.R;
import e.d.b.c.e.c0.b2.BackdropAdController;
import e.d.b.c.e.c0.b2.ConfirmMobilePlayCallback;
import e.d.b.c.e.c0.b2.ConfirmResumeCallback;
import e.d.b.c.e.c0.b2.ControlHelper;
import e.d.b.c.e.c0.b2.HideBackdropTask;
import e.d.b.c.e.c0.b2.NetworkChangeListener;
import e.d.b.c.e.c0.b2.ScreenOrientationListener;
import e.d.b.c.e.c0.c2.a.BackdropAdapter;
import e.d.b.c.e.c0.x1.BufferReportListener;
import e.d.b.c.e.c0.x1.NetworkState;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Acts as its own click, touch and list-item listener, so one instance dispatches every control
 * button, the gesture surface and the subtitles list. It must be created with an Activity context,
 * because initView casts the context to Activity.
 */
public class VodMediaPlayer extends FrameLayout implements View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener {
    public static final String TAG = VodMediaPlayer.class.getSimpleName();
    /**
     * Message codes handled by uiHandler. They must stay distinct, because handleMessage switches
     * on them and removeMessages cancels pending messages by code.
     */
    private static final int MSG_LOAD_MEDIA_INFO = 36864;
    private static final int MSG_HIDE_GESTURE_BOX = 36867;
    private static final int MSG_HIDE_BOTTOM_BOX = 36868;
    private static final int MSG_SEEK_TO = 36869;
    private static final int MSG_CLEAR_VOLBRT_BOX = 36870;
    private static final int MSG_HIDE_ONE_TIME_TOAST = 36871;

    /**
     * Host callback for playback and button events. It may be null, and every use in this class
     * checks it first.
     */
    public PlayerEventCallback eventCallback;

    public Activity activity;
    public Context context;
    public View rootView;
    public ControlHelper controlHelper;
    /**
     * Screen width in pixels, refreshed in onConfigurationChanged. A vertical drag that starts
     * right of half this width adjusts volume; otherwise it adjusts brightness.
     */
    public int screenWidth;

    public ImageView lockButton;
    public View topBox;
    public ImageView titleHelpIcon;
    public View rightBox;
    public View bottomBox;
    public TextView titleText;
    public ImageView returnButton;
    public FontTextView vodTitle;
    public ImageView dlnaButton;
    public ImageView playButton;
    public TextView currentTimeText;
    public TextView endTimeText;
    public SeekBar seekBar;
    public TextView ratioIcon;
    public ImageView resourceIcon;
    public TextView subtitlesIcon;
    public TextView episodeIcon;
    public TextView speedIcon;
    public ImageView fullscreenButton;
    public ListView subtitlesList;

    public IjkVideoView videoView;
    public View dlnaBox;
    public View loadingBox;
    public TextView loadingPercentText;
    public TextView loadingSpeedText;
    public TextView loadingExtraInfoText;
    public TextView subtitlesView;
    public ImageView playIcon;
    public TextView dlnaStatusText;
    public TextView changeDeviceButton;
    public TextView stopDlnaButton;
    public TextView useMobileDataText;
    public ViewPagerSlideShow pauseAdSlideShow;
    public FontTextView freeTrialText;

    /**
     * Per-gesture switches: verticalMoveControl checks the first two, and horizontalMoveControl
     * checks the seek flag before staging any target.
     */
    public boolean volumeGestureEnabled = true;
    public boolean brightnessGestureEnabled = true;
    public boolean seekGestureEnabled = true;

    /**
     * Updated from the configuration in onConfigurationChanged. While false, a tap also shows the
     * lock button, and the return button leaves landscape instead of calling onBackClick.
     */
    public boolean isPortrait = true;
    public boolean cacheFilm ;
    /**
     * Cycled by the speed icon through 1.0, 1.25, 1.5, 0.75 and back to 1.0.
     */
    public float playbackSpeed = 1.0f;

    /**
     * Receives every event from onTouch before the gesture-end handling there.
     */
    public GestureDetector gestureDetector;

    /**
     * 控制栏的超时时间
     */
    public long controlsTimeout = 5000;
    /**
     * Seek时，快进（或快退）的目标时间位置.
     */
    public long pendingSeekPosition = -1;

    /**
     * Compared only against NONE here: on buffering start and on seek-bar release the host is
     * asked whether playback should continue. The play button reads connectionReceiver.networkType
     * instead.
     */
    public NetworkState.Type networkType;
    /**
     * Blocks only vertical volume and brightness drags; a horizontal seek drag returns before this
     * flag is checked.
     */
    public boolean gestureLocked;
    /**
     * Enabled when toggleFullScreen requests landscape, and disabled when it requests portrait or
     * when the lock button engages the orientation lock.
     */
    public OrientationEventListener orientationListener;
    public AudioManager audioManager;
    /**
     * 按住屏幕右侧上下滑动，为音量.
     */
    public int maxVolume;
    /**
     * 起始音量
     */
    public int startVolume = -1;
    /**
     * 按住屏幕左侧上下滑动，为屏幕亮度.
     */
    public float startBrightness = -1f;
    /**
     * Reset to zero when the player reports the completed state.
     */
    public int replayCount;

    /**
     * Set true when the play button pauses playback and false when it resumes.
     */
    public boolean seeking;
    /**
     * Optional pause-ad controller. When present, pausing from the play button fills and shows its
     * slide show, and resuming hides it.
     */
    public BackdropAdController backdropAdController;

    /**
     * The handler and the player listeners are built before initView runs, because initView
     * registers them on videoView; if the order were reversed, null listeners would be registered.
     * seekBarListener and seekCompleteListener are field initializers and already exist at this
     * point.
     */
    public VodMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Starts in the idle code until the first onInfo state arrives.
        playState = MSG_PLAYER_IDLE;
        // Bound to the main looper, so every queued UI update runs on the thread that owns the
        // views.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_LOAD_MEDIA_INFO: {
                        // Progress refresh: the seek bar's max is 1000, so the position maps to
                        // tenths of a percent. For example, position 30000 ms of 120000 ms gives
                        // progress 250.
                        long pos = videoView.getCurrentPosition();
                        long duration = videoView.getDuration();
                        if (seekBar != null) {
                            // Skipping a non-positive duration avoids dividing by zero before the
                            // media is prepared.
                            if (duration > 0) {
                                seekBar.setProgress((int) (pos * 1000 / duration));
                            }
                            // The buffer percentage is 0–100, and multiplying by 10 puts it on the
                            // same 0–1000 scale as the progress.
                            int percent = videoView.getBufferPercentage();
                            seekBar.setSecondaryProgress(percent * 10);
                        }

                        currentTimeText.setText(formatTime(pos));
                        endTimeText.setText(formatTime(duration));

                        // Re-queues itself, so the refresh runs until something calls
                        // removeMessages(MSG_LOAD_MEDIA_INFO) on pause, stop, completion, the
                        // start of a seek-bar drag or detach.
                        msg = obtainMessage(MSG_LOAD_MEDIA_INFO);
                        // Aligns the next tick with the next whole second of playback. At position
                        // 30250 ms the delay is 750 ms, so the time label changes close to the
                        // moment the second rolls over.
                        long delay = 1000 - (pos % 1000);
                        uiHandler.sendMessageDelayed(msg, delay);
                        break;
                    }
                    // Auto-hide after controlsTimeout: the top bar, bottom bar and lock button all
                    // go away together.
                    case MSG_HIDE_BOTTOM_BOX://隐藏底部工具栏
                        hideBottomBox();
                        hideTopBox();
                        hideLockButton();
                        break;
                    case MSG_SEEK_TO://seek
                        // A negative value means no drag target is staged. It is reset after
                        // seeking so that a repeated message does not seek again.
                        if (pendingSeekPosition >= 0) {
                            videoView.seekTo((int) pendingSeekPosition);
                            pendingSeekPosition = -1;
                        }
                        break;
                    case MSG_HIDE_ONE_TIME_TOAST:
                        if (useMobileDataText != null) {
                            useMobileDataText.setVisibility(View.GONE);
                        }
                        break;

                    // Both codes clear the same three hint boxes, for volume, brightness and
                    // fast-forward.
                    case MSG_HIDE_GESTURE_BOX:
                    case MSG_CLEAR_VOLBRT_BOX://清除音量、亮度、快进提示box
                        controlHelper
                                .select(R.id.app_video_volume_box)
                                .hide()
                                .select(R.id.app_video_brightness_box)
                                .hide()
                                .select(R.id.app_video_fastForward_box)
                                .hide();
                        break;
                }
            }
        };

        // Marks the player prepared and records prepareTime, the base for measuring the time to
        // the first buffering.
        preparedListener = new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                Logger.debug(TAG, "onPrepared");
                prepared = true;
                prepareTime = SystemClock.elapsedRealtime();
                hidePlayIcon();
                hideLoading();

                if (eventCallback != null) {
                    eventCallback.onPrepared(mp);
                }
            }
        };

        // Tracks playState from the state codes the video view reports through onInfo. Actual play
        // time is summed between start/playing and pause, completion, buffering or error. For
        // example, a start at wall-clock 10000 ms and a pause at 25000 ms add 15000 ms.
        infoListener = new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int newState, int extra) {
                Logger.debugFormat(TAG, "currState:%d newState:%d", playState, newState);
                // Completion closes the open play interval, stops the progress refresh and
                // notifies the host.
                if (MSG_PLAYER_COMPLETED == newState) {
                    if (playStartTime != -1) {
                        actualPlayTime = actualPlayTime + System.currentTimeMillis() - playStartTime;
                    }
                    playState = MSG_PLAYER_COMPLETED;
                    replayCount = 0;
                    uiHandler.removeMessages(MSG_LOAD_MEDIA_INFO);
                    if (eventCallback != null) {
                        eventCallback.onCompletion(mp);
                    }
                } else if (MSG_PLAYER_SEEK == newState) {
                    playState = MSG_PLAYER_SEEK;
                } else if (MSG_PLAYER_PLAYING == newState) {
                    // Playing only restarts the play clock; no interval is added here.
                    playStartTime = System.currentTimeMillis();
                    playState = MSG_PLAYER_PLAYING;
                } else if (MSG_PLAYER_PAUSED == newState) {
                    // Pause closes the interval, stops the refresh and cancels the auto-hide, so
                    // the controls stay on screen while paused.
                    if (playStartTime != -1) {
                        actualPlayTime = actualPlayTime + System.currentTimeMillis() - playStartTime;
                    }
                    if (eventCallback != null) {
                        eventCallback.onPause();
                    }
                    playState = MSG_PLAYER_PAUSED;
                    updatePlayButtonIcon();
                    uiHandler.removeMessages(MSG_LOAD_MEDIA_INFO);
                    uiHandler.removeMessages(MSG_HIDE_BOTTOM_BOX);
                    showTopBox();
                    showBottomBox();
                } else if (MSG_PLAYER_STARTED == newState) {
                    playStartTime = System.currentTimeMillis();
                    if (eventCallback != null) {
                        eventCallback.onStart();
                    }
                    playState = MSG_PLAYER_STARTED;
                    updatePlayButtonIcon();
                    showTopBox();
                    showBottomBox();
                    // Removing before sending ensures only one refresh chain is queued, even if
                    // start is reported more than once.
                    uiHandler.removeMessages(MSG_LOAD_MEDIA_INFO);
                    uiHandler.sendEmptyMessage(MSG_LOAD_MEDIA_INFO);
                    uiHandler.sendEmptyMessageDelayed(MSG_HIDE_BOTTOM_BOX, controlsTimeout);
                } else if (MSG_PLAYER_STOPPED == newState) {
                    playState = MSG_PLAYER_STOPPED;
                    uiHandler.removeMessages(MSG_LOAD_MEDIA_INFO);
                }

                switch (newState) {
                    // For info code 10008, the controls stay visible when paused, or the auto-hide
                    // is scheduled when started.
                    case 10008:
                        if (MSG_PLAYER_PAUSED == playState) {
                            uiHandler.removeMessages(MSG_HIDE_BOTTOM_BOX);
                        } else if (MSG_PLAYER_STARTED == playState) {
                            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_BOTTOM_BOX, controlsTimeout);
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // Buffering start closes the open play interval; buffering end later
                        // restarts the play clock.
                        if (playStartTime != -1) {
                            actualPlayTime = actualPlayTime + System.currentTimeMillis() - playStartTime;
                        }
                        bufferingStartTime = SystemClock.elapsedRealtime();
                        // Measured once, on the first buffering after prepare. For example,
                        // prepare at 1000 ms and buffering at 1800 ms of elapsedRealtime give 800
                        // ms.
                        if (prepared && !firstBufferingReported) {
                            firstBufferingReported = true;
                            prepareFirstBufferingTime = SystemClock.elapsedRealtime() - prepareTime;
                        }

                        // seekPending is set by seekCompleteListener, so this measures from seek
                        // completion to the next buffering start, and only once per seek.
                        if (seekPending) {
                            seekPending = false;
                            seekFirstBufferingTime = SystemClock.elapsedRealtime() - seekStartTime;
                        }

                        // Position at the start of the stall, passed to the report when buffering
                        // ends.
                        lastPlayPosition = mp.getCurrentPosition();
                        showLoading();
                        // With no network, the host decides; a false answer pauses playback, and
                        // true leaves it running.
                        if (NetworkState.Type.NONE == networkType) {
                            if (eventCallback != null) {
                                eventCallback.confirmResume(new Callback() {
                                    @Override
                                    public void call(Object arg) {
                                        boolean keepPlaying = (boolean) arg;
                                        if (!keepPlaying) {
                                            videoView.pause();
                                        }
                                    }
                                });
                            }
                        }

                        // Buffering while userSeeking is set is treated as seek-caused.
                        // bufferingFlag then also suppresses the matching end report, so only
                        // spontaneous stalls are reported.
                        if (userSeeking) {
                            bufferingFlag = true;
                        } else {
                            bufferingFlag = false;
                            // 未使用Seek进行缓冲的时候进行上报
                            if (bufferReportListener != null) {
                                bufferReportListener.reportSingleBufferFlatBefore(mp);
                            }
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        // Buffering timings use elapsedRealtime milliseconds; a start at 5000 and
                        // an end at 7400 give a duration of 2400.
                        bufferingEndTime = SystemClock.elapsedRealtime();
                        bufferingDuration = bufferingEndTime - bufferingStartTime;
                        // Reopens the play interval that buffering start closed.
                        playStartTime = System.currentTimeMillis();
                        hideLoading();
                        if (!bufferingFlag && bufferReportListener != null) {
                            bufferReportListener.reportSingleBufferFlatAfter(mp, prepared,
                                    bufferingStartTime, bufferingDuration,
                                    prepareFirstBufferingTime, seekFirstBufferingTime,
                                    lastPlayPosition);
                        }
                        break;
                }
                // Returning false leaves the info event available to any other handling in the
                // player.
                return false;
            }
        };

        // Error closes the open play interval and calls the host's onError with 0 as the second
        // argument and the player's what code as the third; the player's extra value is not passed
        // on.
        errorListener = new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (playStartTime != -1) {
                    actualPlayTime = actualPlayTime + System.currentTimeMillis() - playStartTime;
                }

                if (eventCallback != null) {
                    eventCallback.onError(mp, 0, what);
                }
                return false;
            }
        };

        // Closes the open play interval before telling the host that playback completed.
        completionListener = new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (playStartTime != -1) {
                    actualPlayTime = actualPlayTime + System.currentTimeMillis() - playStartTime;
                }

                if (eventCallback != null) {
                    eventCallback.onCompletion(mp);
                }
            }
        };

        // Runs last, because it registers the listeners created above.
        initView(context);
    }

    /**
     * Inflates the control layout directly into this FrameLayout, then caches the child views. The
     * cast to Activity throws if the view was not created with an Activity context.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_media_controller, this, true);
        this.context = context;
        this.activity = (Activity) context;
        this.rootView = this;
        this.controlHelper = new ControlHelper(activity);
        // Initial width in pixels; onConfigurationChanged replaces it after rotation.
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.lockButton = findViewById(R.id.btn_orientation_lock);
        this.topBox = findViewById(R.id.media_top_box);
        this.titleHelpIcon = findViewById(R.id.iv_play_title_help);
        this.rightBox = findViewById(R.id.media_rightbox);
        this.bottomBox = findViewById(R.id.media_bottombox);
        this.titleText = findViewById(R.id.media_title);
        this.returnButton = findViewById(R.id.media_return_button);
        this.vodTitle = findViewById(R.id.vod_title);
        this.dlnaButton = findViewById(R.id.media_dlna_button);
        this.playButton = findViewById(R.id.media_play);
        this.currentTimeText = findViewById(R.id.media_currentTime);
        this.endTimeText = findViewById(R.id.media_endTime);
        this.seekBar = findViewById(R.id.media_seekBar);
        this.ratioIcon = findViewById(R.id.media_ratio_icon);
        this.resourceIcon = findViewById(R.id.media_resource_icon);
        this.subtitlesIcon = findViewById(R.id.media_subtitles_icon);
        this.episodeIcon = findViewById(R.id.media_episode_icon);
        this.speedIcon = findViewById(R.id.media_speed_icon);
        this.fullscreenButton = findViewById(R.id.media_fullscreen);
        this.subtitlesList = findViewById(R.id.media_subtitles_list);
        this.videoView = findViewById(R.id.media_video_view);

        View centerBox = findViewById(R.id.media_center_box);
        this.dlnaBox = findViewById(R.id.media_dlna_box);
        this.loadingBox = findViewById(R.id.media_loading_box);
        this.loadingPercentText = findViewById(R.id.media_loading_percent);
        this.loadingSpeedText = findViewById(R.id.media_loading_speed);
        this.loadingExtraInfoText = findViewById(R.id.media_loading_extra_info);
        this.subtitlesView = findViewById(R.id.media_subtitles_view);
        this.playIcon = findViewById(R.id.media_play_icon);
        this.dlnaStatusText = findViewById(R.id.dlna_status);
        this.changeDeviceButton = findViewById(R.id.btn_change_device);
        this.stopDlnaButton = findViewById(R.id.btn_stop_dlna);
        View appVideoCenterBox = findViewById(R.id.app_video_center_box);
        this.useMobileDataText = findViewById(R.id.use_mobile_data_txt);
        this.pauseAdSlideShow = findViewById(R.id.play_pause_show_ad);
        this.freeTrialText = findViewById(R.id.vod_free_trial);

        // Every control button reports to this view's onClick, which dispatches on the view id.
        playButton.setOnClickListener(this);
        resourceIcon.setOnClickListener(this);
        subtitlesIcon.setOnClickListener(this);
        ratioIcon.setOnClickListener(this);
        episodeIcon.setOnClickListener(this);
        speedIcon.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        dlnaButton.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        changeDeviceButton.setOnClickListener(this);
        stopDlnaButton.setOnClickListener(this);
        titleHelpIcon.setOnClickListener(this);

        // Gestures are detected by the inner GestureListener; onTouch feeds it every event.
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        // Being clickable makes the view keep the rest of the touch sequence after ACTION_DOWN, so
        // onTouch also sees the moves and the ACTION_UP.
        rootView.setClickable(true);
        rootView.setOnTouchListener(this);

        seekBar.setThumb(getResources().getDrawable(R.drawable.simple_player_control_selector_holo_dark));
        seekBar.setProgress(0);
        // A max of 1000 gives tenth-of-a-percent steps and matches the pos*1000/duration formula
        // used by the refresh and the seek code.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        // Fixed three-label list; a selection only hides rightBox in onItemClick.
        String[] items = new String[]{"EN", "PT", "ES"};
        ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items);
        subtitlesList.setAdapter(adapter);
        subtitlesList.setOnItemClickListener(this);

        // Hooks the listeners built in the constructor into the video view, including
        // seekCompleteListener from its field initializer.
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnSeekCompleteListener(seekCompleteListener);

        // The orientation listener is given this view; toggleFullScreen and the lock button enable
        // and disable it.
        orientationListener = new ScreenOrientationListener(this, activity);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Upper bound for the volume gesture's target value.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Base sizes are captured once, from the layout, before any resize. setFullScreen always
        // scales from these values, so toggling back and forth returns to the base size (for
        // example 40 to 60 and back to 40) instead of compounding.
        bottomBoxHeight = bottomBox.getLayoutParams().height;
        playButtonWidth = playButton.getLayoutParams().width;
        resourceIconWidth = resourceIcon.getLayoutParams().width;
        subtitlesIconWidth = subtitlesIcon.getLayoutParams().width;
        fullscreenIconWidth = fullscreenButton.getLayoutParams().width;
        adWidth = pauseAdSlideShow.getLayoutParams().width;
        adHeight = pauseAdSlideShow.getLayoutParams().height;

        // The account service is looked up through ARouter. The free-trial label is shown only
        // when the user is logged in and the account type is 1.
        AccountInfo accountInfo = ARouter.getInstance().navigation(IAccountSerivce.class).getAccountInfo();
        freeTrialText.setVisibility(accountInfo.isLoggedIn()
                && accountInfo.getAccountType() == 1 ? View.VISIBLE : View.GONE);

        // Registered during construction. The receiverUnregistered flag then keeps detach and
        // reattach from unregistering twice or registering twice.
        connectionReceiver = new ConnectionChangeReceiver(new NetworkChangeListener(this));
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.context.registerReceiver(connectionReceiver, filter);

    }

    /**
     * Truncates to whole seconds and adds an hours field only when it is non-zero. For example,
     * 3723000 ms gives 01:02:03, and 59999 ms gives 00:59.
     */
    public final String formatTime(long ms) {
        int totalSeconds = (int) (ms / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0
                ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
                : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Returns this, like the other show and hide helpers, so calls can be chained.
     */
    public VodMediaPlayer hideSubtitlesIcon() {
        subtitlesIcon.setVisibility(View.GONE);
        return this;
    }

    /**
     * Buffering start and end times and the length of the last stall, in elapsedRealtime
     * milliseconds.
     */
    public long bufferingStartTime;
    public long bufferingEndTime;
    public long bufferingDuration;

    /**
     * 该值表示自设备上次启动以来的毫秒数，其中包括设备处于睡眠状态的时间。
     * 该时钟以相同的速率运行，可用于全局间隔报时，可与 getCurrentTimeMillis() 一起使用。要向没有运行基于事件的循环的线程添加延时或超时，请使用
     * Object.wait(long)。这种方法适用于需要高精度但不希望在设备进入睡眠状态时唤醒设备的间隔。
     */
    public long prepareTime;
    /**
     * Milliseconds from prepare to the first buffering start; it stays 0 until that first
     * buffering.
     */
    public long prepareFirstBufferingTime;
    /**
     * Set on seek completion and used to time the next buffering start.
     */
    public long seekStartTime;
    public long seekFirstBufferingTime;

    /**
     * 用户正在seek
     */
    public boolean userSeeking;
    /**
     * 是否进入buffering状态
     */
    public boolean bufferingFlag;
    /**
     * Set by the prepared listener; the first-buffering measurement waits for it.
     */
    public boolean prepared;
    public boolean firstBufferingReported;
    public boolean seekPending;
    /**
     * -1 until the first buffering start records the player position.
     */
    public long lastPlayPosition = -1;

    /**
     * Progress values are on the 0–1000 scale set in initView.
     */
    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            Logger.debugFormat(TAG, "onProgressChanged. progress:%d fromUser:%b", progress, fromUser);
            // The refresh loop's setProgress calls also reach this callback, with fromUser false;
            // only a drag should overwrite the time label.
            if (!fromUser) {
                return;
            }
            // The cast to long before multiplying keeps duration × progress from overflowing int
            // for long media. For example, 120000 ms at progress 250 gives 30000 ms, shown as
            // 00:30.
            int newPosition = (int) (((long) videoView.getDuration() * progress * 1.0) / 1000);
            String time = formatTime(newPosition);
            controlHelper.select(R.id.media_currentTime).setText(time);
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Stops the refresh so that it does not move the thumb back during the drag, and
            // cancels the auto-hide while the user holds the bar.
            uiHandler.removeMessages(MSG_LOAD_MEDIA_INFO);
            uiHandler.removeMessages(MSG_HIDE_BOTTOM_BOX);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Marks the buffering that this seek triggers as user-caused, so it is not reported as
            // a stall.
            userSeeking = true;
            if (NetworkState.Type.NONE == networkType) {
                if (eventCallback != null) {
                    eventCallback.confirmResume(new Callback() {
                        @Override
                        public void call(Object arg) {
                            boolean keepPlaying = (boolean) arg;
                            if (!keepPlaying) {
                                videoView.pause();
                            } else {
                                long duration = videoView.getDuration();
                                // Seeks to the fraction of the duration that the thumb shows, the
                                // same mapping as onProgressChanged.
                                videoView.seekTo((int) ((duration * bar.getProgress() * 1.0) / 1000));
                            }
                        }
                    });
                }
            } else {
                long duration = videoView.getDuration();
                videoView.seekTo((int) ((duration * bar.getProgress() * 1.0) / 1000));
            }
            // Restarts the refresh one second later, giving the seek time to take effect before
            // the bar is redrawn from the player position.
            uiHandler.removeMessages(MSG_LOAD_MEDIA_INFO);
            uiHandler.sendEmptyMessageDelayed(MSG_LOAD_MEDIA_INFO, 1000);
        }
    };

    /**
     * Ends the user-seek window and arms the seek-to-buffering timer before reporting the duration
     * and new position to the host.
     */
    public IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            userSeeking = false;
            seekPending = true;
            seekStartTime = SystemClock.elapsedRealtime();
            if (null != eventCallback && null != mp) {
                eventCallback.onSeekComplete2(mp.getDuration(), mp.getCurrentPosition());
            }
        }
    };

    public VodMediaPlayer hideBottomBox() {
        bottomBox.setVisibility(View.GONE);
        return this;
    }

    public VodMediaPlayer hideLockButton() {
        lockButton.setVisibility(View.GONE);
        return this;
    }

    public VodMediaPlayer showBottomBox() {
        bottomBox.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Clears the stale loading texts and hides the play icon, so that the spinner is not drawn
     * together with the play button.
     */
    public VodMediaPlayer showLoading() {
        loadingPercentText.setText("");
        loadingSpeedText.setText("");
        loadingExtraInfoText.setText("");
        hidePlayIcon();
        loadingBox.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Hidden first and then cleared, so old percentages are not shown the next time loading
     * appears.
     */
    public VodMediaPlayer hideLoading() {
        loadingBox.setVisibility(View.GONE);
        loadingPercentText.setText("");
        loadingSpeedText.setText("");
        loadingExtraInfoText.setText("");
        return this;
    }

    public VodMediaPlayer hidePlayIcon() {
        playIcon.setVisibility(View.GONE);
        return this;
    }

    public VodMediaPlayer showPlayIcon() {
        playIcon.setVisibility(View.VISIBLE);
        return this;
    }

    public VodMediaPlayer hideDlnaBox() {
        dlnaBox.setVisibility(View.GONE);
        return this;
    }

    /**
     * Exposes the video view through the standard MediaPlayerControl interface.
     */
    public MediaController.MediaPlayerControl getMediaPlayerControl() {
        return videoView;
    }

    public int getPlayPosition() {
        return videoView.getCurrentPosition();
    }

    public long getDuration() {
        return videoView.getDuration();
    }

    /**
     * Maps the display rotation to a requested-orientation constant by first working out the
     * device's natural orientation. A phone at ROTATION_90 with width 2340 greater than height
     * 1080 takes the first branch and gives LANDSCAPE. A device that is naturally landscape at
     * ROTATION_90 takes the second branch and gives PORTRAIT.
     */
    public int getScreenOrientation() {
        Activity activity1 = (Activity) getContext();
        int rotation = activity1.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        activity1.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width
                || (rotation == Surface.ROTATION_90
                || rotation == Surface.ROTATION_270) && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }

    /**
     * Summed wall-clock play milliseconds. An interval that is still open is not included until a
     * pause, buffering, completion or error closes it.
     */
    public long getActualTime() {
        return actualPlayTime;
    }

    /**
     * A playStartTime of -1 means no interval is open, so later close events add nothing until
     * playback starts again.
     */
    public void resetPlaybackStats() {
        this.actualPlayTime = 0;
        this.playStartTime = -1;
    }

    public VodMediaPlayer hideTopBox() {
        topBox.setVisibility(View.GONE);
        return this;
    }

    public VodMediaPlayer showTopBox() {
        topBox.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The listener that receives the before and after reports for each stall that is not caused by
     * a seek.
     */
    public void setPureOnBufferReportListener(BufferReportListener pureListener) {
        this.bufferReportListener = pureListener;
    }


    /**
     * Single-method callback the host uses to answer confirmation requests; the player code reads
     * the argument as a Boolean.
     */
    public interface Callback<T> {

        void call(T data);
    }


    public void setDlnaStatus(String status) {
        dlnaStatusText.setText(status);
    }

    /**
     * Implemented by the host screen: it receives playback events, button clicks and network
     * changes, and answers the confirmResume and confirmMobilePlay prompts.
     */
    public interface PlayerEventCallback {

        void confirmResume(Callback<Boolean> resumeCallback);

        void confirmMobilePlay(Callback mobilePlayCallback);

        void onRetry();

        void onPrepared(IMediaPlayer mp);

        void onError(IMediaPlayer mp, int what, int extra);

        void onCompletion(IMediaPlayer mp);

        void onPause();

        void onStart();

        /**
         * Called with the player's duration and the new position once a seek completes.
         */
        void onSeekComplete2(long duration, long newPosition);

        void onBackClick();

        void onTitleHelpClick();

        void onEpisodeClick();

        void onResourceClick();

        void onSubtitlesClick();

        void onDlnaClick();

        void onPlayIconClick();

        void onStopDlnaClick();

        void onChangeDeviceClick();

        void onDlnaTextChanged(String secStr);

        void onNetworkChanged(NetworkState.Type type);
    }

    public void setOnEventCallback( PlayerEventCallback callback) {
        this.eventCallback = callback;
    }

    public void setCacheFilm(boolean cacheFilm) {
        this.cacheFilm = cacheFilm;
    }

    /**
     * onConfigurationChanged passes isPortrait here. When the argument is false (landscape), the
     * window gets FLAG_FULLSCREEN and LAYOUT_NO_LIMITS, and the controls are enlarged. When it is
     * true, those flags are cleared, and the base sizes and zero padding are restored.
     */
    private void setFullScreen(boolean fullscreen) {
        if (activity != null) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            if (!fullscreen) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attrs);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().setAttributes(attrs);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
        // Base sizes from initView; the episode icon is hidden in this layout.
        if (fullscreen) {
            controlHelper
                    .select(R.id.media_bottombox)
                    .resize(false, bottomBoxHeight, false)
                    .select(R.id.media_play)
                    .resize(true, playButtonWidth, false)
                    .select(R.id.media_resource_icon)
                    .resize(true, resourceIconWidth, false)
                    .select(R.id.media_subtitles_icon)
                    .resize(true, subtitlesIconWidth, false)
                    .select(R.id.media_episode_icon)
                    .hide()
                    .select(R.id.media_fullscreen)
                    .resize(true, fullscreenIconWidth, false)
                    .select(R.id.media_fullscreen)
                    .setImage(R.drawable.video_fullscreen);
            // The play button shows pause unless the state is paused, so it matches the current
            // state after the resize.
            if (MSG_PLAYER_PAUSED != playState) {
                controlHelper
                        .select(R.id.media_play)
                        .setImage(R.drawable.video_pause);
            } else {
                controlHelper
                        .select(R.id.media_play)
                        .setImage(R.drawable.video_play);
            }
            // The pause-ad slide show is resized on both axes, once for the width and once for the
            // height.
            controlHelper
                    .select(R.id.play_pause_show_ad)
                    .resize(true, adWidth, false)
                    .select(R.id.play_pause_show_ad)
                    .resize(false, adHeight, false)
            ;
            bottomBox.setPadding(0,0,0,0);
        } else {
            // Landscape sizes are the base size times 3/2 in integer arithmetic; for example, 40
            // px becomes 60, and 41 px becomes 61.
            controlHelper
                    .select(R.id.media_bottombox)
                    .resize(false, bottomBoxHeight * 3 / 2, false)
                    .select(R.id.media_play)
                    .resize(true, playButtonWidth * 3 / 2, false)
                    .select(R.id.media_resource_icon)
                    .resize(true, resourceIconWidth * 3 / 2, false)
                    .select(R.id.media_subtitles_icon)
                    .resize(true, subtitlesIconWidth * 3 / 2, false)
                    .select(R.id.media_fullscreen)
                    .resize(true, fullscreenIconWidth * 3 / 2, false)
                    .select(R.id.media_fullscreen)
                    .setImage(R.drawable.video_fullscreen);
            if (MSG_PLAYER_PAUSED != playState) {
                controlHelper
                        .select(R.id.media_play)
                        .setImage(R.drawable.video_pause);
            } else {
                controlHelper
                        .select(R.id.media_play)
                        .setImage(R.drawable.video_play);
            }
            controlHelper
                    .select(R.id.play_pause_show_ad)
                    .resize(true, adWidth * 3 / 2, false)
                    .select(R.id.play_pause_show_ad)
                    .resize(false, adHeight * 3 / 2, false)
            ;
                // Adds 25 dp side padding to the enlarged bottom bar.
                bottomBox.setPadding(controlHelper.dpToPx(getContext(),25.0F), 0, controlHelper.dpToPx(getContext(),25.0F), 0);
        }
    }

    /**
     * Refused while the orientation lock is on. Otherwise it requests the opposite orientation,
     * and the sensor listener runs only in landscape.
     */
    public void toggleFullScreen() {
        if (orientationLocked) {
            Toast.makeText(getContext(), R.string.screen_locked, Toast.LENGTH_SHORT).show();
            return;
        }
        Activity activity1 = (Activity) getContext();
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            orientationListener.disable();
            activity1.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            orientationListener.enable();
            activity1.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public VodMediaPlayer stubReturnSelf() {
        return this;
    }

    public VodMediaPlayer emptyChain() {
        return this;
    }

    public VodMediaPlayer passThrough() {
        return this;
    }

    /**
     * Inner class, so it reads and writes the player's gesture fields. The drag direction and the
     * screen side are fixed once per gesture, at its first scroll.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * 是否是按下的屏幕右侧
         */
        public boolean rightSide;
        /**
         * 是否是首次滑动
         */
        public boolean firstScroll;
        /**
         * 是否是横向滑动(左右滑动，执行快进功能)
         */
        public boolean horizontalScroll;

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new touch re-arms the first-scroll decision.
            firstScroll = true;// 设定是触摸屏幕后第一次scroll的标志
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            uiHandler.removeMessages(MSG_HIDE_BOTTOM_BOX);
            if (bottomBox.getVisibility() == View.VISIBLE) {
                hideTopBox();
                hideBottomBox();
                hideLockButton();
            } else {
                showTopBox();
                //如果是播放或暂停状态，显示底部工具栏
                if (videoView.isPlaying()) {
                    showBottomBox();

                } else if (videoView.mediaPlayer != null && videoView.currentState == MSG_PLAYER_PAUSED) {
                    showBottomBox();
                }

                // The lock button is offered only in landscape.
                if (!isPortrait) {
                    lockButton.setVisibility(View.VISIBLE);
                }
                uiHandler.sendEmptyMessageDelayed(MSG_HIDE_BOTTOM_BOX, controlsTimeout);
            }
            return true;
        }

        /**
         * A double tap toggles between portrait and landscape, subject to the orientation lock.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            toggleFullScreen();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Distances are measured from the down point e1, not per step, so each call recomputes
            // the target from the values captured at the start. mO_y is positive when the finger
            // has moved up.
            float mO_x = e1.getX();//按下点的x坐标
            float mO_y = e1.getY() - e2.getY();//y的距离
            float mO_x2 = e1.getX() - e2.getX();//x的距离

            if (firstScroll) {// 以触摸屏幕后第一次滑动为标准，避免在屏幕上操作切换混乱
                // 横向的距离变化大则为快进或快退
                horizontalScroll = (Math.abs(distanceX) >= Math.abs(distanceY));
                // 按下位置在右半屏则调整音量，否则调整亮度
                rightSide = mO_x > screenWidth * 0.5f;
                firstScroll = false;
            }

            // Horizontal drags only stage a seek target; onTouch applies it on ACTION_UP.
            if (horizontalScroll) {//快进或快退 mO_x2
                horizontalMoveControl(mO_x2);
                Logger.debug(TAG, "onScroll horizonally");
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            // The lock applies to volume and brightness only.
            if (gestureLocked) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            verticalMoveControl(mO_x, mO_y);

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * 纵向移动控制（调节音量或窗体亮度）
         *
         * @param x
         * @param y
         */
        private void verticalMoveControl(float x, float y) {
            // 滑动幅度为可视区域的百分比
            float percent = (float) (y / videoView.getHeight());
            if (rightSide) {// 右侧上下：音量
                if (volumeGestureEnabled) {
                    // The starting volume is captured once per gesture and reset to -1 on
                    // ACTION_UP, so the drag is relative to the volume when it began.
                    if (startVolume == -1) {
                        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        if (startVolume < 0) {
                            startVolume = 0;
                        }
                    }
                    // For example, with maxVolume 15 and a start of 6, percent 0.5 gives 7 + 6 =
                    // 13. Percent 1.0 gives 21, which is clamped to 15.
                    int volumeValue = (int) (percent * maxVolume) + startVolume;
                    if (volumeValue > maxVolume) {
                        volumeValue = maxVolume;
                    } else if (volumeValue < 0) {
                        volumeValue = 0;
                    }
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeValue, 0);
                    // Shown as a percentage of the maximum; 13 of 15 gives 86, and 0 is shown as
                    // "off" with the muted icon.
                    int i = (int) ((volumeValue * 1.0 / maxVolume) * 100);
                    String volumeText = i + "%";
                    if (i == 0) {
                        volumeText = "off";
                    }
                    controlHelper.select(R.id.app_video_volume_icon)
                            .setImage(i == 0 ? R.drawable.simple_player_volume_off_white_36dp : R.drawable.simple_player_volume_up_white_36dp)
                            .select(R.id.app_video_brightness_box)
                            .hide()
                            .select(R.id.app_video_volume_box)
                            .show()
                            .select(R.id.app_video_volume_box)
                            .show()
                            .select(R.id.app_video_volume)
                            .setText(volumeText)
                            .show();
                }
                Logger.debugFormat(TAG, "left onScroll vertically %f", percent);
            } else {// 左侧上下：亮度
                if (brightnessGestureEnabled) {
                    Activity activity1 = (Activity) context;
                    // A window with no brightness override reports a negative value, and that or
                    // zero starts the drag from 0.5. Tiny positive values start from 0.01.
                    if (startBrightness < 0) {
                        startBrightness = activity1.getWindow().getAttributes().screenBrightness;
                        if (startBrightness <= 0.00f) {
                            startBrightness = 0.50f;
                        } else if (startBrightness < 0.01f) {
                            startBrightness = 0.01f;
                        }
                    }

                    controlHelper.select(R.id.app_video_brightness_box)
                            .show();

                    WindowManager.LayoutParams lpa = activity1.getWindow().getAttributes();
                    // For example, a start of 0.5 plus a drag of 0.3 gives 0.8. The result is kept
                    // within 0.01 to 1.0, so the screen never goes fully dark.
                    lpa.screenBrightness = startBrightness + percent;
                    if (lpa.screenBrightness > 1.0f) {
                        lpa.screenBrightness = 1.0f;
                    } else if (lpa.screenBrightness < 0.01f) {
                        lpa.screenBrightness = 0.01f;
                    }
                    controlHelper
                            .select(R.id.app_video_brightness)
                            .setText((int) (lpa.screenBrightness * 100) + "%")
                    ;
                    activity1.getWindow().setAttributes(lpa);
                }
                Logger.debugFormat(TAG, "right onScroll vertically %f", percent);
            }
        }

        private void horizontalMoveControl(float mO_x2) {
            // mO_x2 is down x minus current x, so negating it makes rightward drags positive. For
            // example, a 250 px right drag on a 1000 px wide view gives 0.25.
            float percent = (float) (-mO_x2 / videoView.getWidth());
            if (seekGestureEnabled) {
                int position = videoView.getCurrentPosition();
                long duration = videoView.getDuration();
                // 单次拖动最大时间差为100秒或剩余时长
                long diff = (long) Math.min(100 * 1000, duration - position);

                diff = (long) (percent * diff);
                pendingSeekPosition = position + diff;

                // Clamped to the media range. When clamped at zero, diff becomes -position, so the
                // label shows the jump that will really happen.
                if (pendingSeekPosition > duration) {
                    pendingSeekPosition = duration;
                } else if (pendingSeekPosition <= 0) {
                    pendingSeekPosition = 0;
                    diff = -position;
                }
                // Whole seconds, truncated toward zero; moves under one second update nothing on
                // screen.
                int showDiff = (int) diff / 1000;
                if (showDiff != 0) {
                    String text = ((showDiff > 0) ? "+" : "") + showDiff;
                    controlHelper.select(R.id.app_video_fastForward_box)
                            .show()
                            .select(R.id.app_video_fastForward)
                            .setText(text + "s")
                            .select(R.id.app_video_fastForward_target)
                            .setText(formatTime(pendingSeekPosition) + "/")
                            .select(R.id.app_video_fastForward_all)
                            .setText(formatTime(duration));
                }
            }
        }
    }

    /**
     * Refreshes the screen width and orientation, switches the title area between its portrait and
     * landscape forms, then resizes the controls through setFullScreen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //判断正竖屏
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
            if (isPortrait) {
                hideLockButton();
                vodTitle.setVisibility(View.GONE);
                titleHelpIcon.setVisibility(View.VISIBLE);
            } else {
                showTopBox();
                if (!isPortrait) {
                    lockButton.setVisibility(View.VISIBLE);
                }
                vodTitle.setVisibility(View.VISIBLE);
                titleHelpIcon.setVisibility(View.GONE);
            }
            setFullScreen(isPortrait);
    }

    /**
     * Dispatches every control click by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The play button pauses when playing and resumes otherwise.
        if (R.id.media_play == id) {
            if (videoView.isPlaying()) {
                seeking = true;
                videoView.pause();
                // The showing flag keeps repeated pauses from rebuilding the ad. With no ad items,
                // the flag is cleared again so the next pause retries.
                if (backdropAdController != null
                        && !backdropAdController.showing) {
                    backdropAdController.showing = true;
                    List<BackdropItem> backdropAdBeans = backdropAdController.backdropItems;
                    if (backdropAdBeans != null && backdropAdBeans.size() > 0) {
                        // Builds and starts the slide show only if it is not already visible; at
                        // most the first 10 items are used, through a subList view of the list.
                        if (backdropAdController.slideShow.getVisibility() != View.VISIBLE) {
                            List<BackdropItem> adItems;
                            int showSize = 10;
                            if (backdropAdBeans.size() > showSize) {
                                Logger.warnFormat(BackdropAdController.TAG,
                                        "Video backdrop size[%d] hit limit[%d], selected top [%d] to display",
                                        backdropAdBeans.size(), showSize, showSize);
                                adItems = backdropAdBeans.subList(0, showSize);
                            } else {
                                adItems = backdropAdBeans;
                            }

                            BackdropAdapter adapter1 = new BackdropAdapter(backdropAdController.context,
                                    adItems, backdropAdController.adListener);
                            backdropAdController.adapter = adapter1;
                            backdropAdController.slideShow.setAdapter(adapter1);
                            backdropAdController.slideShow.start();
                            backdropAdController.slideShow.setVisibility(View.VISIBLE);
                            backdropAdController.showing = true;
                            Logger.infoFormat(BackdropAdController.TAG,
                                    "Backdrop ad display: started for [%s] pictures",
                                    adItems.size());
                        }
                    } else {
                        backdropAdController.showing = false;
                        Logger.info(BackdropAdController.TAG,
                                "Backdrop ad display: none backdrop pause ad images for movie");
                    }
                }
            } else {
                seeking = false;

                // Resuming is gated by the receiver's network type: on mobile data without
                // permission, the host confirms mobile play; with no network, it confirms resume;
                // otherwise playback starts at once.
                if ((NetworkState.Type.MOBILE == (connectionReceiver.networkType))
                        && !UserManager.getInstance().isMobilePlayAllowed()) {
                    if (eventCallback != null) {
                        eventCallback.confirmMobilePlay(new ConfirmMobilePlayCallback(this));
                    }
                } else if (NetworkState.Type.NONE == (connectionReceiver.networkType)) {
                    if (eventCallback != null) {
                        eventCallback.confirmResume(new ConfirmResumeCallback(this));
                    }
                } else {
                    videoView.start();
                }
                // The ad is hidden on the controller's handler whenever it was showing, whichever
                // resume path was taken.
                if (backdropAdController != null) {
                    Logger.infoFormat(BackdropAdController.TAG,
                            "hide ad showing: %s",
                            backdropAdController.showing);
                    if (backdropAdController.showing) {
                        if (backdropAdController.slideShow != null) {
                            Logger.info(BackdropAdController.TAG,
                                    "Backdrop pause ad trying to closed");
                            backdropAdController.handler
                                    .post(new HideBackdropTask(backdropAdController));
                        } else {
                            Logger.info(BackdropAdController.TAG,
                                    "Backdrop pause ad has closed already, ignore this action");
                        }
                        backdropAdController.showing = false;
                    }
                }
            }
        } else
        if (R.id.media_subtitles_icon == id) {
            if (eventCallback != null) {
                eventCallback.onSubtitlesClick();
            }
        } else if (R.id.media_ratio_icon == id) {
            // 切换到下一个画面比例
            IjkVideoView view1 = videoView;
            int index = ++view1.aspectRatioIndex;
            int[] ratios = IjkVideoView.aspectRatios;
            view1.aspectRatioIndex = index % ratios.length;
            int ratio = view1.currentAspectRatio = ratios[view1.aspectRatioIndex];
            RenderView renderView = view1.renderView;
            if (renderView != null) {
                renderView.setAspectRatio(ratio);
            }
        } else if (R.id.media_episode_icon == id) {

            if (eventCallback != null) {
                eventCallback.onEpisodeClick();
            }
        } else if (R.id.media_fullscreen == id) {
            toggleFullScreen();
        } else if (R.id.media_return_button == id) {
            // In landscape, the return button leaves landscape; only in portrait does it pass the
            // back action to the host.
            if (!isPortrait) {
                toggleFullScreen();
            } else {
                if (eventCallback != null) {
                    eventCallback.onBackClick();
                }
            }
        } else if (R.id.media_dlna_button == id) {
            if (eventCallback != null) {
                eventCallback.onDlnaClick();
            }
        } else if (R.id.btn_stop_dlna == id) {
            // The DLNA box is hidden only when a host callback is set.
            if (eventCallback != null) {
                hideDlnaBox();
                eventCallback.onStopDlnaClick();
            }
        } else if (R.id.btn_change_device == id) {
            if (eventCallback != null) {
                eventCallback.onChangeDeviceClick();
            }
        } else if (R.id.media_play_icon == id) {
            if (eventCallback != null) {
                eventCallback.onPlayIconClick();
            }
        } else if (R.id.btn_orientation_lock == id) {
            // Engaging the lock disables the orientation sensor and makes toggleFullScreen refuse;
            // releasing it re-enables the sensor. Each state has its own icon.
            OrientationEventListener listener = orientationListener;
            if (listener != null) {
                if (orientationLocked) {
                    orientationLocked = false;
                    listener.enable();
                    lockButton.setImageResource(R.drawable.mfc_mobile_play_lock_icon);
                } else {
                    orientationLocked = true;
                    listener.disable();
                    lockButton.setImageResource(R.drawable.mfc_mobile_play_locked_icon);
                }
            }
        } else if (R.id.media_speed_icon == id) {
            // The exact float comparison works because quarter steps are represented exactly: 1.0
            // becomes 1.25, then 1.5, then wraps to 0.75, then 1.0.
            if (playbackSpeed == 1.5f) {
                playbackSpeed = 0.75f;
            } else {
                playbackSpeed += 0.25f;
            }
            videoView.setMediaSpeed(playbackSpeed);
            speedIcon.setText(playbackSpeed + "x");
        } else if (R.id.iv_play_title_help == id) {
            if (eventCallback != null) {
                eventCallback.onTitleHelpClick();
            }
        } else if (R.id.media_resource_icon == id) {
            if (eventCallback != null) {
                eventCallback.onResourceClick();
            }
        }
    }

    /**
     * Wall-clock start of the open play interval (System.currentTimeMillis), unlike the
     * elapsedRealtime buffering timers; -1 means no interval is open.
     */
    public long playStartTime = -1;
    public long actualPlayTime;

    public Handler uiHandler;
    public IMediaPlayer.OnPreparedListener preparedListener;
    public IMediaPlayer.OnInfoListener infoListener;
    public IMediaPlayer.OnErrorListener errorListener;
    public IMediaPlayer.OnCompletionListener completionListener;


    /**
     * True while the orientation lock is engaged, which blocks toggleFullScreen.
     */
    public boolean orientationLocked = false;
    /**
     * Base control and ad sizes read from layout params in initView, which setFullScreen scales
     * from.
     */
    public int bottomBoxHeight;
    public int playButtonWidth;
    public int resourceIconWidth;
    public int subtitlesIconWidth;
    public int fullscreenIconWidth;
    public int adWidth;
    public int adHeight;


    /**
     * Holds one of the state codes below; they are compared with onInfo's newState and with
     * videoView.currentState.
     */
    public int playState ;
    private static final int MSG_PLAYER_IDLE = 330;
    private static final int MSG_PLAYER_COMPLETED = 336;
    private static final int MSG_PLAYER_PAUSED = 335;
    private static final int MSG_PLAYER_STOPPED = 331;
    private static final int MSG_PLAYER_STARTED = 334;
    private static final int MSG_PLAYER_PLAYING = 333;
    private static final int MSG_PLAYER_SEEK = 332;

    /**
     * Any subtitles row only closes the right panel; the row chosen is not used.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        rightBox.setVisibility(View.GONE);

    }


    /**
     * Uses the same icon in both orientations. Paused cancels the auto-hide; any other state
     * queues a new one without removing an earlier pending one.
     */
    public final void updatePlayButtonIcon() {
        if (MSG_PLAYER_PAUSED == playState) {
            if (isPortrait) {
                controlHelper
                        .select(R.id.media_play)
                        .setImage(R.drawable.video_play);
            } else {
                controlHelper
                        .select(R.id.media_play)
                        .setImage(R.drawable.video_play);
            }

            uiHandler.removeMessages(MSG_HIDE_BOTTOM_BOX);
        } else {
            if (isPortrait) {
                controlHelper
                        .select(R.id.media_play)
                        .setImage(R.drawable.video_pause);
            } else {
                controlHelper
                        .select(R.id.media_play)
                        .setImage(R.drawable.video_pause);
            }
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_BOTTOM_BOX, controlsTimeout);
        }
    }

    /**
     * Its networkType decides whether the play button resumes directly or asks the host first.
     */
    public ConnectionChangeReceiver connectionReceiver;

    /**
     * When the detector reports an event handled, such as a single tap completing on ACTION_UP,
     * the gesture-end cleanup below is skipped.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // 处理手势结束
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // Any unconsumed finger lift marks a user seek, so the next buffering is treated
                // as seek-caused until a seek completes.
                userSeeking = true;
                // Resetting to -1 makes the next vertical drag capture fresh starting levels.
                startVolume = -1;
                startBrightness = -1f;
                uiHandler.removeMessages(MSG_HIDE_GESTURE_BOX);
                // The hint boxes stay on screen for 500 ms after the finger lifts;
                // MSG_CLEAR_VOLBRT_BOX below clears the same boxes.
                uiHandler.sendEmptyMessageDelayed(MSG_HIDE_GESTURE_BOX, 500);

                // Applies the staged drag target at once, through the handler's MSG_SEEK_TO case,
                // which then clears it.
                if (pendingSeekPosition >= 0) {
                    uiHandler.removeMessages(MSG_SEEK_TO);
                    uiHandler.sendEmptyMessage(MSG_SEEK_TO);
                }

                uiHandler.removeMessages(MSG_CLEAR_VOLBRT_BOX);
                uiHandler.sendEmptyMessageDelayed(MSG_CLEAR_VOLBRT_BOX, 500);
                break;
        }

        // Returning false lets the view's own touch handling run, which, being clickable, keeps
        // receiving the sequence.
        return false;
    }

    public BufferReportListener bufferReportListener;

    /**
     * Tracks the registration state of connectionReceiver, which initView registers.
     */
    private boolean receiverUnregistered;

    /**
     * Registers the receiver again only if detach unregistered it, and restarts the progress
     * refresh if playback is running.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (receiverUnregistered) {
            receiverUnregistered = false;
            context.registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (videoView.isPlaying()) {
            uiHandler.removeMessages(MSG_LOAD_MEDIA_INFO);
            uiHandler.sendEmptyMessage(MSG_LOAD_MEDIA_INFO);
        }
    }

    /**
     * Stops the progress refresh and unregisters the receiver once; other delayed messages already
     * queued remain pending.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        uiHandler.removeMessages(MSG_LOAD_MEDIA_INFO);
        if (!receiverUnregistered) {
            receiverUnregistered = true;
            context.unregisterReceiver(connectionReceiver);
        }
    }

}
