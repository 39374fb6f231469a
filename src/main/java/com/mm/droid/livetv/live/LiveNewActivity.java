/*
 * Runs full-screen live TV playback and ties channel selection, the streaming controller, the
 * player and the on-screen panels together. The channel lists come from ChannelManager. The
 * selection is held in categoryIndex, channelIndex and currentProgramPos, and LiveConfig persists
 * it. Key presses, menu picks, broadcasts and bus events all end in playChannelAt, then
 * playChannel, then preparePlay; preparePlay hands the URL to LiveBrtController on an IO thread,
 * and the controller calls startPlayer back on the UI thread. While a stream plays, a
 * HandlerThread polls the playback position every second and a Timer samples network byte counters
 * every second; both drive the buffering, no-signal and network panels and a debug stats view.
 * onStart's first pass posts MESSAGE_INFO to start the first play, onResume and onPause attach and
 * detach receivers and throttles, and exitLive tears everything down.
 */
package com.mm.droid.livetv.live;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.core.TimeFormatter;
import app.core.TypefaceUtils;
import app.trace.StepTracer;

import com.mm.droid.livetv.AppConstants;
import com.mm.droid.livetv.AuthManager;
import com.mm.droid.livetv.CategoryVisibility;
import com.mm.droid.livetv.DrawableIds;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.LiveOverlayManager;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.catchup.CatchUpFilter;
import com.mm.droid.livetv.catchup.CatchUpPlayHandler;
import com.mm.droid.livetv.channel.ChannelManager;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.epg.FavoriteStore;
import com.mm.droid.livetv.event.DelayedTrigger;
import com.mm.droid.livetv.event.StateNotifier;
import com.mm.droid.livetv.events.EventBusHelper;
import com.mm.droid.livetv.events.ServiceExpiredEvent;
import com.mm.droid.livetv.events.SubscribeEvent;
import com.mm.droid.livetv.events.TokenChangedEvent;
import com.mm.droid.livetv.feedback.FeedBackDialogFragment;
import com.mm.droid.livetv.load.LiveLoadActivity;
import com.mm.droid.livetv.load.LiveLoader;
import com.mm.droid.livetv.login.dialogfragment.RechargeDialogFragment;
import com.mm.droid.livetv.metric.MetricReporter;
import com.mm.droid.livetv.metric.PlayStats;
import com.mm.droid.livetv.metric.PlayerEvent;
import com.mm.droid.livetv.model.Announcement;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.model.SourceStatus;
import com.mm.droid.livetv.model.SourceEntry;
import com.mm.droid.livetv.osd.LoadingPanel;
import com.mm.droid.livetv.osd.NetworkPromptPanel;
import com.mm.droid.livetv.osd.OptimizingPanel;
import com.mm.droid.livetv.osd.OsdManager;
import com.mm.droid.livetv.osd.ProgramInfoPanel;
import com.mm.droid.livetv.osd.PromptPanel;
import com.mm.droid.livetv.osd.EpgNavigator;
import com.mm.droid.livetv.osd.ReminderManager;
import com.mm.droid.livetv.osd.overlay.OsdPresenterImpl;
import com.mm.droid.livetv.osd.programmenu.ProgramMenuDialogFactory;
import com.mm.droid.livetv.player.ijkplayer.PlayerLibLoader;
import com.mm.droid.livetv.player.ijkplayer.PlayerOptions;
import com.mm.droid.livetv.player.ijkplayer.IjkVideoView;
import com.mm.droid.livetv.popup.ActionListener;
import com.mm.droid.livetv.popup.SubscribePopup;
import com.mm.droid.livetv.service.network.NetworkConfig;
import com.mm.droid.livetv.util.AppVersionUtil;
import com.mm.droid.livetv.util.CommonUtils;
import com.mm.droid.livetv.util.GlideImageLoader;
import com.mm.droid.livetv.util.NetworkUtils;
import com.mm.droid.livetv.util.PlaybackSessionMetrics;
import com.mm.droid.livetv.util.PlayerCoreSelector;
import com.mm.droid.livetv.util.StartupTasks;
import com.mm.droid.livetv.util.StreamSourceCache;
import com.mm.droid.livetv.util.ToastUtil;
import com.mm.droid.livetv.view.AdultKeypadDialog;
import com.mm.droid.livetv.view.NetworkStatusDialogFragment;
import com.mm.droid.livetv.view.NoticeAlertDialog;
import com.mm.droid.livetv.view.NoticeManager;
import com.mm.droid.livetv.view.PauseMenuDialog;
import com.mm.droid.livetv.view.PendingOverlay;
import com.mm.droid.livetv.view.SpeedTextView;
import com.stream.prt.NetworkState;

import logging.Logger;



import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Triple;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Acts as the key listener of the video view and as an Observer; onResume registers it with
 * StateNotifier, and onDestroy removes it.
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class LiveNewActivity extends BaseActivity implements View.OnKeyListener, Observer, LiveLoader.LoadCallback {

    private static final String TAG = "LiveNewActivity";

    // Message codes for uiHandler: MESSAGE_NETWORK starts a network check, MESSAGE_NETWORK_RECHECK
    // repeats that check, and MESSAGE_INFO runs the first load and play after start.
    private static final int MESSAGE_NETWORK = 620908545;
    private static final int MESSAGE_INFO = 620908546;
    private static final int MESSAGE_NETWORK_RECHECK = 620908577;

    /**
     * 数字键上一次输入
     */
    private boolean numberInputActive = false;
    /**
     * 播放器最近一次 onInfo 的 what 值
     */
    private int infoWhat = 0;

    /**
     * 是否正在切台
     */
    private boolean isChangingChannel = true;

    // playChannel sets this from the adult flag of the channel being played, and preparePlay
    // passes it to the controller. onPause and onResume use it to hide the video and restart from
    // the saved last play.
    private boolean isAdultPlaying = false;

    /**
     * 流量统计定时器
     */
    private Timer timer = new Timer();

    /**
     * 上一次按键的时间
     */
    private long lastKeyTime = 0L;

    // Every key event sets this to true, and keepVideoFocus clears it. The focus loop in
    // keepVideoFocus stops at the first key that arrives after it starts.
    private boolean userInteracting = false;

    // Selection inside channelsByCategory: categoryIndex picks a name from categoryNames, and
    // channelIndex is a position in that category's list. After a D-pad key channelIndex may
    // briefly be -1 or one past the end; moveChannel and playChannel wrap it round.
    private int categoryIndex = 0;
    private int channelIndex = 0;

    // Position in channelList, the list of all channels, which getCurrentChannel reads. A value at
    // or past the end makes getCurrentChannel fall back to position 0.
    private int currentProgramPos = 0;

    // inputProgramNumber clears this while digits are being typed, so the up and down keys are
    // ignored. channelChangeHandler sets it back to true once the typed number is acted on.
    private boolean canNavigate = true;

    // One instance is reused for every play. playChannel removes any pending run, resets its count
    // and posts it again for channels whose status is not 1.
    private NoSignalChecker noSignalChecker = new NoSignalChecker();

    // Counts player errors since the last channel play. errorListener restarts the player for the
    // first two errors and shows the no-signal panel from the third onward.
    private int errorCount = 0;

    private String lastError = "";

    // playChannel sets the URL here and the IO-thread task in preparePlay reads it, so the value
    // must be set before applyChannelTask runs.
    private String playUrl;

    private SubscribePopup subscribePopup;

    // The buffering panel. statsHandler writes the latest received-byte delta into its message
    // once per second.
    private LoadingPanel cacheOsd;

    private ProgramInfoPanel programInfoPanel;
    private RelativeLayout rootContainer;
    private OsdManager osdManager;
    private NetworkPromptPanel networkPromptOsd;
    private PromptPanel noSignalOsd;
    private PromptPanel loadingOsd;
    private PromptPanel retryingOsd;

    private OptimizingPanel optimizingOsd;

    // keyThrottle fires repeatHandler after D-pad browsing, which plays the highlighted channel.
    // infoThrottle fires channelChangeHandler after digit entry. onResume subscribes both and
    // onPause unsubscribes them.
    private DelayedTrigger keyThrottle = new DelayedTrigger(500);
    private DelayedTrigger infoThrottle = new DelayedTrigger(2000);
    public IjkVideoView videoView;

    // Created on the thread that builds the activity, so its messages and posted runnables run on
    // the main thread. checkEnabled is false while a network problem is under check; MESSAGE_INFO
    // or a successful reconnect in the status dialog sets it back to true.
    public Handler uiHandler = new Handler() {
        private boolean checkEnabled = true;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // MESSAGE_NETWORK disables the check flag and then falls through, so it runs the
                // same test as a recheck.
                case MESSAGE_NETWORK:
                    checkEnabled = false;
                    // fall through
                case MESSAGE_NETWORK_RECHECK:
                    // Once checkEnabled is true again, a queued recheck does nothing. Type-two
                    // accounts are never checked.
                    if (!AccountManager.getInstance().isTypeTwo() && !checkEnabled) {
                        // The position poll sets positionSame to true when the position moved and
                        // to false when it stood still. A stream that is playing and moving defers
                        // the dialog and checks again every 2000 ms.
                        if (videoView.isPlaying() && positionSame) {
                            uiHandler.sendEmptyMessageDelayed(MESSAGE_NETWORK_RECHECK, 2000L);
                        } else if (!videoView.getVideoIdle() || !isNetworkConnected()) {
                            NetworkStatusDialogFragment.showNetworkStatus(LiveNewActivity.this, getLoadListener(), new Action1<Boolean>() {
                                @Override
                                public void call(Boolean isConnected) {
                                    if (isConnected) {
                                        checkEnabled = true;
                                        if (videoView == null || !videoView.isPlaying()) {
                                            playChannel(getCurrentChannel());
                                        }
                                    } else if (!isNetworkConnected()) {
                                        osdManager.showExclusive(networkPromptOsd);
                                    }
                                }
                            });
                        }
                    }
                    break;
                // Posted by onStart 300 ms after the first start. It re-enables checking and stops
                // the EPG timer, which the finally block of preparePlay starts again. For accounts
                // that are not type two it then restores the last play and starts it.
                case MESSAGE_INFO:
                    checkEnabled = true;
                    ChannelManager.getInstance().stopEpgTimer();
                    if (AccountManager.getInstance().isTypeTwo()) {
                        return;
                    }
                    refreshCategoryNamesAndSchedule();
                    checkRecoverTask();
                    break;
                default:
                    break;
            }
        }
    };
    private PendingOverlay pendingView;
    private NoticeAlertDialog noticeView;
    private View statContainer;
    private TextView playerStatInfo;
    private TextView prtStatInfo;
    // Shows the pause menu when run. cancelRecoverTask and menu item 4 remove it from uiHandler.
    private ResumeDialogTask recoverTask;
    // Front end of the streaming engine. preparePlay sends play requests to it, and it reports
    // back through the Callback built in initData.
    private LiveBrtController playbackController;
    private LiveOverlayManager controlPanel;
    private FeedBackDialogFragment feedbackDialog;
    private SpeedTextView noticeTextView;

    private String version;
    private View noSignalParent;
    private ImageView noSignalIcon;
    // Wraps preparePlay so that playChannel can run it at once or post it with a delay, and can
    // cancel a pending run with removeCallbacks.
    private Runnable applyChannelTask = new Runnable() {
        @Override
        public void run() {
            preparePlay();
        }
    };
    // TrafficTimerTask fills these four fields. lastPosTime holds the last received-byte counter
    // and posDeltaMs the bytes received in the last one-second tick; lastTrafficTime and
    // trafficDelta do the same for sent bytes. A value of 0 in lastPosTime or lastTrafficTime
    // means no sample has been taken yet.
    private long lastPosTime = 0L;
    private long posDeltaMs = 0L;
    private long lastTrafficTime = 0L;
    private long trafficDelta = 0L;
    // Counts ticks with 10 or fewer received bytes, up to 5. When it reaches 5, statsHandler
    // checks connectivity; it goes back to 0 only when the device is found connected.
    private int stallCount = 0;
    private TimerTask posPollTask = new TimerTask() {
        @Override
        public void run() {
            positionHandler.sendEmptyMessage(0);
        }
    };
    // Background looper for the position poll. Each message runs positionCheckTask and queues the
    // next one 1000 ms later. schedulePositionCheck starts the chain and stopPositionCheck clears
    // it.
    private HandlerThread positionThread;
    private Handler positionHandler;
    // Number of consecutive polls in which the position did not move. It is reset when the
    // buffering panel is hidden, by stopPositionCheck, and when the stall restart fires. The
    // controller's onPlayStalled compares it with stallRestartLimit.
    private int stopIndex = 0;
    private int stallRestartLimit;
    private boolean positionSame = true;
    // Runs on positionThread: it reads the player position there and does the comparison and all
    // panel changes on the UI thread.
    private Runnable positionCheckTask = new Runnable() {

        // Any poll that gets here first hides the no-signal panel. Example: the previous reading
        // is 5000 and the current one is 5000, so stopIndex becomes 1 and the method returns. On
        // the next poll, still at 5000, stopIndex is 2, so the buffering panel is shown and a
        // buffer start is recorded.
        private void checkPlayPosition(int currentPlayPos) {
            if (noSignalOsd != null && noSignalOsd.getVisibility() == View.VISIBLE) {
                noSignalOsd.setVisibility(View.GONE);
                Logger.info("Play video good at [%s]ms, close no signal prompt window", currentPlayPos);
            }
            if (previousPlayPos == currentPlayPos) {
                positionSame = false;
                stopIndex++;
                // A single still reading is tolerated. With one-second polls, the buffering panel
                // appears only on the second equal reading in a row.
                if (stopIndex < 2) {
                    Logger.debug("mTimerTaskGetPlayPos stopIndex[%d]<5", stopIndex);
                    return;
                }
                if (cacheOsd.getVisibility() != View.VISIBLE) {
                    osdManager.showExclusive(cacheOsd);
                    Channel channel = getCurrentChannel();
                    if (channel != null) {
                        PlaybackSessionMetrics.getInstance().onBufferStart(channel.getChannelId());
                        // isBuffering is true when the config selects position-based buffer
                        // accounting (buffering_allocate_type 0). In that case this path records
                        // the buffer start; otherwise the player's BUFFERING_START info events do
                        // it.
                        if (isBuffering) {
                            bufferingStart();
                        }
                    }
                } else {
                    Logger.debug("mTimerTaskGetPlayPos mOsdCache[%d] == VISIBLE", cacheOsd.getVisibility());
                }
            } else {
                Logger.debug("mTimerTaskGetPlayPos mPreviousPlayPos[%d] != currentPlayPos[%d]", previousPlayPos, currentPlayPos);
                positionSame = true;
                // The buffering panel is left up while the optimizing panel shows. stopIndex is
                // reset only here, that is, when a visible buffering panel is hidden.
                if (cacheOsd.getVisibility() == View.VISIBLE && optimizingOsd.getVisibility() != View.VISIBLE) {
                    osdManager.hidePanel(cacheOsd);
                    stopIndex = 0;
                    Channel channel = getCurrentChannel();
                    if (channel != null) {
                        PlaybackSessionMetrics.getInstance().onBufferStop(channel.getChannelId());
                        if (isBuffering) {
                            bufferingEnd();
                        }
                    }
                }

                if (loadingOsd.getVisibility() == View.VISIBLE) {
                    osdManager.hidePanel(loadingOsd);
                }

                if (retryingOsd.getVisibility() == View.VISIBLE) {
                    osdManager.hidePanel(retryingOsd);
                }
            }
            // Stores the reading for the next comparison, including readings taken while the
            // buffering panel was already up.
            previousPlayPos = currentPlayPos;
        }

        @Override
        public void run() {
            // The position is read before the channel-change check, on the poll thread itself.
            int currentPlayPos = videoView.getCurrentPosition();
            // playChannelAt sets isChangingChannel and onPrepared clears it, so no stall is
            // counted while a new stream opens. positionSame is forced to true, which lets the
            // uiHandler network recheck keep deferring while the player reports that it is
            // playing.
            if (isChangingChannel) {
                Logger.debug("mTimerTaskGetPlayPos not isChangeChannel");
                positionSame = true;
                return;
            }
            runOnUiThread(() -> checkPlayPosition(currentPlayPos));
        }
    };
    // The last polled position; it starts at 0 and positionCheckTask updates it on each compared
    // poll.
    private int previousPlayPos;
    // Main-thread handler that TrafficTimerTask triggers once per second. It judges connectivity
    // from traffic. For example, a delta of 5 bytes increments stallCount; once stallCount reaches
    // 5, or at once when the delta is 0 or less, NetworkUtils is asked. If the device is
    // connected, the network prompt is hidden and a stopped player is restarted; if not, the
    // prompt is shown.
    private Handler statsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (AccountManager.getInstance().isTypeTwo()) {
                return;
            }
            long delta = posDeltaMs;
            cacheOsd.setMessage(String.valueOf(delta));
            boolean active = true;
            // stallCount stops rising at 5, so one successful connectivity check brings it back to
            // 0.
            if (delta <= 10L && stallCount < 5) {
                stallCount++;
            }
            if (delta <= 0L || stallCount >= 5) {
                active = isNetworkConnected();
                if (active) {
                    stallCount = 0;
                }
            }
            if (active) {
                if (networkPromptOsd.getVisibility() == View.VISIBLE) {
                    if (!videoView.isPlaying()) {
                        // The replay is posted rather than run, so preparePlay runs after this
                        // message finishes and the prompt has been hidden.
                        post(applyChannelTask);
                    }
                    osdManager.hidePanel(networkPromptOsd);
                    videoView.requestFocus();
                }
            } else if (networkPromptOsd.getVisibility() != View.VISIBLE) {
                osdManager.showExclusive(networkPromptOsd);
            }
            // The stats panel and bandwidth metric are refreshed on every tick, including ticks
            // where the network prompt is shown.
            refreshPlayInfo();
        }
    };
    // onResume registers this receiver and onPause unregisters it, so broadcasts sent while the
    // activity is paused are not seen.
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bb.action.EPG".equals(intent.getAction())) {
                if (FeatureFlags.getInstance().isEpgEnabled() && !FeatureFlags.getInstance().isEpgPageMode()) {
                    controlPanel.toggleOsd(getCurrentChannel());
                }
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                // When the device goes offline, a network check starts through MESSAGE_NETWORK
                // (except for type-two accounts) and the controller is told it is disconnected.
                if (!isNetworkConnected()) {
                    if (!AccountManager.getInstance().isTypeTwo()) {
                        uiHandler.sendEmptyMessage(MESSAGE_NETWORK);
                    }
                    if (playbackController != null) {
                        playbackController.reportNetworkState(NetworkState.DISCONNECTED);
                    }
                } else {
                    // On reconnect, the network config is refreshed and the server clock is
                    // resynced before the new link type is reported.
                    NetworkConfig.getInstance().refresh();
                    ServerClock.getInstance().resync();
                    NetworkState networkState = NetworkState.UNKNOWN;
                    // Type codes 0, 1 and 9 map to mobile, Wi-Fi and Ethernet; any other value is
                    // reported as UNKNOWN.
                    switch (NetworkUtils.getNetworkType(getApplicationContext())) {
                        case 0:
                            networkState = NetworkState.MOBILE;
                            break;
                        case 1:
                            networkState = NetworkState.WIFI;
                            break;
                        case 9:
                            networkState = NetworkState.ETHERNET;
                            break;
                        default:
                            break;
                    }
                    if (playbackController != null) {
                        playbackController.reportNetworkState(networkState);
                    }
                }
            } else if ("com.bb.action.FAVORITE".equals(intent.getAction())) {
                // With no channelId the current channel is toggled. With one, the channel whose id
                // and display name both match is updated, and pos becomes its position, or 0 when
                // nothing matches.
                int value = intent.getIntExtra("channelFavorite", 0);
                String channelId = intent.getStringExtra("channelId");
                String channelName = intent.getStringExtra("channelName");
                int pos = currentProgramPos;
                if (TextUtils.isEmpty(channelId)) {
                    setFavoriteAt(value);
                } else {
                    pos = setFavoriteByName(channelId, channelName, value);
                }
                // Removing a favourite while the favourites category (index 1) is showing shifts
                // the later entries up by one. Example: with the list [A, B, C], viewing B at
                // index 1, removing B puts C at index 1, so the next DOWN key must not advance;
                // skipFavorite makes onKey skip the increment.
                if (CategoryVisibility.getInstance().isFavoriteShown() && categoryIndex == 1 && value == 0) {
                    skipFavorite = true;
                }
                FavoriteStore.updateFavorite(getChannelAt(pos));
            } else if ("com.bb.action.EXIT".equals(intent.getAction())) {
                boolean withProcess = intent.getBooleanExtra("withProcess", false);
                exitLive(withProcess);
            } else if ("com.bb.action.feedback".equals(intent.getAction())) {
                showFeedbackDialog();
            }
        }
    };
    /**
     * 缓冲统计方式为 0 时由播放位置检查上报缓冲
     */
    private boolean isBuffering = false;
    // bufferStartTime is the elapsedRealtime at which the current buffering began, or 0 when none
    // is open. bufferStartIndex is the program position at that moment; a buffering end on a
    // different channel reports a duration of -1.
    private long bufferStartTime = 0L;
    private int bufferStartIndex = -1;
    // Per-channel buffering totals. playChannelAt resets them, and they go into the 701 and 702
    // player events and the stats panel.
    private int bufferCount = 0;
    private long bufferTotalMs = 0L;
    // The latest StepTracer trace, set by the listener registered in onCreate. The stats panel
    // shows it when the brt_ver config entry is present.
    private String detailInfo = "";
    private String latestBlocks = "";
    // The source label of a channel-menu pick. It is set only around the playChannelAt call in
    // saveHistory, so startSession records it, and it is cleared straight after.
    private String switchSource = "";
    // Taken from the subscribe_model intent extra in onCreate. restoreLastPlay uses it once and
    // then sets it back to -1.
    private int subscribeChannelPos = -1;
    // While true, restoreLastPlay uses the loader's last status as the start position. It is
    // cleared after the first value that is not -1.
    private boolean useStartChannel = true;
    // Per-play statistics record. restartPlayStats replaces it, and preparePlay resets it for each
    // play.
    private PlayStats statsReporter = null;
    // While true, scheduleRechargeRemind uses a 15000 ms interval in place of the configured one.
    boolean fastRemind = true;
    // Marks the play as prepared, hides the buffering panel unless the optimizing panel is up, and
    // clears isChangingChannel so the position poll starts counting stalls. The poll then starts
    // 1500 ms later.
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            statsReporter.markPrepared();
            Channel channel = getCurrentChannel();
            if (channel != null) {
                PlaybackSessionMetrics.getInstance().onPrepared(channel.getChannelId());
                Log.i(TAG, "-----player onPrepared " + channel.getChannelId());
            } else {
                Log.i(TAG, "-----player onPrepared, channel data is null");
            }

            if (cacheOsd.getVisibility() == View.VISIBLE && optimizingOsd.getVisibility() != View.VISIBLE) {
                osdManager.hidePanel(cacheOsd);
            }
            isChangingChannel = false;
            playbackController.markPlaying();
            schedulePositionCheck(1500L);
        }
    };
    // Example with what = 1: the first error sets errorCount to 1 and restarts the player 5000 ms
    // later, keeping the count. The second error does the same with a count of 2, and the third
    // shows no-signal. Codes other than 1 and -38 reset the count before restarting. Code -38 is
    // counted but causes no restart.
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            errorCount++;
            Logger.debug("onError: what[%s] extra[%s] err count[%s]", what, extra, errorCount);
            lastError = String.format("w[%s] ex[%s]", what, extra);
            if (errorCount <= 2) {
                if (what == 1) {
                    restartPlayer(false, 5000);
                } else if (what != -38) {
                    restartPlayer(true, 5000);
                }
                return false;
            }
            // The no-signal panel and the end reason are set through runOnUiThread. The channel
            // failure is still reported below, before the method returns.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    osdManager.showExclusive(noSignalOsd);
                    statsReporter.setEndReason(lastError);
                    Logger.debug("nosignal =========show   mVideoOnErrorListener=====");
                }
            });
            Channel channel = getCurrentChannel();
            if (channel != null) {
                PlaybackSessionMetrics.getInstance().onError(channel.getChannelId());
                StreamSourceCache.reportStreamStatus(channel, false, -1, "FAILED");
            }
            return false;
        }
    };
    // Records the latest info code in infoWhat, which the stats panel prints as Player Info.
    // Buffering start and end events update the buffer accounting only when isBuffering is false,
    // that is, when the position poll is not doing it.
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int status, int extra) {
            if (infoWhat != status) {
                infoWhat = status;
            }
            String str = TAG;

            switch (status) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    Log.d(str, "-----player onInfo: MEDIA_INFO_VIDEO_RENDERING_START:");
                    // The first rendered video frame closes the timing of the play record and
                    // reports it.
                    statsReporter.markVendorTime();
                    statsReporter.report();
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    Log.d(str, "-----player onInfo: MEDIA_INFO_AUDIO_RENDERING_START:");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    Log.d(str, "-----player onInfo: MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Log.d(str, "-----player onInfo: MEDIA_INFO_BUFFERING_START:");
                    if (!isBuffering) {
                        bufferingStart();
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Log.d(str, "-----player onInfo: MEDIA_INFO_BUFFERING_END:");
                    if (!isBuffering) {
                        bufferingEnd();
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    Log.d(str, "-----player onInfo: MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    Log.d(str, "-----player onInfo: MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    Log.d(str, "-----player onInfo: MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    Log.d(str, "-----player onInfo: MEDIA_INFO_METADATA_UPDATE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    Log.d(str, "-----player onInfo: MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    Log.d(str, "-----player onInfo: MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    Log.d(str, "-----player onInfo: MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    break;
                default:
                    Log.d(str, "-----player onInfo: what:" + status + " extra:" + extra);
                    break;
            }
            return false;
        }
    };
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        }
    };
    // When the player reaches the end of a stream while the controller still holds play info,
    // playback restarts from that pair: first is the URL, second the header map.
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            Pair playBackPair = playbackController.getCurrentPlayInfo();
            Channel _channel = getCurrentChannel();
            if (playBackPair == null || _channel == null) {
                return;
            }

            Logger.warn("Player stopped, but brt engine is running, restart player.[%s]", _channel.getChannelId());
            videoView.setVideoPath((String) playBackPair.first, (Map<String, String>) playBackPair.second);
            videoView.start();
        }
    };
    // Server-clock time at which startPlayer gave a URL to the player. refreshPlayInfo uses it to
    // report the time taken to reach playing.
    private long playStartTime;
    // The last source status that was neither IDLE nor PLAYING. It is shown again while the same
    // source reports only idle or playing.
    private SourceStatus lastSourceStatus;
    // Loaded from ChannelManager by loadChannelData, which runs on each resume. The favourite
    // handlers treat category index 1 as the favourites list, and playChannelAt callers treat
    // category 0 as the full list.
    private List<String> categoryNames;
    private Map<String, List<Channel>> channelsByCategory;
    // preparePlay sets this for each play, and stopPlay reports the STOP status against it.
    private Channel currentChannel;
    private OsdPresenterImpl channelMenu;
    private List<Channel> channelList;
    // The saved "category,index,position" string in place before the last save. The DEL key jumps
    // back to it. restoreLastPlay sets it to "-1,-1,-1", which DEL then ignores because -1 fails
    // its range check.
    private String previousPlay;
    private NetworkStatusDialogFragment.NetworkChecker networkChecker;
    private RechargeRemindTask rechargeRemindTask;
    private TrafficTimerTask trafficTask;
    private boolean firstStart = true;
    // Makes the standby reminder toast appear at most once per activity instance.
    private boolean standbyReminded = false;
    private boolean skipFavorite = false;
    CatchUpFilter playbackRule = new CatchUpPlayHandler(this);
    private ReminderManager.ReminderListener adListener = new ReminderManager.ReminderListener() {
    };
    // The stats panel shows the play URL only for the first 30 refreshes with the same URL, then
    // an empty field until the URL changes.
    private String lastUrl = "";
    private int urlRepeatCount = 0;
    // Runs after D-pad browsing pauses. It plays the channel at the current category and channel
    // index, using that entry's position in the full list. Any failure, such as an index out of
    // range, is logged.
    private Action1<Integer> repeatHandler = new Action1<Integer>() {
        @Override
        public void call(Integer val) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        playChannelAt(channelsByCategory.get(categoryNames.get(categoryIndex)).get(channelIndex).getInAllProgramPos());
                    } catch (Exception e) {
                        Logger.error(e, "repeater handler pulse");
                    }
                }
            });
        }
    };

    // Runs after digit entry pauses. It compares the number shown on the program panel with
    // currentProgramPos. An adult channel in locked mode puts the current number back; any other
    // channel in range is played from category 0. If the number is unchanged, the panel shows the
    // is-playing text.
    private Action1<Integer> channelChangeHandler = new Action1<Integer>() {
        @Override
        public void call(Integer val) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    canNavigate = true;
                    numberInputActive = false;
                    int pos = programInfoPanel.getChannelIndexOrZero();
                    if (pos != currentProgramPos) {
                        if (pos >= 0 && pos < channelList.size() && channelList.get(pos) != null) {
                            if (channelList.get(pos).isAdultChannel() && !AppVersionUtil.isAvailable()) {
                                programInfoPanel.setChannelIndex(String.valueOf(currentProgramPos));
                            } else {
                                // Category 0 is treated as the full list in channelList order, so
                                // channelIndex equals the position and the selection stays
                                // consistent.
                                categoryIndex = 0;
                                channelIndex = pos;
                                playChannelAt(pos);
                            }
                        }
                    } else {
                        programInfoPanel.setProgram(String.valueOf(pos), getString(ResourceIds2.is_playing));
                    }
                }
            });
        }
    };
    private boolean resumeRequested = false;
    // While true, showRecharge leaves playback and shows an expiry toast instead of the recharge
    // dialog.
    private boolean exitOnExpire = true;
    // While true, onNotice removes each announcement without showing it.
    private boolean deferNotice = true;

    // Resume path from the pause menu when a lock key is set. The channel is captured before the
    // dialog opens. On a correct password the video restarts, the pause state is cleared, that
    // channel is replayed, the dialog closes and the traffic timer restarts.
    private void resumeWithPassword(PauseMenuDialog dialog) {
        controlPanel.dismissInfoAndEpg();
        Channel current = getCurrentChannel();
        AccountManager.getInstance().showAdultKeyNewDialog(this, new AdultKeypadDialog.OnPasswordEnteredListener() {
            @Override
            public void onPasswordEntered(Channel channel) {
                videoView.start();
                AccountManager.getInstance().setPauseState(0);
                playChannel(current);
                dialog.cancel();
                checkRecoverTask();
                startTrafficTimer();
            }
        }, getCurrentChannel());
    }

    // Called from onResume when a lock key is set after the first start. It clears adult
    // authorization first, and playback starts through preparePlay only after the password is
    // entered.
    private void requestAdultPassword() {
        AccountManager.getInstance().setAdultAuthorized(false);
        Channel channel = getCurrentChannel();
        AccountManager.getInstance().showAdultKeyNewDialog(this, new AdultKeypadDialog.OnPasswordEnteredListener() {
            @Override
            public void onPasswordEntered(Channel unlocked) {
                checkRecoverTask();
                preparePlay();
                startTrafficTimer();
            }
        }, channel);
    }

    // Back-key exit. It shows the EPG with an exit action, and any pause state other than 0 and 2
    // sets the exit flag before leaving. If the activity is already finishing, the process is
    // ended 500 ms later instead.
    private void exitApp() {
        if (!isFinishing()) {
            controlPanel.showEpg(new ActionListener() {
                @Override
                public void onAction() {
                    if (AccountManager.getInstance().getPauseState() != 2 && AccountManager.getInstance().getPauseState() != 0) {
                        AccountManager.getInstance().setExitFlag(true);
                    }
                    exitLive(true);
                }
            });
        } else {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 500L);
        }
    }

    // Shows the given number but takes the name from position 0 when the number is 0 or less, or
    // at or past the end. Example: display 5 with 3 channels shows "5" with the name of channel 0.
    private void showProgramNumber(int display) {
        int pos = display > 0 && display < channelList.size() ? display : 0;
        programInfoPanel.setProgram(String.valueOf(display), channelList.get(pos).getDname());
        programInfoPanel.setVisibility(View.VISIBLE);
    }

    private void cancelRechargeRemind() {
        if (rechargeRemindTask != null) {
            uiHandler.removeCallbacks(rechargeRemindTask);
        }
    }

    // Type 11 is passed by both the expiry event and the reminder task. In the dialog,
    // remind-later reschedules the reminder, a successful login replays the channel if the account
    // is activated, and a switch replays the channel and cancels the reminder.
    private void showRecharge(int type) {
        if (exitOnExpire) {
            exitLive(false);
            Toast.makeText(this, getString(ResourceIds2.your_account_is_expired), Toast.LENGTH_LONG).show();
            return;
        }
        RechargeDialogFragment.show(getSupportFragmentManager(), type, new EpgNavigator() {
            @Override
            public void onExit() {
                exitLive(true);
            }

            @Override
            public void onRemindLater() {
                scheduleRechargeRemind();
            }

            @Override
            public void onLoginSuccess() {
                if (pendingView != null) {
                    throw null;
                }
                if (AccountManager.getInstance().isActivated()) {
                    playChannel(getCurrentChannel());
                }
                cancelRechargeRemind();
            }

            @Override
            public void onSwitch() {
                if (!AccountManager.getInstance().hasLockKey()) {
                    refreshControlPanelDelayed();
                }
                playChannel(getCurrentChannel());
                cancelRechargeRemind();
                if (pendingView != null) {
                    throw null;
                }
            }
        });
    }

    private void cancelRecoverTask() {
        uiHandler.removeCallbacks(recoverTask);
    }

    // One fragment instance is reused. If a fragment tagged "feedback" is already added, it is
    // shown again instead of being added twice. commitAllowingStateLoss lets this run after the
    // state has been saved.
    private void showFeedbackDialog() {
        if (feedbackDialog == null) {
            feedbackDialog = new FeedBackDialogFragment();
        }

        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag("feedback") == null) {
            feedbackDialog.show(manager, "feedback");
        } else {
            manager.beginTransaction().show(feedbackDialog).commitAllowingStateLoss();
        }
    }

    // The trial flag is read now but applied 500 ms later, and only if the window is still
    // attached.
    private void refreshControlPanelDelayed() {
        final boolean trial = AccountManager.getInstance().isTrial();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LiveNewActivity.this.getWindow().getDecorView().getWindowToken() != null) {
                    controlPanel.setSidePopupVisible(trial);
                }
            }
        }, 500L);
    }

    // Example: typing "12" shows position 11 with that channel's name from getProgramName. Up and
    // down keys are blocked, and infoThrottle is fired again, so the switch happens only after
    // typing pauses. The typed number also becomes the start reason of a new stats record.
    private void inputProgramNumber(String number) {
        restartPlayStats(number);
        canNavigate = false;
        int pos = Integer.valueOf(number).intValue() - 1;
        programInfoPanel.setProgram(String.valueOf(pos), getProgramName(pos));
        infoThrottle.fire();
    }

    // For any reason other than resume or initial load, the previous record is closed, and an end
    // reason already set is kept. For those two reasons the old record, if any, is simply replaced
    // without being finished.
    private void restartPlayStats(String reason) {
        if (!TextUtils.equals(reason, "activityResume") && !TextUtils.equals(reason, "onLoadDataSuccess")) {
            if (TextUtils.isEmpty(statsReporter.getEndReason())) {
                statsReporter.setEndReason(reason);
            }
            statsReporter.finish();
        }
        (statsReporter = new PlayStats()).setStartReason(reason);
        statsReporter.setPlayerInfo(PlayerCoreSelector.getPlayerDescription());
    }

    // onKey has already moved channelIndex, and the index wraps within the category: in a list of
    // size 4, -1 becomes 3 and 4 becomes 0. This only shows the number and info and fires
    // keyThrottle; repeatHandler does the actual play once the keys stop. Nothing is shown when
    // the highlighted channel is already playing.
    private void moveChannel(boolean down) {
        restartPlayStats("keydown:" + String.valueOf(down));
        if (categoryNames == null || categoryNames.isEmpty()) {
            categoryNames = ChannelManager.getInstance().getCategoryNames();
        }
        if (categoryNames != null && !categoryNames.isEmpty()) {
            List<Channel> list = channelsByCategory.get(categoryNames.get(categoryIndex));
            if (list != null && !list.isEmpty()) {
                if (channelIndex < 0) {
                    channelIndex = list.size() - 1;
                } else if (channelIndex >= list.size()) {
                    channelIndex = 0;
                }
                Channel channel = list.get(channelIndex);
                if (!getCurrentChannel().equals(channel)) {
                    showProgramNumber(channel.getInAllProgramPos());
                    controlPanel.showInfo(channel);
                    keyThrottle.fire();
                }
                return;
            }
            // An empty category other than 0 falls back to the full list next to the current
            // position. Example: an empty favourites list with current position 7 and DOWN gives
            // category 0 and index 8; the recursive call then wraps 8 if it is past the end.
            if (categoryIndex != 0) {
                categoryIndex = 0;
                int inAllProgramPos = getCurrentChannel().getInAllProgramPos();
                if (down) {
                    channelIndex = inAllProgramPos + 1;
                } else {
                    channelIndex = inAllProgramPos - 1;
                }
                moveChannel(down);
            } else {
                channelIndex = 0;
            }
        }
    }

    // Runs on the UI thread by way of the controller callback. The channel-change check is
    // repeated after the core setup, so a channel switched while the stream was being resolved or
    // the player configured is not started. Core type 2 gets ijk options merged from the channel's
    // play attributes and the ijk_option config, with the defaults used when parsing gives null.
    private void startPlayer(Channel channel, Map<String, String> headers, String url) {
        try {
            if (isChannelChanged(channel)) {
                return;
            }
            Logger.info("Video: start play video");
            Triple<Integer, Boolean, Integer> core = PlayerCoreSelector.choosePlayerCore(channel);
            int corePlayerType = core.getLeft().intValue();
            videoView.setCorePlayerType(corePlayerType);
            videoView.setHardwareDecoder(core.getMiddle().booleanValue());
            videoView.setAspectRatioMode(core.getRight().intValue());
            if (corePlayerType == 2) {
                PlayerOptions options = PlayerOptions.parse(CommonUtils.mergeOptions(channel.getPlayAttr(),
                        AccountManager.getInstance().getCfgString("ijk_option", "")));
                videoView.setIjkPlayerOption(options == null ? PlayerOptions.DEFAULT : options);
            }
            if (isChannelChanged(channel)) {
                return;
            }
            // An empty URL stops whatever was playing before and shows no-signal instead of
            // starting. Any throwable from this method goes to onPlayError.
            if (TextUtils.isEmpty(url)) {
                if (videoView != null) {
                    Logger.info("Video:stop prev play with cur empty url");
                    videoView.stopPlayback();
                    osdManager.showExclusive(noSignalOsd);
                    statsReporter.setEndReason("cur empty url");
                }
            } else {
                // The time is stamped before start, so refreshPlayInfo can report how long the
                // stream took to reach playing.
                playStartTime = ServerClock.getInstance().currentTimeMillis();
                statsReporter.markPlayStart();
                videoView.setVideoPath(url, headers);
                videoView.start();
            }
        } catch (Throwable e) {
            onPlayError(channel, e);
        }
    }

    // Queued polls are cleared first so only one chain runs. The initData handler then queues each
    // next poll 1000 ms after the last.
    private void schedulePositionCheck(long delayMillis) {
        try {
            Log.w(TAG, "PosCheck start-----");
            positionHandler.removeCallbacksAndMessages(null);
            if (delayMillis <= 0L) {
                positionHandler.sendEmptyMessage(0);
            } else {
                positionHandler.sendEmptyMessageDelayed(0, delayMillis);
            }
        } catch (Exception ex) {
            // ignore
        }
    }

    // Cancels the traffic sampling task and its Timer. A cancelled java.util.Timer cannot schedule
    // again, which is why startTrafficTimer builds a new one.
    private void cancelPositionTimer() {
        try {
            if (trafficTask != null) {
                trafficTask.cancel();
                trafficTask = null;
            }

            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        } catch (Exception ex) {
            // ignore
        }
    }

    // Returns true when no further no-signal check is needed: the panel is missing or already
    // showing, the player is playing, or the position is past 3 ms. NoSignalChecker stops on true.
    private boolean isNoSignal() {
        if (noSignalOsd == null) {
            return true;
        }
        if (noSignalOsd.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (videoView.isPlaying()) {
            return true;
        }
        return videoView.getCurrentPosition() > 3;
    }

    // Finishes the current stats record, drops queued polls and resets the stall counter. With
    // exitCheck set, the poll thread also quits after its pending messages, and the handler cannot
    // be used again.
    private void stopPositionCheck(boolean exitCheck) {
        try {
            Log.w(TAG, "PosCheck stop-----");
            statsReporter.finish();
            positionHandler.removeCallbacksAndMessages(null);
            stopIndex = 0;
            if (exitCheck && positionThread != null) {
                positionThread.quitSafely();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private boolean isNetworkConnected() {
        return NetworkUtils.isConnected(getApplicationContext());
    }

    // Stops the player and shows the no-signal panel, hiding the loading, retrying and optimizing
    // panels so that no-signal is the only prompt left.
    private void releasePlayer() {
        if (videoView != null) {
            videoView.stopPlayback();
            osdManager.showExclusive(noSignalOsd);
            osdManager.hidePanel(optimizingOsd);
            osdManager.hidePanel(retryingOsd);
            osdManager.hidePanel(loadingOsd);
        }
    }

    // Called once per second from statsHandler. The received-byte delta goes to the session as
    // bandwidth. When the player is playing while the loading panel is still up, playing status is
    // reported with the elapsed time since startPlayer and the panel is hidden. The detailed text
    // is built only while the stats panel is visible.
    @SuppressLint("DefaultLocale")
    private void refreshPlayInfo() {
        String playerState = videoView.isPlaying() ? "PLAYING" : "IDLE";
        Channel channel = getCurrentChannel();
        if (channel != null) {
            PlaybackSessionMetrics.getInstance().onBwUpdate(channel.getChannelId(), (int) posDeltaMs);

            if (videoView.isPlaying()) {
                if (loadingOsd.getVisibility() == View.VISIBLE) {
                    PlaybackSessionMetrics.getInstance().onPlaying(channel.getChannelId());
                    StreamSourceCache.reportStreamStatus(channel, false, 200,
                            String.format("%s, %dms", playerState, ServerClock.getInstance().currentTimeMillis() - playStartTime));
                    osdManager.hidePanel(loadingOsd);
                }
                if (retryingOsd.getVisibility() == View.VISIBLE) {
                    osdManager.hidePanel(retryingOsd);
                }
            }
        }

        if (!AccountManager.getInstance().isChannelLoaded()) {
            if (statContainer.getVisibility() == View.VISIBLE) {
                statContainer.setVisibility(View.GONE);
            }
            return;
        }
        // When the brt_ver config entry exists, the panel shows the StepTracer trace instead of
        // the full report.
        if (AccountManager.getInstance().getCfgMap().get("brt_ver") != null) {
            if (statContainer.getVisibility() != View.VISIBLE) {
                statContainer.setVisibility(View.VISIBLE);
            }
            playerStatInfo.setText(detailInfo);
            return;
        }

        if (statContainer.getVisibility() == View.VISIBLE) {
            String inhibitPlay = playbackController.isHlsStopped() ? "false"
                    : String.format("true[%d proxying connection(s)]", playbackController.getHlsProxyPort());
            String channelCode = "";
            String channelIndex = "";
            String channelName = "";
            String channelLevel = "";
            String selectedServerId = "";
            String streamSourceStatus = "";
            String streamType = "";
            String streamSource = "";
            String updateTimeStr = "";
            String chAttr = "";
            String playUrl = "";

            if (channel != null) {
                channelCode = String.valueOf(channel.getInAllProgramPos());
                channelIndex = "" + channel.getChannelNum();
                channelName = channel.getDname();
                channelLevel = channel.isAdultChannel() ? "Adult" : "Common";
                selectedServerId = channel.getServerId();

                if (!TextUtils.equals(lastUrl, channel.getUrl())) {
                    urlRepeatCount = 0;
                    lastUrl = channel.getUrl();
                }

                // 同一地址只显示前 30 次
                if (urlRepeatCount < 30) {
                    // playUrl here is a local that shadows the field and holds only display text.
                    playUrl = lastUrl;
                    urlRepeatCount++;
                }
                chAttr = StringUtils.trimToEmpty(channel.getPlayAttr());

                if (channel.getUpdateTime() > 0L) {
                    updateTimeStr = new SimpleDateFormat(
                            getString(ResourceIds2.HHmmss),
                            Locale.US).format(new Date(
                            channel.getUpdateTime()));
                }

                streamSource = StringUtils.trimToEmpty(channel.getStreamSource());
                // When a valid cached source exists, its backup count is appended, for example
                // "src, 2 BackupRess".
                SourceEntry source = StreamSourceCache.getValidSource(channel.getStreamSource());
                if (source != null) {
                    List rbs = source.getBackupRess();
                    streamSource = streamSource + ", " + (rbs != null ? rbs.size() : 0) + " BackupRess";
                }

                SourceStatus sourceStatus = StreamSourceCache.getSourceStatus(streamSource);
                if (sourceStatus != null) {
                    // A meaningful status (not IDLE or PLAYING) is shown and remembered. When the
                    // source later reports idle or playing, the remembered one is shown while its
                    // source id still matches.
                    if (!StringUtils.containsIgnoreCase(sourceStatus.getStatusMsg(), "IDLE") && !StringUtils.containsIgnoreCase(sourceStatus.getStatusMsg(), "PLAYING")) {
                        streamSourceStatus = sourceStatus.getStatusMsg();
                        lastSourceStatus = sourceStatus;
                    } else if (lastSourceStatus != null && StringUtils.equals(lastSourceStatus.getSourceId(), streamSource)) {
                        streamSourceStatus = lastSourceStatus.getStatusMsg();
                    }
                }
                streamType = StringUtils.trimToEmpty(channel.getStreamType());
            }
            String ua = playbackController.isHlsStopped() ? StringUtils.trimToEmpty(playbackController.getHlsBaseUrl()) : "";

            String playerType = "";
            String proxyStatus = "";
            // Core type codes 0, 1 and 2 are labelled exo, amp and ijk; any other value leaves the
            // label blank.
            switch (videoView.getCorePlayerType()) {
                case 0:
                    playerType = "exo";
                    break;
                case 1:
                    playerType = "amp";
                    break;
                case 2:
                    playerType = "ijk";
                    break;
                default:
                    break;
            }
            long rx = posDeltaMs;
            long tx = trafficDelta;
            String playTime = TimeFormatter.format(videoView.getCurrentPosition());
            String lastError = this.lastError;
            long errorCount = this.errorCount;
            String sysAttr = StringUtils.trimToEmpty(AuthManager.getCfgAttr());

            if (playbackController.isHlsStopped()) {
                proxyStatus = playbackController.getHlsPlaylistUrl();
            }

            int buffering = bufferCount;
            long bufferDuration = bufferTotalMs;
            String cacheInfo = videoView.getCacheInfo();
            String statsSummary = statsReporter.getSummary();

            // Seconds since the controller lost its connection, to two decimals. Example: a
            // disconnect 1234 ms ago gives 1234 * 100 = 123400, which /1000 rounds to 123, and
            // /100 gives 1.23.
            double restartWait;
            if (playbackController.getDisconnectTime() == 0L) {
                restartWait = 0.0;
            } else {
                double elapsed = (ServerClock.getInstance().currentTimeMillis() - playbackController.getDisconnectTime()) * 100L;
                restartWait = Math.round(elapsed / 1000.0) / 100.0;
            }
            String restartWaitStr = String.format("%.2f / %d", restartWait, playbackController.getLoadTime());

            String info = String.format(
                    "========== Play Information ==========" +
                            "\nChannel Seq : %s " +
                            "\nChannel Num : %s " +
                            "\nChannel Name : %s " +
                            "\nChannel Level : %s " +
                            "\nBest Server Id:\n                %s" +
                            "\nManual Server Id: %s " +
                            "\nServer Id: %s " +
                            "\nPlayer State : %s " +
                            "\nPlayer Type : %s " +
                            "\nPlayer Info : %s " +
                            "\nSpeed Rx: %s KB/S" +
                            "\nSpeed Tx: %s KB/S" +
                            "\nPlay Time : %s" +
                            "\nLast Err: %s" +
                            "\nErr Count: %s" +
                            "\nChannel Attr: %s" +
                            "\nSys Attr: %s" +
                            "\nUpdate Time : %s" +
                            "\nUser Agent : %s" +
                            "\nStream Type : %s" +
                            "\nStream Source : %s" +
                            "\nSource Status : %s " +
                            "\nIn Proxy : %s " +
                            "\nNo Cnn Restart Wait Time(s): %s " +
                            "\nProxy Status : %s" +
                            "\nBuffering: %s , %s" +
                            "\nCache Info: %s" +
                            "\n%s" +
                            "\nprt's latest blocks: %s" +
                            "\nPlayUrl: %s " +
                            "\n",
                    channelCode, channelIndex, channelName, channelLevel,
                    StringUtils.trimToEmpty(ChannelManager.getInstance().getBestServerId()).replace(";", "\n                "),
                    StringUtils.trimToEmpty(playbackController.getManualServerId()),
                    selectedServerId,
                    playerState, playerType,
                    infoWhat, rx, tx,
                    playTime, lastError, errorCount, chAttr, sysAttr,
                    updateTimeStr, ua, streamType,
                    streamSource,
                    streamSourceStatus,
                    inhibitPlay,
                    restartWaitStr,
                    proxyStatus,
                    buffering, bufferDuration,
                    cacheInfo,
                    statsSummary,
                    latestBlocks, playUrl
            );

            playerStatInfo.setText(info);
        }
    }

    // Used on resume after an adult channel was playing. It reads the saved selection again and
    // plays it.
    private void playLastChannel() {
        restartPlayStats("getLastLookAndPlay");
        restoreLastPlay();
        playChannelAt(currentProgramPos);
    }

    private NetworkStatusDialogFragment.NetworkChecker getLoadListener() {
        return networkChecker;
    }

    // Called once from onCreate after initViews, because setupOsd and the callbacks use the views.
    // Channel data is loaded before setupOsd, since the channel menu is built from those maps, and
    // the poll thread is started before its looper is used.
    private void initData() {
        loadPlayerLibrary();
        loadChannelData();
        (positionThread = new HandlerThread("live check position")).start();
        // Each handled message reruns the check and queues the next one 1000 ms later.
        // removeCallbacksAndMessages(null) breaks the chain.
        positionHandler = new Handler(positionThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                positionCheckTask.run();
                positionHandler.sendEmptyMessageDelayed(0, 1000L);
            }
        };
        stallRestartLimit = AccountManager.getInstance().getCfgInt("rwwe_player_stop_times", 10);
        networkChecker = NetworkStatusDialogFragment.createChecker(this);
        setupOsd();
        recoverTask = new ResumeDialogTask();
        // The recharge reminder is set up only when the expiry time falls within expire_show_ms of
        // now.
        long expireShowMs = AccountManager.getInstance().getCfgLong("expire_show_ms", AppConstants.DEFAULT_EXPIRE_SHOW_MS);
        if (LiveLoader.getInstance().getExpireTime() < ServerClock.getInstance().currentTimeMillis() + expireShowMs) {
            rechargeRemindTask = new RechargeRemindTask();
            scheduleRechargeRemind();
            Logger.debug("devuser", "init data  delta is \u5c0f\u4e8e 72\u5c0f\u65f6 start recharge remind!");
        }
        // Bridge from the controller, which may call from worker threads. startPlayer, replay, the
        // stalled restart and the state text all move to the UI thread through runOnUiThread.
        playbackController = new LiveBrtController(this, new LiveBrtController.Callback() {
            @Override
            public long getAudioCacheTime() {
                return videoView.getAudioCacheTime();
            }

            @Override
            public void onServerChanged(String channelId, String serverId) {
                MetricReporter.getInstance().setServerId(serverId);
                PlaybackSessionMetrics.getInstance().setServerId(channelId, serverId);
            }

            // restartNow schedules a restart in 5000 ms. Otherwise, once stopIndex reaches
            // stallRestartLimit (10 stalled polls by default), a full prepare runs 3000 ms later
            // without a toast. Returns true only when a restart was scheduled.
            @Override
            public boolean onPlayStalled(boolean restartNow) {
                if (restartNow) {
                    restartPlayer(false, 5000);
                    return true;
                }
                if (stopIndex >= stallRestartLimit) {
                    Log.e(TAG, "RWWE restart player:" + stopIndex);
                    stopIndex = 0;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            restartPlayer(false, 3000, false, true);
                        }
                    });
                    return true;
                }
                return false;
            }

            @Override
            public void showChannelList() {
                if (channelMenu != null) {
                    channelMenu.showDialogView(getSupportFragmentManager(), "Channel List");
                }
            }

            @Override
            public Channel getCurrentChannel() {
                return LiveNewActivity.this.getCurrentChannel();
            }

            @Override
            public void fetchStream(String channelId, Action0 onSuccess, Action1<Throwable> onError) {
                ChannelManager.getInstance().fetchStream(channelId, onSuccess, onError);
            }

            @Override
            public void onPlayError(Channel channel, Throwable e) {
                LiveNewActivity.this.onPlayError(channel, e);
            }

            @Override
            public void replay() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        preparePlay();
                    }
                });
            }

            @Override
            public void showLoading() {
                osdManager.showExclusive(loadingOsd);
            }

            @Override
            public PlayStats getPlayStats() {
                return statsReporter;
            }

            // Each time the controller asks, the source is marked ready in the stats before the
            // channel comparison.
            @Override
            public boolean isChannelChanged(Channel channel) {
                statsReporter.markSourceReady();
                return LiveNewActivity.this.isChannelChanged(channel);
            }

            @Override
            public long getVideoCacheTime() {
                return videoView.getVideoCacheTime();
            }

            @Override
            public void startPlayer(Channel channel, Map<String, String> headers, String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LiveNewActivity.this.startPlayer(channel, headers, url);
                    }
                });
            }

            @Override
            public void onNoSignal() {
                showNoSignal();
            }

            // The text is built only while the stats panel is visible. Map values are cast to
            // String, and missing keys print as null.
            @Override
            public void onStateInfo(Map stateInfo) {
                if (statContainer.getVisibility() == View.VISIBLE) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (stateInfo != null && stateInfo.size() > 0) {
                                StringBuilder builder = new StringBuilder();
                                builder.append(String.format("version:%s update:%s\n", version,
                                        (String) stateInfo.get("UpdateTime")));
                                builder.append(String.format("BoxInfo:did:%s addr:%s login:%s\n",
                                        (String) stateInfo.get("selfDid"), (String) stateInfo.get("selfAddr"),
                                        (String) stateInfo.get("LoginTime")));
                                builder.append(String.format("(P)play-state ok:%s fail:%s rate:%s\n",
                                        (String) stateInfo.get("m_playOk_1min"), (String) stateInfo.get("m_playFail_1min"),
                                        (String) stateInfo.get("m_play_Rate")));
                                builder.append(String.format("(T)play-state all:%s fail:%s rate:%s\n",
                                        (String) stateInfo.get("m_playAll"), (String) stateInfo.get("m_playAll_Failed"),
                                        (String) stateInfo.get("m_playAll_Rate")));
                                builder.append(String.format("(T)down-idx ok:%s fail:%s,rate:%s,Period:%sms\n",
                                        (String) stateInfo.get("m_Period_Ok"), (String) stateInfo.get("m_Period_Failed"),
                                        (String) stateInfo.get("m_Period_Rate"), (String) stateInfo.get("PeriodMs")));
                                builder.append(String.format("(T)recv-bk(ok):all:%s fromPrt:%s fromPeer:%s rate(P):%s\n",
                                        (String) stateInfo.get("recv_ts_ok_t"), (String) stateInfo.get("recv_ts_ok_t_fs"),
                                        (String) stateInfo.get("recv_ts_ok_t_fp"), (String) stateInfo.get("recv_ts_ok_t_rnt")));
                                builder.append(String.format("(T)recv-bk(fail):all:%s fromPrt:%s fromPeer:%s rate(ok):%s,tryTs:%s\n",
                                        (String) stateInfo.get("recv_ts_failed_t"), (String) stateInfo.get("recv_ts_failed_t_fs"),
                                        (String) stateInfo.get("recv_ts_failed_t_fp"), (String) stateInfo.get("recv_ts_t_rnt"),
                                        (String) stateInfo.get("recv_ts_try_t")));
                                builder.append(String.format("(T)send-bk:ok %s fail:%s rate:%s\n",
                                        (String) stateInfo.get("send_ts_ok_t"), (String) stateInfo.get("send_ts_failed_t"),
                                        (String) stateInfo.get("send_ts_t_rnt")));
                                builder.append(String.format("(T)send-ps:ok %s  try:%s rate:%s\n",
                                        (String) stateInfo.get("send_ps_t_total"), (String) stateInfo.get("send_ps_t_retry"),
                                        (String) stateInfo.get("send_ps_t_rnt")));
                                builder.append(String.format("(P)recv-bk ok:%s fail:%s rate:%s,fromPrt:%s,fromPeer:%s,rate:%s\n",
                                        (String) stateInfo.get("recv_ts_ok_p"), (String) stateInfo.get("recv_ts_fail_p"),
                                        (String) stateInfo.get("recv_ts_p_rnt"), (String) stateInfo.get("recv_ts_ok_prt_p"),
                                        (String) stateInfo.get("recv_ts_ok_peer_p"), (String) stateInfo.get("recv_ts_pf_rnt")));
                                builder.append(String.format("(P)recv-ps ok:%s try:%s rate:%s %s\n",
                                        (String) stateInfo.get("recv_ps_all_p"), (String) stateInfo.get("recv_ps_try_p"),
                                        (String) stateInfo.get("recv_ps_p_rnt"), (String) stateInfo.get("recvpps")));
                                builder.append(String.format("(P)send-bk ok:%s fail:%s rate:%s\n",
                                        (String) stateInfo.get("send_ts_ok_p"), (String) stateInfo.get("send_ts_fail_p"),
                                        (String) stateInfo.get("send_ts_p_rnt")));
                                builder.append(String.format("(P)send-ps ok:%s try:%s rate:%s %s\n",
                                        (String) stateInfo.get("send_ps_all_p"), (String) stateInfo.get("send_ps_try_p"),
                                        (String) stateInfo.get("send_ps_p_rnt"), (String) stateInfo.get("sendpps")));
                                builder.append(String.format("(A)latest-bk:idx:%s recv:%s,push:%s play:%s,pubWait:%s,lastRecvMs:%s,recvPrt:%s,pushFail:%s\n",
                                        (String) stateInfo.get("lastM3U8Ts"), (String) stateInfo.get("lastRecvTs"),
                                        (String) stateInfo.get("lastPushTs"), (String) stateInfo.get("lastPlayTs"),
                                        (String) stateInfo.get("pubWaitTs"), (String) stateInfo.get("downTsUsedMs"),
                                        (String) stateInfo.get("downTsUsedMsDFS"), (String) stateInfo.get("pushFailTimes")));
                                builder.append(String.format("(A)publish:bk-fail-timeout:%s slow-ok:%s,slow-fail:%s,bk-fail-notify:%s\n",
                                        (String) stateInfo.get("pubTimeoutTs"), (String) stateInfo.get("pubOverTimeTsOk"),
                                        (String) stateInfo.get("pubOverTimeTsFail"), (String) stateInfo.get("pubNotifyFailTs")));
                                builder.append(String.format("(A)cache(0.1s):%s\n", (String) stateInfo.get("cache_INFO")));
                                builder.append(String.format("(A)PeerConn:%s\n", (String) stateInfo.get("PeerConn_INFO")));
                                builder.append(String.format("(A)latest-bks:%s\n", (String) stateInfo.get("LatestTs")));
                                String peerNums = (String) stateInfo.get("PeerNums");
                                builder.append(String.format("(A)Peer:conn:%s choke:%s,nums:%s\n",
                                        (String) stateInfo.get("connectedPeers"), (String) stateInfo.get("chokePeers"), peerNums));
                                // A null or non-numeric PeerNums falls back to 0.
                                int peerCount;
                                try {
                                    peerCount = Integer.valueOf(peerNums);
                                } catch (NumberFormatException e) {
                                    peerCount = 0;
                                }
                                // Stops at the first missing or empty Peer-i entry, even when
                                // PeerNums is larger.
                                for (int i = 0; i < peerCount; i++) {
                                    String key = String.format("Peer-%d", Integer.valueOf(i));
                                    String peer = (String) stateInfo.get(key);
                                    if (TextUtils.isEmpty(peer)) {
                                        break;
                                    }
                                    builder.append(peer);
                                }
                                String tsNums = (String) stateInfo.get("TsNums");
                                int tsCount;
                                // The literal string "null" counts as zero blocks, just as a
                                // missing value does.
                                if (tsNums != null && !tsNums.equals("null")) {
                                    tsCount = Integer.valueOf(tsNums);
                                } else {
                                    tsCount = 0;
                                }
                                String blocks = String.format("%d\n", Integer.valueOf(tsCount));
                                for (int i = 0; i < tsCount; i++) {
                                    String key = String.format("LTS-%d", Integer.valueOf(i));
                                    blocks = blocks + (String) stateInfo.get(key) + "\n";
                                }
                                latestBlocks = blocks;
                                prtStatInfo.setText(builder.toString());
                            }
                        }
                    });
                }
            }

            @Override
            public void onStop() {
                releasePlayer();
            }

            @Override
            public void onVersion(String ver) {
                version = ver;
            }
        });
    }

    // A failed library load shows a toast, but startup continues.
    private void loadPlayerLibrary() {
        try {
            IjkMediaPlayer.loadLibrariesOnce(PlayerLibLoader.INSTANCE);
        } catch (Throwable e) {
            Logger.error(e, "Can't load libijkplayer.so");
            ToastUtil.createToast(this, ResourceIds2.play_fetal_error, 1).show();
        }
    }

    // Parses "category,index,position" from LiveConfig, then applies overrides in order: the
    // loader's start channel once, then a subscription position. Example: a saved "2,3,15" where
    // category 2 holds only 2 channels fails the index check, so the selection becomes 0,0,0 and
    // that is saved.
    private void restoreLastPlay() {
        String lastPlay = LiveConfig.getLastPlay();
        previousPlay = "-1,-1,-1";
        String[] parts = lastPlay.split(",");
        categoryIndex = Integer.valueOf(parts[0]);
        channelIndex = Integer.valueOf(parts[1]);
        currentProgramPos = Integer.valueOf(parts[2]);
        if (useStartChannel) {
            int startPos = LiveLoader.getInstance().getLastStatus();
            if (startPos != -1) {
                currentProgramPos = startPos;
                useStartChannel = false;
            } else {
                useStartChannel = true;
            }
        }
        int subscribePos = subscribeChannelPos;
        if (subscribePos >= 0) {
            categoryIndex = 0;
            channelIndex = subscribePos;
            currentProgramPos = subscribePos;
            subscribeChannelPos = -1;
            saveLastPlay(0, subscribePos, subscribePos);
        }
        int pos = currentProgramPos;
        if (pos >= 0 && pos < channelList.size() && categoryIndex < categoryNames.size()
                && channelsByCategory.get(categoryNames.get(categoryIndex)) != null
                && channelsByCategory.get(categoryNames.get(categoryIndex)).size() > 0
                && channelIndex < channelsByCategory.get(categoryNames.get(categoryIndex)).size()) {
            if (!AppVersionUtil.isCompatible()) {
                Channel channel = channelList.get(currentProgramPos);
                // By operator precedence, a lock key alone also forces channel 0, not only an
                // adult channel.
                if (channel != null && channel.isAdultChannel() || AccountManager.getInstance().hasLockKey()) {
                    Logger.debug("last play is adult channel,replace with 0");
                    categoryIndex = 0;
                    channelIndex = 0;
                    currentProgramPos = 0;
                    saveLastPlay(0, 0, 0);
                }
            }
        } else {
            categoryIndex = 0;
            channelIndex = 0;
            currentProgramPos = 0;
            saveLastPlay(0, 0, 0);
        }
    }

    // Builds the channel menu from the current maps and maps its actions: a pick plays the
    // channel, a catch-up EPG entry stops live play, release switches server, stop toggles the
    // stats panel, and a source index switches source. Four panels are added under string keys;
    // the loading, retrying and optimizing panels are created but not added.
    private void setupOsd() {
        osdManager = new OsdManager();
        channelMenu = new OsdPresenterImpl(ProgramMenuDialogFactory.create(getSupportFragmentManager(), channelsByCategory, categoryNames),
                new OsdPresenterImpl.Delegate() {
                    @Override
                    public void saveHistory(int category, int index, int programPos, String source) {
                        restartPlayStats(source);
                        categoryIndex = category;
                        channelIndex = index;
                        // switchSource is set only for the duration of playChannelAt, so
                        // startSession records the source label, and it is cleared right after.
                        switchSource = source;
                        playChannelAt(programPos);
                        switchSource = "";
                    }

                    @Override
                    public void setChannel(EpgBean epg) {
                        if (playbackRule.isCatchUpAvailable(epg)) {
                            stopPlay(true);
                        }
                    }

                    @Override
                    public int getCurrentIndex() {
                        return LiveNewActivity.this.getCurrentProgramPos();
                    }

                    @Override
                    public Channel getPlayInfo() {
                        return LiveNewActivity.this.getCurrentChannel();
                    }

                    @Override
                    public void release() {
                        switchServer();
                    }

                    @Override
                    public void stop() {
                        toggleStatInfo();
                    }

                    @Override
                    public void setSourceIndex(int source) {
                        switchSource(source);
                    }
                });
        cacheOsd = new LoadingPanel(getApplicationContext(), rootContainer);
        programInfoPanel = new ProgramInfoPanel(getApplicationContext(), rootContainer);
        networkPromptOsd = new NetworkPromptPanel(getApplicationContext(), rootContainer);
        noSignalOsd = new PromptPanel(getApplicationContext(), rootContainer, ResourceIds2.signal_poor);
        loadingOsd = new PromptPanel(getApplicationContext(), rootContainer, ResourceIds2.video_loading, true);
        retryingOsd = new PromptPanel(getApplicationContext(), rootContainer, ResourceIds2.video_retrying, true);
        optimizingOsd = new OptimizingPanel(getApplicationContext(), rootContainer, ResourceIds2.video_optimizing);
        osdManager.addPanel("com.mm.droid.livetv.CACHE", cacheOsd);
        osdManager.addPanel("com.mm.droid.livetv.programnum", programInfoPanel);
        osdManager.addPanel("com.mm.droid.livetv.networkprompt", networkPromptOsd);
        osdManager.addPanel("com.mm.droid.livetv.program_prompt", noSignalOsd);
    }

    // When ChannelManager is null, the old lists are kept. Category names are refreshed before the
    // three collections are read.
    private void loadChannelData() {
        if (ChannelManager.getInstance() == null) {
            return;
        }
        ChannelManager.getInstance().refreshCategoryNames();
        channelList = ChannelManager.getInstance().getChannels();
        categoryNames = ChannelManager.getInstance().getCategoryNames();
        channelsByCategory = ChannelManager.getInstance().getChannelsByCategory();
    }

    // Looks up the views, attaches every player listener and the key listener, and creates the
    // control panel on uiHandler. The reminder manager is attached only when the subscribe feature
    // is shown.
    private void initViews() {
        rootContainer = (RelativeLayout) findViewById(ResourceIds.container);
        videoView = (IjkVideoView) findViewById(ResourceIds.main_videoview);
        statContainer = findViewById(ResourceIds.player_stat_container);
        playerStatInfo = (TextView) findViewById(ResourceIds.player_stat_info);
        prtStatInfo = (TextView) findViewById(ResourceIds.prt_stat_info);
        noticeTextView = (SpeedTextView) findViewById(ResourceIds.tv_notice);
        noSignalParent = findViewById(ResourceIds.rly_no_signal_parent);
        noSignalIcon = (ImageView) findViewById(ResourceIds.iv_no_signal);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnBufferingUpdate(bufferingListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnKeyListener(this);
        controlPanel = LiveOverlayManager.create(this, uiHandler);
        if (CategoryVisibility.getInstance().isSubscribeShown() && ReminderManager.getInstance() != null) {
            ReminderManager.getInstance().attach(this, adListener);
        }
        TypefaceUtils.applyDigitFont(noticeTextView);
        TypefaceUtils.applyMonoFont(playerStatInfo);
    }

    // An exception while reading the expiry state counts as valid.
    private boolean isServiceValid() {
        boolean expired;
        try {
            expired = LiveLoader.getInstance().isExpired();
        } catch (Exception e) {
            Logger.error(e);
            return true;
        }
        return !expired;
    }

    // Channels are compared by id. A null current channel counts as changed only when the given
    // channel is not null.
    private boolean isChannelChanged(Channel channel) {
        Channel current = getCurrentChannel();
        if (current == null) {
            return channel != null;
        }
        return channel == null || !StringUtils.equals(current.getChannelId(), channel.getChannelId());
    }

    // Stops playback and shows the no-signal image layout instead of the no-signal panel. Any
    // exception is ignored.
    private void showNoSignal() {
        if (videoView != null) {
            try {
                videoView.stopPlayback();
                osdManager.hidePanel(noSignalOsd);
                if (!isFinishing()) {
                    GlideImageLoader.loadImageById(this, DrawableIds.no_signal, 0, noSignalIcon);
                }
                noSignalParent.setVisibility(View.VISIBLE);
                osdManager.hidePanel(optimizingOsd);
                osdManager.hidePanel(retryingOsd);
                osdManager.hidePanel(loadingOsd);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    private void reportPlayerEvent(String channelId, int event, int times, long duration) {
        if (playbackController != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("channel_id", channelId);
            map.put("times", times);
            map.put("duration", duration);
            playbackController.sendPlayerEvent(event, map);
        }
    }

    // Sends event 101 with the current channel id. Exceptions, such as a null current channel, are
    // ignored.
    private void reportRestart() {
        try {
            if (playbackController != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("channel_id", getCurrentChannel().getChannelId());
                playbackController.sendPlayerEvent(101, map);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    // Example: buffering began at elapsed 10000 and ends at 12500 on the same channel, so 2500 ms
    // are added to the total. A different channel, a negative duration or one over a day is
    // reported as -1 and not added. Zeroing the start time makes a second end with no new start
    // return early.
    private void bufferingEnd() {
        if (bufferStartTime <= 0L) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - bufferStartTime;
        bufferStartTime = 0L;
        if (duration >= 0L && duration <= 86400000L && bufferStartIndex != -1 && bufferStartIndex == currentProgramPos) {
            bufferTotalMs += duration;
        } else {
            duration = -1L;
        }
        Channel channel = getChannelAt(bufferStartIndex);
        String channelId = channel != null ? channel.getChannelId() : "";
        PlayerEvent metric = new PlayerEvent(channelId, PlayerEvent.EventType.PLAYER_BUFFER_END,
                ServerClock.getInstance().currentTimeMillis(), duration, videoView != null ? videoView.getCurrentPosition() : 0L, "");
        MetricReporter.getInstance().reportPlayerMetric(metric.toMap());
        reportPlayerEvent(channelId, 702, bufferCount, bufferTotalMs);
    }

    // The program position is saved so bufferingEnd can tell whether the channel changed. The
    // count is incremented before it is reported.
    private void bufferingStart() {
        bufferStartTime = SystemClock.elapsedRealtime();
        Channel channel = getChannelAt(bufferStartIndex = currentProgramPos);
        String channelId = channel != null ? channel.getChannelId() : "";
        PlayerEvent metric = new PlayerEvent(channelId, PlayerEvent.EventType.PLAYER_BUFFER_START,
                ServerClock.getInstance().currentTimeMillis(), 0L, videoView == null ? 0L : videoView.getCurrentPosition(), "");
        MetricReporter.getInstance().reportPlayerMetric(metric.toMap());
        reportPlayerEvent(channelId, 701, ++bufferCount, bufferTotalMs);
    }

    // Runs from MESSAGE_INFO after the first start. Playback starts only while the service is
    // valid. The menu indicators, traffic timer and expiry check are set up in either case.
    private void refreshCategoryNamesAndSchedule() {
        restoreLastPlay();
        if (isServiceValid()) {
            restartPlayStats("onLoadDataSuccess");
            playChannelAt(currentProgramPos);
        }
        if (channelMenu != null) {
            int index = channelMenu.getBrightnessLevel();
            channelMenu.showToastView(String.valueOf(index + 1));
            channelMenu.showLineIndexView(index);
        }
        try {
            startTrafficTimer();
        } catch (Exception e) {
            Logger.error(e, e.toString());
        }
        LiveLoader.getInstance().scheduleExpiryCheck();
    }

    // The toast and the failed status are reported every time. The end reason and player release
    // happen only if the failed channel is still the current one.
    private void onPlayError(Channel channel, Throwable e) {
        Logger.error(e, "Error in toPlay");
        ToastUtil.createToast(this, ResourceIds2.play_unknown_err, 1).show();
        StreamSourceCache.reportStreamStatus(channel, false, -1, e.getMessage());
        if (isChannelChanged(channel)) {
            return;
        }
        statsReporter.setEndReason(e.getMessage());
        releasePlayer();
    }

    // An expired service goes down the expiry path, and nothing is played.
    private void playChannel(Channel channel) {
        if (LiveLoader.getInstance().isExpired()) {
            onServiceExpired(new ServiceExpiredEvent());
            return;
        }
        playChannel(channel, 0L);
    }

    // The channel argument supplies the URL and flags, while the entry shown is chosen by
    // categoryIndex and channelIndex, wrapped as in moveChannel. If that category list is empty,
    // only the buffering panel is shown. When the window is not yet attached, the info panel is
    // retried once 200 ms later.
    private void playChannel(Channel channel, long delayMillis) {
        String standby = (String) channel.getProperties().get("standby");
        if (!TextUtils.isEmpty(standby) && "1".equals(standby) && !standbyReminded) {
            ToastUtil.createToastByText(this,
                    AccountManager.getInstance().getCfgString("standby_remind", getResources().getString(ResourceIds2.standby_remind)), 1).show();
            standbyReminded = true;
        }
        osdManager.showPanel(cacheOsd, true);
        List<Channel> list = channelsByCategory.get(categoryNames.get(categoryIndex));
        if (list != null && !list.isEmpty()) {
            if (channelIndex < 0) {
                channelIndex = list.size() - 1;
            } else if (channelIndex >= list.size()) {
                channelIndex = 0;
            }
            Channel selected = list.get(channelIndex);
            try {
                if (getWindow().getDecorView().getWindowToken() != null) {
                    controlPanel.showInfo(selected);
                } else {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (LiveNewActivity.this.getWindow().getDecorView().getWindowToken() != null) {
                                    controlPanel.showInfo(selected);
                                }
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                        }
                    }, 200L);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            showProgramNumber(currentProgramPos);
            // The error count and last error are reset on every channel play. A player restart
            // keeps the error count, so the three-error limit spans restarts.
            errorCount = 0;
            lastError = "";
            String url = channel.getUrl();
            // An adult channel without valid authorization opens the password dialog and stops
            // playback. Moving to a non-adult channel at a different position clears adult
            // authorization.
            if (channel.isAdultChannel()) {
                if (!AccountManager.getInstance().isAdultAuthValid()) {
                    askAdultPassword(channel);
                    stopPlay(true);
                    return;
                }
            } else if (currentProgramPos != channel.getInAllProgramPos()) {
                AccountManager.getInstance().setAdultAuthorized(false);
            }
            if (noSignalOsd.getVisibility() == View.VISIBLE) {
                noSignalOsd.setVisibility(View.GONE);
            }
            playUrl = url;
            isAdultPlaying = channel.isAdultChannel();
            uiHandler.removeCallbacks(applyChannelTask);
            // A delay of 0 runs preparePlay at once. Any earlier pending run has already been
            // removed, so only the latest request plays.
            if (delayMillis == 0L) {
                applyChannelTask.run();
            } else {
                uiHandler.postDelayed(applyChannelTask, delayMillis);
            }
            if (!TextUtils.isEmpty(url)) {
                int indexOf = url.indexOf(":");
                String scheme = indexOf > 0 ? url.substring(0, indexOf) : null;
                PlaybackSessionMetrics.getInstance().startSession(channel.getChannelId(), channel.getStreamType(), channel.getStreamSource(),
                        channel.getServerId(), scheme, switchSource, videoView.getCorePlayerType());
            }
            // For channels whose status is not 1, the first no-signal check runs at 2000 ms and
            // then every 3000 ms.
            if (channel.getStatus() != 1) {
                uiHandler.removeCallbacks(noSignalChecker);
                noSignalChecker.checkCount = 0;
                uiHandler.postDelayed(noSignalChecker, 2000L);
            }
            // A manually chosen server id takes precedence over the channel's own.
            String serverId = TextUtils.isEmpty(playbackController.getManualServerId()) ? channel.getServerId()
                    : playbackController.getManualServerId();
            MetricReporter.getInstance().setServerId(serverId);
        }
    }

    // Runs on the main thread. The controller's play call runs on an IO thread with a latch, while
    // the previous stream is stopped here. The latch is counted down only in finally, after
    // stopPlay and stopPositionCheck, so anything waiting on it is released after that point and
    // also when an exception occurs.
    private void preparePlay() {
        CountDownLatch latch = null;
        try {
            if (videoView.getVisibility() != View.VISIBLE) {
                videoView.setVisibility(View.VISIBLE);
                videoView.requestFocus();
            }
            if (LiveLoader.getInstance().isExpired()) {
                onServiceExpired(new ServiceExpiredEvent());
                return;
            }
            final Channel channel = getCurrentChannel();
            currentChannel = channel;
            if (retryingOsd.getVisibility() != View.VISIBLE) {
                osdManager.showExclusive(loadingOsd);
            }
            if (channel != null) {
                Log.i(TAG, "-----start play " + channel.getChannelId() + " " + channel.getDname());
            }
            statsReporter.reset();
            statsReporter.setChannelId(channel.getChannelId());
            statsReporter.setChannelName(channel.getDname());
            final CountDownLatch playLatch = new CountDownLatch(1);
            latch = playLatch;
            rx.Observable.just(1).observeOn(Schedulers.io()).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    statsReporter.markRequest();
                    playbackController.play(isAdultPlaying, playUrl, channel, playLatch, null);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    Logger.error(e, "play failed");
                }
            });
            StepTracer.mark(StepTracer.getStep(), "stopB");
            stopPlay(false);
            stopPositionCheck(false);
            if (retryingOsd.getVisibility() != View.VISIBLE) {
                osdManager.showExclusive(loadingOsd);
            }
            StepTracer.mark(StepTracer.getStep(), "stopE");
        } catch (Exception e) {
            ToastUtil.createToast(this, ResourceIds2.play_unknown_err, 1).show();
            Logger.error(e, "Error in preparePlay");
        } finally {
            // 放行等待中的播放请求
            if (latch != null) {
                latch.countDown();
            }
            // The EPG timer is restarted after every prepare, whether it succeeded or not.
            ChannelManager.getInstance().startEpgTimer();
        }
    }

    // Skipped when AppVersionUtil reports available. The configured interval defaults to 43200000
    // ms, but fastRemind replaces it with 15000 ms. A pending reminder is removed before a new one
    // is posted, and nothing is posted unless expiry falls within the show window.
    private void scheduleRechargeRemind() {
        if (AppVersionUtil.isAvailable()) {
            return;
        }
        long interval = AccountManager.getInstance().getCfgInt("recharge_remind_interval", 43200000);
        if (fastRemind) {
            interval = 15000L;
        }
        Logger.debug("rechargeCountDownTime : " + String.valueOf(interval));
        if (interval <= 0L) {
            return;
        }
        uiHandler.removeCallbacks(rechargeRemindTask);
        long expireShowMs = AccountManager.getInstance().getCfgLong("expire_show_ms", AppConstants.DEFAULT_EXPIRE_SHOW_MS);
        if (LiveLoader.getInstance().getExpireTime() < ServerClock.getInstance().currentTimeMillis() + expireShowMs) {
            uiHandler.postDelayed(rechargeRemindTask, interval);
        }
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bb.action.EPG");
        filter.addAction("com.bb.action.feedback");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("com.bb.action.FAVORITE");
        filter.addAction("com.bb.action.EXIT");
        // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions, while system
        // broadcasts such as the connectivity change are still delivered.
        registerReceiver(eventReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void checkRecoverTask() {
        if (recoverTask == null) {
        }
    }

    private void restartPlayer(boolean resetErrors, int delayMillis) {
        restartPlayer(resetErrors, delayMillis, false, false);
    }

    // The player and controller are stopped now and the replay runs after the delay. A full
    // prepare keeps the selection as it is. The other path goes through playChannel, which zeroes
    // errorCount, so the saved count is put back; that lets the three-error limit carry across
    // restarts.
    private void restartPlayer(boolean resetErrors, int delayMillis, boolean showToast, boolean fullPrepare) {
        if (resetErrors) {
            errorCount = 0;
        }
        if (videoView != null) {
            videoView.stopPlayback();
            playbackController.resetPlayer();
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (showToast) {
                        ToastUtil.showToastById(LiveNewActivity.this, ResourceIds2.source_stream_change_restart_player);
                    }
                    reportRestart();
                    if (fullPrepare) {
                        preparePlay();
                    } else {
                        int errors = errorCount;
                        playChannel(getCurrentChannel());
                        errorCount = errors;
                    }
                }
            }, delayMillis);
        }
    }

    // A gap of more than 60 s since the previous key runs checkRecoverTask.
    private void onUserKey() {
        long now = SystemClock.elapsedRealtime();
        long delta = now - lastKeyTime;
        lastKeyTime = now;
        if (delta > 60000L) {
            checkRecoverTask();
        }
    }

    // The first sample is taken after 1000 ms and then every 1000 ms. The first tick only records
    // baseline counters.
    private void startTrafficTimer() {
        if (trafficTask != null) {
            trafficTask.cancel();
            trafficTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        trafficTask = new TrafficTimerTask();
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(trafficTask, 1000L, 1000L);
    }

    // The older entry is read before it is overwritten, which is what the DEL key jumps back to.
    private void saveLastPlay(int category, int index, int programPos) {
        previousPlay = LiveConfig.getLastPlay();
        LiveConfig.saveLastPlay("" + category, "" + index, programPos);
    }

    // On a correct password the unlocked channel is played again through playChannel.
    private void askAdultPassword(Channel channel) {
        controlPanel.dismissInfoAndEpg();
        AccountManager.getInstance().showAdultKeyNewDialog(this, new AdultKeypadDialog.OnPasswordEnteredListener() {
            @Override
            public void onPasswordEntered(Channel unlocked) {
                playChannel(unlocked);
            }
        }, channel);
        Logger.debug("Waiting for user input adult pwd, set cur url to null to stop play");
    }

    public void switchServer() {
        playbackController.switchServer();
    }

    // Callers set categoryIndex and channelIndex first, because playChannel chooses the displayed
    // entry from them. The method marks a channel change, resets the per-channel buffer totals,
    // persists the selection and plays. Buffer accounting is chosen again for each play from
    // buffering_allocate_type.
    public void playChannelAt(int programPos) {
        boolean empty = channelList.isEmpty();
        if (empty) {
            Logger.warn("ListLiveData is empty, please check server.");
            return;
        }
        statsReporter.markSwitch();
        StepTracer.setStep(StepTracer.getStep() + 1);
        StepTracer.mark(StepTracer.getStep(), "S");
        Channel channel = channelList.get(programPos);
        currentProgramPos = programPos;
        if (channelMenu != null) {
            channelMenu.showChannelIndexView(categoryIndex);
            channelMenu.showLineIndexView(channelIndex);
            channelMenu.setVolumeLevelView(currentProgramPos);
        }
        isChangingChannel = true;
        bufferCount = 0;
        bufferTotalMs = 0L;
        saveLastPlay(categoryIndex, channelIndex, currentProgramPos);
        playChannel(channel);
        if (CategoryVisibility.getInstance().isSubscribeShown() && ReminderManager.getInstance() != null) {
            ReminderManager.getInstance().setLastStatus(currentProgramPos);
        }
        isBuffering = AccountManager.getInstance().getCfgInt("buffering_allocate_type", 0) == 0;
    }

    public void switchSource(int source) {
        if (!AccountManager.getInstance().isChannelLoaded()) {
            return;
        }
        playbackController.switchSource();
    }

    // Finds the channel whose id and display name both match. It is added to category 1 and sorted
    // by position, or removed from it. The favourite flag is then set on the first entry with the
    // same position in each category from index 1. Returns that position, or 0 when no channel
    // matched.
    public int setFavoriteByName(String channelId, String channelName, int fav) {
        int inAllProgramPos = 0;
        try {
            channelsByCategory.get(categoryNames.get(0));
            Channel target = null;
            if (channelList != null && channelList.size() > 0) {
                for (Channel channel : channelList) {
                    if (channel.getChannelId().equals(channelId) && channel.getDname().equals(channelName)) {
                        target = channel;
                        break;
                    }
                }
            }
            if (target != null) {
                inAllProgramPos = target.getInAllProgramPos();
                target.setIsFavorite(fav);
                if (fav > 0) {
                    channelsByCategory.get(categoryNames.get(1)).add(target);
                    List<Channel> list = channelsByCategory.get(categoryNames.get(1));
                    if (list != null && !list.isEmpty()) {
                        Collections.sort(list, new Comparator<Channel>() {
                            @Override
                            public int compare(Channel first, Channel second) {
                                return Integer.compare(first.getInAllProgramPos(), second.getInAllProgramPos());
                            }
                        });
                    }
                } else {
                    channelsByCategory.get(categoryNames.get(1)).remove(target);
                }
            }
            for (int i = 1; i < categoryNames.size(); i++) {
                List<Channel> list = channelsByCategory.get(categoryNames.get(i));
                if (list != null && list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getInAllProgramPos() == inAllProgramPos) {
                            channelsByCategory.get(categoryNames.get(i)).get(j).setIsFavorite(fav);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e, "Error in getProgramData()");
        }
        return inAllProgramPos;
    }

    // STOP is reported for the channel preparePlay last set. The player stops at once unless
    // stop_prev_play_imm is false, and the prompts are hidden on request. With no such channel,
    // the player is stopped only if it is playing. The proxy is always stopped.
    public void stopPlay(boolean hidePanels) {
        Channel playing = currentChannel;
        if (playing != null) {
            StreamSourceCache.reportStreamStatus(playing, false, -1, "STOP");
            try {
                if (AccountManager.getInstance().getCfgBoolean("stop_prev_play_imm", true)) {
                    videoView.stopPlayback();
                }
                if (hidePanels) {
                    osdManager.hidePanel(noSignalOsd);
                    osdManager.hidePanel(loadingOsd);
                    osdManager.hidePanel(optimizingOsd);
                    osdManager.hidePanel(retryingOsd);
                }
            } catch (Throwable e) {
                // ignore
            }
        } else if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        playbackController.stopProxy();
    }

    // Acts on the current position, falling back to 0 when it is past the end. Adding goes through
    // a HashSet, so the favourites list holds each channel once by equals and hashCode, and it is
    // then sorted by program position.
    public void setFavoriteAt(int value) {
        try {
            int pos = currentProgramPos >= channelList.size() ? 0 : currentProgramPos;
            Channel channel = channelList.get(pos);
            channel.setIsFavorite(value);
            if (categoryNames != null && categoryNames.size() > 1
                    && channelsByCategory != null && channelsByCategory.get(categoryNames.get(1)) != null) {
                if (value > 0) {
                    List<Channel> list = channelsByCategory.get(categoryNames.get(1));
                    list.add(channel);
                    HashSet<Channel> set = new HashSet<>(list);
                    list.clear();
                    list.addAll(set);
                    if (!list.isEmpty()) {
                        Collections.sort(list, new Comparator<Channel>() {
                            @Override
                            public int compare(Channel first, Channel second) {
                                return Integer.compare(first.getInAllProgramPos(), second.getInAllProgramPos());
                            }
                        });
                    }
                } else {
                    channelsByCategory.get(categoryNames.get(1)).remove(channel);
                }
                int inAllProgramPos = channel.getInAllProgramPos();
                for (int i = 1; i < categoryNames.size(); i++) {
                    List<Channel> list = channelsByCategory.get(categoryNames.get(i));
                    if (list != null && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getInAllProgramPos() == inAllProgramPos) {
                                channelsByCategory.get(categoryNames.get(i)).get(j).setIsFavorite(value);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e, "Error in getProgramData()");
        }
    }

    // Stats reporting from the controller is switched on and off together with the panel's
    // visibility. While channels are not loaded, the panel can only be hidden.
    public void toggleStatInfo() {
        if (!AccountManager.getInstance().isChannelLoaded()) {
            if (statContainer.getVisibility() == View.VISIBLE) {
                playbackController.setStatReporting(false, 10000);
                statContainer.setVisibility(View.INVISIBLE);
            }
            return;
        }
        if (statContainer.getVisibility() == View.VISIBLE) {
            playbackController.setStatReporting(false, 10000);
            statContainer.setVisibility(View.INVISIBLE);
        } else {
            statContainer.setVisibility(View.VISIBLE);
            playbackController.setStatReporting(true, 10000);
        }
    }

    /**
     * 退出播放
     */
    public void exitLive(boolean withProcess) {
        // Teardown order: session stop, pause state cleared, the stream and timers stopped, the
        // poll thread quit, the menu detached, all handler queues cleared, panels and dialogs
        // removed, the player and controller stopped, then finish. withProcess is used only in the
        // log. An exception stops the remaining steps and is logged.
        try {
            Channel channel = getCurrentChannel();
            if (channel != null) {
                PlaybackSessionMetrics.getInstance().onStop(channel.getChannelId());
            }
            AccountManager.getInstance().setPauseState(0);
            cancelRecoverTask();
            stopPlay(true);
            cancelPositionTimer();
            stopPositionCheck(true);
            if (channelMenu != null) {
                channelMenu.detach();
                channelMenu = null;
            }
            ReminderManager.getInstance().release();
            StepTracer.setListener(null);
            uiHandler.removeCallbacksAndMessages(null);
            positionHandler.removeCallbacksAndMessages(null);
            statsHandler.removeCallbacksAndMessages(null);
            osdManager.clearPanels();
            osdManager.hideAll();
            ChannelManager.getInstance().stopEpgTimer();
            if (controlPanel != null) {
                controlPanel.dismissAll();
            }
            if (videoView != null) {
                videoView.stopPlayback();
            }
            if (playbackController != null) {
                playbackController.stop();
            }
            finish();
        } catch (Exception e) {
            Logger.error(e, "LiveNewActivity exit error, withProcess: %s", withProcess);
        }
    }

    public void setSidePopupVisible(boolean visible) {
        controlPanel.setSidePopupVisible(visible);
    }

    // A position at or past the end falls back to position 0. An empty list, a negative position
    // or a null list is caught and returns null.
    public Channel getCurrentChannel() {
        try {
            int pos = currentProgramPos;
            return channelList.get(pos >= channelList.size() ? 0 : pos);
        } catch (Exception e) {
            Logger.error(e, "Error in getProgramData()");
            return null;
        }
    }

    public Channel getChannelAt(int pos) {
        try {
            return channelList.get(pos >= channelList.size() ? 0 : pos);
        } catch (Exception e) {
            Logger.error(e, "Error in getProgramData() index = " + pos);
            return null;
        }
    }

    // Returns the current channel's own position in the full list, which differs from
    // currentProgramPos when that value was past the end; returns 0 when there is no channel.
    public int getCurrentProgramPos() {
        Channel channel = getCurrentChannel();
        return channel != null ? channel.getInAllProgramPos() : 0;
    }

    // Out-of-range positions, and adult channels in locked mode, get the no-program text.
    public String getProgramName(int pos) {
        if (channelList.size() > pos && pos >= 0 && (!channelList.get(pos).isAdultChannel() || AppVersionUtil.isAvailable())) {
            return channelList.get(pos).getDname();
        }
        return getText(ResourceIds2.no_program).toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.debug("subscribe from catchup  requestcode = " + requestCode + " ,resultCode =" + resultCode);
        // Request 3 returns the chosen position plus one as its result code, so 0 or less means
        // nothing was chosen. Example: result 6 plays position 5 from category 0.
        if (requestCode == 3 && resultCode > 0) {
            int pos = resultCode - 1;
            if (currentProgramPos != pos) {
                categoryIndex = 0;
                channelIndex = pos;
                currentProgramPos = pos;
                playChannelAt(pos);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Logger.debug("onBackPressed");
        if (controlPanel.hideInfoIfShowing()) {
            return;
        }
        exitApp();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Without auth info the activity sends the user to LiveLoadActivity and finishes.
        // Otherwise the subscription position is read before initData, so the first
        // restoreLastPlay can use it.
        super.onCreate(bundle);
        setContentView(LayoutIds.activity_live_new);
        StepTracer.setTag("play");
        StepTracer.setListener(new StepTracer.Listener() {
            @Override
            public void onTrace(String trace) {
                detailInfo = trace;
            }
        });
        if (AccountManager.getInstance() != null && AccountManager.getInstance().getAuthInfo() != null) {
            subscribeChannelPos = getIntent().getIntExtra("subscribe_model", -1);
            LiveLoader.getInstance().addListener("LiveNewActivity", this);
            initViews();
            initData();
            return;
        }
        Logger.warn("----------- authInfo is null , finish LiveNewActivity -------");
        startActivity(new Intent(this, LiveLoadActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the controller here and again inside exitLive is harmless; exitLive also
        // finishes an activity that is already being destroyed.
        super.onDestroy();
        LiveLoader.getInstance().removeListener("LiveNewActivity");
        cancelRecoverTask();
        cancelRechargeRemind();
        StateNotifier.getInstance().deleteObserver(this);
        if (playbackController != null) {
            playbackController.stop();
        }
        exitLive(false);
    }

    /**
     * 监听器按键事件
     *
     * @param v       事件来源
     * @param keyCode 键值
     * @param event   事件
     * @return 是否已处理
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events from the video view are handled. Any key marks the user as
        // interacting and restarts the recover-task gap timer.
        userInteracting = true;
        int action = event.getAction();
        int targetPos = 0;
        if (action == KeyEvent.ACTION_DOWN && v == videoView) {
            onUserKey();
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (channelMenu != null) {
                        channelMenu.dismissDialogView();
                        channelMenu.showDialogView(getSupportFragmentManager(), "Channel List");
                    }
                    return true;
                case KeyEvent.KEYCODE_MENU:
                    if (!AccountManager.getInstance().hasLockKey()) {
                        controlPanel.updateChannelFlags(getCurrentChannel());
                        controlPanel.toggleMenu();
                    }
                    return true;
                case KeyEvent.KEYCODE_SEARCH:
                    if (CategoryVisibility.getInstance().isSearchShown() && channelMenu != null) {
                        channelMenu.showDialogView(getSupportFragmentManager(), "Search");
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!canNavigate) {
                        return true;
                    }
                    if (channelMenu != null && channelMenu.isViewShowing()) {
                        channelMenu.hideOsdView();
                        channelMenu.dismissDialogView();
                        return true;
                    }
                    skipFavorite = false;
                    // UP moves to the previous entry and DOWN to the next, unless the last
                    // favourite removal shifted the list. While the channel menu is showing, the
                    // key only toggles its overlay.
                    channelIndex--;
                    moveChannel(false);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!canNavigate) {
                        return true;
                    }
                    if (channelMenu != null && channelMenu.isViewShowing()) {
                        channelMenu.showOsdView();
                        channelMenu.dismissDialogView();
                        return true;
                    }
                    if (!skipFavorite) {
                        channelIndex++;
                    }
                    skipFavorite = false;
                    moveChannel(true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (FeatureFlags.getInstance().isEpgEnabled()) {
                        controlPanel.showInfo(getCurrentChannel());
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (AccountManager.getInstance().hasLockKey()) {
                        return true;
                    }
                    if (FeatureFlags.getInstance().isEpgEnabled()) {
                        controlPanel.toggleOsd(getCurrentChannel());
                    }
                    return true;
                // Key 284 toggles the favourite flag of the current channel. Adult channels are
                // excluded, and it works only when favourites are shown and category 1 exists.
                // Removing a favourite while viewing category 1 sets skipFavorite for the next
                // DOWN.
                case 284: {
                    Channel channel = getChannelAt(currentProgramPos);
                    int isFavorite = channel.getIsFavorite();
                    if (!channel.isAdultChannel() && CategoryVisibility.getInstance().isFavoriteShown()) {
                        int favorite;
                        if (isFavorite == 0) {
                            favorite = 1;
                        } else {
                            favorite = 0;
                        }
                        if (categoryIndex == 1 && favorite == 0) {
                            skipFavorite = true;
                        }
                        if (categoryNames != null && categoryNames.size() > 1
                                && channelsByCategory != null && channelsByCategory.get(categoryNames.get(1)) != null) {
                            channel.setIsFavorite(favorite);
                            if (favorite > 0) {
                                channelsByCategory.get(categoryNames.get(1)).add(channel);
                                List<Channel> list = channelsByCategory.get(categoryNames.get(1));
                                if (list != null && !list.isEmpty()) {
                                    Collections.sort(list,
                                            (first, second) -> Integer.compare(first.getInAllProgramPos(),
                                                    second.getInAllProgramPos()));
                                }
                            } else {
                                channelsByCategory.get(categoryNames.get(1)).remove(channel);
                            }
                            FavoriteStore.updateFavorite(channel);
                            ToastUtil.createToastByText(this,
                                    getString(favorite > 0 ? ResourceIds2.add_to_favorite
                                            : ResourceIds2.cancel_to_favorite), 1).show();
                            return true;
                        }
                    }
                    break;
                }
                // Key 285 toggles the EPG overlay only when EPG is enabled and not in page mode;
                // otherwise the key falls through unhandled.
                case 285:
                    if (FeatureFlags.getInstance().isEpgEnabled() && !FeatureFlags.getInstance().isEpgPageMode()) {
                        controlPanel.toggleOsd(getCurrentChannel());
                        return true;
                    }
                    break;
                default:
                    break;
            }
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                int digit = keyCode - KeyEvent.KEYCODE_0;
                String number;
                if (!numberInputActive) {
                    programInfoPanel.setVisibility(View.VISIBLE);
                    numberInputActive = true;
                    number = "" + digit;
                } else {
                    programInfoPanel.setVisibility(View.VISIBLE);
                    String current = programInfoPanel.getProgramId();
                    // Digits build a number of up to three characters. Example: "1" then "2" gives
                    // "12", while "123" then "4" starts over with "4". A panel showing "0" is also
                    // replaced.
                    number = current.length() >= 3 ? "" + digit : "0".equals(current) ? "" + digit : current + digit;
                }
                inputProgramNumber(number);
                return true;
            }
            // Repeat presses within 500 ms are ignored. During digit entry DEL removes the last
            // digit but keeps at least one. Otherwise it jumps back to previousPlay, and returns
            // false when that entry is the current selection or out of range.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (CommonUtils.isFastClick(500L)) {
                    return true;
                }
                if (numberInputActive) {
                    String current = programInfoPanel.getProgramId();
                    if (current.length() > 1) {
                        inputProgramNumber(current.substring(0, current.length() - 1));
                    }
                    return true;
                }
                if (!TextUtils.isEmpty(previousPlay) && previousPlay.contains(",")) {
                    restartPlayStats("keycode_del");
                    String[] parts = previousPlay.split(",");
                    int lastCategory = Integer.valueOf(parts[0]);
                    int lastIndex = Integer.valueOf(parts[1]);
                    int lastPos = Integer.valueOf(parts[2]);
                    Logger.debug("look back to" + previousPlay + " cur " + categoryIndex + "," + channelIndex + "," + currentProgramPos);
                    if (lastCategory == categoryIndex && lastIndex == channelIndex && lastPos == currentProgramPos) {
                        return false;
                    }
                    if (lastPos < channelList.size() && lastPos >= 0) {
                        // An adult previous channel is never replayed. If both indices are
                        // non-zero, they are reset to 0 and nothing plays; otherwise position 0
                        // plays.
                        if (channelList.get(lastPos).isAdultChannel()) {
                            if (categoryIndex != 0 && channelIndex != 0) {
                                categoryIndex = 0;
                                channelIndex = 0;
                                return true;
                            }
                        } else {
                            categoryIndex = lastCategory;
                            channelIndex = lastIndex;
                            targetPos = lastPos;
                        }
                        playChannelAt(targetPos);
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    // Display mode 0 scrolls the text in the notice view, and mode 3 opens a dialog and removes
    // the notice. Any other mode is ignored.
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNotice(Announcement announcement) {
        if (deferNotice) {
            NoticeManager.getInstance().removeNotice(announcement);
            return;
        }
        if (announcement.getDisplayMode() == 0) {
            NoticeManager.getInstance().show(noticeTextView, announcement);
        } else if (announcement.getDisplayMode() == 3) {
            (noticeView = new NoticeAlertDialog(this, announcement)).show();
            NoticeManager.getInstance().removeNotice(announcement);
        }
    }

    @Override
    protected void onPause() {
        // The error listener is detached so player errors while paused cause no restarts. When an
        // adult channel was playing on a compatible version, the video is hidden and the saved
        // selection restored, so onResume plays it through playLastChannel.
        super.onPause();
        videoView.setOnErrorListener(null);
        keyThrottle.unsubscribe();
        infoThrottle.unsubscribe();
        EventBusHelper.getInstance().removeStickyEvent(this);
        if (isAdultPlaying && AppVersionUtil.isCompatible()) {
            videoView.setVisibility(View.GONE);
        }
        unregisterReceiver(eventReceiver);
        Logger.info("onPause");
        if (isAdultPlaying && AppVersionUtil.isCompatible()) {
            restoreLastPlay();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        scheduleRechargeRemind();
    }

    @Override
    protected void onResume() {
        // Receivers, channel data, throttles, the observer and the sticky bus registration come
        // first. On a later start with a lock key and no unlock, playback waits for the password.
        // Otherwise, with no pause state and a valid service, a stopped player is restarted.
        super.onResume();
        registerReceivers();
        loadChannelData();
        keyThrottle.subscribe(repeatHandler);
        infoThrottle.subscribe(channelChangeHandler);
        StateNotifier.getInstance().addObserver(this);
        EventBusHelper.getInstance().postSticky(this);
        Logger.info("onResume");
        boolean unlockedMode = AppVersionUtil.isAvailable();
        if (AccountManager.getInstance().hasLockKey() && !firstStart && !unlockedMode) {
            videoView.setOnErrorListener(errorListener);
            requestAdultPassword();
        } else {
            if (AccountManager.getInstance().getPauseState() == 0 && isServiceValid()) {
                RechargeDialogFragment.dismissRecharge();
                videoView.setVisibility(View.VISIBLE);
                videoView.setOnErrorListener(errorListener);
                checkRecoverTask();
                if (videoView != null && !videoView.isPlaying()) {
                    osdManager.showExclusive(cacheOsd);
                    if (isAdultPlaying && AppVersionUtil.isCompatible()) {
                        playLastChannel();
                    } else {
                        restartPlayStats("activityResume");
                        preparePlay();
                    }
                }
            }
            if (!isServiceValid()) {
                onServiceExpired(new ServiceExpiredEvent());
            }
            startTrafficTimer();
        }
        if (firstStart) {
            firstStart = false;
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle bundle) {
        // Only the recharge reminder is removed. onRestoreInstanceState schedules it again.
        uiHandler.removeCallbacks(rechargeRemindTask);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onServiceExpired(ServiceExpiredEvent event) {
        // The event is posted again on the bus, and recharge dialog type 11 is shown. playChannel
        // and preparePlay also call this directly when the service has expired.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        stopPlay(true);
        playbackController.stopEngine();
        EventBusHelper.getInstance().post(event);
        showRecharge(11);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only on the first start: the pause state is cleared, MESSAGE_INFO starts the first play
        // after 300 ms, and the startup tasks run after 300000 ms.
        if (firstStart) {
            AccountManager.getInstance().setPauseState(0);
            uiHandler.sendEmptyMessageDelayed(MESSAGE_INFO, 300L);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StartupTasks.getInstance().run();
                }
            }, 300000L);
        }
    }

    @Override
    protected void onStop() {
        // The end reason is set to exit, the stream, controller, timers and polls are stopped,
        // adult authorization is cleared, and open popups are closed. When AppVersionUtil reports
        // available, the activity also finishes.
        super.onStop();
        statsReporter.setEndReason("exit");
        stopPlay(true);
        playbackController.stop();
        cancelPositionTimer();
        stopPositionCheck(false);
        cancelRecoverTask();
        AccountManager.getInstance().setAdultAuthorized(false);
        videoView.stopPlayback();
        if (noticeView != null) {
            noticeView.dismiss();
        }
        if (pendingView != null) {
            throw null;
        }
        if (subscribePopup != null) {
            subscribePopup.onClosed();
        }
        if (AppVersionUtil.isAvailable()) {
            finish();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSubscribe(SubscribeEvent event) {
        // The popup is created once and reused. Choosing watch plays the given position from
        // category 0 unless it is already playing, and ignoring reloads the subscribe data.
        EventBusHelper.getInstance().post(event);
        if (channelMenu != null) {
            channelMenu.dismissDialogView();
        }
        if (subscribePopup == null) {
            subscribePopup = new SubscribePopup(this, new SubscribePopup.Callback() {
                @Override
                public void onIgnored() {
                    if (ReminderManager.getInstance() != null) {
                        ReminderManager.getInstance().loadSubscribeData();
                    }
                }

                @Override
                public void onWatch(int pos) {
                    if (currentProgramPos != pos) {
                        categoryIndex = 0;
                        channelIndex = pos;
                        playChannelAt(pos);
                    }
                }
            });
        }
        subscribePopup.showProgram(event.request);
        subscribePopup.show();
    }

    @Subscribe
    public void onTokenChange(TokenChangedEvent event) {
        if (playbackController != null) {
            playbackController.onTokenChanged(event);
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Any notification from StateNotifier stops playback and the engine, then restarts loading
        // through LiveLoadActivity with the reload flag set.
        AccountManager.getInstance().setNeedReload(true);
        stopPlay(true);
        playbackController.stopEngine();
        Intent intent = new Intent(this, LiveLoadActivity.class);
        AccountManager.getInstance().setExitFlag(false);
        startActivity(intent);
        finish();
    }

    public void keepVideoFocus() {
        // Requests focus for the video view every 1000 ms until a key event sets userInteracting
        // to true.
        userInteracting = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!userInteracting) {
                    videoView.requestFocus();
                    uiHandler.postDelayed(this, 1000L);
                }
            }
        });
    }

    // Example timing: the first run is at 2 s and runs repeat every 3 s, so the tenth failed
    // check, at 29 s, shows no-signal. A successful check at any run resets the count and stops
    // the chain.
    private class NoSignalChecker implements Runnable {
        int checkCount = 0;

        @Override
        public void run() {
            if (isNoSignal()) {
                checkCount = 0;
                uiHandler.removeCallbacks(this);
                return;
            }
            checkCount++;
            // noSignalChecker holds this same instance, so this reads the count just incremented.
            if (noSignalChecker.checkCount >= 10) {
                statsReporter.setEndReason("noSignal");
                osdManager.showExclusive(noSignalOsd);
                Logger.debug("nosignal =========show=====");
                checkCount = 0;
                uiHandler.removeCallbacks(this);
            } else {
                uiHandler.postDelayed(this, 3000L);
            }
        }
    }

    // Runs on the Timer thread and only updates the counters; the UI work is handed to
    // statsHandler. With a one-second period, each delta is the bytes moved in one second.
    private class TrafficTimerTask extends TimerTask {
        @Override
        public void run() {
            if (lastPosTime == 0L) {
                lastPosTime = CommonUtils.getRxBytes();
            } else {
                long rxBytes = CommonUtils.getRxBytes();
                posDeltaMs = (rxBytes - lastPosTime) / 1L;
                lastPosTime = rxBytes;
            }
            if (lastTrafficTime == 0L) {
                lastTrafficTime = CommonUtils.getTxBytes();
            } else {
                long txBytes = CommonUtils.getTxBytes();
                trafficDelta = (txBytes - lastTrafficTime) / 1L;
                lastTrafficTime = txBytes;
            }
            statsHandler.sendEmptyMessage(0);
        }
    }

    private class ResumeDialogTask implements Runnable {
        @Override
        public void run() {
            // Menu items: 0 resumes, asking for the password when a lock key is set and the app is
            // not unlocked; 1 exits; 3 enters standby with pause state 2; 4 removes the pending
            // task and clears the pause state.
            PauseMenuDialog dialog = new PauseMenuDialog(LiveNewActivity.this);
            dialog.show();
            dialog.setOnItemClickListener(new PauseMenuDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int which) {
                    switch (which) {
                        case 0:
                            if (AccountManager.getInstance().hasLockKey() && !AppVersionUtil.isAvailable()) {
                                resumeWithPassword(dialog);
                            } else {
                                videoView.start();
                                AccountManager.getInstance().setPauseState(0);
                                if (isServiceValid() && channelMenu != null) {
                                    channelMenu.showDialogView(getSupportFragmentManager(), "Channel List");
                                    playChannel(getCurrentChannel());
                                }
                                dialog.cancel();
                                checkRecoverTask();
                                startTrafficTimer();
                            }
                            break;
                        case 1:
                            dialog.dismiss();
                            exitLive(true);
                            break;
                        case 3: {
                            videoView.stopPlayback();
                            playbackController.stop();
                            AccountManager.getInstance().setPauseState(2);
                            Channel channel = getCurrentChannel();
                            if (channel != null) {
                                PlaybackSessionMetrics.getInstance().onStop(channel.getChannelId());
                            }
                            playbackController.enterStandby();
                            break;
                        }
                        case 4:
                            uiHandler.removeCallbacks(recoverTask);
                            checkRecoverTask();
                            AccountManager.getInstance().setPauseState(0);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private class RechargeRemindTask implements Runnable {
        @Override
        public void run() {
            // Shows the dialog and then schedules itself again, so the reminder repeats at each
            // interval while expiry stays within the show window.
            showRecharge(11);
            scheduleRechargeRemind();
        }
    }
}
