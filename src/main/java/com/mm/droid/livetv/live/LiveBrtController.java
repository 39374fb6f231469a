package com.mm.droid.livetv.live;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.mm.droid.livetv.metric.PlayStats;
import com.mm.droid.livetv.metric.PlayerMetric;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.util.StreamSourceCache;
import com.stream.prt.NetworkState;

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
 */
public class LiveBrtController {

    /**
     * Host of {@link com.mm.droid.livetv.live.LiveNewActivity}.
     */
    public interface Callback {
        Channel getCurrentChannel();

        boolean isChannelChanged(Channel channel);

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
    private final PlayerCallback playerCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private volatile Channel playingChannel;
    private volatile String playingUrl;
    private volatile Map<String, String> playingHeaders;
    private volatile boolean playing;
    private volatile boolean released;
    private String manualServerId;
    private String serverIdOverride;
    private String currentServerId;
    private long loadTime;
    private long disconnectTime;
    private long totalBytes;
    private NetworkState networkState = NetworkState.UNKNOWN;
    private boolean statReporting;
    private long statIntervalMs;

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
        if (latch != null) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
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
        if (released || isChannelBlocked(channel)) {
            return;
        }
        loadTime = System.currentTimeMillis();
        String playUrl = TextUtils.isEmpty(url) ? channel.getUrl() : url;
        if (TextUtils.isEmpty(playUrl)) {
            if (callback == null) {
                playerCallback.onFetchError(channel, new IllegalStateException("no stream url for " + channel.getChannelId()));
                return;
            }
            callback.showLoading();
            callback.fetchStream(channel.getChannelId(), new Action0() {
                @Override
                public void call() {
                    if (TextUtils.isEmpty(channel.getUrl())) {
                        callback.onPlayError(channel, new IllegalStateException("no stream url for " + channel.getChannelId()));
                    } else {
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
        String serverId = TextUtils.isEmpty(manualServerId) ? channel.getServerId() : manualServerId;
        if (!TextUtils.equals(serverId, currentServerId)) {
            currentServerId = serverId;
            if (callback != null) {
                callback.onServerChanged(channel.getChannelId(), serverId);
            } else {
                playerCallback.onServerChanged(channel.getChannelId(), serverId);
            }
        }
        Map<String, String> playHeaders = headers == null ? new HashMap<String, String>() : headers;
        playingChannel = channel;
        playingUrl = playUrl;
        playingHeaders = playHeaders;
        playing = false;
        Timber.i("play channel[%s] on server[%s]", channel.getChannelId(), serverId);
        if (callback != null) {
            callback.startPlayer(channel, playHeaders, playUrl);
        } else {
            playerCallback.onBrtUrlReady(channel, playHeaders, playUrl);
        }
    }

    /**
     * A channel is blocked when there is none or the screen has already moved to another one.
     */
    public boolean isChannelBlocked(Channel channel) {
        if (channel == null) {
            return true;
        }
        if (callback != null) {
            return callback.isChannelChanged(channel);
        }
        return playerCallback.isStaleChannel(channel);
    }

    public void markPlaying() {
        playing = true;
        disconnectTime = 0L;
    }

    /**
     * Url and headers of the stream being played, or null when nothing is.
     */
    public Pair<String, Map<String, String>> getCurrentPlayInfo() {
        String url = playingUrl;
        if (url == null) {
            return null;
        }
        return new Pair<>(url, playingHeaders);
    }

    public void clearState() {
        playingChannel = null;
        playingUrl = null;
        playingHeaders = null;
        playing = false;
    }

    public void resetPlayer() {
        playing = false;
    }

    public void stop() {
        clearState();
    }

    public void stopPlay() {
        stop();
    }

    public void stopStream() {
        stop();
    }

    public void stopEngine() {
        stop();
        currentServerId = null;
    }

    public void enterStandby() {
        stopEngine();
    }

    public void enterBackgroundMode() {
        stopEngine();
    }

    public void shutdown() {
        stopEngine();
        statReporting = false;
        handler.removeCallbacksAndMessages(null);
    }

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
        if (!TextUtils.isEmpty(channel.getStreamSource())) {
            StreamSourceCache.markSourceFailed(channel.getStreamSource());
        }
        replay();
    }

    public void switchServer() {
        replay();
    }

    private void replay() {
        clearState();
        if (callback != null) {
            callback.replay();
        } else {
            playerCallback.onRestartPlayer();
        }
    }

    public void reportNetworkState(NetworkState state) {
        networkState = state;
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

    public void setStatReporting(boolean enabled, long intervalMs) {
        statReporting = enabled;
        statIntervalMs = intervalMs;
        handler.removeCallbacks(statTask);
        if (enabled) {
            handler.post(statTask);
        }
    }

    private Map<String, Object> buildStateInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("UpdateTime", String.valueOf(loadTime));
        info.put("NetState", String.valueOf(networkState));
        info.put("Playing", String.valueOf(playing));
        return info;
    }

    /**
     * No local HLS proxy runs here: streams go to the player as they are.
     */
    public boolean isHlsStopped() {
        return true;
    }

    public int getHlsProxyPort() {
        return 0;
    }

    public String getHlsBaseUrl() {
        return "";
    }

    public String getHlsPlaylistUrl() {
        return "";
    }

    public void stopHlsProxy() {
    }

    public void stopProxy() {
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
}
