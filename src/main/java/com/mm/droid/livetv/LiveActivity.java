/*
 * Runs the full-screen live TV player. messageHandler steps through startup messages (permission,
 * AuthManager.refreshSt, authentication, update check, channel loading). parseChannelList turns
 * the server response into an all-channels list plus named groups, and playProgram posts a delayed
 * play message that preparePlay hands to liveEngine. The saved positions curGroupIndex,
 * curChannelPos and curProgramIndex, together with channelGroupMap and groupNames, are shared by
 * key handling, restore and the info text. Timers sample received traffic every second, poll the
 * play position once a stream is prepared, and fetch channel updates every minute. initOverlays
 * must run before any overlay or channelListPanel is used, and showPlayerReady calls it first.
 */
package com.mm.droid.livetv;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.epg.AdoacEpgLoader;
import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.event.DelayedTrigger;
import com.mm.droid.livetv.exception.AppRuntimeException;
import com.mm.droid.livetv.live.LiveBrtController;
import com.mm.droid.livetv.load.LiveLoadActivity;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.model.ChannelGroup;
import com.mm.droid.livetv.model.ChannelGroupMapping;
import com.mm.droid.livetv.model.FullChannelListResponse;
import com.mm.droid.livetv.model.ChannelStream;
import com.mm.droid.livetv.model.ChannelSyncResponse;
import com.mm.droid.livetv.model.SourceEntry;
import com.mm.droid.livetv.model.SourceStatus;
import com.mm.droid.livetv.osd.AdPanel;
import com.mm.droid.livetv.osd.EpgDialog;
import com.mm.droid.livetv.osd.LoadingPanel;
import com.mm.droid.livetv.osd.NetworkPromptPanel;
import com.mm.droid.livetv.osd.OptimizingPanel;
import com.mm.droid.livetv.osd.OsdManager;
import com.mm.droid.livetv.osd.ProgramInfoPanel;
import com.mm.droid.livetv.osd.ProgramListOverlay;
import com.mm.droid.livetv.osd.PromptPanel;
import com.mm.droid.livetv.osd.menufragment.MenuCloseListener;
import com.mm.droid.livetv.osd.overlay.OsdPresenterImpl;
import com.mm.droid.livetv.player.ijkplayer.IjkVideoView;
import com.mm.droid.livetv.server.EpgServer;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.util.AppVersionUtil;
import com.mm.droid.livetv.util.MacUtils;
import com.mm.droid.livetv.util.NetworkUtils;
import com.mm.droid.livetv.util.PermissionUtils;
import com.mm.droid.livetv.util.PlayActionReporter;
import com.mm.droid.livetv.util.PlaybackSessionMetrics;
import com.mm.droid.livetv.util.ServerPerfReporter;
import com.mm.droid.livetv.util.ServerSpeedTester;
import com.mm.droid.livetv.util.StreamSourceCache;
import com.mm.droid.livetv.util.ToastUtil;
import com.mm.droid.livetv.view.AdultPasswordDialog;
import com.mm.droid.livetv.view.CountdownExitDialog;
import com.mm.droid.livetv.view.MarqueeTextView;
import com.mm.droid.livetv.view.NetworkStatusDialogFragment;
import com.mm.droid.livetv.view.RoundProgressView;
import com.mm.droid.livetv.view.StyledToast;

import app.core.SharedPrefs;
import app.core.TimeFormatter;

import org.apache.commons.lang3.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 直播频道主播放Activity
 * 负责频道切换、播放源管理、菜单控制、广告显示等核心功能
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class LiveActivity extends AppCompatActivity implements View.OnKeyListener {

        public static final com.mm.droid.livetv.util.Logger LOG = com.mm.droid.livetv.util.Logger.getInstance();

        // URL taken from the bundle of play message 2050 and passed by preparePlay to
        // liveEngine.playChannel. It is null while an adult channel waits for its password,
        // because playProgram posts a null URL in that case.
        private String playUrl;
        private String logTag = "LiveActivity";
        public IjkVideoView playerView;    // 直播频道播放器
        LoadingPanel cacheOverlay;         // 缓存进度
        private ProgramInfoPanel programNumOverlay;  // 频道号
        private NetworkPromptPanel networkOverlay;     // 网络提示
        private AdPanel adOverlay;               // AD view widget(Advertisement Window -> 广告窗)
        private PromptPanel loadingOverlay; // 加载提示
        private PromptPanel retryingOverlay; // 重试提示
        private PromptPanel signalPoorOverlay; // 信号提示
        private OptimizingPanel optimizingOverlay; // 优化提示
        RoundProgressView progressView; // 圆形进度
        private ProgramListOverlay channelMenu; // 直播频道主菜单
        private OsdPresenterImpl channelListPanel; // 直播频道主菜单
        // After a successful parse, index 0 always holds the all-channels group, which
        // parseChannelList adds first. getCurrentChannel, playChannelAt, getCurrentProgramIndex
        // and the lookback branch of onKey all read entry 0 as the full list, so nothing may be
        // inserted before it.
        private List<String> groupNames = new ArrayList<>(); // 所有类别列表
        // Changed only through saveBestServerId, which also persists it under best_server_id. It
        // is sent with every channel list and channel update request. The info text shows it with
        // each ';' replaced by an indented new line.
        private String bestServerId;
        // Cleared when the install message 69905 arrives. If it is still true when the network
        // comes back, the network dialog callback requests a fresh update check. updatePendingFlag
        // lets checkUpdateAndLoad run a check again even after one has succeeded.
        boolean updatePending = false;
        boolean updatePendingFlag = false;

        // Sent with both listChannels and listChannelUpdate. applyEpgUpdate replaces it whenever a
        // sync response carries a different value.
        private String clusterId;  // Represent the epg cluster Id, NOT the epg id

        private EpgDialog dialogOsd; // EPG 菜单
        OsdManager osdManager; // osd 管理
        private RelativeLayout osdContainer;  // osd layout
        private RelativeLayout statusLayer; // 进度布局
        private RelativeLayout bufferMask; // 缓冲蒙板
        private LinearLayout menuLayout; // 菜单布局
        private MarqueeTextView messageText; // 播放提示消息
        private TextView infoText; // 显示播放信息
        private TextView loadingText; // 加载进度提示
        private Button retryButton; // 重试按钮
        private NetworkStatusDialogFragment.NetworkChecker loadingDialog;

        private Button exitButton; // 退出按钮
        TextView secondaryText;
        TextView tertiaryText;
        // Stream engine behind playerView. playChannel starts a channel, and stopPlay, stopStream
        // and shutdown end playback at different levels. Its HLS state, counters and server ids
        // also feed the info text.
        private LiveBrtController liveEngine;
        LinearLayout bottomBar;
        // Shows the per-channel info panel and toggles the menu. onBackPressed gives it the first
        // chance to consume Back, and exitApp dismisses everything it shows.
        private LiveOverlayManager navigationController;

        // The channel that preparePlay last started. stopCurrentPlay reports STOP for it before
        // the next channel starts, so it stays null until the first play.
        private Channel currentChannel;
        // elapsedRealtime of the previous key press, which onUserActivity uses to find a gap of
        // more than a minute.
        private long lastKeyTime = 0L;
        private int permissionRequestCode = 11001;

        // Replaced as a whole by parseChannelList. The same list object is stored as the
        // all-channels group in channelGroupMap, so applyEpgUpdate's in-place edits of its Channel
        // objects are also seen through every group list.
        private List<Channel> channelList;
        // Set by every onKey call and cleared by startFocusLoop. The loop keeps giving focus back
        // to the player once a second until a key press sets this flag.
        private boolean keyPressed = false;

        // These three are written together by saveLookback and read back by restoreLastChannel and
        // by the DEL lookback check in onKey.
        private int curGroupIndex = 0;        // 当前频道组位置
        private int curChannelPos = 0;        // 当前频道在组内位置
        private int curProgramIndex = 0;    // 当前频道在全部频道列表中位置

        // Play history read just before saveLookback stores a new one, so it describes the
        // previous channel. The DEL branch of onKey splits it on commas into group, position and
        // program index, so it must be non-null and hold three integers.
        private String lookbackRecord;
        // True from the first digit key until the 2 s digit timer fires. While true, further
        // digits are appended and DEL removes a digit instead of returning to the previous
        // channel.
        private boolean digitInputActive = false;
        // Cleared by scheduleDigitReset and set again by digitHandler. While it is false,
        // switchChannel returns at once, so Up and Down do nothing during digit entry.
        private boolean switchEnabled = true;
        // Set by showPlayerReady or by the first onPrepared. It gates all key handling in onKey,
        // chooses the exit popup over System.exit on Back, stops the 20 s first-play timeout from
        // being armed, and turns a later channel reload into a toast only.
        private boolean firstPlayed = false;

        // Read from the config key epg_and_program_load_style on each channel load. When true, the
        // EPG is loaded first (message 620908578) and channels are shown after it. When false, the
        // EPG loads in parallel and the channels are shown at once.
        private boolean epgLoadStyle = false;

        // One pending debounced switch at a time. switchChannel creates the Timer lazily and
        // cancels the previous task before scheduling the next, so only the last of several fast
        // presses starts playback.
        private Timer switchTimer;
        private TimerTask switchTask;

        // A single instance is reused for every channel. playProgram removes any queued run and
        // resets retryCount before posting it again.
        private SignalCheckTask signalCheckTask = new SignalCheckTask();

        // Runs positionPollTask once a second after the first onPrepared. exitApp cancels it.
        private Timer positionTimer = new Timer();

        private Timer tickTimer = new Timer(); // 1 second sample timer

        // Server-clock time when channel loading started. Message 620908560 subtracts it from the
        // current server time to log how long the load took.
        private long loadStartTime;
        // Runs tickTask every minute from showPlayerReady to pull channel changes from the server.
        private Timer epgUpdateTimer = new Timer();
        /** 频道信息改变 **/
        private long lastChannelUpdateTime = 0L;

        // Set once, by setLoadInMsg, when the expiry notice is first shown. Message 620908560
        // keeps the loading screen up until expire_show_ms have passed since then. While it is
        // still 0, the elapsed time is huge and showPlayerReady runs at once.
        private long firstShowTime = 0L;
        // Last what code seen by infoListener, printed as Player Info in the info text.
        private int playerInfoWhat = 0;

        // Maps a channel's getId to its position, stored as a decimal string. It is never cleared,
        // so positions found in an earlier load of this activity instance are reused on reload.
        private Map<String, String> channelPosMap = new HashMap<>();
        // Keys are group display names. The all-channels entry points at channelList itself, and
        // the other entries are built by addChannelGroups from server groups.
        private Map<String, List<Channel>> channelGroupMap = new HashMap<>();
        // Singleton used to start an ad whenever a channel starts. Message 620908568 finishes it
        // and hides adOverlay. onKey fetches the instance again on every key.
        CaptionAdapter adManager = CaptionAdapter.getInstance();
        // Latches to true after the first successful update check and never goes back to false.
        // That decides between the 10 s retry and the upd_chk_int interval.
        private boolean hasUpdated = false;
        // Guards checkUpdate so that a second check cannot start while one is in flight. The
        // UpdateManager callback clears it.
        private boolean updateChecking = false;

        /**
         * 处理后台事件消息
         */
        public Handler messageHandler = new Handler() {
                // Becomes false on network-lost message 620908545 and true again on
                // network-available message 620908546. While it is true, the wait-for-network
                // message 620908577 returns at once, so polling only runs after a loss.
                private boolean activeFlag = true;

                /**
                 * 尚未成功检查更新时检查更新并上报统计
                 */
                private void checkUpdateAndLoad() {
                        // The first pass both checks for updates and reports the play action.
                        // After a check has succeeded, later passes only check again when
                        // updatePendingFlag is set.
                        if (!hasUpdated) {
                                checkUpdate();
                                sendStats();
                        } else if (updatePendingFlag) {
                                checkUpdate();
                        }
                }

                // Synchronized on the handler object, as is checkUpdate.
                private synchronized void sendStats() {
                        PlayActionReporter.getInstance().sendPlayAction();
                }

                // Removes any queued 620908573 first, so at most one scheduled check exists. The
                // updateChecking flag then rejects overlapping calls. The callback reschedules
                // itself: 10 s after a failure, and after success upd_chk_int, whose default
                // 3600000 ms is one hour.
                private synchronized void checkUpdate() {
                        messageHandler.removeMessages(620908573);
                        if (updateChecking) {
                                return;
                        }
                        updateChecking = true;
                        new UpdateManager(LiveActivity.this).checkUpdate(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean isOk) {
                                        // hasUpdated only moves from false to true. A later failed
                                        // check keeps it true, so the long interval stays in use.
                                        if (!hasUpdated) {
                                                hasUpdated = isOk;
                                        }
                                        updateChecking = false;
                                        if (!hasUpdated) {
                                                messageHandler.sendEmptyMessageDelayed(620908573, 10000L);
                                        } else {
                                                messageHandler.sendEmptyMessageDelayed(620908573,
                                                        AccountManager.getInstance().getCfgInt("upd_chk_int", 3600000));
                                        }
                                }
                        });
                }

                // Runs once channel data is ready. initOverlays must come first because it creates
                // channelListPanel and every overlay that restoreLastChannel, the timers and the
                // handlers touch. After the saved channel is restored, the index views are set
                // from getBrightnessLevel, and then the 1-minute channel-update task and the
                // 1-second traffic sampler start.
                @SuppressLint("SetTextI18n")
                private void showPlayerReady() {
                        osdContainer.setBackground(null);
                        initOverlays();
                        bufferMask.setVisibility(View.GONE);
                        firstPlayed = true;
                        restoreLastChannel();

                        int brightnessLevel = channelListPanel.getBrightnessLevel();
                        channelListPanel.showChannelIndexView(brightnessLevel + 1);
                        channelListPanel.showLineIndexView(brightnessLevel);
                        try {
                                // Timer.schedule throws IllegalStateException for a task that is
                                // already scheduled or a timer that is cancelled. A second call to
                                // showPlayerReady therefore lands in this catch and the existing
                                // schedules keep running.
                                epgUpdateTimer.schedule(tickTask, 60000L, 60000L); // 1分钟定时器
                                tickTimer.schedule(speedSampleTask, 1000L, 1000L); // 1秒定时器
                        } catch (Exception ex) {
                                LOG.error(ex.toString());
                        }
                }

                // Message-driven state machine keyed on msg.what. Callbacks and other methods post
                // these codes, often with a delay, instead of calling each other directly, so the
                // work runs in order on the thread that created the activity. The bundle's
                // intent_param carries either a URL or server error text.
                @Override
                public void handleMessage(Message msg) {
                        Bundle data = msg.getData();
                        String param = data != null ? data.getString("intent_param") : null;
                        switch (msg.what) {
                                // AuthManager.installUpdate is called directly from the handler,
                                // and updatePending is cleared first.
                                case 69905: // 更新包已下载，安装
                                        updatePending = false;
                                        Timber.i("/*** download update apk ,and installed ");
                                        AuthManager.installUpdate(LiveActivity.this);
                                        break;
                                case 620908553: // 频道列表为空
                                        showErrorRes(R.string.content_is_null);
                                        showRetryButtons();
                                        break;
                                // Posted by PlayTimeoutTask when the first play is still changing
                                // channel after 20 s. It tries the index after getBrightnessLevel
                                // when that index is between 1 and size-1, and otherwise wraps to
                                // 0. For example, with level 4 and 10 channels it plays 5, but
                                // with level 9 the next index 10 is out of range and channel 0
                                // plays.
                                case 2049: { // 首次播放超时，播放下个频道
                                        Timber.i("still check first vod ok");
                                        int level = channelListPanel.getBrightnessLevel();
                                        int next = level + 1;
                                        if (next < channelList.size() && next > 0) {
                                                playChannelIndex(next);
                                                channelListPanel.showChannelIndexView(level);
                                                break;
                                        }
                                        channelListPanel.showChannelIndexView(0);
                                        playChannelIndex(0);
                                        break;
                                }
                                case 2050: // 播放
                                        // Play request posted by playProgram. The URL may be null
                                        // for a locked adult channel. The adult flag travels as
                                        // the text "true" or "false" and defaults to false.
                                        playUrl = data.getString("intent_param");
                                        adultFlag = Boolean.valueOf(data.getString("intent_param2", "false"));
                                        preparePlay();
                                        break;
                                case 2051: // 重试播放
                                        preparePlay();
                                        break;
                                case 620908545: // 网络断开
                                        // Network lost: activeFlag is cleared and the code falls
                                        // through into the waiting branch.
                                        activeFlag = false;
                                        // fall through
                                case 620908577: // 等待网络恢复
                                        // User type 2 is the background play mode set by the
                                        // countdown dialog. In that mode, and while activeFlag is
                                        // true, no network wait or dialog is shown.
                                        if (2 == AccountManager.getInstance().getUserType() || activeFlag) {
                                                break;
                                        }
                                        // While the player is still playing, the handler polls
                                        // again every 2 s instead of interrupting with the network
                                        // dialog.
                                        if (playerView.isPlaying()) {
                                                messageHandler.sendEmptyMessageDelayed(620908577, 2000L);
                                                break;
                                        }
                                        // Dialog result. If the network is up and a channel has
                                        // played before, it restarts the saved channel when
                                        // nothing is playing and requests an update check if one
                                        // is pending. If the network is up and nothing has played
                                        // yet, startup restarts through 620908546. If the network
                                        // is down, the error text and retry buttons are shown.
                                        NetworkStatusDialogFragment.showNetworkStatus(LiveActivity.this, getLoadingDialog(), new Action1<Boolean>() {
                                                @Override
                                                public void call(Boolean isNetOk) {
                                                        if (isNetOk) {
                                                                if (firstPlayed) {
                                                                        IjkVideoView player = playerView;
                                                                        if (player == null || !player.isPlaying()) {
                                                                                restoreLastChannel();
                                                                        }
                                                                        if (updatePending) {
                                                                                messageHandler.sendEmptyMessage(620908573);
                                                                        }
                                                                } else {
                                                                        messageHandler.sendEmptyMessage(620908546);
                                                                }
                                                        } else {
                                                                showErrorRes(R.string.network_not_connect);
                                                                showRetryButtons();
                                                        }
                                                }
                                        });
                                        break;
                                // Network available: activeFlag is set again. Outside background
                                // mode, it shows loading, runs the update and stats pass, and
                                // starts the login method lookup that drives the rest of
                                // authentication.
                                case 620908546: // 网络可用，认证并检查更新
                                        activeFlag = true;
                                        if (2 == AccountManager.getInstance().getUserType()) {
                                                break;
                                        }
                                        showLoadingState();
                                        checkUpdateAndLoad();
                                        AuthManager.fetchLoginMethod(LiveActivity.this, this);
                                        break;
                                case 620908547: // 认证失败
                                        showErrorRes(R.string.auth_fail);
                                        showRetryButtons();
                                        break;
                                // After first play, this shows a toast and posts exit message
                                // 620908566 after 6 s. Before first play, it shows the server text
                                // from intent_param, or auth_fail when that text is empty,
                                // together with the retry buttons.
                                case 620908548:
                                        if (firstPlayed) {
                                                new StyledToast(getApplicationContext(), getString(R.string.exit_5s_later)).show();
                                                sendEmptyMessageDelayed(620908566, 6000L);
                                                break;
                                        }
                                        if (TextUtils.isEmpty(param)) {
                                                showErrorRes(R.string.auth_fail);
                                        } else {
                                                showErrorText(param);
                                        }
                                        showRetryButtons();
                                        break;
                                // Channel data is ready. When the package name does not match, the
                                // expiry notice must stay up for expire_show_ms (default 5000)
                                // from firstShowTime. For example, if it appeared 1800 ms ago,
                                // showPlayerReady waits another 3200 ms; a result of 0 or less
                                // shows the player at once.
                                case 620908560: { // 频道数据加载完成
                                        long stopTime = ServerClock.getInstance().now();
                                        Timber.d("synTest  stop = " + stopTime + "  \u52a0\u8f7d\u65f6\u95f4 = "
                                                + (stopTime - loadStartTime) + " ms");
                                        long leftTimeToShowExpireDate;
                                        if (!AppVersionUtil.isPackageNameMatch()) {
                                                leftTimeToShowExpireDate = AccountManager.getInstance().getCfgInt("expire_show_ms", 5000)
                                                        - (System.currentTimeMillis() - firstShowTime);
                                        } else {
                                                leftTimeToShowExpireDate = 0L;
                                        }
                                        Timber.d("leftTimeToShowExpireDate:%d", leftTimeToShowExpireDate);
                                        if (leftTimeToShowExpireDate <= 0L) {
                                                showPlayerReady();
                                                break;
                                        }
                                        showLoadingState();
                                        // The delay runs on an RxJava timer, and observeOn moves
                                        // showPlayerReady back to the Android main thread, where
                                        // the views live.
                                        Observable.just(1).delay(leftTimeToShowExpireDate, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Action1<Integer>() {
                                                        @Override
                                                        public void call(Integer integer) {
                                                                showPlayerReady();
                                                        }
                                                });
                                        break;
                                }
                                case 620908561: // 激活
                                        AuthManager.activate(LiveActivity.this, this, 0);
                                        break;
                                case 620908562: // 重新播放
                                        preparePlay();
                                        break;
                                case 620908566: // 退出
                                        exitApp();
                                        break;
                                case 620908567: // 重试认证
                                        startAuthFlow();
                                        break;
                                // Posted with zero delay right after every adManager.startAd, so
                                // the ad finishes and its panel hides on the next pass of the
                                // handler.
                                case 620908568: // 广告显示结束
                                        LOG.info("mhandler get ad show finish");
                                        adManager.finishAd(getApplicationContext());
                                        osdManager.hidePanel(adOverlay);
                                        break;
                                // Loads channels only when connected. Otherwise only the loading
                                // message changes and nothing is retried from here. In parallel
                                // mode, with the feature flag on, the EPG starts loading with no
                                // callback. The reminder dialog timer is armed on each load.
                                case 620908569: // 获取频道信息
                                        showLoadMsg(R.string.loading_data);
                                        if (NetworkUtils.isConnected(LiveActivity.this)) {
                                                epgLoadStyle = AccountManager.getInstance().getCfgBoolean("epg_and_program_load_style", false);
                                                loadStartTime = ServerClock.getInstance().now();
                                                Timber.d("synTest  start = " + loadStartTime);
                                                loadChannelData(); // 装载频道信息
                                                Timber.d("load epg and channel synTest = " + epgLoadStyle);
                                                if (!epgLoadStyle && FeatureFlags.getInstance().isEnabled()) {
                                                        AdoacEpgLoader.getInstance().initEpg(Schedulers.newThread(), null);
                                                }
                                                scheduleRemindDialog();
                                        }
                                        break;
                                case 620908570: // 激活失败
                                        if (TextUtils.isEmpty(param)) {
                                                showErrorRes(R.string.activate_failed);
                                        } else {
                                                showErrorText(param);
                                        }
                                        showRetryButtons();
                                        break;
                                case 620908571: // 显示激活对话框
                                        AccountManager.getInstance().showActivateDialog(LiveActivity.this, this, param);
                                        break;
                                case 620908572: { // 成人频道密码校验通过
                                        Object obj = msg.obj;
                                        if (obj instanceof Channel) {
                                                playProgram((Channel) obj);
                                                break;
                                        }
                                        ToastUtil.createToastByText(LiveActivity.this, "no channel data found!", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                                case 620908573: // 检查更新
                                        checkUpdate();
                                        break;
                                case 620908576: // 检查权限
                                        checkPermission();
                                        break;
                                // EPG-first mode. Both the success and the error callback lead to
                                // 620908560, so an EPG failure still shows the channels.
                                case 620908578: // 先加载EPG，再显示频道
                                        if (FeatureFlags.getInstance().isEnabled()) {
                                                AdoacEpgLoader.getInstance().initEpg(Schedulers.newThread(), new AdoacEpgLoader.AdoacCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                                messageHandler.sendEmptyMessage(620908580);
                                                        }

                                                        @Override
                                                        public void onError(String errMsg) {
                                                                messageHandler.sendEmptyMessage(620908579);
                                                        }
                                                });
                                        }
                                        break;
                                case 620908579:
                                case 620908580:
                                        sendEmptyMessage(620908560);
                                        break;
                                case 620908581:
                                        // Reached after checkPermission or the permission result
                                        // confirms access, so AuthManager.refreshSt runs only once
                                        // permissions are in place.
                                        AuthManager.refreshSt(messageHandler);
                                        break;
                                case 620908583: // 验证认证信息
                                        showLoadingState();
                                        showLoadMsg(R.string.check_auth);
                                        AuthManager.checkAuth(LiveActivity.this, this);
                                        break;
                                // The server text, when present, is appended in square brackets to
                                // the need_account_login string.
                                case 620908584: // 需要账号登录
                                        showErrorText(new StringBuilder()
                                                .append(getString(R.string.need_account_login))
                                                .append(TextUtils.isEmpty(param) ? "" : String.format("[%s]", param))
                                                .toString());
                                        showRetryButtons();
                                        break;
                                default:
                                        break;
                        }
                }
        };

        // Traffic counters in KB. trafficSpeedKb is the difference between two samples taken one
        // second apart, which the info text shows as KB/S.
        private long lastTrafficKb = 0L;
        private long trafficSpeedKb = 0L;

        // Runs on the Timer thread. The first non-zero reading only sets the baseline, and later
        // readings give the per-second difference. For example, 10240 followed by 10496 gives 256.
        // The view work is posted to speedHandler on the main thread.
        private TimerTask speedSampleTask = new TimerTask() {
                @Override
                public void run() {
                        // getUidRxKb returns 0 when counters are unsupported or the lookup fails.
                        // In that case the baseline is set again on each tick and trafficSpeedKb
                        // keeps its previous value.
                        if (lastTrafficKb == 0L) {
                                lastTrafficKb = getUidRxKb();
                        } else {
                                long curTrafficKb = getUidRxKb();
                                trafficSpeedKb = curTrafficKb - lastTrafficKb;
                                lastTrafficKb = curTrafficKb;
                        }
                        speedHandler.sendEmptyMessage(0);
                }
        };

        private boolean digitReset;
        // True from startChannel until onPrepared. The position poll ignores ticks and
        // PlayTimeoutTask only acts while it is set. It starts as true, so nothing is checked
        // before the first prepare.
        boolean changingChannel = true;
        private long lastPlayPos = 0L;
        // Only posts to positionHandler, because reading the player position and changing overlays
        // must happen on the main thread.
        private TimerTask positionPollTask = new TimerTask() {
                @Override
                public void run() {
                        positionHandler.sendEmptyMessage(0);
                }
        };

        // Counts consecutive polls with an unchanged position. It goes back to 0 only when
        // progress resumes and the cache overlay is hidden.
        private int stallCount = 0;

        // 检测播放进度是否停滞
        private Handler positionHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        // The position is read before the changingChannel check, but lastPlayPos
                        // is not updated on the early return.
                        int currentPlayPos = playerView.getCurrentPosition();
                        if (changingChannel) {
                                Timber.d("mTimerTaskGetPlayPos not isChangeChannel");
                                return;
                        }

                        // Any poll made after a prepare counts as a good signal and hides the
                        // signal-poor prompt.
                        if (signalPoorOverlay != null && signalPoorOverlay.getVisibility() == View.VISIBLE) {
                                signalPoorOverlay.setVisibility(View.GONE);
                                Timber.i("Play video good at [%s]ms, close no signal prompt window", currentPlayPos);
                        }

                        // The first unchanged poll only counts. From the second one on, the cache
                        // overlay is shown and buffer start is recorded once, while the overlay is
                        // hidden. For example, positions 5000, 5000, 5000 give counts 1 and 2, and
                        // the overlay appears on the third poll.
                        if (lastPlayPos == currentPlayPos) {
                                ++stallCount;
                                if (stallCount < 2) {
                                        Timber.d("mTimerTaskGetPlayPos stopIndex[%d]<5", stallCount);
                                        return;
                                }
                                if (cacheOverlay.getVisibility() != View.VISIBLE) {
                                        osdManager.showExclusive(cacheOverlay);
                                        Channel channel = getCurrentChannel();
                                        if (null != channel) {
                                                PlaybackSessionMetrics.getInstance().onBufferStart(channel.getChannelId());
                                        }
                                } else {
                                        Timber.d("mTimerTaskGetPlayPos mOsdCache[%d] == VISIBLE",
                                                cacheOverlay.getVisibility());
                                }
                        } else {
                                Timber.d("mTimerTaskGetPlayPos mPreiousTime[%d] != currentPlayPos[%d]",
                                        lastPlayPos, currentPlayPos);
                                // Progress resumed. The cache overlay is hidden only when the
                                // optimizing overlay is not showing, so it stays up while
                                // optimizing. Hiding it resets the stall count and records buffer
                                // stop.
                                if (cacheOverlay.getVisibility() == View.VISIBLE &&
                                        optimizingOverlay.getVisibility() != View.VISIBLE) {
                                        osdManager.hidePanel(cacheOverlay);
                                        stallCount = 0;
                                        Channel channel = getCurrentChannel();
                                        if (null != channel) {
                                                PlaybackSessionMetrics.getInstance().onBufferStop(channel.getChannelId());
                                        }
                                }
                        }

                        lastPlayPos = currentPlayPos;
                }
        };

        // 显示网速并检测网络状态
        private Handler speedHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        // In background mode (user type 2) no speed, network prompt or info
                        // refresh is done.
                        if (AccountManager.getInstance().getUserType() == 2) {
                                return;
                        }

                        long value = trafficSpeedKb;
                        // The cache overlay shows the latest per-second traffic figure, so a stall
                        // displays the current download rate.
                        cacheOverlay.setMessage(String.valueOf(value));
                        // Either traffic in the last second or a connected network counts as
                        // online. Coming back online hides the network prompt and, if nothing is
                        // playing, posts replay message 620908562. Going offline shows the prompt
                        // only once.
                        if (value > 0 || isNetworkConnected()) {
                                if (networkOverlay.getVisibility() == View.VISIBLE) {
                                        if (!playerView.isPlaying()) {
                                                messageHandler.sendEmptyMessage(620908562);
                                        }
                                        osdManager.hidePanel(networkOverlay);
                                        playerView.requestFocus();
                                }
                        } else {
                                if (networkOverlay.getVisibility() != View.VISIBLE) {
                                        osdManager.showExclusive(networkOverlay);
                                }
                        }
                        refreshPlayInfo();
                }
        };

        // Runs every second from speedHandler. It reports bandwidth for the current channel,
        // reports the first playing tick of each start, and rebuilds the debug text only while it
        // is visible and channels are loaded.
        @SuppressLint("DefaultLocale")
        private void refreshPlayInfo() {
                String playerStatus;
                if (playerView.isPlaying()) {
                        playerStatus = "PLAYING";
                } else {
                        playerStatus = "IDLE";
                }
                Channel playInfo = getCurrentChannel();
                if (null != playInfo) {
                        PlaybackSessionMetrics.getInstance().onBwUpdate(playInfo.getChannelId(), (int) trafficSpeedKb);

                        if (playerView.isPlaying()) {
                                // The loading overlay works as a once-per-start marker. The first
                                // tick that finds the player playing while it is visible records
                                // onPlaying, reports status 200 with the time since playStartTime,
                                // and hides it, so later ticks skip this.
                                if (loadingOverlay.getVisibility() == View.VISIBLE) {
                                        PlaybackSessionMetrics.getInstance().onPlaying(playInfo.getChannelId());
                                        StreamSourceCache.reportStreamStatus(playInfo, false, 200, String.format("%s, %dms", playerStatus, System.currentTimeMillis() - playStartTime));
                                        osdManager.hidePanel(loadingOverlay);
                                        messageHandler.sendEmptyMessage(620908575);
                                }
                                if (retryingOverlay.getVisibility() == View.VISIBLE) {
                                        osdManager.hidePanel(retryingOverlay);
                                }
                        }
                }
                // Before channels are loaded the info text is hidden with GONE, and nothing else
                // is built.
                if (!AccountManager.getInstance().isChannelLoaded()) {
                        if (infoText.getVisibility() == View.VISIBLE) {
                                infoText.setVisibility(View.GONE);
                        }
                        return;
                }
                if (infoText.getVisibility() == View.VISIBLE) {
                        String playerInfo;
                        // The Player Info line prints "false" when the HLS side is stopped, and
                        // otherwise the value of getHlsProxyPort inside the "true[...]" text.
                        if (liveEngine.isHlsStopped()) {
                                playerInfo = "false";
                        } else {
                                playerInfo = String.format("true[%d proxying connection(s)]", liveEngine.getHlsProxyPort());
                        }

                        String channelSeq = "";
                        String sourceIndexStr = "";
                        String channelName = "";
                        String adultChannel = "";
                        String serverId = "";
                        String playAttr = "";
                        String updateTime = "";
                        String streamSource = "";
                        String streamType = "";
                        String streamSrcStat = "";
                        if (null != playInfo) {
                                channelSeq = String.valueOf(playInfo.getInAllProgramPos());
                                sourceIndexStr = "" + playInfo.getChannelNum();
                                channelName = playInfo.getDname();
                                adultChannel = (playInfo.isAdultChannel() ? "Adult" : "Common");
                                serverId = playInfo.getServerId();
                                playAttr = StringUtils.defaultString(playInfo.getPlayAttr());
                                // An update time of 0 or less leaves the field blank. Otherwise it
                                // is formatted with the HHmmss string resource in Locale.US.
                                if (playInfo.getUpdateTime() > 0L) {
                                        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.HHmmss), Locale.US);
                                        updateTime = sdf.format(new Date(playInfo.getUpdateTime()));
                                }
                                streamSource = StringUtils.defaultString(playInfo.getStreamSource());
                                SourceEntry source = StreamSourceCache.getValidSource(playInfo.getStreamSource());
                                if (null != source) {
                                        List backupRess = source.getBackupRess();
                                        streamSource += ", " + (null == backupRess ? 0 : backupRess.size()) + " BackupRess";
                                }
                                SourceStatus streamSourceStatus = StreamSourceCache.getSourceStatus(streamSource);

                                // A status message containing neither IDLE nor PLAYING is shown
                                // and remembered in lastStreamStatus. An IDLE or PLAYING message
                                // shows the remembered one instead, when its source id matches, so
                                // the last abnormal status stays visible.
                                if (streamSourceStatus != null) {
                                        if (!StringUtils.contains(streamSourceStatus.getStatusMsg(), "IDLE") && !StringUtils.contains(streamSourceStatus.getStatusMsg(), "PLAYING")) {
                                                streamSrcStat = streamSourceStatus.getStatusMsg();
                                                lastStreamStatus = streamSourceStatus;
                                        } else {
                                                if (lastStreamStatus != null && StringUtils.equals(lastStreamStatus.getSourceId(), streamSource)) {
                                                        streamSrcStat = lastStreamStatus.getStatusMsg();
                                                }
                                        }
                                }
                                streamType = StringUtils.defaultString(playInfo.getStreamType());
                        }
                        String userAgent = liveEngine.isHlsStopped() ? StringUtils.defaultString(liveEngine.getHlsBaseUrl()) : "";
                        String corePlayer;
                        // Maps core player types 0, 1 and 2 to short labels; any other value shows
                        // an empty label.
                        switch (playerView.getCorePlayerType()) {
                                case 0: corePlayer = "exo"; break;
                                case 1: corePlayer = "amp"; break;
                                case 2: corePlayer = "ijk"; break;
                                default: corePlayer = ""; break;
                        }

                        long networkSpeed = trafficSpeedKb;
                        String playTime = TimeFormatter.formatDuration(playerView.getCurrentPosition());
                        String lastError = lastErrorInfo;
                        long errCount = errorCount;
                        String sysAttr = StringUtils.defaultString(AuthManager.getCfgAttr());
                        String proxyStatus = "";
                        if (liveEngine.isHlsStopped()) {
                                proxyStatus = liveEngine.getHlsPlaylistUrl();
                        }
                        // 无连接重启等待时间(秒)，保留两位小数
                        double restartWaitTime;
                        if (liveEngine.getTotalBytes() == 0L) {
                                restartWaitTime = 0.0;
                        } else {
                                // The difference is rounded to two decimals: it is multiplied by
                                // 100, divided by 1000.0, rounded and divided by 100. For example,
                                // a difference of 12345 gives 1234.5, which rounds to 1235 and
                                // becomes 12.35. When getTotalBytes is 0, the field shows 0.0.
                                restartWaitTime = Math.round((System.currentTimeMillis() - liveEngine.getTotalBytes()) * 100L / 1000.0) / 100.0;
                        }
                        // The argument order must match the placeholders one for one. Adding a
                        // line means inserting both the label and its argument at the same
                        // position.
                        String s = String.format("========== Play Information ==========\n" + "Channel Seq : %s \nChannel Num : %s \n" + "Channel Name : %s \n" + "Channel Level : %s \nBest Server Id:\n                %s\nManual Server Id: %s \nServer Id: %s \n" + "Player State : %s \nPlayer Type : %s \n" + "Player Info : %s \nSpeed : %s KB/S\nPlay Time : %s\nLast Err: %s\n" + "Err Count: %s\nChannel Attr: %s\nSys Attr: %s\nUpdate Time : %s\nUser Agent : %s\nStream Type : %s\nStream Source : %s\n" + "Source Status : %s \nIn Proxy : %s \nNo Cnn Restart Wait Time(s): %s \nProxy Status : %s",
                                channelSeq,
                                sourceIndexStr,
                                channelName,
                                adultChannel,
                                StringUtils.defaultString(bestServerId).replace(";", "\n                "),
                                StringUtils.defaultString(liveEngine.getManualServerId()),
                                serverId,
                                playerStatus,
                                corePlayer,
                                playerInfoWhat,
                                networkSpeed,
                                playTime, lastError, errCount,
                                playAttr, sysAttr, updateTime, userAgent, streamType, streamSource, streamSrcStat, playerInfo,
                                String.format("%.2f / %d", restartWaitTime, liveEngine.getLoadTime()), proxyStatus);
                        infoText.setText(s);
                }
        }

        // Start time subtracted in the status report that refreshPlayInfo sends on the first
        // playing tick.
        private long playStartTime;

        // Created lazily by scheduleRemindDialog and posted on messageHandler. onUserActivity and
        // the dialog results reschedule it only after it exists.
        private CountDownDialogTask remindTask;
        // Reset by playProgram for each new channel and by retryPlay(true). errorListener counts
        // up from it to decide between retrying and giving up.
        private int errorCount = 0;
        private String lastErrorInfo = "";
        // Last status whose message was neither IDLE nor PLAYING. refreshPlayInfo keeps showing it
        // while the same source reports normal states.
        private SourceStatus lastStreamStatus;
        // Copied from play message 2050 and passed to liveEngine.playChannel by preparePlay and
        // its retries.
        private boolean adultFlag = false;

        // Fired after a lookback switch and after resuming from the countdown dialog, and
        // unsubscribed in onDestroy.
        DelayedTrigger throttle = new DelayedTrigger(600);

        /**
         * 获取应用版本信息
         */
        final String getVersionLabel() {
                return getText(R.string.version) + AppVersionUtil.getVersionName(this);
        }

        // Used when DEL removes the last digit. scheduleDigitReset is called right after, which
        // starts a new timer.
        private void cancelDigitTimer() {
                if (digitInputTimer != null) {
                        digitInputTimer.cancel();
                }
        }

        private Timer digitInputTimer;

        // Debounced Up/Down channel stepping inside one group. The first call after a reset uses
        // volLevel as the index. Later calls step channelIndex itself, decrementing when leftRight
        // is true. The index wraps: in a group of 5, stepping down from 4 gives 0, and stepping up
        // from 0 gives 4.
        private void switchChannel(int groupIndex, int volLevel, boolean leftRight) {
                if (!switchEnabled) {
                        return;
                }

                if (firstSwitch) {
                        channelIndex = volLevel;
                        firstSwitch = false;
                } else {
                        if (leftRight) {
                                channelIndex--;
                        } else {
                                channelIndex++;
                        }
                }

                // All switches share one Timer thread. Only the TimerTask is replaced for each
                // key.
                if (switchTimer == null) {
                        switchTimer = new Timer();
                }

                if (switchTask != null) {
                        switchTask.cancel();
                }

                // groupIndex must be a valid index into groupNames, and the group must exist in
                // channelGroupMap, or this throws.
                List<Channel> genreChannelList = channelGroupMap.get(groupNames.get(groupIndex));
                if (channelIndex >= genreChannelList.size()) {
                        channelIndex = 0;
                } else if (channelIndex < 0) {
                        channelIndex = genreChannelList.size() - 1;
                }

                Channel current = genreChannelList.get(channelIndex);
                // seq is the channel's position in the all-channels list. It drives the number
                // overlay and lookback, while channelIndex is the position inside the group.
                int seq = current.getInAllProgramPos();
                if (FeatureFlags.getInstance().isEnabled()) {
                        navigationController.showInfo(current);
                }

                // The number and the info panel update at once on every key, but playback waits
                // for the 500 ms task. Several fast presses therefore show each channel and play
                // only the last.
                setProgramNumber(seq);

                channelListPanel.setVolumeLevelView(groupIndex);
                channelListPanel.showLineIndexView(volLevel);
                switchTask = new ChannelSwitchTask(this, current, groupIndex, channelIndex, seq);
                switchTimer.schedule(switchTask, 500L);
        }

        // 切台延时结束后开始播放
        private static class ChannelSwitchTask extends TimerTask {
                /**
                 * The task captures the channel and both indices when it is scheduled, so later
                 * presses that change channelIndex do not alter a task already queued. The class
                 * is static and keeps an explicit activity reference.
                 */
                private final LiveActivity activity;
                private final Channel current;
                private final int groupIndex;
                private final int channelIndex;
                private final int seq;

                ChannelSwitchTask(LiveActivity activity, Channel current, int groupIndex, int channelIndex, int seq) {
                        this.activity = activity;
                        this.current = current;
                        this.groupIndex = groupIndex;
                        this.channelIndex = channelIndex;
                        this.seq = seq;
                }

                @Override
                public void run() {
                        // TimerTask.run executes on the timer's thread, and the panel calls and
                        // startChannel touch views, so they are moved to the UI thread.
                        activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                        activity.channelListPanel.setVolumeLevelView(groupIndex);
                                        activity.channelListPanel.showLineIndexView(channelIndex);
                                        activity.startChannel(current, seq, true);
                                }
                        });
                }
        }

        // Marks a channel change, which pauses stall detection and lets the first-play timeout
        // act, and shows the cache overlay. Only when isFirst is true does it store lookback from
        // the panel's current levels and start playback. The number overlay is always refreshed.
        private void startChannel(Channel current, int seq, boolean isFirst) {
                changingChannel = true;
                osdManager.showPanel(cacheOverlay, true);

                if (isFirst) {
                        saveLookback(channelListPanel.getVolumeLevel(), channelListPanel.getBrightnessLevel(), seq);
                        playProgram(current);
                }
                setProgramNumber(seq);
        }

        // Returns true when the prompt does not exist yet, when it is already showing (nothing
        // more to do), when the player is playing, or when the position is past 3. Only a false
        // result keeps SignalCheckTask retrying.
        private boolean isSignalOk() {
                if (null == signalPoorOverlay) {
                        return true;
                }
                if (signalPoorOverlay.getVisibility() == View.VISIBLE) {
                        return true;
                }
                if (playerView.isPlaying()) {
                        return true;
                }

                int currentPlayPosition = playerView.getCurrentPosition();
                return currentPlayPosition > 3;
        }

        final boolean isNetworkConnected() {
                return NetworkUtils.isConnected(getApplicationContext());
        }

        // Stops playback and leaves only the signal-poor prompt visible among the prompt overlays.
        // onDestroy calls it after the package name check.
        private void releaseOverlays() {
                if (playerView != null) {
                        playerView.stopPlayback();
                        osdManager.showExclusive(signalPoorOverlay);
                        osdManager.hidePanel(optimizingOverlay);
                        osdManager.hidePanel(retryingOverlay);
                        osdManager.hidePanel(loadingOverlay);
                }
        }

        // Plays the saved channel. An out-of-range index resets group, position and index to 0. A
        // saved adult channel at an index above 0 is replaced by channel 0 with group 0, so
        // startup never opens on a password dialog.
        private void restoreLastChannel() {
                int group = curGroupIndex;
                int pos = curChannelPos;
                int curIndex = curProgramIndex;
                int groupToSet = 0;
                if (curIndex < 0 || curIndex >= channelList.size()) {
                        group = 0;
                        pos = 0;
                        curIndex = 0;
                }

                Channel info;
                // getCurrentChannel reads curProgramIndex, not the local copy, and both are equal
                // on this path because the out-of-range case has already set curIndex to 0.
                if (curIndex > 0 && null != (info = getCurrentChannel()) && info.isAdultChannel()) {
                        Timber.d("Change last record adult channel to default channel 0");
                        pos = 0;
                        curIndex = 0;
                } else {
                        groupToSet = group;
                }
                channelListPanel.setVolumeLevelView(groupToSet);
                channelListPanel.showLineIndexView(pos);
                playChannelIndex(curIndex);
        }

        // Returns 0 when per-UID receive counters are unsupported for the package or when the
        // lookup throws. Otherwise it returns the device total of received bytes divided by 1024.
        private long getUidRxKb() {
                PackageManager pm = getPackageManager();
                try {
                        ApplicationInfo ai = pm.getApplicationInfo(LiveConfig.packageName, 0);
                        if (TrafficStats.getUidRxBytes(ai.uid) == TrafficStats.UNSUPPORTED) {
                                return 0L;
                        }
                        return TrafficStats.getTotalRxBytes() / 1024L;
                } catch (Exception ex) {
                        LOG.error(ex.toString());
                        return 0L;
                }
        }

        /**
         * 初始化osd布局
         */
        private void initOverlays() {
                // Creates a new OsdManager and fresh panels attached to osdContainer each time it
                // is called. The delegate below maps panel actions onto this activity: the number
                // overlay for the current index, stopStream for release, toggleInfoText for stop,
                // and onProgramSelected for a source change.
                osdManager = new OsdManager();
                channelMenu = ProgramListOverlay.create(this, channelGroupMap, groupNames, new MenuCloseListener() {
                        @Override
                        public void onClose() {
                        }
                });
                this.channelListPanel = new OsdPresenterImpl(channelMenu, new OsdPresenterImpl.Delegate() {
                        @Override
                        public int getCurrentIndex() {
                                return getProgramNumber();
                        }

                        @Override
                        public Channel getPlayInfo() {
                                return getCurrentChannel();
                        }

                        @Override
                        public void release() {
                                stopStream();
                        }

                        @Override
                        public void stop() {
                                toggleInfoText();
                        }

                        @Override
                        public void setSourceIndex(int index) {
                                onProgramSelected(index);
                        }

                        @Override
                        public void saveHistory(int positionPerGroupIndex, int groupIndex, int currentProgramIndexInGroup,
                            String dname) {
                        }

                        @Override
                        public void setChannel(EpgBean bean) {
                        }
                });

                cacheOverlay = new LoadingPanel(getApplicationContext(), osdContainer);
                programNumOverlay = new ProgramInfoPanel(getApplicationContext(), osdContainer);
                networkOverlay = new NetworkPromptPanel(getApplicationContext(), osdContainer);
                adOverlay = new AdPanel(getApplicationContext(), osdContainer);
                signalPoorOverlay = new PromptPanel(getApplicationContext(), osdContainer, R.string.signal_poor);
                loadingOverlay = new PromptPanel(getApplicationContext(), osdContainer, R.string.video_loading, true);
                retryingOverlay = new PromptPanel(getApplicationContext(), osdContainer, R.string.video_retrying, true);
                optimizingOverlay = new OptimizingPanel(getApplicationContext(), osdContainer, R.string.video_optimizing);
                // Panels registered under these keys can be handled by key inside OsdManager. The
                // loading, retrying and optimizing prompts are used directly through the manager's
                // show and hide calls.
                osdManager.addPanel("com.mm.droid.livetv.CACHE", cacheOverlay);
                osdManager.addPanel("com.mm.droid.livetv.programnum", programNumOverlay);
                osdManager.addPanel("com.mm.droid.livetv.networkprompt", networkOverlay);
                osdManager.addPanel("com.mm.droid.livetv.program_ad", adOverlay);
                osdManager.addPanel("com.mm.droid.livetv.program_prompt", signalPoorOverlay);
        }

        /**
         * 频道数据加载
         */
        private void loadChannelData() {
                // Requests the full channel list with the speed-test result, the best server and
                // the manual server, applying the retry policy built with 5 and 2000. The request
                // runs on the io scheduler and results come back on the main thread.
                Timber.i("Start to load channel data");
                String deviceInfo = ServerSpeedTester.getTestResultJson(true);
                EpgServer.getInstance().listChannels(clusterId, deviceInfo, bestServerId, liveEngine.getManualServerId())
                    .retry(EpgServer.getInstance().buildRetryPolicy(5, 2000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<FullChannelListResponse>() {
                            @Override
                            public void call(FullChannelListResponse result) {
                                    // Error code 201 disables the account and routes the server's
                                    // message to the activate dialog (620908571) without parsing
                                    // any channels.
                                    if (result.getErrCode() == 201) {
                                            AccountManager.getInstance().setEnabled(false);
                                            AuthManager.sendMessageWithText(result.getErrMsg(), 620908571, messageHandler);
                                            return;
                                    }
                                    // Once a channel has played, a reload only shows a toast and
                                    // the new data is not applied. Before that, the data is parsed
                                    // and a server speed test starts from the list in the
                                    // response.
                                    if (firstPlayed) {
                                            Timber.i("Loaded channel data");
                                            try {
                                                    new StyledToast(getApplicationContext(),
                                                            getString(R.string.data_is_update)).show();
                                                    Timber.i("Channel data is updated, don't need to update again");
                                            } catch (Exception ex) {
                                                    Timber.e(ex, "Error in loadChannelDatas()");
                                            }
                                    } else {
                                            Timber.i("Loaded channel data already, process it");
                                            onChannelDataLoaded(result);
                                            ServerSpeedTester.runSpeedTest(result.getServerTestListJson());
                                    }
                            }
                    }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                    // An AppRuntimeException shows a business error with the MAC
                                    // hash and the message. Any other failure opens the network
                                    // dialog, which on success restarts authentication through
                                    // 620908546.
                                    if (throwable instanceof AppRuntimeException) {
                                            String msg = getString(R.string.business_error, MacUtils.getMacHash(), throwable.getMessage());
                                            showErrorText(msg);
                                            showRetryButtons();
                                    } else {
                                            NetworkStatusDialogFragment.showNetworkStatus(LiveActivity.this, getLoadingDialog(), new Action1<Boolean>() {
                                                    @Override
                                                    public void call(Boolean isNetworkOk) {
                                                            if (isNetworkOk) {
                                                                    messageHandler.sendEmptyMessage(620908546);
                                                            } else {
                                                                    showErrorRes(R.string.network_exception);
                                                                    showRetryButtons();
                                                            }
                                                    }
                                            });
                                    }
                            }
                    });
        }

        // Single entry into authentication, used by the retry button, message 620908567 and
        // NetworkReceiver. The current connectivity chooses between the network-available and
        // network-lost messages.
        private void startAuthFlow() {
                if (isNetworkConnected()) {
                        messageHandler.sendEmptyMessage(620908546);
                } else {
                        messageHandler.sendEmptyMessage(620908545);
                }
        }

        // index must be valid for the all-channels list (groupNames entry 0), or get throws. An
        // empty channelList only logs. A failing getInAllProgramPos falls back to sequence 0.
        private void playChannelAt(int index, boolean updateMode) {
                if (channelList.isEmpty()) {
                        LOG.error("ListLiveData is empty, please check server.");
                        return;
                }
                Channel currentProgram = channelGroupMap.get(groupNames.get(0)).get(index);
                int sourceIndex;
                try {
                        sourceIndex = currentProgram.getInAllProgramPos();
                } catch (Exception e) {
                        LOG.error(e.toString());
                        sourceIndex = 0;
                }

                startChannel(currentProgram, sourceIndex, updateMode);
                adManager.startAd(getApplicationContext());
                // Any queued ad-finish is removed before a new one is posted with zero delay, so
                // only one finish runs per start.
                messageHandler.removeMessages(620908568);
                Message msg = new Message();
                msg.what = 620908568;
                messageHandler.sendMessageDelayed(msg, 0);
        }

        // Returns false after posting the empty-list message when the response has no channels.
        // Otherwise it rebuilds channelList, channelGroupMap and groupNames and returns true, even
        // when no named groups exist.
        private boolean parseChannelList(FullChannelListResponse result) {
                List<Channel> channels = result.getChannelDatas();
                if (channels == null || channels.size() == 0) {
                        messageHandler.sendEmptyMessage(620908553);
                        return false;
                } else {
                        List<Channel> channelList = new ArrayList<>();
                        Map<String, Channel> channelMap = new HashMap<>();
                        int channelSeq = 0;
                        // An exception for one channel skips only that channel. channelMap is
                        // keyed by getChannelId, so a repeated channel id keeps the later channel
                        // for group lookups, while channelList holds both.
                        for (Channel channelData : channels) {
                                try {
                                        // A channel ID seen in an earlier load keeps its earlier
                                        // position. Only new IDs get the next sequence number.
                                        if (channelPosMap.containsKey(channelData.getId())) {
                                                channelData.setInAllProgramPos(Integer.parseInt(channelPosMap.get(channelData.getId())));
                                        } else {
                                                channelData.setInAllProgramPos(channelSeq);
                                                channelPosMap.put(channelData.getId(), String.valueOf(channelSeq));
                                                ++channelSeq;
                                        }
                                        channelList.add(channelData);
                                        channelMap.put(channelData.getChannelId(), channelData);
                                        indexChannelGroup(channelData);
                                } catch (Exception e2) {
                                        Timber.e(e2, "Error in parseListXML: %s", channelData.getChannelId());
                                }
                        }
                        // Group maps and names are rebuilt from scratch after the loop, so groups
                        // from an earlier load do not survive a reload.
                        channelGroupMap.clear();

                        this.channelList = channelList;
                        this.groupNames.clear();
                        clusterId = result.getClusterId();
                        saveBestServerId(result.getBestServerId());
                        ServerPerfReporter.getInstance().setBestServer(bestServerId);

                        // getChannelGroups must be non-null even when it is empty.
                        // LiveConfig.initialized ends up true only when the server sent at least
                        // one group.
                        int groupsCount = result.getChannelGroups().size();
                        boolean isUpperCase = AccountManager.getInstance().getCfgBoolean("category_is_upcase", false);

                        // 先添加一个“全部”分组
                        String all = getString(R.string.all);
                        // With category_is_upcase on, the all-group label and every server group
                        // name are upper-cased the same way, so map keys and groupNames stay
                        // consistent.
                        if (isUpperCase) {
                                all = all.toUpperCase();
                        }
                        this.groupNames.add(all);
                        this.channelGroupMap.put(all, this.channelList);

                        if (groupsCount > 0) {
                                LiveConfig.initialized = true;
                                addChannelGroups(result.getChannelGroups(), channelMap, isUpperCase);
                        } else {
                                LiveConfig.initialized = false;
                        }
                        return true;
                }
        }

        // Channels are shown through 620908560 directly, or through 620908578 when the EPG must
        // load first. Nothing is posted when the parse fails, because the empty-list message was
        // already sent.
        private void onChannelDataLoaded(FullChannelListResponse result) {
                if (parseChannelList(result)) {
                        if (epgLoadStyle) {
                                messageHandler.sendEmptyMessage(620908578);
                        } else {
                                messageHandler.sendEmptyMessage(620908560);
                        }
                }
        }

        // Resets the error count, then posts play message 2050 200 ms later, replacing any pending
        // one, so quick successive calls play only the last channel. A locked adult channel opens
        // the password dialog and posts a null URL. Confirming the password posts 620908572, which
        // calls playProgram again with the confirmed channel.
        final void playProgram(Channel channel) {
                errorCount = 0;
                lastErrorInfo = "";
                String url = channel.getUrl();
                boolean adultChannel = channel.isAdultChannel();
                if (adultChannel && !AccountManager.getInstance().isAdultAuthValid()) {
                        AccountManager.getInstance().showAdultKeyDialog(this, new AdultPasswordDialog.OnPasswordSetListener() {
                                @Override
                                public void onPasswordSet(Channel confirmed) {
                                        Message.obtain(messageHandler, 620908572, confirmed).sendToTarget();
                                }
                        }, channel);
                        Timber.d("Waiting for user input adult pwd, set cur url to null to stop play");
                        url = null;
                }
                if (signalPoorOverlay.getVisibility() == View.VISIBLE) {
                        signalPoorOverlay.setVisibility(View.GONE);
                }
                messageHandler.removeMessages(2050);
                Message message = new Message();
                message.what = 2050;
                Bundle bundle = new Bundle();
                bundle.putString("intent_param", url);
                bundle.putString("intent_param2", Boolean.toString(channel.isAdultChannel()));
                message.setData(bundle);
                messageHandler.sendMessageDelayed(message, 200L);
                if (url != null) {
                        int indexOf = url.indexOf(":");
                        String protocol = indexOf > 0 ? url.substring(0, indexOf) : null;
                        PlaybackSessionMetrics.getInstance()
                                .startSession(channel.getChannelId(), channel.getStreamType(), channel.getStreamSource(), channel.getServerId(), protocol, "", 2);
                }
                // A status other than 1 starts SignalCheckTask 2 s later. Any earlier queued check
                // is removed and its counter reset.
                if (channel.getStatus() != 1) {
                        messageHandler.removeCallbacks(signalCheckTask);
                        signalCheckTask.retryCount = 0;
                        messageHandler.postDelayed(signalCheckTask, 2000L);
                }
        }

        // The previous history is read before the new one is written, so lookbackRecord describes
        // the channel played before this one. The group and position are stored as strings and the
        // program index as an int.
        final void saveLookback(int groupIndex, int channelPos, int programIndex) {
                lookbackRecord = VodHistory.getPlayHistory();
                curGroupIndex = groupIndex;
                curChannelPos = channelPos;
                curProgramIndex = programIndex;
                channelListPanel.setVolumeLevelView(groupIndex);
                channelListPanel.showLineIndexView(channelPos);
                VodHistory.savePlayHistory("" + groupIndex, "" + channelPos, programIndex);
        }

        private void saveBestServerId(String bestServerId) {
                // StringUtils.equals treats two nulls as equal, so storing the same id again, or
                // null again, does not write to SharedPrefs.
                if (StringUtils.equals(bestServerId, this.bestServerId)) {
                        return;
                }
                this.bestServerId = bestServerId;
                SharedPrefs.putString("best_server_id", bestServerId);
        }

        private void showLoadMsg(int resId) {
                setLoadInMsg(getString(resId));
        }

        // When the package name does not match and appConfig exists, it prefixes the service
        // expiration date and records when that notice first appeared. An empty message leaves the
        // current text unchanged, but a prefixed message is never empty.
        private void setLoadInMsg(String msg) {
                if (!AppVersionUtil.isPackageNameMatch() && LiveConfig.appConfig != null) {
                        if (firstShowTime == 0L) {
                                firstShowTime = System.currentTimeMillis();
                        }
                        msg = "  \n" + getString(R.string.service_expiration) + " "
                                + AuthManager.formatDate(LiveConfig.appConfig.getExpireDate()) + "\n" + msg;
                }
                if (StringUtils.isEmpty(msg)) {
                        return;
                }
                Log.d(logTag, "setLoadInMsg: =======" + msg);
                loadingText.setText(msg);
        }

        final void showGroupList() {
                if (groupNames.isEmpty()) {
                        return;
                }
                List<Channel> list = channelGroupMap.get(groupNames.get(curGroupIndex));
        }

        // Shows the status layer with the check_auth text, and hides both the error message and
        // the retry/exit buttons.
        private void showLoadingState() {
                showLoadMsg(R.string.check_auth);
                statusLayer.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                menuLayout.setVisibility(View.GONE);
        }

        // The displayed number is seq as given, but the name comes from a clamped index. A seq of
        // 0, a negative seq or a seq of at least the list size uses channel 0's name. For example,
        // seq 250 with 200 channels shows "250" with the first channel's name. channelList must
        // not be empty.
        private void setProgramNumber(int seq) {
                int index = seq > 0 && seq < channelList.size() ? seq : 0;
                programNumOverlay.setProgram(String.valueOf(seq), channelList.get(index).getDname());
                programNumOverlay.setVisibility(View.VISIBLE);
        }

        // Errors replace the status layer and loading text with messageText. Callers add
        // showRetryButtons when the user must act.
        private void showErrorRes(int resId) {
                statusLayer.setVisibility(View.GONE);
                messageText.setText(resId);
                messageText.setVisibility(View.VISIBLE);
        }

        private void showErrorText(String text) {
                statusLayer.setVisibility(View.GONE);
                messageText.setText(text);
                messageText.setVisibility(View.VISIBLE);
        }

        // requestFocusFromTouch also takes focus while the device is in touch mode, where
        // requestFocus alone would not focus a button.
        private void showRetryButtons() {
                menuLayout.setVisibility(View.VISIBLE);
                retryButton.requestFocus();
                retryButton.requestFocusFromTouch();
        }

        // Sorts the server's list in place by seq, highest first, and appends each group after the
        // all-channels entry. A group with an empty name, or one whose channel ids match none of
        // the parsed channels, is skipped. A repeated name replaces the earlier map entry but is
        // added to groupNames again.
        private boolean addChannelGroups(List<ChannelGroup> groups, Map<String, Channel> channelMap, boolean isUpperCase) {
                Timber.d("channelGroups  size :  " + groups.size());
                // 按seq降序排列
                Collections.sort(groups, new Comparator<ChannelGroup>() {
                        @Override
                        public int compare(ChannelGroup first, ChannelGroup second) {
                                return Integer.compare(second.getSeq(), first.getSeq());
                        }
                });
                int size = groups.size();
                for (int i = 0; i < size; i++) {
                        ChannelGroup group = groups.get(i);
                        String name = group.getName();
                        List<ChannelGroupMapping> mappings = group.getChannels();
                        String groupName;
                        if (isUpperCase) {
                                groupName = name.toUpperCase();
                        } else {
                                groupName = name;
                        }
                        // The emptiness test uses the original name, while the map key is the
                        // possibly upper-cased groupName.
                        if (!TextUtils.isEmpty(name)) {
                                List<Channel> groupChannels = new ArrayList<>();
                                for (ChannelGroupMapping mapping : mappings) {
                                        Channel channel = channelMap.get(mapping.getChannelId());
                                        if (channel != null) {
                                                groupChannels.add(channel);
                                        }
                                }
                                if (groupChannels.size() > 0) {
                                        channelGroupMap.put(groupName, groupChannels);
                                        groupNames.add(groupName);
                                }
                        }
                }
                return true;
        }

        private void stopMsgService() {
                stopService(new Intent(this, MsgService.class));
        }

        public void playChannelIndex(int index) {
                playChannelAt(index, true);
        }

        // Permission request code 0 is the one onRequestPermissionsResult treats as this startup
        // check. When everything is already granted, startup goes straight to 620908581.
        private void checkPermission() {
                showLoadMsg(R.string.check_app_permission);
                if (PermissionUtils.hasAllPermissions(this, PermissionUtils.REQUIRED_PERMISSIONS)) {
                        messageHandler.sendEmptyMessage(620908581);
                } else {
                        showLoadMsg(R.string.request_app_permission);
                        PermissionUtils.requestPermissions(this, PermissionUtils.REQUIRED_PERMISSIONS, 0);
                }
        }

        // 超过一分钟无按键后再次按键时重新计时提醒
        private void onUserActivity() {
                // When the gap since the last key is more than 60 s, the reminder is scheduled
                // again from now. For example, a key 90 s after the previous one restarts the
                // countdown. Nothing happens before the first reminder has been scheduled.
                long now = SystemClock.elapsedRealtime();
                long elapsed = now - lastKeyTime;
                lastKeyTime = now;
                if (elapsed > 60000L && remindTask != null) {
                        scheduleRemindDialog();
                }
        }

        // An open info panel consumes Back first. After the first play, Back opens the exit popup.
        // Before it, or while the activity is finishing, Back ends the process at once.
        @Override
        public void onBackPressed() {
                Timber.d("onBackPressed");
                if (navigationController.hideInfoIfShowing()) {
                        return;
                }
                if (firstPlayed && !isFinishing()) {
                        new UpdateDialog().showExitPopup(this, messageHandler);
                } else {
                        System.exit(0);
                }
        }

        // Sets the layout, starts LiveLoadActivity and finishes this activity in the same call, so
        // none of the player setup runs from here.
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                setContentView(R.layout.activity_live);
                startActivity(new Intent(this, LiveLoadActivity.class));
                finish();
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                LOG.info("onPause");
                // With a non-matching package name, destroy returns right after the super call,
                // and releaseOverlays, the throttle and the engine are left as they are.
                if (!AppVersionUtil.isPackageNameMatch()) {
                        return;
                }
                throttle.unsubscribe();
                releaseOverlays();

                if (!AppVersionUtil.isPackageNameMatch()) {
                        return;
                }
                if (null != dialogOsd && dialogOsd.isShowing()) { // 如果EPG菜单显示则销毁
                        dialogOsd.dismiss();
                        dialogOsd = null;
                }

                if (liveEngine != null) {
                        liveEngine.shutdown();
                }
        }

        // Handles only ACTION_DOWN presses aimed at playerView after the first play. Every other
        // key returns false so the view system handles it. Any handled press also counts as
        // activity for the reminder timer.
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
                adManager = CaptionAdapter.getInstance();
                keyPressed = true;
                if (event.getAction() == KeyEvent.ACTION_DOWN && view == playerView && firstPlayed) {
                        onUserActivity();
                        switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_CENTER:
                                case KeyEvent.KEYCODE_ENTER:
                                        channelListPanel.showDialogView(getSupportFragmentManager(), "Channel List");
                                        navigationController.hideInfoIfShowing();
                                        return true;
                                case KeyEvent.KEYCODE_MENU:
                                        navigationController.toggleMenu();
                                        return true;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                        showGroupList();
                                        return true;
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                        navigationController.showInfo(getCurrentChannel());
                                        return true;
                                case KeyEvent.KEYCODE_DPAD_UP: {
                                        // When the channel list panel is showing, Up and Down
                                        // drive the panel instead of switching channels.
                                        if (channelListPanel.isViewShowing()) {
                                                channelListPanel.hideOsdView();
                                                return true;
                                        }

                                        // Up passes the position above and leftRight=true, so
                                        // switchChannel steps its index down. Down does the
                                        // reverse.
                                        switchChannel(curGroupIndex, curChannelPos - 1, true);
                                        return true;
                                }
                                case KeyEvent.KEYCODE_DPAD_DOWN: {
                                        if (channelListPanel.isViewShowing()) {
                                                channelListPanel.showOsdView();
                                                return true;
                                        }
                                        switchChannel(curGroupIndex, curChannelPos + 1, false);
                                        return true;
                                }
                                default:
                                        break;
                        }
                        // 数字键输入频道号，0键记为-1
                        if (keyCode >= 7 && keyCode <= 16) {
                                // KEYCODE_0 to KEYCODE_9 are 7 to 16, so value is the digit minus
                                // one, which is the zero-based position. Key 1 gives 0, key 5
                                // gives 4, and key 0 gives -1.
                                int value = keyCode - 7 - 1;
                                // The first digit shows its value alone and starts the 2 s timer.
                                // Each later digit restarts the timer, and text of three or more
                                // characters is cleared before the new digit is appended.
                                if (!digitInputActive) {
                                        programNumOverlay.setProgram(String.valueOf(value), getChannelName(value));
                                        programNumOverlay.setVisibility(View.VISIBLE);
                                        digitInputActive = true;
                                        scheduleDigitReset();
                                } else {
                                        programNumOverlay.setVisibility(View.VISIBLE);
                                        String str = programNumOverlay.getProgramId();
                                        if (str.length() >= 3) {
                                                str = "";
                                        }

                                        String intStr = String.valueOf(value);

                                        // Key 0 appends "0" and subtracts one. For example, "1"
                                        // becomes "10" and then 9. Any other key appends its
                                        // already lowered value, so "1" followed by key 3 gives
                                        // "12".
                                        if (intStr.equals("-1")) {
                                                String cur = str + "0";
                                                intStr = "" + (Integer.parseInt(cur) - 1);
                                        } else {
                                                intStr = str + intStr;
                                        }

                                        programNumOverlay.setProgram(intStr, getChannelName(Integer.valueOf(intStr)));
                                        scheduleDigitReset();
                                }
                        }

                        // DEL during digit entry drops the last character and then lowers what is
                        // left by one when it is not negative. For example, "12" becomes "1" and
                        // then 0. Removing the only character cancels the timer, which
                        // scheduleDigitReset restarts right away.
                        if (keyCode == KeyEvent.KEYCODE_DEL && digitInputActive) {
                                String str = programNumOverlay.getProgramId();
                                int len = str.length();
                                if (len >= 1) {
                                        String cur = str.substring(0, len - 1);
                                        if ("".equals(cur)) {
                                                cancelDigitTimer();
                                        } else {
                                                int int1 = Integer.parseInt(cur);
                                                cur = int1 >= 0 ? "" + (int1 - 1) : "" + int1;
                                                programNumOverlay.setProgram(cur, getChannelName(Integer.valueOf(cur)));
                                        }
                                        scheduleDigitReset();
                                }
                        }

                        // DEL outside digit entry jumps back to the previous channel. Nothing
                        // happens when the history matches the current position or when its index
                        // is past the all-channels list.
                        if (keyCode == KeyEvent.KEYCODE_DEL && !digitInputActive) {
                                // 回到上次收看频道
                                String[] his = lookbackRecord.split(",");
                                int rGroup = Integer.valueOf(his[0]);
                                int rVolume = Integer.valueOf(his[1]);
                                int rBrightness = Integer.valueOf(his[2]);
                                Timber.d(
                                        "lookback  " + lookbackRecord + " cur " + curGroupIndex + "," + curChannelPos + ","
                                                + curProgramIndex);
                                if (rGroup == curGroupIndex && rVolume == curChannelPos && curProgramIndex == rBrightness) {
                                        return false;
                                }
                                String genreName = groupNames.get(0);
                                List<Channel> channelList = channelGroupMap.get(genreName);
                                if (channelList.size() <= rBrightness) {
                                        return false;
                                }
                                Channel info = channelList.get(rBrightness);
                                // This path skips the 500 ms switch debounce and plays at once,
                                // then stores the jump as the new lookback.
                                changingChannel = true;
                                osdManager.showPanel(cacheOverlay, true);
                                setProgramNumber(rBrightness);
                                playProgram(info);
                                saveLookback(rGroup, rVolume, rBrightness);

                                // Resetting firstSwitch makes the next Up or Down start from the
                                // position passed in rather than the old group index.
                                firstSwitch = true;
                                adManager.startAd(getApplicationContext());
                                messageHandler.removeMessages(620908568);
                                Message msg = new Message();
                                msg.what = 620908568;
                                messageHandler.sendMessageDelayed(msg, 0);
                                throttle.fire();
                        }
                        return false;
                }
                return false;
        }

        @Override
        protected void onPause() {
                super.onPause();
        }

        // Code 1 saves authentication data to a file once access is granted and the account is
        // activated. Code 0 comes from checkPermission: only a result of exactly one granted entry
        // continues to 620908581; any other length or a denial finishes the activity and exits
        // with status 1.
        @Override
        public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
                if (requestCode == 1 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && AccountManager.getInstance().isActivated()) {
                        AuthManager.saveStToFile(this);
                }

                if (requestCode == 0) {
                        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                messageHandler.sendEmptyMessage(620908581);
                        } else {
                                finish();
                                System.exit(1);
                        }
                }
        }

        @Override
        protected void onResume() {
                super.onResume();
        }

        // With a matching package name, any stop, including moving to the background, runs
        // exitApp.
        @Override
        protected void onStop() {
                super.onStop();
                if (AppVersionUtil.isPackageNameMatch()) {
                        exitApp();
                }
        }

        /**
         * 退出应用
         */
        public void exitApp() {
                // Playback is stopped and the activity finished before the service, the receiver
                // and the timers are released. A cancelled Timer cannot be scheduled again, so
                // these timers are used for one activity lifetime only.
                try {
                        new UpdateDialog().dismissExitPopup();
                        stopCurrentPlay();
                        finish();
                        stopMsgService();
                        // A failure at any other step skips all the steps after it. The catch only
                        // logs, so later timers and playback may stay running.
                        try {
                                // unregisterReceiver throws IllegalArgumentException when the
                                // receiver is not registered. That case is logged so the remaining
                                // teardown still runs.
                                unregisterReceiver(networkReceiver);
                        } catch (IllegalArgumentException e) {
                                LOG.info(e.toString());
                        }
                        navigationController.dismissAll();
                        new UpdateDialog().releaseView();
                        if (speedSampleTask != null) {
                                speedSampleTask.cancel();
                        }
                        if (digitInputTimer != null) {
                                digitInputTimer.cancel();
                        }
                        if (epgUpdateTimer != null) {
                                epgUpdateTimer.cancel();
                        }
                        if (positionTimer != null) {
                                positionTimer.cancel();
                        }
                        if (tickTimer != null) {
                                tickTimer.cancel();
                        }
                        if (switchTimer != null) {
                                switchTimer.cancel();
                        }
                        playerView.stopPlayback();

                        channelMenu.resetTimer();
                } catch (Exception e) {
                        e.printStackTrace();
                        LOG.info("stop update and get errMsg service error |OR| unregisterReceiver error");
                }
        }

        // Reads curProgramIndex against the all-channels group. Indexes above that list's size
        // fall back to 0.
        public int getCurrentProgramIndex() {
                int index = curProgramIndex;
                List<Channel> channelList = channelGroupMap.get(groupNames.get(0));
                if (index > channelList.size()) {
                        index = 0;
                }
                return index;
        }

        /**
         * 停止直播网络流
         */
        public void stopStream() {
                liveEngine.stopStream();
        }

        /**
         * 停止当前播放
         */
        public void stopCurrentPlay() {
                // Stops the player only when stop_prev_play_imm (default true) allows it, and
                // hides the prompt overlays. Errors while hiding are swallowed so
                // liveEngine.stopPlay is still reached. stopPlay runs even when nothing has played
                // yet.
                if (currentChannel != null) {
                        StreamSourceCache.reportStreamStatus(currentChannel, false, -1, "STOP");
                        try {
                                if (AccountManager.getInstance().getCfgBoolean("stop_prev_play_imm", true)) {
                                        playerView.stopPlayback(); //停止播放
                                }
                                osdManager.hidePanel(signalPoorOverlay);
                                osdManager.hidePanel(loadingOverlay);
                                osdManager.hidePanel(optimizingOverlay);
                                osdManager.hidePanel(retryingOverlay);
                        } catch (Throwable ignored) {
                        }
                }
                liveEngine.stopPlay();
        }

        public NetworkStatusDialogFragment.NetworkChecker getLoadingDialog() {
                return loadingDialog;
        }

        /**
         * 获取当前频道
         *
         * @return 当前频道对象
         */
        public Channel getCurrentChannel() {
                // Index positions at or past the end fall back to the first channel. Any
                // exception, such as having no groups yet, returns null, which callers check
                // before use.
                try {
                        int index = curProgramIndex;
                        List<Channel> channelList = channelGroupMap.get(groupNames.get(0));
                        return channelList.get(index >= channelList.size() ? 0 : index);
                } catch (Exception ex) {
                        Timber.e(ex, "Error in getProgramData()");
                        return null;
                }
        }

        /**
         * 取频道号浮窗中的频道序号
         *
         * @return 频道序号
         */
        public int getProgramNumber() {
                int programNo;

                try {
                        // Any exception from the overlay is logged and gives 0.
                        programNo = programNumOverlay.getChannelIndex();
                } catch (Exception ex) {
                        LOG.error(ex.toString());
                        programNo = 0;
                }

                return programNo;
        }

        /**
         * 获取频道名称
         *
         * @param channelIndex 频道序号
         * @return 频道名称
         */
        public String getChannelName(int channelIndex) {
                // Out-of-range indexes, negatives included, give the no_program text instead of
                // throwing, so digit entry can show numbers that do not exist.
                if (channelList.size() > channelIndex && channelIndex >= 0) {
                        return channelList.get(channelIndex).getDname();
                }
                return getText(R.string.no_program).toString();
        }

        // The runnable posts itself to messageHandler every second and stops once any key has set
        // keyPressed.
        public void startFocusLoop() {
                keyPressed = false;
                this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                if (!keyPressed) {
                                        playerView.requestFocus();
                                        messageHandler.postDelayed(this, 1000L);
                                }
                        }
                });
        }

        // The position argument is not used. The engine switches to its next source only after
        // channels are loaded.
        public void onProgramSelected(int pos) {
                if (!AccountManager.getInstance().isChannelLoaded()) {
                        return;
                }
                liveEngine.switchSource();
        }

        // 周期检查信号，多次失败后显示信号差提示
        private class SignalCheckTask implements Runnable {
                /**
                 * Consecutive failed checks. playProgram resets it, and it is also reset on
                 * success or after the prompt is shown.
                 */
                int retryCount = 0;

                @Override
                public void run() {
                        // The first run is 2 s after playProgram and later runs come every 3 s.
                        // The tenth failure therefore falls at 2 + 9 × 3 = 29 s, and the
                        // signal-poor prompt then appears.
                        if (isSignalOk()) {
                                retryCount = 0;
                                messageHandler.removeCallbacks(this);
                                return;
                        }
                        retryCount++;
                        // signalCheckTask is the same object as this, so the two counter reads
                        // agree.
                        if (signalCheckTask.retryCount >= 10) {
                                osdManager.showExclusive(signalPoorOverlay);
                                retryCount = 0;
                                messageHandler.removeCallbacks(this);
                        } else {
                                messageHandler.postDelayed(this, 3000L);
                        }
                }
        }

        // Uses INVISIBLE, while refreshPlayInfo hides with GONE when channels are not loaded. Both
        // count as not VISIBLE, so the next toggle shows the text again.
        public void toggleInfoText() {
                if (!AccountManager.getInstance().isChannelLoaded()) {
                        if (infoText.getVisibility() == View.VISIBLE) {
                                infoText.setVisibility(View.INVISIBLE);
                        }
                        return;
                }
                if (infoText.getVisibility() == View.VISIBLE) {
                        infoText.setVisibility(View.INVISIBLE);
                } else {
                        infoText.setVisibility(View.VISIBLE);
                }
        }

        // Countdown dialog shown when the remind timer fires. Result 0 resumes: user type 0,
        // channel list, replay of the current channel and a new reminder. Result 1 exits. Result 3
        // stops playback and the engine and enters background play as user type 2. Result 4 only
        // schedules the reminder again. Any other code does nothing.
        private class CountDownDialogTask implements Runnable {

                @Override
                public void run() {
                        final CountdownExitDialog dialog = new CountdownExitDialog(LiveActivity.this);
                        dialog.show();
                        dialog.setListener(new CountdownExitDialog.CountdownResultListener() {
                                @Override
                                public void onResult(int resultCode) {
                                        switch (resultCode) {
                                                case 0:
                                                        playerView.start();
                                                        AccountManager.getInstance().setUserType(0);

                                                        channelListPanel.showDialogView(getSupportFragmentManager(),
                                                            "Channel List"); // 显示频道列表
                                                        int currPos = LiveActivity.this.getCurrentProgramIndex();
                                                        LiveActivity.this.playChannelAt(currPos, true);
                                                        throttle.fire();

                                                        dialog.cancel();
                                                        scheduleRemindDialog();
                                                        break;
                                                case 1: {
                                                        dialog.dismiss();
                                                        exitApp();
                                                }
                                                break;
                                                case 3: {
                                                        playerView.stopPlayback();
                                                        liveEngine.shutdown();
                                                        // 背景播放
                                                        AccountManager.getInstance().setUserType(2);
                                                        liveEngine.enterBackgroundMode();
                                                        break;
                                                }
                                                case 4: {
                                                        messageHandler.removeCallbacks(remindTask);
                                                        scheduleRemindDialog();
                                                        AccountManager.getInstance().setUserType(0);
                                                        break;
                                                }
                                        }
                                }
                        });
                }
        }

        // Each digit cancels the previous Timer and starts a new one, so input ends 2 s after the
        // last key. Switching stays disabled until then. The task runs on the timer thread, clears
        // digitInputActive there and posts 4353 to digitHandler for the UI work.
        private void scheduleDigitReset() {
                if (digitInputTimer != null) {
                        digitInputTimer.cancel();
                }
                final TimerTask task = new TimerTask() {
                        @Override public void run() {
                                digitHandler.sendEmptyMessage(4353);
                                digitInputActive = false;
                        }
                };
                final Timer digitTimer = new Timer();
                switchEnabled = false;
                digitTimer.schedule(task, 2000L);
                this.digitInputTimer = digitTimer;
        }

        // The delay comes from remind_time, defaulting to LiveConfig.cacheDuration. A value of 0
        // or less disables the reminder. Any queued run is removed first, so at most one reminder
        // is pending.
        private void scheduleRemindDialog() {
                long delay = AccountManager.getInstance().getCfgLong("remind_time", LiveConfig.cacheDuration);

                Timber.d("CountDownDialog" + String.valueOf(delay));
                if (delay <= 0L) {
                        return;
                }

                //设置提醒时间
                if (remindTask == null) {
                        remindTask = new CountDownDialogTask();
                }
                messageHandler.removeCallbacks(remindTask);
                messageHandler.postDelayed(remindTask, delay);
        }

        // Stops the player and replaces any pending retry message 2051 with one after delayMs.
        // retryChannel=true also resets errorCount. Nothing is posted while playerView is null.
        private void retryPlay(boolean retryChannel, int delayMs) {
                if (retryChannel) {
                        errorCount = 0;
                }

                IjkVideoView player = playerView;
                if (player != null) {
                        player.stopPlayback();
                        messageHandler.removeMessages(2051);
                        Message msg = messageHandler.obtainMessage(2051);
                        messageHandler.sendMessageDelayed(msg, delayMs);
                        Timber.d("sendMessageDelayed REPALY_HTTP_VIDEO");
                }
        }

        // Every broadcast it receives restarts the authentication flow through startAuthFlow.
        private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

        // Retry hides the buttons and restarts authentication. Exit ends the process directly with
        // System.exit(0).
        private View.OnClickListener buttonClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        if (view == retryButton) {
                                menuLayout.setVisibility(View.GONE); //隐藏菜单
                                startAuthFlow();
                        } else if (view == exitButton) {
                                System.exit(0);
                        }
                }
        };
        private View.OnClickListener videoClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        LOG.info("video view onclick listener");
                }
        };

        /**
         * 准备播放
         */
        private void preparePlay() {
                // Starts the channel at curProgramIndex with playUrl and adultFlag. While the
                // retry prompt is showing, it stays up instead of the loading prompt. Any
                // exception, including a null current channel, ends in a toast.
                try {
                        if (playerView.getVisibility() != View.VISIBLE) {
                                playerView.setVisibility(View.VISIBLE);
                                playerView.requestFocus();
                        }

                        stopCurrentPlay();

                        Channel playInfo = getCurrentChannel();
                        currentChannel = playInfo;
                        loadingText.setText(playInfo.getDname()); // 显示频道名称
                        if (retryingOverlay.getVisibility() != View.VISIBLE) {
                                osdManager.showExclusive(loadingOverlay);
                        }

                        liveEngine.playChannel(adultFlag, playUrl, playInfo, null, null);

                        // Only before the first successful play, a 20 s timeout is armed again on
                        // each call, and the older timer and task are cancelled first so a single
                        // timeout is pending.
                        if (!firstPlayed) {
                                if (playTimeoutTimerHolder != null) {
                                        playTimeoutTimerHolder.cancel();
                                        playTimeoutTimerHolder = null;

                                        playTimeoutTask.cancel();
                                        playTimeoutTask = null;
                                }

                                playTimeoutTimerHolder = new Timer();
                                playTimeoutTask = new PlayTimeoutTask();
                                playTimeoutTimerHolder.schedule(playTimeoutTask, 20000L);
                        }
                } catch (Exception ex) {
                        ToastUtil.createToast(this, R.string.play_unknown_err, Toast.LENGTH_LONG).show();
                        Timber.w("Error in preparePlay");
                }
        }

        // 首次播放超时仍在切台时，改播下个频道
        private class PlayTimeoutTask extends TimerTask {
                /**
                 * Runs on the timer thread. It asks the handler to try another channel only when
                 * no prepare has ended the channel change.
                 */
                @Override
                public void run() {
                        if (changingChannel) {
                                messageHandler.sendEmptyMessage(2049);
                        }
                }
        }

        // Marks the stream as started: it records metrics, sets firstPlayed, hides the mask and
        // the cache overlay (unless optimizing), ends the channel change, cancels the first-play
        // timeout, tells the engine, and starts the 1 s position poll.
        private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                        Channel channel = getCurrentChannel();
                        if (channel != null) {
                                PlaybackSessionMetrics.getInstance().onPrepared(channel.getChannelId());
                        }

                        if (!firstPlayed) {
                                firstPlayed = true;
                        }

                        bufferMask.setVisibility(View.GONE);
                        if (cacheOverlay.getVisibility() == View.VISIBLE && optimizingOverlay.getVisibility() != View.VISIBLE) {
                                osdManager.hidePanel(cacheOverlay);
                        }
                        changingChannel = false;

                        if (playTimeoutTimerHolder != null) {
                                playTimeoutTimerHolder.cancel();
                        }

                        liveEngine.markPlaying();

                        try {
                                // positionPollTask is a single TimerTask. Timer.schedule throws
                                // IllegalStateException for a task already scheduled, so only the
                                // first prepare starts polling, later ones are logged here, and
                                // the running poll continues.
                                positionTimer.schedule(positionPollTask, 0L, 1000L);
                                Timber.d("mTimerTaskGetPlayPos start");
                        } catch (Exception ex) {
                                LOG.info(ex.toString());
                        }
                }
        };

        // The first two errors retry after 5 s. A what of 1 keeps the count, -38 is not retried,
        // and any other code retries with retryPlay(true), which sets errorCount back to 0. From
        // the third counted error on, the signal-poor prompt is shown and the failure is reported.
        private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, final int what, final int extra) {
                        errorCount++;
                        Timber.d("onError: what[%s] extra[%s] err count[%s]", what, extra, errorCount);
                        lastErrorInfo = String.format("w[%s] ex[%s]", what, extra);
                        if (errorCount <= 2) {
                                if (what == 1) {
                                        retryPlay(false, 5000);
                                } else if (what != -38) {
                                        retryPlay(true, 5000);
                                }
                        } else {
                                // The overlay change is posted with runOnUiThread so that it
                                // happens on the UI thread.
                                runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                                osdManager.showExclusive(signalPoorOverlay);
                                        }
                                });
                                Channel channel = getCurrentChannel();
                                if (channel != null) {
                                        PlaybackSessionMetrics.getInstance().onError(channel.getChannelId());
                                        StreamSourceCache.reportStreamStatus(channel, false, -1, "FAILED");
                                }
                        }
                        return false;
                }
        };

        // Only records the latest what code for the info text and returns false.
        private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                        if (playerInfoWhat != what) {
                                playerInfoWhat = what;
                        }
                        LOG.debug("Player info: what:" + what + " extra:" + extra);
                        return false;
                }
        };

        private IMediaPlayer.OnBufferingUpdateListener
            bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer mp, final int i) {
                }
        };
        // When the player completes while the engine still reports a current play URL and map, it
        // reopens that stream and starts again, so the live stream keeps going after an end of
        // stream.
        private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                        Pair<String, Map<String, String>> info = liveEngine.getCurrentPlayInfo();
                        Channel playInfo = getCurrentChannel();

                        if (info != null && playInfo != null) {
                                Timber.w("Player stopped, but brt engine is running, restart player.[%s]", playInfo.getChannelId());
                                playerView.openVideo(info.first, info.second);
                                playerView.start();
                        }
                }
        };

        // 网络状态变化时重新认证
        private static class NetworkReceiver extends BroadcastReceiver {
                /**
                 * Static receiver class with an explicit activity reference.
                 */
                private final LiveActivity activity;

                NetworkReceiver(LiveActivity activity) {
                        this.activity = activity;
                }

                @Override
                public void onReceive(Context context, Intent intent) {
                        activity.startAuthFlow();
                }
        }

        // Runs every minute on the epgUpdateTimer thread, and only while connected. It sends
        // lastChannelUpdateTime so the server can return changes since that time, and applies them
        // on the main thread. Failures are only logged.
        private TimerTask tickTask = new TimerTask() {
                @Override
                public void run() {
                        if (NetworkUtils.isConnected(LiveActivity.this)) {
                                String deviceInfo = ServerSpeedTester.getTestResultJson(true);
                                EpgServer.getInstance().listChannelUpdate(clusterId, lastChannelUpdateTime,
                                    deviceInfo, bestServerId, liveEngine.getManualServerId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<ChannelSyncResponse>() {
                                            @Override
                                            public void call(ChannelSyncResponse syncResponse) {
                                                    applyEpgUpdate(syncResponse);
                                            }
                                    }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                    Timber.e(throwable, "Error in request listChannelUpdate()");
                                            }
                                    });
                        }
                }
        };

        // Merges a sync response into the loaded channels. Cluster and best server ids are
        // replaced when they differ. Each channel's fields change in place, so every group list
        // sees the new values. Any exception is logged and the rest of the response is dropped.
        private void applyEpgUpdate(ChannelSyncResponse syncResponse) {
                try {
                        if (!StringUtils.equals(clusterId, syncResponse.getClusterId())) {
                                Timber.d("Updated epg cluster id from[%s] to [%s]", clusterId, syncResponse.getClusterId());
                                clusterId = syncResponse.getClusterId();
                        }
                        if (!StringUtils.equals(bestServerId, syncResponse.getBestServerId())) {
                                Timber.d("Updated epg best server id from[%s] to [%s]", bestServerId, syncResponse.getBestServerId());
                                saveBestServerId(syncResponse.getBestServerId());
                                ServerPerfReporter.getInstance().setBestServer(bestServerId);
                        }
                        if (syncResponse.getChannelUpdates().isEmpty()) {
                                Timber.i("Server returned empty live channel update, don't need to handle");
                        } else {
                                // Updates are keyed by getId. A repeated id keeps the last entry,
                                // and channels without an entry are left as they are.
                                Map<String, ChannelStream> channelDataUpdateMap = new HashMap<>();
                                for (ChannelStream channelDataUpdate : syncResponse.getChannelUpdates()) {
                                        channelDataUpdateMap.put(channelDataUpdate.getId(), channelDataUpdate);
                                }
                                for (Channel channelData : channelList) {
                                        ChannelStream channelDataUpdate = channelDataUpdateMap.get(channelData.getId());
                                        if (channelDataUpdate == null) {
                                                Timber.d("No matched channel[%s], ignore it", channelData.getId());
                                                continue;
                                        }
                                        StringBuilder builder = new StringBuilder();
                                        if (channelData.getStatus() != channelDataUpdate.getStatus()) {
                                                int oldStat = channelData.getStatus();
                                                channelData.setStatus(channelDataUpdate.getStatus());
                                                builder.append(String.format("Updated chanel[%s] statusDesc from [%s] to [%s]\n", channelData.getId(), oldStat, channelDataUpdate.getStatus()));
                                        }
                                        // Status is compared on every match. Other fields change
                                        // only when the update value is non-null and different. A
                                        // new URL also copies the update's server id.
                                        if (channelDataUpdate.getUrl() != null && !StringUtils.equals(channelData.getUrl(), channelDataUpdate.getUrl())) {
                                                channelData.setServerId(channelDataUpdate.getServerId());
                                                channelData.setUrl(channelDataUpdate.getUrl());
                                                builder.append(String.format("Updated chanel[%s] url\n", channelData.getId()));
                                        }
                                        if (channelDataUpdate.getPlayAttr() != null && !StringUtils.equals(channelData.getPlayAttr(), channelDataUpdate.getPlayAttr())) {
                                                channelData.setPlayAttr(channelDataUpdate.getPlayAttr());
                                                builder.append(String.format("Updated chanel[%s] play attr to:[%s]\n", channelData.getId(), channelDataUpdate.getPlayAttr()));
                                        }
                                        if (channelDataUpdate.getAdminText() != null && !StringUtils.equals(channelData.getAdminText(), channelDataUpdate.getAdminText())) {
                                                channelData.setAdminText(channelDataUpdate.getAdminText());
                                                builder.append(String.format("Updated channel[%s] admin text to:[%s]\n", channelData.getId(), channelDataUpdate.getAdminText()));
                                        }
                                        // Properties change only when the update has a non-empty
                                        // map that differs from the current one, so an empty map
                                        // never clears existing properties.
                                        if (channelDataUpdate.getProperties() != null && !channelDataUpdate.getProperties().isEmpty() && (channelData.getProperties() == null || !channelDataUpdate.getProperties().equals(channelData.getProperties()))) {
                                                channelData.setProperties(channelDataUpdate.getProperties());
                                                builder.append(String.format("Updated channel[%s] properties to:[%s]\n", channelData.getId(), channelDataUpdate.getProperties()));
                                        }
                                        if (channelDataUpdate.getServerId() != null && !StringUtils.equals(channelData.getServerId(), channelDataUpdate.getServerId())) {
                                                channelData.setServerId(channelDataUpdate.getServerId());
                                                builder.append(String.format("Updated channel[%s] serverId to:[%s]\n", channelData.getId(), channelDataUpdate.getServerId()));
                                        }
                                        if (channelDataUpdate.getStreamType() != null && !StringUtils.equals(channelData.getStreamType(), channelDataUpdate.getStreamType())) {
                                                channelData.setStreamType(channelDataUpdate.getStreamType());
                                                builder.append(String.format("Update channel[%s] stream typ to:[%s]\n", channelData.getId(), channelDataUpdate.getStreamType()));
                                        }
                                        if (channelDataUpdate.getStreamSource() != null && !StringUtils.equals(channelData.getStreamSource(), channelDataUpdate.getStreamSource())) {
                                                channelData.setStreamSource(channelDataUpdate.getStreamSource());
                                                builder.append(String.format("Update channel[%s] stream source to:[%s]\n", channelData.getId(), channelDataUpdate.getStreamSource()));
                                        }
                                        if (channelDataUpdate.getStreamId() != null && !StringUtils.equals(channelData.getStreamId(), channelDataUpdate.getStreamId())) {
                                                channelData.setStreamId(channelDataUpdate.getStreamId());
                                                builder.append(String.format("Update channel[%s] stream source to:[%s]\n", channelData.getId(), channelDataUpdate.getStreamSource()));
                                        }
                                        // The update time is copied only when at least one field
                                        // changed, which keeps the Update Time line tied to real
                                        // changes.
                                        if (builder.length() > 0) {
                                                channelData.setUpdateTime(channelDataUpdate.getUpdateTime());
                                                Timber.d(builder.toString());
                                        }
                                }
                        }
                        // lastChannelUpdateTime only moves forward, so an older time in a response
                        // cannot make the next request cover earlier changes again.
                        if (lastChannelUpdateTime < syncResponse.getLastUpdateTime()) {
                                long oldTime = lastChannelUpdateTime;
                                lastChannelUpdateTime = syncResponse.getLastUpdateTime();
                                Timber.d("Updated chanel last update time from %s to %s", oldTime, syncResponse.getLastUpdateTime());
                        }

                } catch (Exception ex) {
                        Timber.e(ex, "Error in processEpgChannelDataUpdate()");
                }
        }

        // Adds the channel under an "orderId|className" key, such as "3|News", and only when both
        // parts are non-empty. An existing key with a null list gets a new list.
        private void indexChannelGroup(Channel channelData) {
                String className = channelData.getClassname();
                String orderId = channelData.getOrderid();
                if (className != null && !"".equals(className) && (orderId != null) && !"".equals(orderId)) {
                        String
                            key =
                            orderId + "|" + className;
                        if (this.channelGroupMap.containsKey(key)) {
                                List<Channel> temp = this.channelGroupMap.get(key);
                                if (null != temp) {
                                        temp.add(channelData);
                                        this.channelGroupMap.put(key, temp);
                                } else {
                                        List<Channel> temp1 = new ArrayList<Channel>();
                                        temp1.add(channelData);
                                        this.channelGroupMap.put(key, temp1);
                                }
                        } else {
                                List<Channel> temp = new ArrayList<Channel>();
                                temp.add(channelData);
                                this.channelGroupMap.put(key, temp);
                        }
                }
        }

        // Starts as an unscheduled task. preparePlay cancels and replaces it only when a timer
        // already exists.
        private TimerTask playTimeoutTask = new PlayTimeoutTask();
        private Timer playTimeoutTimerHolder;

        // switchChannel state: while firstSwitch is true, the next call takes its index from the
        // caller, and after that channelIndex is stepped from its own value.
        boolean firstSwitch = true;
        int channelIndex = 0;
        // Runs when digit entry times out. A new in-range index plays from the all-channels group
        // with the panel set to group 0 and fullscreen. A new out-of-range index shows no_program.
        // The current index shows is_playing. Switching is enabled again in every case.
        private Handler digitHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        if (msg.what == 4353) {
                                switchEnabled = true;
                                int index = programNumOverlay.getChannelIndex();
                                if (index != curProgramIndex) {
                                        if (index >= 0 && index < channelList.size()) {
                                                channelListPanel.setVolumeLevelView(0);
                                                channelListPanel.showLineIndexView(index);
                                                playChannelAt(index, true);
                                                channelListPanel.setFullscreenView(true);
                                        } else {
                                                String name = getString(R.string.no_program);
                                                programNumOverlay.setProgram(String.valueOf(index), name);
                                        }
                                        digitInputActive = false;
                                } else {
                                        String name = getString(R.string.is_playing);
                                        programNumOverlay.setProgram(String.valueOf(index), name);
                                }
                        }
                }
        };
}
