/*
 * Plays one live channel in an IjkVideoView, with LiveBrtController resolving the stream.
 * startPlay opens a metrics session and calls preparePlay, which asks the controller to play the
 * channel. The controller's onBrtUrlReady callback hands a URL and headers to playUrl, which picks
 * the core player and decoder and starts playback. Player listeners feed back into this flow:
 * errors retry through retryPlay up to a count, and completion restarts from the controller's
 * current play info. A one-second Timer samples received kilobytes off the main thread and posts
 * to tickHandler, which refreshes a diagnostic overlay from the shared channel, error and speed
 * fields.
 */
package com.mm.droid.livetv.live;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.AuthManager;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.metric.PlayerMetric;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.model.SourceEntry;
import com.mm.droid.livetv.model.SourceStatus;
import com.mm.droid.livetv.player.ijkplayer.IjkVideoView;
import com.mm.droid.livetv.util.DeviceInfoCollector;
import com.mm.droid.livetv.util.DeviceInfoCollector.BuildInfo;
import com.mm.droid.livetv.util.NetworkUtils;
import com.mm.droid.livetv.util.PlaybackSessionMetrics;
import com.mm.droid.livetv.util.StreamSourceCache;
import com.mm.droid.livetv.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;


import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import org.apache.commons.lang3.StringUtils;
import rx.functions.Action1;
import rx.functions.Action0;
import timber.log.Timber;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class LivePlayerActivity extends BaseActivity {

    // Null until bindViews runs in onCreate; retryPlay and releasePlayer check for null, but the
    // other methods assume it is set.
    public IjkVideoView player;
    // updateStatusInfo fills this overlay only while it is already visible; the code here hides it
    // but never shows it.
    private TextView statInfoView;
    // The channel last passed to startPlay. The listeners, the tick refresh and the controller's
    // getCurrentChannel callback all read it, so a delayed retry replays whichever channel is
    // current when it fires.
    private Channel channel;
    private LiveBrtController controller;

    // Collected once in onCreate; playUrl reads its CPU info for the dc_s805_sw attribute and logs
    // an error when it is null.
    private BuildInfo buildInfo;

    private long playStartTime;

    // Counts player errors; onError keeps retrying while it is at most 2, and the overlay shows it
    // as Err Count.
    private int errorCount = 0;
    // startPlay clears it, and onError sets it to text such as "w[-10000] ex[0]" for the overlay's
    // Last Err line.
    private String lastError = "";

    // The handler is created with the activity on the main thread, so delayed retries run
    // startPlay on the main looper.
    private Handler retryHandler = new Handler();

    // Its background thread runs tickTask every second from onCreate until onDestroy cancels it.
    private Timer timer = new Timer();
    // Receives the timer's message on the main thread, so the overlay refresh touches views there
    // and never on the Timer thread.
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // For users of type 2, both the bandwidth metric and the overlay refresh are skipped
            // on every tick.
            if (AccountManager.getInstance().getUserType() == 2) {
                return;
            }

            if (speedKbPerTick <= 0) {
                isNetworkAvailable();
            }
            updateStatusInfo();
        }
    };
    // Baseline for the next sample. A value of 0 means there is no baseline yet, and
    // getRxKilobytes also returns 0 on failure.
    private long lastTotalRxKb = 0;
    // Kilobytes received between the last two ticks. Because the period is one second, the overlay
    // shows it as KB/S and it is sent to the bandwidth metrics.
    private long speedKbPerTick = 0;
    // Last status whose message held neither IDLE nor PLAYING, so the overlay can keep showing it
    // while the source reports one of those two states.
    private SourceStatus lastSourceStatus;
    // Samples the receive counter once a second on the Timer thread, then posts an empty message
    // for the UI refresh.
    private TimerTask tickTask = new TimerTask() {
        @Override
        public void run() {
            // Example: the first tick reads 5000 and only stores it; the next reads 5120, giving a
            // speed of 120. A failed read returns 0, which makes that tick's speed negative and
            // rebuilds the baseline on the following tick.
            if (lastTotalRxKb == 0) {
                lastTotalRxKb = getRxKilobytes();
            } else {
                long cur = getRxKilobytes();
                speedKbPerTick = cur - lastTotalRxKb;
                lastTotalRxKb = cur;
            }
            tickHandler.sendEmptyMessage(0);
        }
    };

    // On prepare, the current channel's metrics session is marked prepared and the controller is
    // told that playback is running.
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            if (channel != null) {
                PlaybackSessionMetrics.getInstance().onPrepared(channel.getChannelId());
            }
            controller.markPlaying();
        }
    };
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // errorCount is reset only by retryPlay, so the count restarts after each scheduled
            // retry unless what is 1.
            errorCount++;
            Timber.d("onError: what[%s] extra[%s] err count[%s]", what, extra, errorCount);
            lastError = String.format("w[%s] ex[%s]", what, extra);
            // Within the first two errors, code -38 gets no retry and every other code retries
            // after 5000 ms. After that, the controller state is cleared and the failure is
            // reported.
            if (errorCount <= 2) { // retry
                boolean needClearErrorCount = true;
                // Because code 1 does not reset the count, a third consecutive code-1 error falls
                // through to the failure path below.
                if (what == 1) {
                    needClearErrorCount = false;
                    retryPlay(needClearErrorCount, 5000);
                } else if (what != -38) {
                    retryPlay(needClearErrorCount, 5000);
                }
                return false;
            }

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    controller.clearState();
                }
            });

            if (channel != null) {
                PlaybackSessionMetrics.getInstance().onError(channel.getChannelId());
                // The source is reported as FAILED, with -1, only once the retries are exhausted.
                StreamSourceCache.reportStreamStatus(channel, false, -1, "FAILED");
            }
            return false;
        }
    };
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            Timber.d("Player info: what:" + what + " extra:" + extra);
            return false;
        }
    };
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        }
    };
    // When the stream ends while the controller still returns play info, the same URL and headers
    // are reopened. If the play info is null or there is no channel, the player stays stopped.
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            final Pair<String, Map<String, String>> stillRunningUrl = controller.getCurrentPlayInfo();
            if (stillRunningUrl != null && channel != null) {
                Timber.e("Player stopped, but brt engine is running, restart player.[%s]", channel.getChannelId());
                player.setVideoPath(stillRunningUrl.first, stillRunningUrl.second);
                player.start();
            }
        }
    };

    private boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getApplicationContext());
    }

    // Stops playback but keeps the view and its listeners, so the next setVideoPath reuses the
    // same view.
    private void releasePlayer() {
        if (player != null) {
            player.stopPlayback();
        }
    }

    // Returns device-wide received kilobytes. It returns 0 when the configured package cannot be
    // found or per-UID counts are unsupported; the UID lookup only decides whether a reading is
    // taken.
    private long getRxKilobytes() {
        PackageManager pm = this.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(LiveConfig.packageName, 0);
        } catch (Exception e) {
            Timber.e(e.toString());
            return 0;
        }
        long bytes = TrafficStats.getUidRxBytes(ai.uid);
        if (bytes != TrafficStats.UNSUPPORTED) {
            // Integer division drops the remainder, so 1,500,000 bytes gives 1464.
            long kb = TrafficStats.getTotalRxBytes() / 1024;
            return kb;
        }
        return 0;
    }

    // Loads the native libraries once per process. A failure is logged and shown as a toast, but
    // onCreate carries on and still builds the controller.
    private void loadPlayerLibrary() {
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Throwable e) {
            Timber.e(e, "Can't load libijkplayer.so");
            ToastUtil.createToast(this, ResourceIds2.play_fetal_error, Toast.LENGTH_LONG).show();
        }
    }

    // Must run after setContentView because it looks up the views; it registers all five listeners
    // before any playback can start.
    private void bindViews() {

        player = (IjkVideoView) findViewById(ResourceIds.main_videoview);
        statInfoView = (TextView) findViewById(ResourceIds.player_stat_info);

        player.setOnPreparedListener(preparedListener);
        player.setOnErrorListener(errorListener);
        player.setOnInfoListener(infoListener);
        player.setOnBufferingUpdate(bufferingListener);
        player.setOnCompletionListener(completionListener);

    }

    // Used for both the controller's fetch errors and exceptions thrown in playUrl. The cause
    // message, which can be null, is passed as the status text. A blocked channel leaves the
    // player untouched; any other channel has its playback stopped.
    private void onPlayError(Channel fChannel, Throwable cause) {
        Timber.e(cause, "Error in startPlay");
        ToastUtil.createToast(this, ResourceIds2.play_unknown_err, Toast.LENGTH_LONG).show();
        StreamSourceCache.reportStreamStatus(fChannel, false, -1, cause.getMessage());
        if (controller.isChannelBlocked(fChannel)) {
            return;
        }
        releasePlayer();
    }

    private void startPlay(Channel channel) {
        lastError = "";
        this.channel = channel;

        String host = null;
        String url = channel.getUrl();
        if (url != null) {
            int pos = url.indexOf(":");
            if (pos > 0) {
                host = url.substring(0, pos);
            }
            PlaybackSessionMetrics.getInstance().startSession(channel.getChannelId(), channel.getStreamType(), channel.getStreamSource(), channel.getServerId(), host, "",
                    2);
        }
        // 进入正常播放流程
        preparePlay();
        channel.getStatus();
    }

    // Shows the video view if it is hidden, stops the HLS proxy, then asks the controller to play
    // the channel; the player itself is started in playUrl, which the controller's onBrtUrlReady
    // callback calls. Exceptions are shown as a toast and logged, not rethrown.
    private void preparePlay() {
        try {
            if (player.getVisibility() != View.VISIBLE) {
                player.setVisibility(View.VISIBLE);
                player.requestFocus();
            }
            controller.stopHlsProxy();
            controller.playChannel(channel.isAdultChannel(), channel.getUrl(), channel, null, null);
        } catch (Exception e) {
            ToastUtil.createToast(this, ResourceIds2.play_unknown_err, Toast.LENGTH_LONG).show();
            Timber.e("Error in preparePlay");
        }
    }

    // With isFirst true, errorCount is reset before anything else. If there is no player, nothing
    // is scheduled. Otherwise playback stops now, and startPlay runs after interval milliseconds
    // using the channel field as it stands at that moment.
    private void retryPlay(boolean isFirst, int interval) {
        if (isFirst) {
            errorCount = 0;
        }
        if (player == null) {
            return;
        }
        releasePlayer();
        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlay(channel);
            }
        }, interval);
    }

    // Chooses the core player and decoder, sets the aspect mode, then starts the URL. The blocked
    // check is repeated after configuration, so a channel that becomes blocked in between never
    // starts. Any Throwable goes to onPlayError.
    private void playUrl(Channel channel, Map<String, String> headers, String url) {
        try {
            if (controller.isChannelBlocked(channel)) {
                return;
            }
            Timber.i("Video: start play video");
            // Core player type: 0 = exo, 1 = amp, 2 = ijk

            boolean hardwareDecode = true;
            // Global config picks the default core: cp_amp takes precedence over cp_exo, and ijk
            // (2) is used when neither is set.
            int type = 2;
            if (AuthManager.isCfgAttrContains("cp_amp")) {
                type = 1;
            } else if (AuthManager.isCfgAttrContains("cp_exo")) {
                type = 0;
            } else {
                type = 2;
            }
            Timber.i("Video: default core player[%s]", type);
            player.setCorePlayerType(type);
            player.setHardwareDecoder(hardwareDecode);

            // Channel attributes are tested in this order and only the first match applies. For
            // example, "dc_s805_sw;cp_exo" on a device that is not Meson8B keeps the global type,
            // because the cp_exo branch is never reached.
            if (channel.getPlayAttr() != null) {
                if (StringUtils.containsIgnoreCase(channel.getPlayAttr(), "dc_s805_sw")) {// 指定s805设备为软解码
                    if (buildInfo != null) {
                        // Only a Meson8B CPU switches to ijk with software decoding; every other
                        // path keeps hardware decoding on.
                        if (StringUtils.contains(buildInfo.getCpuInfo(), "Meson8B")) {
                            hardwareDecode = false;
                            type = 2;
                            player.setCorePlayerType(type);
                            player.setHardwareDecoder(hardwareDecode);
                            Timber.i("Video: Software decoder enabled for s805 on IjkMediaPlayer");
                        }
                    } else {
                        Timber.e("Video: Can't get build info to config option dc_s805_sw");
                    }
                } else if (StringUtils.containsIgnoreCase(channel.getPlayAttr(), "cp_amp")) {
                    type = 1;
                    player.setCorePlayerType(type);
                    Timber.i("Video: Default Hardware decoder enabled on AndroidMediaPlayer");
                } else if (StringUtils.containsIgnoreCase(channel.getPlayAttr(), "cp_ijk")) {
                    type = 2;
                    player.setCorePlayerType(type);
                    Timber.i("Video: Default Hardware decoder enabled on AndroidMediaPlayer");
                } else if (StringUtils.containsIgnoreCase(channel.getPlayAttr(), "cp_exo")) {
                    type = 0;
                    player.setCorePlayerType(type);
                    Timber.i("Video: OMX Hardware decoder enabled on AndroidMediaPlayer");
                }
            }
            // Aspect mode is 3 unless the channel attributes contain ar_fit, which selects 0.
            int aspectMode = 3;
            if (channel.getPlayAttr() != null && StringUtils.containsIgnoreCase(channel.getPlayAttr(), "ar_fit")) {
                aspectMode = 0;
            }

            Timber.i("Video:AspectRatioMode[%s], headers[%s]", aspectMode, headers);
            player.setAspectRatioMode(aspectMode);

            if (controller.isChannelBlocked(channel)) {
                return;
            }

            // A null or empty URL stops the previous stream instead of starting a new one.
            if (TextUtils.isEmpty(url)) {
                if (player != null) {
                    Timber.i("Video:stop prev play with cur empty url");
                    player.stopPlayback();
                }
            } else {
                playStartTime = System.currentTimeMillis();
                player.setVideoPath(url, headers);
                player.start();
            }
        } catch (Throwable e) {
            onPlayError(channel, e);
        }
    }

    // Runs on each tick, on the main thread. It always reports bandwidth for the current channel,
    // hides the overlay when channels are not loaded, and rebuilds the text only while the overlay
    // is visible.
    @SuppressLint("DefaultLocale")
    private void updateStatusInfo() {
        String playerState = player.isPlaying() ? "PLAYING" : "IDLE";
        if (channel != null) {
            PlaybackSessionMetrics.getInstance().onBwUpdate(channel.getChannelId(), (int) speedKbPerTick);
        }
        if (!AccountManager.getInstance().isChannelLoaded()) {
            if (statInfoView.getVisibility() == View.VISIBLE) {
                statInfoView.setVisibility(View.GONE);
            }
        } else {
            if (statInfoView.getVisibility() == View.VISIBLE) {

                String isHlsRunning = controller.isHlsStopped() ? "false" : String.format("true[%d proxying connection(s)]", controller.getHlsProxyPort());
                String channelSeq = "";
                String channelNum = "";
                String channelName = "";
                String channelLevel = "";
                String serverId = "";
                String manualServerId = "";
                String playAttr = "";
                String updateTs = "";
                String streamSource = "";
                String streamType = "";
                String sourceStatus = "";

                if (channel != null) {
                    channelSeq = String.valueOf(channel.getInAllProgramPos());
                    channelNum = channel.getChannelNum() + "";
                    channelName = channel.getDname();
                    channelLevel = channel.isAdultChannel() ? "Adult" : "Common";
                    serverId = channel.getServerId();
                    playAttr = StringUtils.trimToEmpty(channel.getPlayAttr());
                    // An update time of 0 or less is shown as empty; otherwise it is formatted
                    // with the HHmmss resource pattern in Locale.US.
                    if (channel.getUpdateTime() > 0) {
                        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(getString(ResourceIds2.HHmmss), Locale.US);// 时间格式
                        Date curDate = new Date(channel.getUpdateTime());
                        updateTs = mSimpleDateFormat.format(curDate);
                    } else {
                        updateTs = "";
                    }
                    streamSource = StringUtils.trimToEmpty(channel.getStreamSource());
                    // When the cache holds a valid source, its backup count is appended, e.g.
                    // "src1" with 3 backups becomes "src1, 3 BackupRess". The status lookup and
                    // the lastSourceStatus comparison below use this longer string.
                    SourceEntry validSource = StreamSourceCache.getValidSource(channel.getStreamSource());
                    if (validSource != null) {
                        List<?> backupRess = validSource.getBackupRess();
                        int brtSize = backupRess != null ? backupRess.size() : 0;
                        streamSource = streamSource + ", " + brtSize + " BackupRess";
                    }
                    SourceStatus ss = StreamSourceCache.getSourceStatus(streamSource);
                    if (ss != null) {
                        // Example: once a CONNECTING status for a source has been stored, later
                        // IDLE or PLAYING messages for the same source still show CONNECTING. If
                        // no stored status matches the source, the field stays empty.
                        if (StringUtils.containsIgnoreCase(ss.getStatusMsg(), "IDLE") || StringUtils.containsIgnoreCase(ss.getStatusMsg(), "PLAYING")) {
                            // 进入IDLE的状态时，重要状态使用上次状态
                            if (lastSourceStatus != null && StringUtils.equals(lastSourceStatus.getSourceId(), streamSource)) {
                                sourceStatus = lastSourceStatus.getStatusMsg();
                            }
                        } else {
                            sourceStatus = ss.getStatusMsg();
                            lastSourceStatus = ss;
                        }
                    }
                    streamType = StringUtils.trimToEmpty(channel.getStreamType());
                }
                // The manual server id, like ua below, is filled in only while the HLS proxy is
                // stopped.
                if (controller.isHlsStopped()) {
                    manualServerId = StringUtils.trimToEmpty(controller.getManualServerId());
                }

                // Maps the same core player codes that playUrl sets; any other code shows as
                // empty.
                String playerType = "";
                int corePlayerType = player.getCorePlayerType();
                switch (corePlayerType) {
                case 2:
                    playerType = "ijk";
                    break;
                case 1:
                    playerType = "amp";
                    break;
                case 0:
                    playerType = "exo";
                    break;
                default:
                    break;
                }
                long speed = speedKbPerTick;
                String timeSpend = app.core.TimeFormatter.formatDuration(player.getCurrentPosition());
                String lastErr = lastError;
                long errCount = errorCount;
                String statAttr = StringUtils.trimToEmpty(AuthManager.getCfgAttr());
                String ua = controller.isHlsStopped() ? controller.getHlsPlaylistUrl() : "";
                // seconds since load, rounded to two decimals
                double totalSecond = controller.getLoadTime() == 0 ? 0
                        : Math.round((System.currentTimeMillis() - controller.getLoadTime()) * 100 / 1000.0) / 100.0;
                // Values are matched to the format string by position, so a field must be added or
                // removed in both the format string and the argument list together. Semicolons in
                // the placeholder value become indented line breaks.
                String info = String
                        .format("========== Play Information ==========\nChannel Seq : %s \nChannel Num : %s \nChannel Name : %s \nChannel Level : %s \nBest Server Id:\n                %s\nManual Server Id: %s \nServer Id: %s \nPlayer State : %s \nPlayer Type : %s \nSpeed : %s KB/S\nPlay Time : %s\nLast Err: %s\nErr Count: %s\nChannel Attr: %s\nSys Attr: %s\nUpdate Time : %s\nUser Agent : %s\nStream Type : %s\nStream Source : %s\nSource Status : %s \nIn Proxy : %s \nNo Cnn Restart Wait Time(s): %s \nProxy Status : %s", channelSeq, channelNum,
                                channelName, channelLevel, StringUtils
                                        .trimToEmpty(controller
                                                .getPlaceholder())
                                        .replace(";", "\n                "),
                                StringUtils.trimToEmpty(controller.getServerIdOverride()), serverId, playerState, playerType, speed, timeSpend, lastErr, errCount, playAttr,
                                statAttr, updateTs, manualServerId, streamType, streamSource, sourceStatus, isHlsRunning,
                                String.format("%.2f / %d", totalSecond, controller.getTotalBytes()),
                                ua);
                statInfoView.setText(info);
            }
        }
    }

    // Order matters here: views and listeners come first, device info before playUrl needs it, the
    // native libraries before playback, and the controller before the timer, since every tick
    // dereferences the controller.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_live);

        bindViews();

        buildInfo = DeviceInfoCollector.collectBuildInfo(this);

        loadPlayerLibrary();

        // The callback gives the controller the current channel and sends URL-ready, fetch-error,
        // stop and restart events back here. The remaining methods do nothing or return 0, false
        // or null.
        controller = new LiveBrtController(this, new LiveBrtController.PlayerCallback() {
            @Override
            public Channel getCurrentChannel() {
                return channel;
            }

            @Override
            public void onRestartPlayer() {
                // Restart requests are moved onto the UI thread before preparePlay touches the
                // view.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        preparePlay();
                    }
                });
            }

            @Override
            public void onNeedRestart() {
            }

            @Override
            public void onBrtUrlReady(Channel channel, Map<String, String> headers, String brtUrl) {
                playUrl(channel, headers, brtUrl);
            }

            @Override
            public void onVersion(String version) {
            }

            @Override
            public void onFetchError(Channel fChannel, Throwable cause) {
                onPlayError(fChannel, cause);
            }

            @Override
            public void prepareRetry() {

            }

            @Override
            public boolean isStaleChannel(Channel c) {
                return false;
            }

            @Override
            public void onStop() {
                releasePlayer();
            }

            @Override
            public void onServerChanged(String channelId, String serverId) {
            }

            @Override
            public boolean replayLive(boolean b) {
                return false;
            }

            @Override
            public void onUserCancel() {
            }

            @Override
            public PlayerMetric getStatsReporter() {
                return null;
            }

            @Override
            public void onStateInfo(Map stateInfo) {
            }

            @Override
            public void switchServer(String newSrvId, Action0 action, Action1<Throwable> errAction) {

            }

            @Override
            public long getTargetBufferMs() {
                return 0;
            }

            @Override
            public long getBufferMs() {
                return 0;
            }

        });
        // The first tick fires after 1000 ms, then one every 1000 ms.
        timer.schedule(tickTask, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is released after the superclass teardown. The timer is cancelled and
        // pending ticks are dropped first; the retry handler is not touched here.
        timer.cancel();
        tickHandler.removeCallbacksAndMessages(null);
        controller.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Timber.i("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing the window background leaves the layout, with its video view, as the only thing
        // drawn.
        getWindow().setBackgroundDrawable(null);
        Timber.i("onResume");
    }
}
