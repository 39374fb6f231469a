/*
 * Wraps a MediaVideoView in a TV-oriented on-demand player screen: it inflates the layout,
 * forwards player callbacks to one optional PlayerEventListener, and turns remote keys, touches
 * and seek-bar drags into play, pause and seek actions. A main-thread Handler drives two timed
 * tasks that share state with the key handlers: a once-per-second progress refresh and a
 * three-second controller fade-out. Key-driven seeking accumulates a target in fastForwardPosition
 * while the `seeking` flag is set and only seeks when the key is released. Callers must call
 * initBackdrop before the backdrop methods do anything, and must call release once to stop
 * playback and unregister the connectivity receiver.
 */
package com.cv.media.m.player.play.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.cv.media.c.player.MediaVideoView;
import com.cv.media.c.player.ViewHelper;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.lib.common_utils.device.DeviceUtils;
import com.cv.media.m.player.playersupport.SpecialNumberStrategy;
import com.cv.media.player.PlayerContext;
import com.cv.media.player.PlayerDrawables;
import com.cv.media.player.PlayerIds;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.StringResIds;
import com.cv.media.player.ColorRes;
import com.cv.media.m.player.backdrop.BackdropController;
import com.cv.media.m.player.backdrop.BackdropType;
import com.cv.media.m.player.play.listener.ConnectionChangeReceiver;
import com.cv.media.m.player.play.listener.ConnectionListener;
import com.cv.media.m.player.play.widget.slider.ViewPagerSlideShow;

import app.common.settings.DialogBackEvent;
import app.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Most setters return this so calls can be chained; the getters mostly read straight through to
 * videoView.
 */
public class VodMediaPlayer extends BaseVideoPlayer implements View.OnClickListener {

    private static final String TAG = VodMediaPlayer.class.getSimpleName();

    /**
     * Every call site null-checks eventListener, so each callback is optional; release() clears
     * the listener, so no callbacks arrive after it.
     */
    public interface PlayerEventListener {
        void onPrepared(IMediaPlayer mp);

        boolean onInfo(IMediaPlayer mp, int what, int extra, String message);

        void onError(IMediaPlayer mp, int what, int extra);

        void onCompletion(IMediaPlayer mp);

        void onBufferingUpdate(IMediaPlayer mp, int percent);

        void onConnectionChanged(ConnectionListener.PlayerErrorInfo playerErrorInfo);

        void onControllerShown();

        void onSeek(long progress);

        void onSeekComplete(IMediaPlayer mp);

        void onAspectRatioRequest();

        void onDebugToggle();

        void onDpadUp();

        void onBack();

        void onUnhandledKey(int keyCode, KeyEvent event);
    }

    /**
     * Only onClick calls this, and it always passes true.
     */
    public interface ReportListener {
        void onReport(boolean isShowOrHide);
    }

    /**
     * The two what-codes understood by uiHandler; methods cancel or re-post them to restart the
     * fade timer or pause progress updates.
     */
    private static final int EVENT_FADE_OUT_CONTROLLER = 0x9004;

    private static final int EVENT_REFRESH_PROGRESS = 0x9000;

    /**
     * Bound to the main looper, so both the view updates and the rescheduling run on the UI thread
     * whichever thread posts.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EVENT_REFRESH_PROGRESS: {
                    // The refresh re-posts itself, so one send starts a loop that runs until
                    // removeMessages(EVENT_REFRESH_PROGRESS) or release() stops it.
                    long position = updateProgress();
                    msg = obtainMessage(EVENT_REFRESH_PROGRESS);
                    // The delay aligns the next tick with the next whole second of playback: at
                    // position 12,340 ms it waits 660 ms, so the clock label changes close to the
                    // second boundary.
                    uiHandler.sendMessageDelayed(msg, 1000 - (position % 1000));
                }
                break;

                case EVENT_FADE_OUT_CONTROLLER:
                    // The fade only fires while the play button holds focus, so a controller the
                    // user has navigated away from stays on screen; clearing the title and the
                    // pause ad goes with it.
                    if (playButton != null) {
                        if (playButton.hasFocus()) {
                            hideController();
                            setTitle("");
                            hideBackdropAd();
                        }
                    }
                    break;
            }
        }
    };


    private View rootView;
    private LinearLayout bottomBox;
    private LinearLayout debugViewContainer;
    private RelativeLayout controllerLayout;
    private ImageView playButton;
    private LinearLayout controllerOtherLayout;
    private TextView timeCurrentView;
    private TextView timeTotalView;
    private SeekBar seekBar;
    private LinearLayout reportButton;
    private Context context;
    private TextView reportTextView;
    private MediaVideoView videoView;
    private ConnectionChangeReceiver connectionReceiver;
    private ConnectionListener.PlayerErrorInfo connectionType;
    private View loadingBox;
    private TextView loadedRateView;
    private TextView speedView;
    private ProgressBar loadingBar;
    private TextView loadingExtraInfoView;
    private TextView bufferingView;
    private TextView playInfoView;
    private TextView videoInfoView;
    private TextView playerStatView;
    private TextView subtitleView;
    private TextView subtitleStatView;
    private TextView gsFixView;
    private TextView mptStatView;
    private BackdropController backdropSlideshow;
    private BackdropController backdropAdSlider;
    private Activity activity;
    private ViewHelper viewHelper;

    private ViewPagerSlideShow backdropSlider;
    private ViewPagerSlideShow pauseShowSlider;
    private TextView titleView;
    private ImageView freeTrailView;

    private PlayerEventListener eventListener;
    private ReportListener reportListener;

    /**
     * Seek target in milliseconds, built up by fastForward and fastRewind over repeated key-downs;
     * it is only reloaded from the player when a new seek starts (seeking false).
     */
    private long fastForwardPosition;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch, whether the seek was started by a
     * finger drag or by the arrow and media keys.
     */
    private boolean seeking;
    /**
     * Set only by explicit pause or toggle actions; while true, pauseForBackground and
     * resumeFromBackground do nothing, so returning from background does not restart a video the
     * user paused.
     */
    private boolean userPaused = false;
    /**
     * Position captured on each pause and restored by resumeFromBackground.
     */
    private int savedPosition;
    private boolean pendingFlag = false;

    public VodMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    /**
     * findViews must run first because every later step uses the view fields it fills;
     * initReportFocus also attaches the player listeners before initPlayer initializes the video
     * view.
     */
    private void setup(Context context) {
        findViews(context);
        initReportFocus();
        initActions();

        initPlayer();
    }

    /**
     * Progress starts at zero, the play button gets initial focus, and this view handles clicks on
     * both the play and report buttons.
     */
    private void initPlayer() {
        videoView.initialize();
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        playButton.requestFocus();
        playButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        // Stores the latest connection state in connectionType and forwards it to the event
        // listener if one is set.
        connectionReceiver = new ConnectionChangeReceiver(new ConnectionListener() {
            @Override
            public void onConnectionChanged(ConnectionListener.PlayerErrorInfo info) {
                connectionType = info;
                Logger.debugFormat(TAG, "currentConnectionType:%s", connectionType.name());
                if (eventListener != null)
                    eventListener.onConnectionChanged(info);
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered against the constructor context; release() unregisters it, and Android throws
        // if a receiver is unregistered twice, so release must run only once.
        context.registerReceiver(connectionReceiver, filter);

        // Picks the free-trial icon drawable according to the subscription flag from
        // PlayerContext.
        if (PlayerContext.getInstance().isSubscribed()) {
            freeTrailView.setImageResource(PlayerDrawables.m_player_ic_freetrial_icon);
        } else {
            freeTrailView.setImageResource(PlayerDrawables.m_player_ic_freetrial_icon_dummy);
        }

        // The extra view is shown only when DeviceUtils reports an emulator.
        if (DeviceUtils.isEmulator()) {
            Logger.info(TAG, "hasGreenScreenBug show gs fix view");
            gsFixView.setVisibility(VISIBLE);
        }

        subtitleView.setVisibility(GONE);
        // Until the first speed update arrives the speed label shows the prepare-state string.
        speedView.setText(getResources().getString(StringResIds.pure_download_state_prepare));
    }

    /**
     * Besides wiring the player listeners, switches the report label between two colours as the
     * report button gains or loses focus.
     */
    private void initReportFocus() {
        bindPlayerListeners();

        this.reportButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    reportTextView.setTextColor(getResources().getColor(ColorRes.color_DF1F26));
                } else {
                    reportTextView.setTextColor(getResources().getColor(ColorRes.color_FFFFFF));

                }

            }
        });
    }


    /**
     * Routes every player callback through the private listener fields below, which update this
     * view before forwarding to eventListener.
     */
    private void bindPlayerListeners() {
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnSeekCompleteListener(seekCompleteListener);
        videoView.setOnBufferingUpdateListener(bufferingListener);
    }

    /**
     * Inflates into this view as root and caches each child view; the context is cast to Activity,
     * so this view must be created with an Activity context or construction throws
     * ClassCastException.
     */
    private void findViews(Context context) {
        LayoutInflater.from(context).inflate(LayoutRes.m_player_layout_vod_media_player, this, true);

        this.context = context;
        this.activity = (Activity) context;
        this.rootView = this;
        this.viewHelper = new ViewHelper((Activity) context);

        videoView = findViewById(PlayerIds.vod_media_video_view);
        freeTrailView = findViewById(PlayerIds.vod_player_free_trail_view);
        loadingBox = findViewById(PlayerIds.vod_media_loading_box);
        loadingBar = findViewById(PlayerIds.vod_media_player_loading_bar);
        loadedRateView = findViewById(PlayerIds.vod_media_player_loaded_rate);
        speedView = findViewById(PlayerIds.vod_media_player_speed);
        loadingExtraInfoView = findViewById(PlayerIds.vod_media_player_loading_extra_info);
        bufferingView = findViewById(PlayerIds.buffering_view);
        backdropSlider = findViewById(PlayerIds.vod_media_player_backdrop_slider);
        pauseShowSlider = findViewById(PlayerIds.vod_media_player_pause_show_slider);
        titleView = findViewById(PlayerIds.vod_media_player_title_view);
        subtitleStatView = findViewById(PlayerIds.vod_media_player_subtitle_stat_view);
        subtitleView = findViewById(PlayerIds.vod_media_player_subtitle_view);
        gsFixView = findViewById(PlayerIds.vod_media_player_gs_fix_view);
        debugViewContainer = findViewById(PlayerIds.debug_view_container);
        mptStatView = findViewById(PlayerIds.mpt_stat_view);
        videoInfoView = findViewById(PlayerIds.video_info_view);
        playInfoView = findViewById(PlayerIds.playInfo_view);

        playerStatView = findViewById(PlayerIds.vod_media_player_stat_view);

        bottomBox = findViewById(PlayerIds.vod_media_bottom_box);
        controllerLayout = findViewById(PlayerIds.layout_vod_media_controller);
        playButton = findViewById(PlayerIds.vod_media_play);
        timeCurrentView = findViewById(PlayerIds.vod_media_time_current);
        timeTotalView = findViewById(PlayerIds.vod_media_time_total);
        seekBar = findViewById(PlayerIds.vod_media_seekbar);
        controllerOtherLayout = findViewById(PlayerIds.layout_vod_media_controller_other);
        reportButton = findViewById(PlayerIds.btn_report);
        reportTextView = findViewById(PlayerIds.report_tv);

    }

    /**
     * Only info codes 335 and 334 change the play button; every other code is ignored here.
     */
    private void onPlayerMessage(IMediaPlayer mp, int msg) {
        if (msg == 335) {
            updatePlayButton(msg);
        } else if (msg == 334) {
            updatePlayButton(msg);
        }
    }

    private void resetStatViews() {
        loadedRateView.setText("");
        speedView.setText("");
        loadingExtraInfoView.setText("");
    }

    /**
     * Returns false without acting until the player is in a playback state, so the caller passes
     * the key on. Pausing marks the pause as user-initiated and shows the pause ad; resuming
     * clears the flag and hides it.
     */
    private boolean togglePlayPause() {
        if (isPrepared()) {
            if (isPlaying()) {
                userPaused = true;
                pausePlayback();

                showBackdropAd(true);
            } else {
                userPaused = false;
                videoView.start();
                hideBackdropAd();
            }
            return true;
        }

        return false;
    }

    /**
     * Truncates to whole seconds and drops the hour field under one hour: 3,725,000 ms gives
     * 01:02:05, and 65,000 ms gives 01:05.
     */
    private String formatTime(long timeMs) {
        int totalSeconds = (int) (timeMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    /**
     * Both branches show the controller and cancel pending refresh and fade. Code 335 leaves them
     * cancelled, so the controller stays up with frozen progress; any other code restarts the
     * refresh at once and schedules the fade three seconds later.
     */
    private void updatePlayButton(int msg) {
        if (msg == 335) {
            playButton.setImageResource(PlayerDrawables.m_player_bg_pause_button);
            showController();
            uiHandler.removeMessages(EVENT_REFRESH_PROGRESS);
            uiHandler.removeMessages(EVENT_FADE_OUT_CONTROLLER);
        } else {
            playButton.setImageResource(PlayerDrawables.m_player_bg_play_button);
            showController();
            uiHandler.removeMessages(EVENT_REFRESH_PROGRESS);
            uiHandler.removeMessages(EVENT_FADE_OUT_CONTROLLER);
            uiHandler.sendEmptyMessage(EVENT_REFRESH_PROGRESS);
            uiHandler.sendEmptyMessageDelayed(EVENT_FADE_OUT_CONTROLLER, 3000);
        }
    }

    /**
     * Clearing the stat texts here means old rates or speeds are not shown the next time the
     * loading box appears.
     */
    public VodMediaPlayer hideLoading() {
        loadingBox.setVisibility(GONE);

        resetStatViews();

        return this;
    }

    /**
     * Does nothing until initBackdrop has created the controller, and does not hide it again if it
     * is already hidden.
     */
    public VodMediaPlayer hideBackdropAd() {
        if (backdropAdSlider != null) {
            if (backdropAdSlider.isShowing()) {
                backdropAdSlider.hide();
            }
        }

        return this;
    }

    /**
     * Same guard as hideBackdropAd, for the backdrop slideshow.
     */
    public VodMediaPlayer hideBackdropSlider() {
        if (backdropSlideshow != null) {
            if (backdropSlideshow.isShowing()) {
                backdropSlideshow.hide();
            }
        }

        return this;
    }

    /**
     * The key seek handlers call this listener directly as well, so onStartTrackingTouch and
     * onStopTrackingTouch mark the start and end of every seek.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
            // Stops the progress loop so updateProgress does not overwrite the position being
            // chosen, and stops the fade so the controller stays visible during the seek.
            uiHandler.removeMessages(EVENT_REFRESH_PROGRESS);
            uiHandler.removeMessages(EVENT_FADE_OUT_CONTROLLER);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
            long duration = getDuration();
            // Progress is read as thousandths of the duration: progress 250 of a 3,600,000 ms
            // video gives 900,000 ms. The int cast assumes the target fits in int milliseconds.
            double newPosition = (duration * seekBar.getProgress()) * 1.0 / 1000;
            int seekPos = (int) newPosition;
            videoView.seekTo(seekPos);
            uiHandler.removeMessages(EVENT_REFRESH_PROGRESS);
            // Restarts the progress loop one second later, after the player has had time to move
            // to the new position.
            uiHandler.sendEmptyMessageDelayed(EVENT_REFRESH_PROGRESS, 1000);

            if (eventListener != null) {
                eventListener.onSeek(seekPos);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Logger.debugFormat(TAG, "onProgressChanged. progress:%d fromUser:%b", progress, fromUser);
            // Programmatic updates from updateProgress and the key seek handlers do not rewrite
            // the clock label; only user drags preview the target time.
            if (!fromUser) {
                return;
            }
            long duration = getDuration();
            double newPosition = (duration * progress) * 1.0 / 1000;
            // The preview goes through viewHelper, which targets the same current-time view
            // updateProgress writes to.
            String time = formatTime((int) newPosition);

            viewHelper.id(PlayerIds.vod_media_time_current)
                    .text(time);
        }
    };

    /**
     * Scanned in order for digit keys in dispatchKeyEvent; the first strategy whose onKeyDown
     * returns true consumes the key.
     */
    private List<SpecialNumberStrategy> keyActions;

    private AlertDialog aspectRatioDialog = null;


    /**
     * Registers two digit sequences: one opens a local aspect-ratio picker, the other hands the
     * request to the event listener.
     */
    public void initActions() {
        keyActions = new ArrayList<>();

        keyActions.add(new SpecialNumberStrategy("5111", new Runnable() {
            @Override
            public void run() {
                final String[] items = {"Fit Parent-Auto", "Fill Parent", "Wrap Content", "Fit Parent-16:9", "Fit Parent-4:3"};
                // Aspect codes match the labels above by position, so the two arrays must stay the
                // same length and order.
                final List<Integer> values = Arrays.asList(0, 1, 2, 4, 5);
                // If the current ratio is not in the list indexOf gives -1, and the dialog opens
                // with no item checked.
                int selected = values.indexOf(getAspectRatio());
                aspectRatioDialog = new AlertDialog.Builder(getContext())
                        .setTitle("Change Video Aspect Ratio")
                        .setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Converts the chosen row back to its aspect code before applying
                                // it; the dialog is kept in aspectRatioDialog so release can
                                // dismiss it.
                                setAspectRatio(values.get(which));
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }));

        keyActions.add(new SpecialNumberStrategy("5112", new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onAspectRatioRequest();
                }
            }
        }));
    }

    /**
     * Delegates to the video view's in-playback-state check; the key and touch handlers use it as
     * the guard before acting.
     */
    public boolean isPrepared() {
        return videoView.isInPlaybackState();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * The controller counts as visible only when the bottom box is VISIBLE; it is toggled between
     * VISIBLE and GONE.
     */
    public boolean isControllerVisible() {
        return bottomBox.getVisibility() == View.VISIBLE;
    }

    public boolean isDebugVisible() {
        return debugViewContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Stops playback, unregisters the connectivity receiver, drops both listeners and every
     * pending handler message, then destroys the backdrop controllers and the aspect dialog. The
     * nulled fields make the later show and hide calls no-ops.
     */
    public VodMediaPlayer release() {
        videoView.stopPlayback();
        context.unregisterReceiver(connectionReceiver);
        eventListener = null;
        reportListener = null;
        // A null token removes all callbacks and messages, which ends the self-rescheduling
        // progress loop.
        uiHandler.removeCallbacksAndMessages(null);

        if (backdropAdSlider != null) {
            backdropAdSlider.destroy();
            backdropAdSlider = null;
        }

        if (backdropSlideshow != null) {
            backdropSlideshow.destroy();
            backdropSlideshow = null;
        }

        if (aspectRatioDialog != null) {
            aspectRatioDialog.dismiss();
            aspectRatioDialog = null;
        }

        return this;
    }

    /**
     * Skipped when the user already paused, so savedPosition keeps the position from that earlier
     * pause.
     */
    public VodMediaPlayer pauseForBackground() {
        if (!userPaused) {
            savedPosition = getCurrentPosition();
            pausePlayback();
        }
        return this;
    }

    /**
     * Starts, then seeks to the position saved by pauseForBackground or pausePlayback.
     */
    public VodMediaPlayer resumeFromBackground() {
        if (!userPaused) {
            videoView.start();
            videoView.seekTo(savedPosition);
        }
        return this;
    }

    /**
     * Records the position before pausing, so a later resumeFromBackground returns to this point.
     */
    public VodMediaPlayer pausePlayback() {
        savedPosition = getCurrentPosition();
        videoView.pause();

        return this;
    }

    public void seekTo(int progress) {
        videoView.seekTo(progress);
    }

    public VodMediaPlayer setLoadedRate(String loadedRate) {
        loadedRateView.setText(loadedRate);

        return this;
    }

    public VodMediaPlayer setSpeed(String speed) {
        speedView.setText(speed);

        return this;
    }

    public VodMediaPlayer setVideoPath(String url) {
        videoView.setVideoPath(url);

        return this;
    }

    /**
     * The cookie map is passed to the video view together with the parsed URI.
     */
    public VodMediaPlayer setVideoUri(String uri, Map<String, String> cookies) {
        videoView.setDataSource(Uri.parse(uri), cookies);

        return this;
    }

    public VodMediaPlayer setSubtitleBackground(int color) {
        subtitleView.setBackgroundColor(color);
        return this;
    }

    public VodMediaPlayer setSubtitleTextSize(float textSize) {
        subtitleView.setTextSize(textSize);
        return this;
    }

    public VodMediaPlayer setSubtitleText(String text) {
        subtitleView.setText(text);
        return this;
    }

    public VodMediaPlayer setSubtitleTextColor(int color) {
        subtitleView.setTextColor(color);
        return this;
    }

    public String getCacheInfo() {
        return videoView.getCacheInfo();
    }

    @Override
    public String getCurrentFormat() {
        return videoView.getFormat();
    }

    public VodMediaPlayer setTrailer(boolean isTrailer) {
        videoView.setTrailer(isTrailer);

        return this;
    }

    public VodMediaPlayer setVideoScale(float ratio, int videoWidth, int videoHeight) {
        videoView.setVideoSize(ratio, videoWidth, videoHeight);

        return this;
    }

    public VodMediaPlayer setTitle(String title) {
        titleView.setText(title);

        return this;
    }

    /**
     * Acts only when the box is GONE: it shows the box, moves focus to the play button so the
     * fade-out check can pass, and tells the listener the controller appeared.
     */
    public VodMediaPlayer showController() {
        if (bottomBox.getVisibility() == View.GONE) {
            bottomBox.setVisibility(View.VISIBLE);
            playButton.requestFocus();
            if (eventListener != null) {
                eventListener.onControllerShown();
            }
        }

        return this;
    }

    /**
     * Drops the loading overlay as soon as the player is prepared, then forwards the event.
     */
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            Logger.debug(TAG, "onPrepared");
            // hideLoading also clears the loading stat texts.
            hideLoading();

            if (eventListener != null) {
                eventListener.onPrepared(mp);
            }
        }
    };

    /**
     * Always returns false after forwarding the error to the event listener.
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (eventListener != null) {
                eventListener.onError(mp, what, extra);
            }
            return false;
        }
    };

    /**
     * The three-argument form has no message text, so it calls the four-argument form with null;
     * both return false after forwarding.
     */
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return onInfo(mp, what, extra, null);
        }

        @Override
        public boolean onInfo(IMediaPlayer player, int what, int extra, String message) {
            // Runs for every info code before the switch, so the play-button update happens even
            // for codes the switch ignores.
            onPlayerMessage(player, what);
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    showLoading();
                    break;

                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    hideLoading();
                    break;

                // Restarts the fade timer when playing and cancels it when paused, so a paused
                // controller stays on screen.
                case 10008:
                    if (videoView.isPlaying()) {
                        uiHandler.sendEmptyMessageDelayed(EVENT_FADE_OUT_CONTROLLER, 3000);
                    } else if (videoView.isPaused()) {
                        uiHandler.removeMessages(EVENT_FADE_OUT_CONTROLLER);
                    }
                    break;
            }

            if (eventListener != null) {
                eventListener.onInfo(player, what, extra, message);
            }
            return false;
        }
    };

    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // A zero delay posts the fade at once, but the handler still hides the controller only
            // while the play button has focus.
            scheduleHideController(0);

            if (eventListener != null) {
                eventListener.onCompletion(mp);
            }
        }
    };

    /**
     * Posts a fade message without cancelling an earlier one, so more than one fade can be
     * pending.
     */
    public void scheduleHideController(long delay) {
        uiHandler.sendEmptyMessageDelayed(EVENT_FADE_OUT_CONTROLLER, delay);
    }

    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer IMediaPlayer) {
            // The parameter reuses the interface name; it is null-checked before being forwarded.
            if (eventListener != null && IMediaPlayer != null) {
                eventListener.onSeekComplete(IMediaPlayer);
            }
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (eventListener != null) {
                eventListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    /**
     * Branches are tested in order and the first match wins, so key precedence follows their
     * sequence. Branches that return skip both onUnhandledKey and the default dispatch; the rest
     * fall through to both.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        final int keyAction = event.getAction();

        boolean isFocusMediacontrollerPlay = playButton.hasFocus();
        boolean isFocusVideoView = videoView.hasFocus();
        Logger.infoFormat(TAG, "dispatchKeyEvent keyCode[%s] isFocusMediacontrollerPlay[%s] keyCode[%s] isFocusVideoView[%s] action[%s] repeat[%s]",
                event.getKeyCode(), isFocusMediacontrollerPlay, keyCode, isFocusVideoView, keyAction, event.getRepeatCount());
        // Enter and centre toggle play only while the play button has focus or the controller is
        // hidden; otherwise they reach the focused view through super.
        if ( (isFocusMediacontrollerPlay || !isControllerVisible()) && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            // Only the first key-down toggles; repeats and key-up return false, and the default
            // dispatch is not called for them.
            if (event.getRepeatCount() == 0 && keyAction == KeyEvent.ACTION_DOWN) {
                return togglePlayPause();
            } else {
                Logger.debugFormat(TAG, "onKeyDown code[%d] action[%d] ignore repeat[%d] key", keyCode, event.getAction(), event.getRepeatCount());
                return false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            if (event.getRepeatCount() == 0 && keyAction == KeyEvent.ACTION_DOWN) {
                return togglePlayPause();
            }
        } else if ( (isFocusMediacontrollerPlay || !isControllerVisible()) && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyAction == KeyEvent.ACTION_DOWN) {
            return fastForward(event);
        } else if ( (isFocusMediacontrollerPlay || !isControllerVisible()) && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyAction == KeyEvent.ACTION_DOWN) {
            return fastRewind(event);
        } else if ( keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD && keyAction == KeyEvent.ACTION_DOWN) {
            return fastForward(event);
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND && keyAction == KeyEvent.ACTION_DOWN) {
            return fastRewind(event);
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND)
                && keyAction == KeyEvent.ACTION_UP) {
            return stopSeek();
        } else if (isFocusMediacontrollerPlay && keyCode == KeyEvent.KEYCODE_DPAD_UP && keyAction == KeyEvent.ACTION_DOWN) {
            if (eventListener != null) {
                eventListener.onDpadUp();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY && keyAction == KeyEvent.ACTION_DOWN) {
            return handlePlayKey();
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && keyAction == KeyEvent.ACTION_DOWN) {
            return handleRestartKey();
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE && keyAction == KeyEvent.ACTION_DOWN) {
            return handlePauseKey();
        } else if (!isControllerVisible() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyAction == KeyEvent.ACTION_DOWN) {
            return handleDownKey();
        } else if (!isFocusMediacontrollerPlay && isControllerVisible() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            uiHandler.removeMessages(EVENT_FADE_OUT_CONTROLLER);
            uiHandler.sendEmptyMessageDelayed(EVENT_FADE_OUT_CONTROLLER, 3000);
        } else if (keyCode == KeyEvent.KEYCODE_9 && event.getRepeatCount() == 2) {
            if (debugViewContainer.getVisibility() == View.VISIBLE) {
                debugViewContainer.setVisibility(View.INVISIBLE);
            } else {
                debugViewContainer.setVisibility(View.VISIBLE);

                if (eventListener != null) {
                    eventListener.onDebugToggle();
                }
            }
            return true;
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            for (SpecialNumberStrategy action : keyActions) {
                if (action.onKeyDown(keyCode, event))
                    return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && keyAction == KeyEvent.ACTION_DOWN) {
            if (eventListener != null) {
                eventListener.onBack();
            }
            return true;
        }

        // Reached for every event no branch returned on, including digits no strategy took.
        if (eventListener != null) {
            eventListener.onUnhandledKey(keyCode, event);
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Only logs the requested type.
     */
    public void showFocusBox(DialogBackEvent type) {
        Logger.infoFormat(TAG, "showFocusBox type: %s", type);
    }

    /**
     * Clears the previous stat texts before showing the loading box, so stale values are not
     * displayed while buffering.
     */
    public VodMediaPlayer showLoading() {
        resetStatViews();

        loadingBox.setVisibility(View.VISIBLE);

        return this;
    }

    /**
     * isFirst is passed to the controller only when the ad is not already showing; nothing happens
     * until initBackdrop has run.
     */
    public VodMediaPlayer showBackdropAd(boolean isFirst) {
        if (backdropAdSlider != null) {
            if (!backdropAdSlider.isShowing()) {
                backdropAdSlider.show(isFirst);
            }
        }

        return this;
    }

    public long getActualTime() {
        return videoView.getActualTime();
    }

    public int getAspectRatio() {
        return videoView.getAspectRatio();
    }

    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    @Override
    public int getCurrentPlayerState() {
        return videoView.getCurrentPlayerState();
    }

    public int getCurrentPlayerType() {
        return videoView.getCurrentPlayerType();
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public long getDuration() {
        return videoView.getDuration();
    }

    /**
     * Exposes the underlying view, so callers can act on the player without going through this
     * wrapper's state tracking.
     */
    public MediaVideoView getMediaVideoView() {
        return videoView;
    }

    public VodMediaPlayer showBackdropSlider(boolean isFirst) {
        if (backdropSlideshow != null) {
            if (!backdropSlideshow.isShowing()) {
                backdropSlideshow.show(isFirst);
            }
        }

        return this;
    }

    /**
     * Creates the slideshow and the pause-ad controllers over their two sliders; until this runs
     * the backdrop show and hide methods do nothing.
     */
    public void initBackdrop(FragmentManager fragmentManager, PlayInfo playInfo) {
        backdropSlideshow = new BackdropController(fragmentManager, playInfo, backdropSlider, BackdropType.PLAY_BACKDROP);
        backdropAdSlider = new BackdropController(fragmentManager, playInfo, pauseShowSlider, BackdropType.PLAY_PAUSE_AD_BACKDROP);
    }

    public void start() {
        videoView.start();
    }

    /**
     * openVideo opens the source set by setVideoPath or setVideoUri; start() only resumes an
     * opened player.
     */
    public VodMediaPlayer startPlayback() {
        videoView.openVideo();
        return this;
    }

    /**
     * Called each second by the refresh loop; it moves the seek bar and both clock labels and
     * returns the position, which the loop uses for its next delay.
     */
    public long updateProgress() {
        long position = getCurrentPosition();
        long duration = getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = videoView.getBufferPercentage();
            // Buffer percent 0..100 is multiplied by 10 to use the same 0..1000 range as the main
            // progress.
            seekBar.setSecondaryProgress(percent * 10);
        }

        timeCurrentView.setText(formatTime(position));
        timeTotalView.setText(formatTime(duration));

        return position;
    }

    /**
     * Hiding uses INVISIBLE, which isDebugVisible treats as not visible just as it would GONE.
     */
    public void setDebugVisible(boolean visible) {
        debugViewContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == PlayerIds.btn_report) {
            if (reportListener != null)
                reportListener.onReport(true);
        }
    }

    /**
     * handleTouch runs on every motion event, but false is returned so the event is not consumed
     * by this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        handleTouch(ev);
        return false;
    }

    /**
     * Hiding uses INVISIBLE, so the view keeps its layout space.
     */
    public VodMediaPlayer setSubtitleStatVisible(boolean visible) {
        subtitleStatView.setVisibility(visible ? VISIBLE : INVISIBLE);
        return this;
    }

    /**
     * Does nothing unless the video is prepared and playing; otherwise it shows the controller and
     * restarts the three-second fade. It returns true either way, so the key is always consumed.
     */
    public boolean handleDownKey() {
        if (isPrepared() && isPlaying()) {

            if (!isControllerVisible()) {
                showController();
            }

            uiHandler.removeMessages(EVENT_FADE_OUT_CONTROLLER);
            uiHandler.sendEmptyMessageDelayed(EVENT_FADE_OUT_CONTROLLER, 3000);
        }

        return true;
    }

    public VodMediaPlayer setSubtitleVisible(boolean visible) {
        subtitleView.setVisibility(visible ? VISIBLE : INVISIBLE);
        return this;
    }

    /**
     * Returns false before the player is in a playback state. The first key-down of a seek calls
     * onStartTrackingTouch to pause refresh and fade and loads the current position; later repeats
     * keep adding to the same target. Only the seek bar moves here; stopSeek performs the seek on
     * key-up.
     */
    public boolean fastForward(KeyEvent event) {
        if (!videoView.isInPlaybackState()) {
            return false;
        }
        showController();

        if (!seeking) {
            if (seekBarListener != null) {
                seekBarListener.onStartTrackingTouch(seekBar);
            }
            fastForwardPosition = getCurrentPosition();
        }

        long duration = getDuration();
        Logger.infoFormat(TAG, "duration: %s", duration);
        // Each key-down adds 30 s; once the repeat count passes 10 the step becomes 60 s, so
        // holding the key speeds up the seek.
        long setpeTime = 1000 * 30; //30s
        if (event.getRepeatCount() > 10) {
            setpeTime = 1000 * 60; //60s
        }
        if (duration > 0) {
            // Clamps at the end: at 100,000 ms of a 110,000 ms video, 10,000 ms remain, which is
            // less than a 30 s step, so the target becomes 110,000 and the bar reaches 1000.
            if (duration - fastForwardPosition > setpeTime) {
                fastForwardPosition = fastForwardPosition + setpeTime;
            } else {
                fastForwardPosition = duration;
            }
            // use long to avoid overflow
            long pos = 1000L * fastForwardPosition / duration;
            seekBar.setProgress((int) pos);
            Logger.infoFormat(TAG, "handleKeyEventFastForwardBegin at [%d] pos[%d] duration[%d]", pos, fastForwardPosition, duration);
        } else {
            Logger.infoFormat(TAG, "handleKeyEventFastForwardBegin duration[%d] is invalid", duration);
        }

        return true;
    }

    /**
     * Mirror of fastForward using the same target field; a rewind that follows a forward in one
     * seek continues from the forward target.
     */
    public boolean fastRewind(KeyEvent event) {
        if (!videoView.isInPlaybackState()) {
            return false;
        }

        showController();
        if (!seeking) {
            if (seekBarListener != null) {
                seekBarListener.onStartTrackingTouch(seekBar);
            }
            fastForwardPosition = getCurrentPosition();
        }

        long duration = getDuration();
        if (duration > 0) {
            long setpeTime = 1000 * 30; //30s
            if (event.getRepeatCount() > 10) {
                setpeTime = 1000 * 60; //60s
            }
            // Clamps at zero: from 20,000 ms a 30 s step gives 0, not a negative position.
            if (fastForwardPosition > setpeTime) {
                fastForwardPosition -= setpeTime;
            } else {
                fastForwardPosition = 0;
            }

            // use long to avoid overflow
            long pos = 1000L * fastForwardPosition / duration;
            seekBar.setProgress((int) pos);
            Logger.infoFormat(TAG, "handleKeyEventFastRewindBegin at [%d]", pos);
        } else {
            Logger.warnFormat(TAG, "Invalid duration [%d]", duration);
        }

        return true;
    }

    /**
     * Subtitles show for local files or when either caller flag is set, and hide otherwise; the
     * stat view follows the subtitle view. Visibility changes only when the state actually
     * differs.
     */
    public void updateSubtitle(final PlayInfo playInfo, boolean isShowSubtitle, boolean showSubtitleFlag, Spanned text) {
        if (playInfo.isLocalFile() || isShowSubtitle || showSubtitleFlag) {
            if (subtitleView.getVisibility() != View.VISIBLE) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleStatView.setVisibility(View.VISIBLE);
            }
        } else {
            if (subtitleView.getVisibility() == View.VISIBLE) {
                subtitleView.setVisibility(View.INVISIBLE);
                subtitleStatView.setVisibility(View.INVISIBLE);
            }
        }

        // Text is updated only while subtitles are visible; a null span clears the text.
        if (subtitleView.getVisibility() != View.VISIBLE) {
            return;
        }

        if (text != null) {
            setSubtitleText(text.toString());
        } else {
            setSubtitleText("");
        }
    }

    public void setAspectRatio(int aspectRatio) {
        videoView.setAspectRatio(aspectRatio);
    }

    public void setBufferingView(String res) {
        bufferingView.setText(res);
    }

    public void setFormat(String format) {
        videoView.setFormat(format);
    }

    public void setMptStatView(String text) {
        mptStatView.setText(text);
    }

    public void setOnEventCallback(PlayerEventListener mEventCallback) {
        this.eventListener = mEventCallback;
    }

    public void setOnReportListener(ReportListener mReportListener) {
        this.reportListener = mReportListener;
    }

    public void setPlayInfoView(String text) {
        playInfoView.setText(text);
    }

    public void setVideoLayout(int layout) {
        videoView.setVideoLayout(layout);
    }

    public void setVodMediaPlayerStatView(String text) {
        playerStatView.setText(text);
    }

    /**
     * Commits a seek begun by fastForward or fastRewind by running the same stop path as a finger
     * release; with no seek in progress it does nothing. It always returns true, so the key-up is
     * consumed.
     */
    public boolean stopSeek() {
        if (seeking) {
            if (seekBarListener != null) {
                seekBarListener.onStopTrackingTouch(seekBar);
            }
        }

        return true;
    }

    public void appendStat(String text) {
        // Appends only while the view has at most 16 lines; the check comes before the append, so
        // the last accepted text can push it past 16.
        if (videoInfoView.getLineCount() <= 16) {
            videoInfoView.append(text);
        }
    }

    /**
     * Acts only when the video is prepared; if it is playing, marks a user pause, pauses, and
     * leaves the controller up with refresh and fade cancelled. When already paused it still
     * returns true, so the key is consumed.
     */
    public boolean handlePauseKey() {
        if (isPrepared()) {
            if (isPlaying()) {
                userPaused = true;
                pausePlayback();

                showController();
                uiHandler.removeMessages(EVENT_REFRESH_PROGRESS);
                uiHandler.removeMessages(EVENT_FADE_OUT_CONTROLLER);
            }
            return true;
        }

        return false;
    }

    /**
     * If the video is in a playback state but not playing, clears the user-pause flag, starts,
     * hides the pause ad, and shows the controller with a three-second fade. When already playing
     * it just consumes the key.
     */
    public boolean handlePlayKey() {
        if (videoView.isInPlaybackState()) {
            if (!isPlaying()) {
                userPaused = false;
                videoView.start();
                hideBackdropAd();

                showController();
                uiHandler.removeMessages(EVENT_FADE_OUT_CONTROLLER);
                uiHandler.sendEmptyMessageDelayed(EVENT_FADE_OUT_CONTROLLER, 3000);
            }
            return true;
        }

        return false;
    }

    /**
     * Seeks to zero whenever the video is prepared; if it was playing it is paused there and the
     * controller stays up, with one refresh sent to show the new position. Since the refresh
     * re-posts itself, the progress loop keeps running after this.
     */
    public boolean handleRestartKey() {
        if (isPrepared()) {
            seekTo(0);
            if (isPlaying()) {
                pausePlayback();

                showController();
                uiHandler.removeMessages(EVENT_REFRESH_PROGRESS);
                uiHandler.removeMessages(EVENT_FADE_OUT_CONTROLLER);
                uiHandler.sendEmptyMessage(EVENT_REFRESH_PROGRESS);
            }
            return true;
        }

        return false;
    }

    /**
     * While prepared and playing, a touch toggles the controller: showing it starts a three-second
     * fade, hiding it is immediate. It returns true, but onTouchEvent and onTrackballEvent ignore
     * that value.
     */
    public boolean handleTouch(MotionEvent event) {
        if (isPrepared() && isPlaying()) {
            if (!isControllerVisible()) {
                showController();
                uiHandler.removeMessages(EVENT_FADE_OUT_CONTROLLER);
                uiHandler.sendEmptyMessageDelayed(EVENT_FADE_OUT_CONTROLLER, 3000);
            } else {
                hideController();
            }
        }

        return true;
    }

    /**
     * Uses GONE rather than INVISIBLE because showController only re-shows a GONE box.
     */
    public VodMediaPlayer hideController() {
        if (bottomBox.getVisibility() == View.VISIBLE) {
            bottomBox.setVisibility(View.GONE);
        }

        return this;
    }

}
