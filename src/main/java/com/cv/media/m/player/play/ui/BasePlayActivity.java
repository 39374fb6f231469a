/*
 * Runs the on-demand video player screen. It takes the player view from the layout and installs
 * one event listener that forwards each player event to a presenter callback. It also implements
 * BasePlayView, so a presenter can drive titles, subtitles, overlays and playback through it.
 * Presenters register hooks through the notify methods, and an event whose hook is null is
 * dropped. onCreate wires the listeners and a screen-off receiver, and it needs mediaPlayer
 * already filled by findViews through configUI. onDestroy unregisters the receiver and releases
 * the player. While debug info is visible and a user is logged in, several methods write
 * statistics text into the player's overlay views.
 */
package com.cv.media.m.player.play.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.player.PlayerConfig;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.server.model.MetaType;
import com.cv.media.ui.dialog.BaseAlertDialog;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.display.DisplayUtils;
import com.cv.media.lib.mvx.mvp.MVPBaseActivity;
import com.cv.media.player.PlayerContext;
import com.cv.media.player.R;
import com.cv.media.m.player.metrics.MrtMetric;
import com.cv.media.m.player.play.listener.PlaybackReportListener;
import com.cv.media.m.player.play.listener.ConnectionListener;
import com.cv.media.m.player.play.listener.PlayTimeListener;
import com.cv.media.player.play.service.BasePlayView;
import com.cv.media.player.play.service.SubtitleController;
import com.cv.media.player.play.service.VodTrackingImpl;
import com.cv.media.m.player.playersupport.PlaybackChecker;
import com.cv.media.m.player.playersupport.PlayerCallback;
import com.cv.media.m.player.cloud2.StatCache;
import com.cv.media.m.player.util.FormatUtils;
import com.cv.media.m.player.util.PlaySourceHelper;
import com.cv.media.m.player.util.ServiceExpiredPrompt;

import app.log.Logger;
import app.toast.ToastUtils;
import app.common.settings.DialogBackEvent;
import app.common.settings.callback.ResultCallable;
import app.config3.ResendController;
import app.analytics.TrackingAspect;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class BasePlayActivity extends MVPBaseActivity implements BasePlayView {

    private static final String TAG = BasePlayActivity.class.getSimpleName();

    /**
     * Holds the elapsed-realtime of the last back press that showed the exit toast. It starts at
     * 0, so on a device that has been up longer than 3 seconds the first press always shows the
     * toast instead of exiting.
     */
    private long lastBackPressTime;
    /**
     * Nothing in this class sets this field to a non-zero value. saveResumePosition clears it once
     * a positive third argument arrives while it is non-zero.
     */
    private long pendingSeekTime;

    /**
     * findViews fills this field from the layout. Most methods null-check it first, but
     * initPlayerListener and showSwitchDialog use it directly, so they need the view to be found
     * already.
     */
    protected VodMediaPlayer mediaPlayer;
    private VodMediaPlayer.PlayerEventListener eventListener;
    /**
     * Built in initReportListener. It packs a duration, position and reason into a map for
     * abortCallback. The double-back exit calls it with reason 0, and fatal errors call it with
     * the framework error code as the reason.
     */
    private PlaybackReportListener reportListener;
    /**
     * Each hook below is stored by exactly one notify method and read again when its event fires.
     * A hook registered later therefore still receives events, and a null hook means the event is
     * skipped.
     */
    Callback<Object> playerControllerCallback;
    Callback<Object> updateStatViewCallback;
    Callback<Object> showDetailDialogCallback;
    Callback<Object> showMenuViewCallback;
    Callback<Integer> dragEventCallback;
    Callback<Object> pressUpEventCallback;
    Callback<Object> refreshProxyInfoCallback;
    Callback<Object> switchSubStatusCallback;
    Callback<Object> shownCallback;
    Callback<Long> seekCallback;
    Callback<Object> episodeCallback;
    Callback<Object> subtitlesCallback;
    protected Callback<Boolean> resultCallback;
    Callback<Object> hideBannerCallback;
    Callback<Long> preparedCallback;
    Callback<HashMap<String, Object>> infoCallback;
    Callback<Object> bufferingUpdateCallback;
    Callback<IMediaPlayer> completionCallback;
    Callback<HashMap<String, Object>> seekCompleteCallback;
    Callback<HashMap<String, Object>> abortCallback;
    Callback<HashMap<String, Object>> networkUpdateCallback;
    Callback<Object> resourceCallback;
    /**
     * Fed only by onError, with the extra code when it is 997 or 998.
     */
    Callback<Integer> audioTrackBlockMetricCallback;

    /**
     * Registered in onCreate and unregistered in onDestroy. A screen-off broadcast calls
     * dismiss(); a null intent or any other action does nothing.
     */
    BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    dismiss();
                }
            }
        }
    };
    private List<SpannableString> spannableStrings = new ArrayList<>();
    private AlertDialog alertDialog = null;

    private void resetPendingSeekTime() {
        this.pendingSeekTime = 0L;
    }

    /**
     * The cast assumes the layout's vod_media_player view is a VodMediaPlayer. configUI calls
     * this, and every other member depends on the field it fills.
     */
    private void findViews() {
        this.mediaPlayer = (VodMediaPlayer) findViewById(R.id.vod_media_player);
    }

    /**
     * Maps index 0, 1 and 2 to transparent, white and black. Any other index, including a negative
     * one, returns the white read up front. setBufferPercent passes its argument here as that
     * index.
     */
    private int getSubtitleBackgroundColor(int index) {
        int colorId;
        Resources resources;
        int color = getResources().getColor(R.color.white);
        if (index == 0) {
            resources = getResources();
            colorId = R.color.pure_transparent;
        } else if (index == 1) {
            resources = getResources();
            colorId = R.color.white;
        } else if (index != 2) {
            return color;
        } else {
            resources = getResources();
            colorId = R.color.black;
        }
        return resources.getColor(colorId);
    }

    /**
     * Index 0 and index 2 both give the plain yellow and index 1 gives the deep yellow. Any other
     * value falls back to the plain yellow read first. setSelectedEpisode passes its argument here
     * as the index.
     */
    private int getSubtitleTextColor(int index) {
        int colorId;
        Resources resources;
        int color = getResources().getColor(R.color.pure_layer_sub_title_color_yellow);
        if (index == 0) {
            resources = getResources();
            colorId = R.color.pure_layer_sub_title_color_yellow;
        } else if (index == 1) {
            resources = getResources();
            colorId = R.color.pure_layer_sub_title_color_yellow_deep;
        } else if (index != 2) {
            return color;
        } else {
            resources = getResources();
            colorId = R.color.pure_layer_sub_title_color_yellow;
        }
        return resources.getColor(colorId);
    }

    /**
     * Picks the small, middle or large dimension for index 0, 1 or 2, runs it through
     * DisplayUtils.pxToSp and truncates the result to int. Any other index, for example 5,
     * converts the small dimension read up front.
     */
    private int getSubtitleTextSizePx(int index) {
        Resources resources;
        int dimenId;
        float dimension = getResources().getDimension(R.dimen.font_size_small);
        if (index == 0) {
            resources = getResources();
            dimenId = R.dimen.font_size_small;
        } else if (index == 1) {
            resources = getResources();
            dimenId = R.dimen.font_size_middle;
        } else if (index != 2) {
            return (int) DisplayUtils.pxToSp(this, dimension);
        } else {
            resources = getResources();
            dimenId = R.dimen.font_size_large;
        }
        dimension = resources.getDimension(dimenId);
        return (int) DisplayUtils.pxToSp(this, dimension);
    }

    // A second back press within 3 seconds leaves the player.
    private boolean handleBackPressed() {
        // For example, presses at 10000 and 12500 differ by 2500, which is not over 3000, so the
        // second press exits. A press at 13001 after 10000 differs by 3001, so it only shows the
        // toast again and restarts the window. A gap of exactly 3000 exits.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (elapsedRealtime - this.lastBackPressTime > 3000) {
            ToastUtils.showText(this, getString(R.string.pure_play_exit));
            this.lastBackPressTime = elapsedRealtime;
        } else {
            Logger.info(TAG, "Clicked double back to exit player time");
            VodTrackingImpl.tracking_pressBackToExit();
            // The abort report is sent before finish(), using the player's real duration and
            // position with reason 0. This separates a user exit from the error path, which
            // reports the framework code instead.
            PlaybackReportListener playbackReportListener = this.reportListener;
            if (null != playbackReportListener) {
                playbackReportListener.onReport(this.mediaPlayer.getDuration(), this.mediaPlayer.getCurrentPosition(), 0);
            }
            finish();
        }
        // Returns true in both branches, so every back press counts as handled.
        return true;
    }

    /**
     * initPlayerListener dereferences mediaPlayer, so findViews must have run before this. The
     * receiver registered here is paired with the unregisterReceiver in onDestroy.
     */
    private void initListeners() {
        initPlayerListener();
        initReportListener();
        registerScreenOffReceiver();
    }

    private void initPlayerListener() {
        // Passes 0 here, as showBufferingStatus and showSourceSwitch do. showPlaybackStatus is the
        // only caller that passes a non-zero value, 3000.
        this.mediaPlayer.scheduleHideController(0);
        // This one listener adapts every player event to its presenter hook. Each handler reads
        // the hook field when the event fires, not when the listener is built.
        this.eventListener = new VodMediaPlayer.PlayerEventListener() {
            @Override
            public void onControllerShown() {
                Callback<Object> callback = shownCallback;
                if (null != callback) {
                    callback.invoke(null);
                }
            }

            @Override
            public void onSeek(long position) {
                Callback<Long> callback = seekCallback;
                if (null != callback) {
                    callback.invoke(position);
                }
            }

            @Override
            public void onDpadUp() {
                Callback<Object> callback = hideBannerCallback;
                if (null != callback) {
                    callback.invoke(null);
                }
            }

            @Override
            public void onUnhandledKey(int keyCode, KeyEvent keyEvent) {
                Callback<Object> callback;
                keyEvent.getAction();
                // The 9 key held until its third event (repeat count 2) toggles the debug panel;
                // the stat view is refreshed only when the panel is turned on.
                if (keyCode == KeyEvent.KEYCODE_9 && keyEvent.getRepeatCount() == 2) {
                    if (BasePlayActivity.this.mediaPlayer.isDebugVisible()) {
                        BasePlayActivity.this.mediaPlayer.setDebugVisible(false);
                    } else {
                        BasePlayActivity.this.mediaPlayer.setDebugVisible(true);
                        Callback<Object> callback2 = BasePlayActivity.this.updateStatViewCallback;
                        if (null != callback2) {
                            callback2.invoke(null);
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_MENU && keyEvent.getRepeatCount() == 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // MENU acts only on the first down event, so holding the key does not reopen
                    // the detail dialog.
                    Callback<Object> callback3 = BasePlayActivity.this.showDetailDialogCallback;
                    if (null != callback3) {
                        callback3.invoke(null);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_5 && keyEvent.getRepeatCount() == 2 && BasePlayActivity.this.isLoggedIn()) {
                    // Keys 5 and 8 use the same third-event rule as key 9 and also need a
                    // logged-in user. For key 8 the null test on the hook is part of the
                    // condition, so a missing hook falls through to the last branch. That branch
                    // needs repeat count 0, so nothing happens.
                    Callback<Object> callback4 = BasePlayActivity.this.showMenuViewCallback;
                    if (null != callback4) {
                        callback4.invoke(null);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_8 && keyEvent.getRepeatCount() == 2 && BasePlayActivity.this.isLoggedIn() && null != (callback = BasePlayActivity.this.switchSubStatusCallback)) {
                    callback.invoke(null);
                } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {
                    // The remote's source, guide and captions keys open the source, episode and
                    // subtitle dialogs.
                    callback = keyCode == KeyEvent.KEYCODE_TV_INPUT ? BasePlayActivity.this.resourceCallback
                            : keyCode == KeyEvent.KEYCODE_GUIDE ? BasePlayActivity.this.episodeCallback
                            : keyCode == KeyEvent.KEYCODE_CAPTIONS ? BasePlayActivity.this.subtitlesCallback : null;
                    if (null != callback) {
                        callback.invoke(null);
                    }
                }
            }

            @Override
            public void onAspectRatioRequest() {
                Callback<Object> callback = refreshProxyInfoCallback;
                if (null != callback) {
                    callback.invoke(null);
                }
            }

            @Override
            public void onConnectionChanged(ConnectionListener.PlayerErrorInfo playerErrorInfo) {
            }

            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                Callback<HashMap<String, Object>> callback;
                // Snapshot keys are duration and currentPosition as Long and isPlaying as Boolean.
                // isPlaying comes from the activity's player view, not from the IMediaPlayer
                // argument.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("duration", Long.valueOf(iMediaPlayer.getDuration()));
                hashMap.put("currentPosition", Long.valueOf(iMediaPlayer.getCurrentPosition()));
                hashMap.put("isPlaying", Boolean.valueOf(BasePlayActivity.this.mediaPlayer.isPlaying()));
                if (null != (callback = BasePlayActivity.this.seekCompleteCallback)) {
                    callback.invoke(hashMap);
                }
            }

            @Override
            public void onBack() {
                // A back event from the player view goes through the same double-press rule as any
                // other back press.
                BasePlayActivity.this.handleBackPressed();
            }

            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
                // The buffering percentage argument is not forwarded; the hook is invoked with
                // null.
                Callback<Object> callback = bufferingUpdateCallback;
                if (null != callback) {
                    callback.invoke(null);
                }
            }

            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                Callback<IMediaPlayer> callback = completionCallback;
                if (null != callback) {
                    callback.invoke(iMediaPlayer);
                }
            }

            @Override
            public void onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Every error is logged and tracked first, whichever branch follows.
                Logger.error(BasePlayActivity.TAG, "onError:framework_err:" + what + ",impl_err:" + extra);
                VodTrackingImpl.tracking_playerError();
                // Extras 997 and 998 go only to the audio-track hook and return early. They never
                // show a toast or end the activity, even when the hook is unset.
                if (997 == extra || 998 == extra) {
                    Callback<Integer> callback = BasePlayActivity.this.audioTrackBlockMetricCallback;
                    if (null != callback) {
                        callback.invoke(extra);
                        return;
                    }
                    return;
                }
                VodMediaPlayer vodMediaPlayer = BasePlayActivity.this.mediaPlayer;
                // Only a video view still attached to a window, shown by a non-null window token,
                // leads to the report, toast and finish. Errors that arrive after the view is
                // detached are only logged and tracked.
                if (null != vodMediaPlayer && vodMediaPlayer.getMediaVideoView().getWindowToken() != null) {
                    int messageId = R.string.pure_video_view_error_text_unknown;
                    // A framework code of 200 selects the invalid-progressive-playback message.
                    // Every other code shows the generic unknown-error message.
                    if (what == 200) {
                        messageId = R.string.pure_video_view_error_text_invalid_progressive_playback;
                    }
                    if (null != BasePlayActivity.this.reportListener && null != iMediaPlayer) {
                        // Reports position 0 with the framework code as the reason, while the
                        // back-exit path reports the real position with reason 0.
                        BasePlayActivity.this.reportListener.onReport(iMediaPlayer.getDuration(), 0, what);
                    }
                    BasePlayActivity basePlayActivity = BasePlayActivity.this;
                    ToastUtils.showText(basePlayActivity, basePlayActivity.getString(messageId));
                    BasePlayActivity.this.finish();
                }
            }

            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra, String info) {
                // Map keys are mediaPlayer, currentPosition (Long), what and extra (Integer) and
                // info. The method returns true whether or not a hook is registered.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("mediaPlayer", iMediaPlayer);
                hashMap.put("currentPosition", Long.valueOf(iMediaPlayer.getCurrentPosition()));
                hashMap.put("what", Integer.valueOf(what));
                hashMap.put("extra", Integer.valueOf(extra));
                hashMap.put("info", info);
                Callback<HashMap<String, Object>> callback = BasePlayActivity.this.infoCallback;
                if (null != callback) {
                    callback.invoke(hashMap);
                }
                return true;
            }

            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                VodMediaPlayer vodMediaPlayer = BasePlayActivity.this.mediaPlayer;
                // The prepared timestamp goes to the stat overlay only while debug info is
                // visible. The append is posted to the UI thread and checks the field for null
                // again before using it.
                if (null != vodMediaPlayer && vodMediaPlayer.isDebugVisible()) {
                    BasePlayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new formatter is built on each call with the default locale and
                            // prints clock time to milliseconds, such as 14:03:07.125.
                            String format = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
                            VodMediaPlayer vodMediaPlayer = BasePlayActivity.this.mediaPlayer;
                            if (null != vodMediaPlayer) {
                                vodMediaPlayer.appendStat("mp prepared:" + format + "\r\n");
                            }
                        }
                    });
                }
                Callback<Long> callback = BasePlayActivity.this.preparedCallback;
                if (null != callback) {
                    // The hook gets the duration reported by the IMediaPlayer argument, not by the
                    // view.
                    callback.invoke(Long.valueOf(iMediaPlayer.getDuration()));
                }
            }

            @Override
            public void onDebugToggle() {
                // A debug toggle from the player view always refreshes the stat view. The key-9
                // path refreshes it only when turning the panel on.
                Callback<Object> callback = updateStatViewCallback;
                if (null != callback) {
                    callback.invoke(null);
                }
            }
        };
        this.mediaPlayer.setOnEventCallback(this.eventListener);
    }

    private void initReportListener() {
        this.reportListener = new PlaybackReportListener() {
            @Override
            public void onReport(long duration, int position, int reason) {
                // Keys are duration (Long), position (Integer) and reason (Integer). Both callers,
                // the double-back exit and onError, go through this map.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("duration", Long.valueOf(duration));
                hashMap.put("position", Integer.valueOf(position));
                hashMap.put("reason", Integer.valueOf(reason));
                Callback<HashMap<String, Object>> callback = BasePlayActivity.this.abortCallback;
                if (null != callback) {
                    callback.invoke(hashMap);
                }
            }
        };
    }

    /**
     * Registered once per onCreate. unregisterReceiver throws IllegalArgumentException for a
     * receiver that was never registered, so this call and the one in onDestroy must stay paired.
     */
    private void registerScreenOffReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(this.screenOffReceiver, intentFilter);
    }

    // Maps the layout name of the play info to the player's layout mode; unknown names leave it unchanged.
    private void applyVideoLayout(PlayInfo playInfo) {
        int layoutMode;
        if (null == playInfo) {
            return;
        }
        // A null layout name becomes empty and skips the switch. Matching ignores case because the
        // name is upper-cased with the default locale, so "stretch" gives mode 2.
        String upperCase = StringUtils.defaultString(playInfo.getVideoLayout()).toUpperCase();
        if (!StringUtils.isEmpty(upperCase)) {
            switch (upperCase) {
                case "ORIGIN":
                    layoutMode = 0;
                    break;
                case "STRETCH":
                    layoutMode = 2;
                    break;
                case "ZOOM":
                    layoutMode = 3;
                    break;
                case "SCALE":
                    layoutMode = 1;
                    break;
                case "FIT_PARENT":
                    layoutMode = 4;
                    break;
                default:
                    return;
            }
            this.mediaPlayer.setVideoLayout(layoutMode);
        }
    }

    /**
     * Writes the full stat text and the start-up timing text to their two overlay views. Only
     * showFullPlayInfo calls this, after its own player, login and debug checks.
     */
    private void updateStatViews(String statText, String playInfoText) {
        this.mediaPlayer.setVodMediaPlayerStatView(statText);
        this.mediaPlayer.setPlayInfoView(playInfoText);
    }

    @Override
    public void hideBanner() {
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            vodMediaPlayer.hideBackdropAd();
        }
    }

    @Override
    public void showSourceList(PlaybackChecker playbackChecker) {
        // Hides the slider only when the checker reports a changed position. playbackChecker is
        // dereferenced whenever a player exists, so it must not be null then.
        if (null != this.mediaPlayer && playbackChecker.isPositionChanged()) {
            this.mediaPlayer.hideBackdropSlider();
        }
    }

    @Override
    public void setSelectedEpisode(int i) {
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            // The argument is used only as a subtitle text-colour index through
            // getSubtitleTextColor.
            vodMediaPlayer.setSubtitleTextColor(getSubtitleTextColor(i));
        }
    }

    @Override
    public void showTitle(final String str) {
        // Runs on the UI thread and does nothing once the activity is finishing. It ends the
        // screen only when playback never got going: no player, or a player that is not playing
        // and sits at position 0 or less. A logged-in user sees the given text on a second toast
        // line. A playing or advanced player ignores the call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BasePlayActivity.this.isFinishing()) {
                    return;
                }
                VodMediaPlayer vodMediaPlayer = BasePlayActivity.this.mediaPlayer;
                if (null == vodMediaPlayer || (!vodMediaPlayer.isPlaying() && BasePlayActivity.this.mediaPlayer.getCurrentPosition() <= 0)) {
                    String string = BasePlayActivity.this.getString(R.string.pure_video_view_error_text_unknown);
                    if (BasePlayActivity.this.isLoggedIn() && !TextUtils.isEmpty(str)) {
                        string = string + "\n" + str;
                    }
                    ToastUtils.showText(BasePlayActivity.this, string);
                    BasePlayActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void showSubtitle(String str) {
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            vodMediaPlayer.setSubtitleText(str);
        }
    }

    @Override
    public void finishWithError(Activity activity) {
        // The passed activity is the dialog's context. Both buttons only call dismiss(), so
        // confirming and cancelling behave the same here.
        new BaseAlertDialog(activity, "", ServiceExpiredPrompt.getExpiredPromptText(activity), getString(R.string.user_service_purchase_now), getString(R.string.popup_confirmation_dialog_Negative), new BaseAlertDialog.ButtonListener() {
            @Override
            public void onCancel() {
                BasePlayActivity.this.dismiss();
            }

            @Override
            public void onConfirm() {
                BasePlayActivity.this.dismiss();
            }
        }).show();
    }

    @Override
    public void setSubtitleSize(int i) {
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            // Index 0, 1 or 2 selects the small, middle or large dimension; any other value gives
            // the small one.
            vodMediaPlayer.setSubtitleTextSize(getSubtitleTextSizePx(i));
        }
    }

    @Override
    public void setBufferPercent(int i) {
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            // The argument picks the subtitle background colour through
            // getSubtitleBackgroundColor: 0 is transparent, 1 white, 2 black and anything else
            // white.
            vodMediaPlayer.setSubtitleBackground(getSubtitleBackgroundColor(i));
        }
    }

    @Override
    public void updatePlaybackTime(final int bufferCount, final long bufferDuration, final long totalBufferTime) {
        // Does nothing unless a player exists, a user is logged in and debug info is visible. The
        // text is set on the UI thread. For example, arguments 3, 1200 and 5400 give three lines
        // ending in buffering total time:5400.
        if (null == this.mediaPlayer || !isLoggedIn() || !this.mediaPlayer.isDebugVisible()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BasePlayActivity.this.mediaPlayer.setBufferingView("buffering count:" + bufferCount + "\n" + "buffering time:" + bufferDuration + "\n" + "buffering total time:" + totalBufferTime + "\n");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.m_player_layout_activity_pure_player;
    }

    @Override
    public void showAdvert(DialogBackEvent dialogBackEvent) {
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            vodMediaPlayer.showFocusBox(dialogBackEvent);
        }
    }

    @Override
    public void showPlayInfo(PlayInfo playInfo, PlaybackChecker playbackChecker) {
        // The title is refreshed on every call. When the player is paused, the checker saves the
        // position before the backdrop ad is shown.
        showShareInfo(playInfo);
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        // 335 is the paused player state
        if (null != vodMediaPlayer && vodMediaPlayer.getCurrentPlayerState() == 335) {
            playbackChecker.savePosition();
            this.mediaPlayer.showBackdropAd(true);
        }
    }

    @Override
    public void showSeekOptions(PlayInfo playInfo, PlaybackChecker playbackChecker, PlayerCallback playerCallback) {
        Logger.debug(TAG, "+++showSeekingStatus");
        // Hides the backdrop ad when the position changed. showEpisodeInfo then either pauses
        // through the callback or shows the loading indicator.
        showSourceDetail(playbackChecker);
        showEpisodeInfo(playInfo, playerCallback);
        if (null != this.mediaPlayer) {
            this.mediaPlayer.isControllerVisible();
        }
    }

    @Override
    public void hidePlayOptions() {
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            // showEpisodeInfo calls this for a remote item whose player is not paused.
            // showProgressBar does the opposite and hides the indicator.
            vodMediaPlayer.showLoading();
        }
    }

    @Override
    public void setControlsVisible(boolean z) {
        Logger.debug(TAG, "+++showPauseStatus");
        // Hides the loading indicator and shows the backdrop ad only when z is false. It then
        // shows the controller if it is hidden; z true leaves the ad as it was.
        showProgressBar();
        applyPauseState(z);
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer && !vodMediaPlayer.isControllerVisible()) {
            this.mediaPlayer.showController();
        }
    }

    @Override
    public void showPlayFailure(Activity activity) {
        new BaseAlertDialog(activity, getString(R.string.user_activate_title), getString(R.string.user_activate_confirm_dialog_hint), getString(R.string.user_activate_now), getString(R.string.common_cancel), new BaseAlertDialog.ButtonListener() {
            @Override
            public void onCancel() {
                BasePlayActivity.this.dismiss();
            }

            @Override
            public void onConfirm() {
                BasePlayActivity.this.dismiss();
                // Both buttons dismiss first. Confirm opens the activation route only for an
                // account that is not yet active.
                if (!PlayerContext.getInstance().isAccountActive()) {
                    // Passing 0 for both withTransition resources opens the route with no custom
                    // enter or exit animation.
                    ARouter.getInstance().build("/account/p_activate")
                            .withTransition(0, 0).navigation();
                }
            }
        }).show();
    }

    @Override
    public void showRetry() {
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            vodMediaPlayer.setTitle("");
        }
    }

    @Override
    public void saveResumePosition(String str, final int i, long j) {
        if (null == this.mediaPlayer) {
            return;
        }
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        vodMediaPlayer.setSpeed(str);
        if (j > 0 && 0 != this.pendingSeekTime) {
            resetPendingSeekTime();
        }
        if (this.mediaPlayer.isPrepared() && null != this.networkUpdateCallback) {
            final HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("speed", Integer.valueOf(i));
            hashMap.put("duration", this.mediaPlayer.getDuration());
            hashMap.put("currentPosition", this.mediaPlayer.getCurrentPosition());
            this.networkUpdateCallback.invoke(hashMap);
        }
    }

    @Override
    public void showResumeHint(PlayInfo playInfo) {
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            vodMediaPlayer.initBackdrop(getSupportFragmentManager(), playInfo);
        }
    }

    @Override
    public void setVideoScale(float ratio, int videoWidth, int videoHeight) {
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            vodMediaPlayer.setVideoScale(ratio, videoWidth, videoHeight);
        }
    }

    @Override
    public void showDescription(PlayInfo playInfo, boolean isShowSubtitle, boolean showSubtitleFlag, Spanned spanned) {
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            vodMediaPlayer.updateSubtitle(playInfo, isShowSubtitle, showSubtitleFlag, spanned);
        }
    }

    @Override
    public void showEpisodeInfo(PlayInfo playInfo, PlayerCallback playerCallback) {
        // Short-circuit evaluation keeps playInfo from being read when the player is null. A local
        // file does nothing. A paused player hands off to playerCallback.onPause and stops. Any
        // other state shows the loading indicator.
        if (!(null == this.mediaPlayer || playInfo.isLocalFile())) {
            if (this.mediaPlayer.getCurrentPlayerState() == 335) {
                if (null != playerCallback) {
                    playerCallback.onPause();
                    return;
                }
                return;
            }
            hidePlayOptions();
        }
    }

    @Override
    public void configUI(View view) {
        // findViews fills mediaPlayer, which initListeners in onCreate relies on. The view
        // argument is not read.
        findViews();
    }

    /**
     * Gates the debug key combinations, the stat overlays and the extra line in showTitle's toast.
     */
    public boolean isLoggedIn() {
        return PlayerContext.getInstance().isLoggedIn();
    }

    @Override
    public void showPlaybackStatus(PlaybackChecker playbackChecker) {
        Logger.debug(TAG, "+++showPlayStatus");
        showProgressBar();
        showSourceList(playbackChecker);
        showSourceDetail(playbackChecker);
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            vodMediaPlayer.scheduleHideController(3000);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Only false shows the backdrop ad. True does nothing, so this method never hides it.
     */
    public void applyPauseState(boolean z) {
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer && !z) {
            vodMediaPlayer.showBackdropAd(true);
        }
    }

    @Override
    public void showError(String str) {
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            vodMediaPlayer.setFormat(str);
        }
    }

    @Override
    public void showNextEpisode(PlayInfo playInfo) {
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        // A null playInfo leaves the trailer flag unchanged.
        if (null != vodMediaPlayer && null != playInfo) {
            vodMediaPlayer.setTrailer(playInfo.isTrailer());
        }
    }

    @Override
    public void notifyHandleDragEvent(Callback<Integer> callback) {
        // Each notify method replaces the single stored hook, so a second registration drops the
        // first and null turns the event off.
        this.dragEventCallback = callback;
    }

    @Override
    public void notifyHandlePlayerController(Callback<Object> callback) {
        this.playerControllerCallback = callback;
    }

    @Override
    public void notifyHandlePressUpEvent(Callback<Object> callback) {
        this.pressUpEventCallback = callback;
    }

    @Override
    public void notifyNetworkUpdate(Callback<HashMap<String, Object>> callback) {
        this.networkUpdateCallback = callback;
    }

    @Override
    public void notifyOnBufferingUpdateListener(Callback<Object> callback) {
        this.bufferingUpdateCallback = callback;
    }

    @Override
    public void notifyOnCompletionListener(Callback<IMediaPlayer> callback) {
        this.completionCallback = callback;
    }

    @Override
    public void notifyOnEpisodeListener(Callback<Object> callback) {
        this.episodeCallback = callback;
    }

    @Override
    public void notifyOnHideBannerListener(Callback<Object> callback) {
        this.hideBannerCallback = callback;
    }

    @Override
    public void notifyOnInfoListener(Callback<HashMap<String, Object>> callback) {
        this.infoCallback = callback;
    }

    @Override
    public void notifyOnPreparedListener(Callback<Long> callback) {
        this.preparedCallback = callback;
    }

    @Override
    public void notifyOnResourceListener(Callback<Object> callback) {
        this.resourceCallback = callback;
    }

    @Override
    public void notifyOnSeekCompleteListener(Callback<HashMap<String, Object>> callback) {
        this.seekCompleteCallback = callback;
    }

    @Override
    public void notifyOnSeekListener(Callback<Long> callback) {
        this.seekCallback = callback;
    }

    @Override
    public void notifyOnShownListener(Callback<Object> callback) {
        this.shownCallback = callback;
    }

    @Override
    public void notifyOnSubtitlesListener(Callback<Object> callback) {
        this.subtitlesCallback = callback;
    }

    @Override
    public void notifyPureOnAbortListenerOnAbort(Callback<HashMap<String, Object>> callback) {
        this.abortCallback = callback;
    }

    @Override
    public void notifyRefreshProxyInfo(Callback<Object> callback) {
        this.refreshProxyInfoCallback = callback;
    }

    @Override
    public void notifyReportAudioTrackBlockMetric(Callback<Integer> callback) {
        this.audioTrackBlockMetricCallback = callback;
    }

    @Override
    public void notifyShowDetailDialog(Callback<Object> callback) {
        this.showDetailDialogCallback = callback;
    }

    @Override
    public void notifyShowMenuView(Callback<Object> callback) {
        this.showMenuViewCallback = callback;
    }

    @Override
    public void notifySwithSubStut(Callback<Object> callback) {
        this.switchSubStatusCallback = callback;
    }

    @Override
    public void notifyUpdateStatView(Callback<Object> callback) {
        this.updateStatViewCallback = callback;
    }

    @Override
    public void dismissDialogs() {
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            // Hides the subtitle text and the subtitle status view together.
            vodMediaPlayer.setSubtitleVisible(false);
            this.mediaPlayer.setSubtitleStatVisible(false);
        }
    }

    @Override
    public void showBufferingStatus(PlayInfo playInfo, PlaybackChecker playbackChecker, PlayerCallback playerCallback) {
        // Unlike showPlaybackStatus, this leaves the loading indicator alone and passes 0 to
        // scheduleHideController. showEpisodeInfo may pause through the callback or show loading.
        Logger.debug(TAG, "+++showBufferingStatus");
        showSourceList(playbackChecker);
        showEpisodeInfo(playInfo, playerCallback);
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            vodMediaPlayer.scheduleHideController(0);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // super.onCreate runs first. initListeners then needs mediaPlayer, which findViews fills
        // through configUI.
        super.onCreate(bundle);
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered without a check, matching its unconditional registration in
        // onCreate, and the player is released after that.
        unregisterReceiver(this.screenOffReceiver);
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            vodMediaPlayer.release();
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            // Pauses playback while the activity is in the background, and onResume undoes it.
            vodMediaPlayer.pauseForBackground();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            vodMediaPlayer.resumeFromBackground();
        }
    }

    @Override
    protected void onStart() {
        // The tracking start is recorded before super.onStart, and onStop records the stop before
        // super.onStop.
        TrackingAspect.getInstance().onPlayStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        TrackingAspect.getInstance().onPlayStop();
        super.onStop();
    }

    @Override
    public void showPlayPrompt(PlayInfo playInfo) {
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            // The resume time is cast to int. A value above Integer.MAX_VALUE wraps, so 2147483648
            // becomes -2147483648.
            vodMediaPlayer.seekTo((int) playInfo.getResumeTime());
        }
    }

    @Override
    public void showSubtitleStatus(boolean z) {
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            vodMediaPlayer.setSubtitleStatVisible(z);
        }
    }

    @Override
    public void showMptStat(final String str) {
        // Uses the same player, login and debug-visibility gate as updatePlaybackTime, and writes
        // the text on the UI thread.
        if (null == this.mediaPlayer || !isLoggedIn() || !this.mediaPlayer.isDebugVisible()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BasePlayActivity.this.mediaPlayer.setMptStatView(str);
            }
        });
    }

    @Override
    public void showSwitchDialog(PlaybackChecker playbackChecker, SubtitleController subtitleController, long j, PlayTimeListener progressListener) {
        // Seeks only when j is positive and always starts playback. It then resets subtitles,
        // reports duration and position to the listener, and hides the slider if the position
        // changed. mediaPlayer is used without a null check here.
        if (j > 0) {
            this.mediaPlayer.seekTo((int) j);
        }
        this.mediaPlayer.start();
        if (null != subtitleController) {
            subtitleController.resetSubtitle();
        }
        if (null != progressListener) {
            progressListener.onProgress(this.mediaPlayer.getDuration(), this.mediaPlayer.getCurrentPosition());
        }
        showSourceList(playbackChecker);
    }

    @Override
    public VodMediaPlayer getPlayer() {
        return this.mediaPlayer;
    }

    @Override
    public void showSourceDetail(PlaybackChecker playbackChecker) {
        // Uses the same position-change test as showSourceList but hides the backdrop ad instead
        // of the slider.
        if (null != this.mediaPlayer && playbackChecker.isPositionChanged()) {
            this.mediaPlayer.hideBackdropAd();
        }
    }

    @Override
    public void showEmptyState() {
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            // Resets the controller, title, backdrop ad and loaded-rate label in that order, then
            // calls startPlayback.
            vodMediaPlayer.hideController().setTitle("").hideBackdropAd().setLoadedRate("").startPlayback();
        }
    }

    @Override
    public void showFullPlayInfo(PlayInfo playInfo, StatCache statCache, MrtMetric mrtMetric, String playUrl, String playerTag, SubtitleController subtitleController, long bufferLimitMs, long minBufferingTimeMs, boolean bufferingExitPending) {
        String playerState;
        if (null == this.mediaPlayer) {
            return;
        }
        // Builds nothing unless a player exists, a user is logged in, playInfo, statCache and
        // mrtMetric are all non-null, and debug info is visible.
        if (!isLoggedIn()) {
            return;
        }
        if (null != playInfo && null != statCache && null != mrtMetric) {
            int currentPosition = this.mediaPlayer.getCurrentPosition();
            if (this.mediaPlayer.isDebugVisible()) {
                TextUtils.isEmpty(playInfo.getProtocol());
                playInfo.isAutoStart();
                // Player state codes 330 to 336 map to IDLE through PLAYBACK_COMPLETED, and any
                // other code prints Unknown.
                switch (this.mediaPlayer.getCurrentPlayerState()) {
                    case 330:
                        playerState = "IDLE";
                        break;
                    case 331:
                        playerState = "ERROR";
                        break;
                    case 332:
                        playerState = "PREPARING";
                        break;
                    case 333:
                        playerState = "PREPARED";
                        break;
                    case 334:
                        playerState = "PLAYING";
                        break;
                    case 335:
                        playerState = "PAUSED";
                        break;
                    case 336:
                        playerState = "PLAYBACK_COMPLETED";
                        break;
                    default:
                        playerState = "Unknown";
                        break;
                }
                // Each time field is the difference between two mrtMetric stamps, in start-up
                // order. With clickPlayTime 1000, getPlaySourceTime 1250 and getPlaySourceEndTime
                // 1400, the first two fields read 250ms and 150ms. If getPlaySourceTime is 0, the
                // first reads 0. StatNetworkSpeed is multiplied by 1024 before formatting. Buffer
                // Once Time shows the larger limit in whole seconds, so 2500 and 4000 give 4S.
                // Buffer Total Time is percentage times duration over 100, so 40 and 600000 give
                // 240000. The total is measured from getPlayMagnetTime and clamped at 0 unless
                // engine or CDN cached, and from startPlayTime otherwise.
                String format = String.format("=========== Statistics Info ===========\nType : %s\nStreaming Status : %s \nPreload : %s  Player Type : %s\nSpeed : %s  \nPlayer State : %s\nDuration Time : %s   Size : %dBytes\nPlay Time : %s\nBuffer Once Time: %s\nBuffer Min Unit : %s\nBuffer State : %s\nBuffer Total Progress : %s\nBuffer Total Time : %s\nSubtitles : %s   SubShift : %dms\nCacheInfo ：%s\nServer Id : %s\nClick -> Get PlaySource time : %s\nGet PlaySource Total Time: %s\nGet PlaySource -> Start Play Time : %s\nStart Play -> Get PlayMagnet Time : %s\nGet PlayMagnet Total Time : %s\nGet PlayMagnet -> Request Index File Time : %s\nRequest Index File(m3u8) Total Time : %s\nRequest Index File -> Preload Time : %s\nPreload Total Time : %s\nPreload -> Set Video Url Time : %s\nSet Video Url -> Request M3U8 Time : %s\nConvert Index File(m3u8) Total Time : %s\nRequest M3U8 Total Time : %s\nRequest M3U8 -> Request First Data Time : %s\nFirst Block Size : %s, Engine Total Time : %s\nGet First Block -> Push First Block Time : %s\nPush First Data Total Time : %s\nPush First Data -> onPrepare Time : %s\nStart-up Total Time : %s",
                        playInfo.getProtocol(),
                        statCache.getOrDefault("StatNetworkStreaming", Boolean.FALSE),
                        statCache.getOrDefault("StatPreloadCachePercent", 0),
                        PlayerConfig.getConfig().getPlayerType(),
                        FormatUtils.formatSpeed(statCache.getOrDefault("StatNetworkSpeed", 0).intValue() * 1024),
                        playerState,
                        FormatUtils.formatDuration(this.mediaPlayer.getDuration()),
                        playInfo.getSize(),
                        FormatUtils.formatDuration(currentPosition),
                        Math.max(bufferLimitMs, minBufferingTimeMs) / 1000 + "S",
                        (minBufferingTimeMs / 1000) + "S",
                        Boolean.valueOf(bufferingExitPending),
                        this.mediaPlayer.getBufferPercentage() + "%",
                        FormatUtils.formatDuration(this.mediaPlayer.getBufferPercentage() * this.mediaPlayer.getDuration() / 100L),
                        null != subtitleController ? subtitleController.getSubtitleStatus() : "",
                        null != subtitleController ? Integer.valueOf(subtitleController.getSubtitleIndex()) : 0,
                        this.mediaPlayer.getCacheInfo(),
                        playInfo.getServerId(),
                        (mrtMetric.getPlaySourceTime <= 0 ? 0 : mrtMetric.getPlaySourceTime - mrtMetric.clickPlayTime) + "ms",
                        (mrtMetric.getPlaySourceEndTime > 0 && mrtMetric.getPlaySourceEndTime > mrtMetric.getPlaySourceTime) ? (mrtMetric.getPlaySourceEndTime - mrtMetric.getPlaySourceTime) + "ms" : 0,
                        (mrtMetric.getPlaySourceTime <= 0 ? 0 : mrtMetric.startPlayTime - (mrtMetric.getPlaySourceEndTime > 0 && mrtMetric.getPlaySourceEndTime > mrtMetric.getPlaySourceTime ? mrtMetric.getPlaySourceEndTime : mrtMetric.getPlaySourceTime)) + "ms",
                        (mrtMetric.getPlayMagnetTime <= 0 ? 0 : mrtMetric.getPlayMagnetTime - mrtMetric.startPlayTime) + "ms",
                        (mrtMetric.getPlayMagnetEndTime - mrtMetric.getPlayMagnetTime) + "ms",
                        (mrtMetric.requestIndexFileTime - mrtMetric.getPlayMagnetEndTime) + "ms",
                        (mrtMetric.requestIndexFileEndTime - mrtMetric.requestIndexFileTime) + "ms",
                        (mrtMetric.requestIndexFileEndTime <= 0 ? 0 : mrtMetric.preloadStartTime - mrtMetric.requestIndexFileEndTime) + "ms",
                        (mrtMetric.preloadEndTime - mrtMetric.preloadStartTime) + "ms",
                        (mrtMetric.setVideoUrlTime - mrtMetric.preloadEndTime) + "ms",
                        (mrtMetric.requestM3u8Time - mrtMetric.setVideoUrlTime) + "ms",
                        mrtMetric.convertIndexFileTotalTime + "ms",
                        (mrtMetric.requestM3u8EndTime - mrtMetric.requestM3u8Time) + "ms",
                        (mrtMetric.requestFirstDataTime - mrtMetric.requestM3u8EndTime) + "ms",
                        mrtMetric.firstBlockSize + "b",
                        mrtMetric.engineTotalTime + "ms",
                        (mrtMetric.pushFirstBlockTime - mrtMetric.getFirstBlockTime) + "ms",
                        (mrtMetric.pushFirstDataEndTime - mrtMetric.pushFirstBlockTime) + "ms",
                        (mrtMetric.startupPlayedTime - mrtMetric.pushFirstBlockTime) + "ms",
                        ((!playInfo.isEngineCached() && !playInfo.isCDNCached()) ? (mrtMetric.startupPlayedTime - mrtMetric.getPlayMagnetTime >= 0 ? mrtMetric.startupPlayedTime - mrtMetric.getPlayMagnetTime : 0) : mrtMetric.startupPlayedTime - mrtMetric.startPlayTime) + "ms");
                // The extra sections are added only when their source is present: a non-null
                // playUrl or non-empty stat text. The Mps section is the exception and is always
                // added.
                if (null != playUrl) {
                    format = format + "\n== Cloud/Site Info ==\n" + StringUtils.defaultString(playUrl);
                }
                String proxySession = statCache.getOrDefault("ProxyNewSession", "");
                if (!StringUtils.isEmpty(proxySession)) {
                    format = format + "\n---------- [ Proxy Session ] ----------\n" + proxySession;
                }
                String mpsSession = statCache.getOrDefault("MpsNewSession", "");
                // This test reads proxySession, not mpsSession; the Mps section takes
                // MpsNewSession when a proxy session is present and MpsInit otherwise.
                if (!StringUtils.isEmpty(proxySession)) {
                    format = format + "\n---------- [ Mps Session ] ----------\n" + mpsSession;
                } else {
                    format = format + "\n---------- [ Mps Session ] ----------\n" + statCache.getOrDefault("MpsInit", "");
                }
                String mrtClientInfo = statCache.getOrDefault("MrtClientInfo", "");
                if (!StringUtils.isEmpty(mrtClientInfo)) {
                    // The resend ratio is scaled by 100 and printed with two decimals in the
                    // English locale, so 0.0375 shows ResendRatio: 3.75.
                    format = format + "\n---------- [ MRT Client ] ----------\n" + String.format(Locale.ENGLISH, "ResendRatio: %.2f\n", Double.valueOf(ResendController.getResendRatio() * 100.0d)) + mrtClientInfo;
                }
                String rectifierInfo = statCache.getOrDefault("RectifierInfo", "");
                if (!StringUtils.isEmpty(rectifierInfo)) {
                    format = format + "\n---------- [ Rectifier ] ----------\n" + rectifierInfo;
                }
                if (!StringUtils.isEmpty(playerTag)) {
                    format = format + "\n---------- [ Video Format ] ----------\n" + playerTag;
                }
                String keyFrameBufferStatus = statCache.getOrDefault("Mp4KFBufferStatus", "");
                if (!"".equals(keyFrameBufferStatus)) {
                    format = format + "\nMp4 Key Frame Buffer Status:\n" + keyFrameBufferStatus;
                }
                // The second view lists the raw mrtMetric stamps in the same start-up order, where
                // the block above shows their differences.
                updateStatViews(format, String.format("=========== Start Playing Statistics Info ===========\nFirst Click Play Time[%s], Get Play Source Time[%s], Get Play Source End Time[%s], Start Play Time[%s]\nGet PlayMagnet Time[%s], Get PlayMagnet End Time[%s], Request Index File Time[%s], Request Index File End Time[%s], Convert Index File Total Time[%s]\nPreload Start Time[%s], Preload End Time[%s], Set Video Url Time[%s]\nRequest M3U8 Time[%s], Request M3U8 End Time[%s], Request First Data Time[%s], Get First Block Time[%s], First Block Size[%s]\nEngine Total Time[%s ms], Push First Block Time[%s], Push First Data End Time[%s], Start-up Played Time[%s]", Long.valueOf(mrtMetric.clickPlayTime), Long.valueOf(mrtMetric.getPlaySourceTime), Long.valueOf(mrtMetric.getPlaySourceEndTime), Long.valueOf(mrtMetric.startPlayTime), Long.valueOf(mrtMetric.getPlayMagnetTime), Long.valueOf(mrtMetric.getPlayMagnetEndTime), Long.valueOf(mrtMetric.requestIndexFileTime), Long.valueOf(mrtMetric.requestIndexFileEndTime), Long.valueOf(mrtMetric.convertIndexFileTotalTime), Long.valueOf(mrtMetric.preloadStartTime), Long.valueOf(mrtMetric.preloadEndTime), Long.valueOf(mrtMetric.setVideoUrlTime), Long.valueOf(mrtMetric.requestM3u8Time), Long.valueOf(mrtMetric.requestM3u8EndTime), Long.valueOf(mrtMetric.requestFirstDataTime), Long.valueOf(mrtMetric.getFirstBlockTime), Long.valueOf(mrtMetric.firstBlockSize), Long.valueOf(mrtMetric.engineTotalTime), Long.valueOf(mrtMetric.pushFirstBlockTime), Long.valueOf(mrtMetric.pushFirstDataEndTime), Long.valueOf(mrtMetric.startupPlayedTime)));
            }
        }
    }

    @Override
    public void showSubtitleOptions(PlayInfo playInfo, ArrayList<String> arrayList) {
        // playInfo must be non-null, because isLocalFile is called on it right after the merge.
        PlaySourceHelper.mergeBackdropUrls(playInfo, arrayList);
        // The backdrop slideshow is shown only for non-local play info; the backdrop urls are
        // merged first either way.
        if (!playInfo.isLocalFile()) {
            VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
            if (null != vodMediaPlayer) {
                vodMediaPlayer.showBackdropSlider(false);
            }
        }
    }

    @Override
    public void showShareInfo(PlayInfo playInfo) {
        if (null != this.mediaPlayer && null != playInfo) {
            // Series titles get season and episode appended as returned, so a title Show with
            // season 2 and episode 5 becomes Show - S2E5. Other video types keep the plain title.
            String title = playInfo.getTitle();
            if (MetaType.SERIES.name().equals(playInfo.getVideoType())) {
                title = title + " - S" + playInfo.getSeason() + "E" + playInfo.getEpisode();
            }
            this.mediaPlayer.setTitle(title);
        }
    }

    @Override
    public void showPlayCount(PlayInfo playInfo, String str, ResultCallable<Integer> provider) {
        // Sets the layout mode first. With no HLS key the path is opened as is. Otherwise the key
        // goes out as both the Cookie and valorkey headers, plus player_type from provider.
        // provider is called only in that branch, and playInfo must be non-null for getHlsKey.
        if (null == this.mediaPlayer) {
            return;
        }
        applyVideoLayout(playInfo);
        if (StringUtils.isEmpty(playInfo.getHlsKey())) {
            this.mediaPlayer.setVideoPath(str);
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("Cookie", playInfo.getHlsKey());
        hashMap.put("valorkey", playInfo.getHlsKey());
        hashMap.put("player_type", String.valueOf(provider.call()));
        this.mediaPlayer.setVideoUri(str, hashMap);
    }

    @Override
    public void showProgressBar() {
        // Hides the loading indicator, the opposite of hidePlayOptions.
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            vodMediaPlayer.hideLoading();
        }
    }

    @Override
    public void showSourceSwitch(PlaybackChecker playbackChecker) {
        // Hides loading, hides the backdrop ad on a position change, and passes 0 to
        // scheduleHideController as showBufferingStatus does.
        showProgressBar();
        showSourceDetail(playbackChecker);
        VodMediaPlayer vodMediaPlayer = this.mediaPlayer;
        if (null != vodMediaPlayer) {
            vodMediaPlayer.scheduleHideController(0);
        }
    }
}
