package com.mm.droid.livetv.live;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.metric.MetricReporter;
import com.mm.droid.livetv.metric.PlayStats;
import com.mm.droid.livetv.metric.PlayerMetric;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.util.AppVersionUtil;
import com.mm.droid.livetv.util.NetworkUtils;
import com.mm.droid.livetv.util.StoragePaths;
import com.mm.droid.livetv.util.StreamSourceCache;
import com.stream.prt.NetworkState;
import com.stream.prt.PrtEngineCallback;

import app.brt.engine.ValueProvider;
import app.proxy2.BrtStreamClient;
import app.proxy2.StreamProxyListener;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import rx.functions.Action0;
import rx.functions.Action1;
import timber.log.Timber;

/**
 * Drives the playback of a live channel for a player screen: it resolves the channel's stream
 * url (fetching it first when the channel has none), hands url and headers to the screen's
 * player, keeps what is playing so the player can be reopened on it, and reports server changes,
 * stats and player events. Play requests for a channel the screen has already left are dropped.
 * A brt:// or prt:// url is fetched by a BrtStreamClient and played from its local url; the
 * controller is the prt engine's callback.
 */
public class LiveBrtController implements PrtEngineCallback {

    /**
     * Host of {@link com.mm.droid.livetv.live.LiveNewActivity}.
     */
    public interface Callback {
        Channel getCurrentChannel();

        /**
         * True means the screen has moved off this channel; playChannel then drops the request.
         */
        boolean isChannelChanged(Channel channel);

        /**
         * Must store the fetched url on the channel before running onSuccess, because the success
         * action reads channel.getUrl() again.
         */
        void fetchStream(String channelId, Action0 onSuccess, Action1<Throwable> onError);

        void startPlayer(Channel channel, Map<String, String> headers, String url);

        void onPlayError(Channel channel, Throwable e);

        boolean onPlayStalled(boolean restartNow);

        void onServerChanged(String channelId, String serverId);

        void onStateInfo(Map stateInfo);

        void onVersion(String version);

        void onNoSignal();

        void replay();

        void showLoading();

        void showChannelList();

        PlayStats getPlayStats();

        long getAudioCacheTime();

        long getVideoCacheTime();

        void onStop();
    }

    /**
     * Host of {@link com.mm.droid.livetv.live.LivePlayerActivity} and the older live screen.
     */
    public interface PlayerCallback {
        Channel getCurrentChannel();

        boolean isStaleChannel(Channel channel);

        void onBrtUrlReady(Channel channel, Map<String, String> headers, String brtUrl);

        void onFetchError(Channel channel, Throwable cause);

        void onRestartPlayer();

        void onNeedRestart();

        void onVersion(String version);

        void prepareRetry();

        void onStop();

        void onServerChanged(String channelId, String serverId);

        boolean replayLive(boolean b);

        void onUserCancel();

        PlayerMetric getStatsReporter();

        void onStateInfo(Map stateInfo);

        void switchServer(String newSrvId, Action0 action, Action1<Throwable> errAction);

        long getTargetBufferMs();

        long getBufferMs();
    }

    private final Activity activity;
    private final Callback callback;
    /**
     * Null whenever callback is set, and the reverse; each dispatch below picks callback when it
     * is non-null.
     */
    private final PlayerCallback playerCallback;
    /**
     * Bound to the main looper, so state reports and stream error reports reach the host on the ui
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private volatile Channel playingChannel;
    private volatile String playingUrl;
    private volatile Map<String, String> playingHeaders;
    /**
     * False for every new play attempt until markPlaying; reported as "Playing" in the state info.
     */
    private volatile boolean playing;
    private volatile boolean released;
    /**
     * When non-empty, playChannel uses it instead of the channel's own server id.
     */
    private String manualServerId;
    private String serverIdOverride;
    /**
     * Last server reported to the host; a change is reported only when the chosen id differs, and
     * stopEngine clears it so that the next play reports again.
     */
    private String currentServerId;
    private long loadTime;
    private long disconnectTime;
    private long totalBytes;
    private NetworkState networkState = NetworkState.UNKNOWN;
    private boolean statReporting;
    private long statIntervalMs;
    private volatile BrtStreamClient brtClient;
    private volatile String brtUrl = "";
    private volatile String brtLocalUrl = "";
    /**
     * Set on every brt or prt start, to an empty info when the url does not parse; the engine
     * callbacks getToken, getChannel, getTracker, getSeeder and getOtherParam read its fields.
     */
    private PrtUrlParser.PrtUrlInfo prtInfo;

    /**
     * Reposts itself after each run; it ends when reporting is switched off or the controller is
     * released, and shutdown also removes it from the handler.
     */
    private final Runnable statTask = new Runnable() {
        @Override
        public void run() {
            if (!statReporting || released) {
                return;
            }
            Map<String, Object> info = buildStateInfo();
            if (callback != null) {
                callback.onStateInfo(info);
            } else {
                playerCallback.onStateInfo(info);
            }
            handler.postDelayed(this, statIntervalMs);
        }
    };

    public LiveBrtController(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        this.playerCallback = null;
    }

    public LiveBrtController(Activity activity, PlayerCallback callback) {
        this.activity = activity;
        this.callback = null;
        this.playerCallback = callback;
    }

    /**
     * Plays the channel once the caller has released the latch (the ui thread first stops what
     * was playing). An empty url means the stream has to be fetched first.
     */
    public void play(boolean adult, String url, final Channel channel, CountDownLatch latch, Map<String, String> headers) {
        // Blocks until the caller counts the latch down; an interrupt restores the thread's flag
        // and abandons the request without playing.
        if (latch != null) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // The latch has already been awaited here, so null is passed to avoid waiting on it twice.
        playChannel(adult, url, channel, null, headers);
    }

    public void playChannel(final boolean adult, String url, final Channel channel, CountDownLatch latch,
            final Map<String, String> headers) {
        if (latch != null) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Checked after the wait, because the screen may have changed channel, or the controller
        // may have been released, while this thread was blocked.
        if (released || isChannelBlocked(channel)) {
            return;
        }
        // loadTime marks this attempt: it also serves as the prt connection id and as UpdateTime
        // in the state info.
        loadTime = System.currentTimeMillis();
        String playUrl = TextUtils.isEmpty(url) ? channel.getUrl() : url;
        if (TextUtils.isEmpty(playUrl)) {
            // A PlayerCallback host has no fetch step, so an empty url is reported at once as an
            // IllegalStateException.
            if (callback == null) {
                playerCallback.onFetchError(channel, new IllegalStateException("no stream url for " + channel.getChannelId()));
                return;
            }
            callback.showLoading();
            callback.fetchStream(channel.getChannelId(), new Action0() {
                @Override
                public void call() {
                    // A url still empty after the fetch fails the play here, instead of calling
                    // playChannel again and starting another fetch.
                    if (TextUtils.isEmpty(channel.getUrl())) {
                        callback.onPlayError(channel, new IllegalStateException("no stream url for " + channel.getChannelId()));
                    } else {
                        // Going back through playChannel repeats the blocked check, so a fetch
                        // that finishes after the user switched channels plays nothing.
                        playChannel(adult, channel.getUrl(), channel, null, headers);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    callback.onPlayError(channel, throwable);
                }
            });
            return;
        }
        // E.g. manualServerId "s2" overrides a channel on "s1"; with no manual id, two plays on
        // "s1" in a row report the server only once.
        String serverId = TextUtils.isEmpty(manualServerId) ? channel.getServerId() : manualServerId;
        if (!TextUtils.equals(serverId, currentServerId)) {
            currentServerId = serverId;
            if (callback != null) {
                callback.onServerChanged(channel.getChannelId(), serverId);
            } else {
                playerCallback.onServerChanged(channel.getChannelId(), serverId);
            }
        }
        // A fresh map when none is given, so headers from here are never null for the player or
        // getCurrentPlayInfo.
        Map<String, String> playHeaders = headers == null ? new HashMap<String, String>() : headers;
        // Set before the brt client starts, because the engine callbacks getChannelId,
        // getChannelName and getMediaCode read playingChannel.
        playingChannel = channel;
        if (playUrl.startsWith("brt://") || playUrl.startsWith("prt://")) {
            playUrl = startBrtClient(channel, playUrl);
        }
        playingUrl = playUrl;
        playingHeaders = playHeaders;
        playing = false;
        // Null means the brt client did not start and the error has already been posted, so
        // nothing is handed to the player.
        if (playUrl == null) {
            return;
        }
        Timber.i("play channel[%s] on server[%s]", channel.getChannelId(), serverId);
        handToPlayer(channel, playHeaders, playUrl);
    }

    /**
     * Hands url and headers to the screen's player.
     */
    private void handToPlayer(Channel channel, Map<String, String> headers, String url) {
        if (callback != null) {
            callback.startPlayer(channel, headers, url);
        } else {
            playerCallback.onBrtUrlReady(channel, headers, url);
        }
    }

    /**
     * Starts a BrtStreamClient on the url and answers its local url, or null (the error reported)
     * when it does not start. When the stream begins the player is handed the url again.
     */
    private String startBrtClient(final Channel channel, String url) {
        // Releases any client of the previous channel first, so that only one BrtStreamClient runs
        // at a time.
        stopProxy();
        prtInfo = PrtUrlParser.parse(url);
        // An unparsable url still gets an empty info, so prtInfo is non-null from here on.
        if (prtInfo == null) {
            prtInfo = new PrtUrlParser.PrtUrlInfo();
        }
        BrtStreamClient client = new BrtStreamClient(channel.getChannelId(), channel.getChannelId(), url,
                AccountManager.getInstance().getServiceToken(), AccountManager.getInstance().getDeviceId(),
                ValueProvider.of(AccountManager.getInstance().getCfgMap()), new StreamProxyListener() {
                    @Override
                    public void onAuthFailed(int code, String message) {
                        onStreamError(channel, new IllegalStateException("brt auth failed[" + code + "] " + message));
                    }

                    @Override
                    public void onAuthPassed() {
                    }

                    @Override
                    public void onStop(int code, String message) {
                    }

                    @Override
                    public void onInfor(int vstate, String message) {
                    }

                    @Override
                    public void onInfo(int code, Map<String, Object> extraInfo) {
                    }

                    @Override
                    public void onDataReceiveStart(String url, Map extras) {
                        handToPlayer(channel, extras, url);
                    }

                    @Override
                    public void onStart() {
                    }
                }, MetricReporter.getInstance(), this);
        // Stored before start() so that a later stopProxy releases the client even when start
        // throws.
        brtClient = client;
        brtUrl = url;
        try {
            client.start();
            // The player opens this local url in place of the remote one; getHlsPlaylistUrl and
            // getHlsProxyPort read it.
            brtLocalUrl = client.buildProxyUrl();
            return brtLocalUrl;
        } catch (Exception e) {
            onStreamError(channel, e);
            return null;
        }
    }

    /**
     * Reports a failed brt stream on the main thread, as the fetch errors are.
     */
    private void onStreamError(final Channel channel, final Throwable e) {
        Timber.e(e, "brt stream of channel[%s] failed", channel.getChannelId());
        // Posted so that hosts get errors on the ui thread whatever thread failed; shutdown
        // discards any report still queued.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPlayError(channel, e);
                } else {
                    playerCallback.onFetchError(channel, e);
                }
            }
        });
    }

    /**
     * A channel is blocked when there is none or the screen has already moved to another one.
     */
    public boolean isChannelBlocked(Channel channel) {
        // Null counts as blocked, so playChannel never reaches a null channel after this check.
        if (channel == null) {
            return true;
        }
        if (callback != null) {
            return callback.isChannelChanged(channel);
        }
        return playerCallback.isStaleChannel(channel);
    }

    /**
     * Also clears disconnectTime, since a playing stream ends any disconnect period being timed.
     */
    public void markPlaying() {
        playing = true;
        disconnectTime = 0L;
    }

    /**
     * Url and headers of the stream being played, or null when nothing is.
     */
    public Pair<String, Map<String, String>> getCurrentPlayInfo() {
        // Read once into a local so that a concurrent clearState cannot null the url between test
        // and use; the headers are read separately and may already be null.
        String url = playingUrl;
        if (url == null) {
            return null;
        }
        return new Pair<>(url, playingHeaders);
    }

    /**
     * Forgets the channel, url and headers but leaves the brt client and currentServerId;
     * stopEngine clears those as well.
     */
    public void clearState() {
        playingChannel = null;
        playingUrl = null;
        playingHeaders = null;
        playing = false;
    }

    public void resetPlayer() {
        playing = false;
    }

    /**
     * stop, stopPlay and stopStream all only clear the play state.
     */
    public void stop() {
        clearState();
    }

    public void stopPlay() {
        stop();
    }

    public void stopStream() {
        stop();
    }

    /**
     * Besides clearing state, releases the brt client and forgets the reported server, so the next
     * play reports its server again.
     */
    public void stopEngine() {
        stop();
        stopProxy();
        currentServerId = null;
    }

    /**
     * Standby and background mode both stop exactly as stopEngine does.
     */
    public void enterStandby() {
        stopEngine();
    }

    public void enterBackgroundMode() {
        stopEngine();
    }

    /**
     * Also ends state reporting and removes every pending post of the handler, including queued
     * error reports and the next statTask run.
     */
    public void shutdown() {
        stopEngine();
        statReporting = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Once released, every later playChannel call returns at once; nothing in this class sets
     * released back to false.
     */
    public void release() {
        shutdown();
        released = true;
    }

    /**
     * The current source is marked failed and the channel is played again, on its next source.
     */
    public void switchSource() {
        Channel channel = playingChannel;
        if (channel == null) {
            return;
        }
        // The failed mark reaches StreamSourceCache before the replay, so it is in place when the
        // host plays the channel again; a channel without a stream source is simply replayed.
        if (!TextUtils.isEmpty(channel.getStreamSource())) {
            StreamSourceCache.markSourceFailed(channel.getStreamSource());
        }
        replay();
    }

    /**
     * A plain replay, with no source marked failed.
     */
    public void switchServer() {
        replay();
    }

    private void replay() {
        // State is cleared first, so getCurrentPlayInfo answers null while the host restarts
        // playback.
        clearState();
        if (callback != null) {
            callback.replay();
        } else {
            playerCallback.onRestartPlayer();
        }
    }

    public void reportNetworkState(NetworkState state) {
        networkState = state;
        // Only the first moment of an ongoing disconnect is kept, e.g. DISCONNECTED at 1000 and
        // again at 5000 leaves 1000; any other state resets it to 0.
        if (state == NetworkState.DISCONNECTED) {
            if (disconnectTime == 0L) {
                disconnectTime = System.currentTimeMillis();
            }
        } else {
            disconnectTime = 0L;
        }
    }

    public void onTokenChanged(Object event) {
        Timber.i("stream token changed: %s", event);
    }

    public void sendPlayerEvent(int event, Map<String, Object> data) {
        PrtEventDispatcher.dispatch(event, data);
    }

    /**
     * statTask is removed first so that repeated calls never run two report loops; when enabled,
     * the first report is posted at once and the next ones follow every intervalMs.
     */
    public void setStatReporting(boolean enabled, long intervalMs) {
        statReporting = enabled;
        statIntervalMs = intervalMs;
        handler.removeCallbacks(statTask);
        if (enabled) {
            handler.post(statTask);
        }
    }

    private Map<String, Object> buildStateInfo() {
        // Every value is a string, e.g. Playing is "false" until markPlaying, and NetState is the
        // state's string form.
        Map<String, Object> info = new HashMap<>();
        info.put("UpdateTime", String.valueOf(loadTime));
        info.put("NetState", String.valueOf(networkState));
        info.put("Playing", String.valueOf(playing));
        info.put("selfDid", AccountManager.getInstance().getDeviceId());
        info.put("selfAddr", NetworkUtils.getIpAddress());
        // the brt engine takes its stream from its server alone: it has no peers
        info.put("PeerNums", "0");
        info.put("connectedPeers", "0");
        info.put("chokePeers", "0");
        return info;
    }

    /**
     * The BrtStreamClient of a brt:// or prt:// channel: whether it is not serving, its local
     * port, the url it fetches and its local url.
     */
    public boolean isHlsStopped() {
        // Local copy, so a concurrent stopProxy cannot null the field between the check and
        // isReady.
        BrtStreamClient client = brtClient;
        return client == null || !client.isReady();
    }

    public int getHlsProxyPort() {
        String url = brtLocalUrl;
        return url.isEmpty() ? 0 : URI.create(url).getPort();
    }

    public String getHlsBaseUrl() {
        return brtUrl;
    }

    public String getHlsPlaylistUrl() {
        return brtLocalUrl;
    }

    public void stopHlsProxy() {
        stopProxy();
    }

    public void stopProxy() {
        // The fields are cleared before release, so readers see no client while the old one shuts
        // down; with no client, only the urls are reset.
        BrtStreamClient client = brtClient;
        brtClient = null;
        brtUrl = "";
        brtLocalUrl = "";
        if (client != null) {
            client.release();
        }
    }

    public String getManualServerId() {
        return manualServerId;
    }

    public String getServerIdOverride() {
        return serverIdOverride;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public long getDisconnectTime() {
        return disconnectTime;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * The server the current channel plays from, shown as the best-server list.
     */
    public String getPlaceholder() {
        return currentServerId;
    }

    // PrtEngineCallback: the prt engine asks for the account, device and channel it plays

    @Override
    public String getAccountId() {
        return String.valueOf(AccountManager.getInstance().getAccountId());
    }

    @Override
    public String getWorkPath() {
        return StoragePaths.getPlogDir();
    }

    @Override
    public String getCfgFile() {
        // The file name is appended directly, so the directory from getPlogDir has to end with a
        // separator.
        return StoragePaths.getPlogDir() + "prt.cfg";
    }

    @Override
    public String getLogFile() {
        return StoragePaths.getPlogDir() + "prt.log";
    }

    @Override
    public String getVersionName() {
        return AppVersionUtil.getVersionName(activity);
    }

    @Override
    public String getAppName() {
        return activity.getPackageName();
    }

    @Override
    public long getConnectionId() {
        // The time of the latest play attempt in ms, so each playChannel call gives the engine a
        // new id.
        return loadTime;
    }

    @Override
    public String getToken(String role) {
        // The role is ignored; token, channel, tracker, seeder and other parameters all come from
        // the url parsed by startBrtClient.
        return prtInfo.token;
    }

    @Override
    public NetworkState getNetworkState() {
        return networkState;
    }

    @Override
    public String getChannel(String role) {
        return prtInfo.channel;
    }

    @Override
    public String getDeviceId() {
        return AccountManager.getInstance().getDeviceId();
    }

    @Override
    public String getChannelId() {
        return playingChannel.getChannelId();
    }

    @Override
    public String getChannelName() {
        return playingChannel.getDname();
    }

    @Override
    public String getLocalIP() {
        return NetworkUtils.getIpAddress();
    }

    @Override
    public String getTracker(String role) {
        return prtInfo.tracker;
    }

    @Override
    public String getMediaCode(String role) {
        return playingChannel.getChannelId();
    }

    @Override
    public void setCfgValues(String s) {
        Timber.i("prt cfg values: %s", s);
    }

    @Override
    public String getSeeder(String role) {
        return prtInfo.seeder;
    }

    @Override
    public int getTransMask() {
        return 0;
    }

    @Override
    public <T> T getCfgValue(String key, Class<T> classOfT, T defautVal) {
        // Passes key, type and default straight on to AccountManager.getCfgAttr.
        return AccountManager.getInstance().getCfgAttr(key, classOfT, defautVal);
    }

    @Override
    public Map<String, String> getOtherParam() {
        return prtInfo.other;
    }

    @Override
    public int getPlayerCacheTime() {
        // Callback hosts answer their video cache time and PlayerCallback hosts their buffer
        // length, each narrowed from long to int.
        return (int) (callback != null ? callback.getVideoCacheTime() : playerCallback.getBufferMs());
    }

    @Override
    public void onStateInfo(Map map) {
        // Engine state reports go to the host unchanged, to the same target as statTask's own
        // reports.
        if (callback != null) {
            callback.onStateInfo(map);
        } else {
            playerCallback.onStateInfo(map);
        }
    }

    @Override
    public void onPrtVersion(String version) {
        if (callback != null) {
            callback.onVersion(version);
        } else {
            playerCallback.onVersion(version);
        }
    }

    @Override
    public boolean isAdminMode() {
        return false;
    }
}
