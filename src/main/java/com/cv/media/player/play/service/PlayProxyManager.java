/*
 * Turns a play request into a URL the player can open, mostly by starting a local proxy in front
 * of the real stream. resolvePlayUrl picks a play mode from the file extension, the format the
 * cloud service returns, a trailer or meta URL, or an already stored protocol, then hands off to
 * one of five start methods that each emit one URL. init() must run first, since it creates the
 * stats cache and builds proxyConfig from the listeners held at that moment. Proxy events, cache
 * progress and speed reports come back through ProxyEventRelay and the listener fields; release()
 * drops those links and shuts proxies down on an IO thread.
 */
package com.cv.media.player.play.service;

import android.os.SystemClock;
import android.text.TextUtils;

import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.MediaPlayType;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.lib.common_utils.app.AppInfo;
import com.cv.media.lib.common_utils.crypto.CipherKeys;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.user.UserIdentity;
import com.cv.media.lib.hardware.device.DeviceInfoProvider;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.lib.tracker.TrackerRegistry;
import com.cv.media.player.PlayerContext;
import com.cv.media.player.StringResIds;
import com.cv.media.m.player.metrics.MrtMetricPoster;
import com.cv.media.m.player.metrics.PlayMetricsReporter;
import com.cv.media.m.player.play.listener.ProxyPlayerCallback;
import com.cv.media.m.player.playersupport.EroshareResolver;
import com.cv.media.m.player.playersupport.GithubResolver;
import com.cv.media.m.player.cloud.CloudPlayService;
import com.cv.media.m.player.cloud.CloudPlayServiceImpl;
import com.cv.media.m.player.cloud3.CloudPlayRepository;
import com.cv.media.m.player.cloud2.StatCache;
import com.cv.media.m.player.source.PlayerSourceInfo;
import com.cv.media.m.player.util.FormatUtils;
import com.cv.media.m.player.util.MegaFileStream;
import com.cv.media.m.player.util.PlaySourceHelper;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.stream.prt.utils.JniApiImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import app.device.info2.NetworkMonitor;
import app.log.Logger;
import app.prefs.PreferenceStore;
import app.config3.ValueProvider;
import app.common.cache.CacheUpdateListener;
import vendor.common.android.media.player.platform.PlatformHolder;
import app.stream.util.ProtocolUtils;
import app.stream.proxy.AspectRatioListener;
import app.stream.proxy.ChannelInfo;
import app.stream.proxy.NetworkStatSink;
import app.stream.proxy.NetworkStatSinkFactory;
import app.stream.proxy.StatListener;
import app.stream.proxy.StreamDecorator;
import app.stream.proxy.StreamSource;
import app.net.repeat.HttpFetcher;
import app.proxy.stream.DecryptingInputStream;
import app.cdn.stream.CloudPlayInfo;
import app.cdn.stream.PreloadListener;
import app.proxy.connection.LocalProxyConnection;
import app.proxy.server.HttpProxyServer;
import app.proxy.server.ProxyConfig;
import app.proxy.server.okhttp.ProxyRateLimiter;
import app.mpq.request.StreamProxyImpl;
import app.download.mrt.MpsProxyServer;
import app.proxy.listener.StatsListener;
import app.analytics.EventTracker;
import app.trailer.TrailerFacade;
import app.trailer.util.YoutubeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Holds the state of the current playback: the chosen mode and protocol, the running proxies,
 * preload timing and the callback that receives status. Methods and listeners read and write these
 * fields directly rather than passing values along.
 */
public class PlayProxyManager {

    private static final String TAG = "i";

    /**
     * Default User-Agent for the local, stream and MPS channels when playInfo has none, and for
     * the ranged HttpFetcher request in openStream.
     */
    private static final String HTTP_AGENT = "MEGA Android SDK (Linux 3.10.33 armv7l) MegaClient/2.6.0";
    /**
     * Passed as the player-type argument to every buildUrl call in this class.
     */
    private static final String PLAYER_TYPE_NONE = "none";

    /**
     * The info and cache listeners are only used when init() passes them to the
     * NetworkStatSinkFactory, so setting them after init() does not reach an existing proxyConfig.
     */
    private IMediaPlayer.OnInfoListener infoListener;
    private CacheUpdateListener cacheListener;
    /**
     * Sink factory handed to the mega, stream and MPS proxies; release() sets it to null, so
     * init() must run again before another proxy is started.
     */
    private NetworkStatSinkFactory proxyConfig;
    /**
     * Receives every event that a ProxyEventRelay forwards, plus the prepared, released and
     * done-callback notifications.
     */
    private StatListener proxyListener;


    /**
     * The current local, stream or MPS proxy; startStreamProxy shuts down an earlier instance
     * before replacing it, and release() shuts it down on an IO thread.
     */
    private StreamSource streamProxy;
    private HttpProxyServer megaProxy; // MMR 网盘文件的代理

    /**
     * release() sets this to null while proxy callbacks can still fire, so every use in this class
     * checks it for null first.
     */
    private ProxyPlayerCallback playerCallback;

    /**
     * Chosen while resolvePlayUrl builds its chain and read later, when the resolved pair is
     * emitted, to decide which proxy to start.
     */
    private int playMode;

    /**
     * Both sizes go to the ProxyConfig of the mega proxy and to the ChannelInfo of the stream and
     * MPS proxies.
     */
    private int cacheSize = 10 * 1024 * 1024; // 10M
    private int bufferSize = 5 * 1024;
    /**
     * Read once when the instance is created; used as keep-alive for the mega proxy and as the
     * fast-decode flag of each channel.
     */
    private boolean fastDecode = app.cdn.stream.ProxyConfig.isMptCacheBeginOnly();

    /**
     * Created by init(); reportNetworkSpeed and ProxyEventRelay use it without a null check,
     * whereas putStat checks it.
     */
    private StatCache stats;

    /**
     * True only between onPreloadStart and onPreloadEnd; the cache listener ignores progress
     * outside that window.
     */
    private boolean preloadInProgress = false;
    /**
     * Empty until a freshly resolved cloud URL sets it; reportNetworkSpeed and onPlayUrlResolved
     * read it afterwards.
     */
    private String playProtocol = "";
    /**
     * Both times are milliseconds taken from the UserIdentity calendar; their difference is
     * reported as the preload duration.
     */
    private long preloadStartTime;
    private long preloadEndTime;

    /**
     * Highest cache percent seen during the current preload, so onCachePercent is only called when
     * progress rises; onPreloadEnd resets it to zero.
     */
    private int cachePercent = 0;
    /**
     * Wall-clock time of the last session event, used to report the gap between sessions; zero
     * means none has arrived yet.
     */
    private long lastSessionStart =0;

    private CloudPlayService cloudPlayService = new CloudPlayServiceImpl();

    /**
     * The cache listener is built here so it already exists when init() hands it to the sink
     * factory.
     */
    public PlayProxyManager() {
        initCacheListener();
    }

    /**
     * Replaces stats and proxyConfig on each call; call it after setInfoListener, because the
     * factory gets the listener values current at this point.
     */
    public void init() {
        stats = new StatCache();

        proxyConfig = new NetworkStatSinkFactory(infoListener, cacheListener);
    }

    public StatCache getStats() {
        return stats;
    }

    public StreamSource getStreamProxy() {
        return streamProxy;
    }

    /**
     * Only takes effect through the next init(), which is where the listener is handed to the sink
     * factory.
     */
    public void setInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    /**
     * A ProxyEventRelay created after this call reports onReleased to this listener as soon as it
     * is built.
     */
    public void setProxyListener(StatListener listener) {
        this.proxyListener = listener;
    }

    public void setPlayerCallback(ProxyPlayerCallback callback) {
        this.playerCallback = callback;
    }

    /**
     * 判断是否为MMR 依据文件名
     */
    public boolean isMmrSource(CloudPlaySource playSource) {
        boolean ret;
        // The extension is compared case-insensitively: "show.MMR" and "a.mrc" count as MMR, while
        // "a.mkv" or a name with no extension (empty extension) do not; a null resource name gives
        // a null extension and therefore false.
        String type = FilenameUtils.getExtension(playSource.getResName());
        if (type != null && (StringUtils.equalsIgnoreCase("mmr", type) || StringUtils.equalsIgnoreCase("mrc", type))) {
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Picks the play mode and the (url, decorator) pair synchronously while building the
     * Observable, then starts the matching proxy once the pair is emitted. The fresh-resolve path
     * blocks the calling thread in requestPlayUrl, and the cached path can throw from this method
     * itself instead of returning Observable.error, so callers must handle both.
     */
    public Observable<String> resolvePlayUrl(final CloudPlaySource playSource, final PlayInfo playInfo) {
        VodTrackingImpl.tracking_startProxyForPlay();
        Observable<Pair<String, StreamDecorator>> sourceListObservable;
        String key = null;
        boolean isEncrypt;
        CloudPlayInfo streamUrl = null;
        // A fresh URL is fetched only when more handling is requested and the engine has no cached
        // copy; otherwise the URL already stored in playInfo is used as it is.
        if (playInfo.isHandleMore() && !playInfo.isEngineCached()) {
            PlayMetricsReporter.getInstance().onHandleMoreBegin(playInfo.getTtid());
            String mediaPlayTypeName;
            if (playSource != null) {
                // requestMmrUrl runs synchronously right here and sets playMode to PLAY_MODE_MPS
                // when it gets a URL, so by the time the pair is emitted the dispatch below reads
                // that value rather than PLAY_MODE_MMR.
                if (isMmrSource(playSource)) { // 判断是否为MMR 依据文件名
                    playMode = PLAY_MODE_MMR;
                    MediaPlayType mediaPlayType = MediaPlayType.MMR;
                    mediaPlayTypeName = mediaPlayType.name();
                    sourceListObservable = requestMmrUrl(playInfo, playSource, mediaPlayType)
                            .flatMap(new Function<String, ObservableSource<Pair<String, StreamDecorator>>>() {
                                // MMR URLs carry no stream decorator, so the plain string is
                                // wrapped into a pair with a null right side to match the other
                                // branches.
                                @Override
                                public ObservableSource<Pair<String, StreamDecorator>> apply(String url) {
                                    return Observable.just(new ImmutablePair<>(url, (StreamDecorator) null));
                                }
                            });
                } else {
                    // The metric timestamps bracket the blocking requestPlayUrl call, so their
                    // difference is the time spent waiting for the cloud service.
                    if (playerCallback != null && playerCallback.getMetrics() != null) {
                        playerCallback.getMetrics().getPlayMagnetTime = SystemClock.elapsedRealtime();
                    }

                    mediaPlayTypeName = PlayerContext.getInstance().getPlaybackOptions().name();

                    streamUrl = requestPlayUrl(playSource, PlayerContext.getInstance().getPlaybackOptions(), playInfo);

                    if (playerCallback != null && playerCallback.getMetrics() != null) {
                        playerCallback.getMetrics().getPlayMagnetEndTime = SystemClock.elapsedRealtime();
                    }

                    // A null result covers both an error callback and an interrupted wait in
                    // requestPlayUrl, since both leave the result slot empty.
                    if (streamUrl == null || TextUtils.isEmpty(streamUrl.getPlayUrl())) {
                        Logger.errorFormat(TAG, "Can't get the video play URL, metaId[%s], season[%d], episode[%d], site[%s], playType[%s]",
                                playInfo.getTtid(), playInfo.getSeason(), playInfo.getEpisode(), playSource.getSite(),
                                PlayerContext.getInstance().getPlaybackOptions().name());
                        VodTrackingImpl.tracking_noRequestPlayUrl();
                        return Observable.error(new RuntimeException("Can't get the video play URL"));
                    }
                    Logger.infoFormat(TAG, "Got CloudPlayMagnetDo site[%s]" + playSource.getSite() + ",mediaPlayType[%s], format[%s]",
                            playSource.getSite(), PlayerContext.getInstance().getPlaybackOptions(),
                            streamUrl.getFormat());
                    // The returned format decides the engine: for example "mpt-cdn" gives
                    // PLAY_MODE_MPT with protocol MPT_CDN, and "mpq-cdn" gives PLAY_MODE_MPQ with
                    // protocol MPQ_CDN. Any other format fails the request before a proxy is
                    // touched.
                    if (MediaPlayType.MPT.name().equalsIgnoreCase(streamUrl.getFormat())) {
                        playMode = PLAY_MODE_MPT;
                        playProtocol = MediaPlayType.MPT.name();
                    } else if (MediaPlayType.MPQ.name().equalsIgnoreCase(streamUrl.getFormat())) {
                        playMode = PLAY_MODE_MPQ;
                        playProtocol = MediaPlayType.MPQ.name();
                    } else if (MediaPlayType.MPS.name().equalsIgnoreCase(streamUrl.getFormat())) {
                        playMode = PLAY_MODE_MPS;
                        playProtocol = MediaPlayType.MPS.name();
                    } else if ("mpq-cdn".equalsIgnoreCase(streamUrl.getFormat())) {
                        playMode = PLAY_MODE_MPQ;
                        playProtocol = MediaPlayType.MPQ_CDN.name();
                    } else if ("mpt-cdn".equalsIgnoreCase(streamUrl.getFormat())) {
                        playMode = PLAY_MODE_MPT;
                        playProtocol = MediaPlayType.MPT_CDN.name();
                    } else {
                        Logger.error(TAG, "Unsupported protocol:" + streamUrl.getFormat());
                        VodTrackingImpl.tracking_unsupportedProtocol();
                        return Observable.error(new RuntimeException("Unsupported protocol:" + streamUrl.getFormat()));
                    }


                    // Quotes are stripped from the cookie value, so a value of "\"abc\"" becomes
                    // abc; without a cookie the HLS key is an empty string.
                    okhttp3.Cookie cookie = streamUrl.getCookie();
                    String ajkey = cookie != null ? cookie.value().replace("\"", "") : "";
                    // MPQ protocols take the file key whatever the site is; other protocols choose
                    // the key by the site literals below, and an unlisted site ends the request
                    // with an error.
                    if (MediaPlayType.MPQ.name().equalsIgnoreCase(playProtocol)
                            || MediaPlayType.MPQ_CDN.name().equalsIgnoreCase(playProtocol)) {
                        key = streamUrl.getFileKey();
                    } else if ("REDBOXES".equalsIgnoreCase(playSource.getSite())) {
                        key = streamUrl.getRbKey();
                    } else if ("MEGA".equalsIgnoreCase(playSource.getSite())) {
                        key = playSource.getResKey();
                    } else {
                        Logger.error(TAG, "Unsupported netdisc site: %s" + playSource.getSite());
                        VodTrackingImpl.tracking_unsupportedSite();
                        return Observable.error(new RuntimeException("Unsupported netdisc site:" + playSource.getSite()));
                    }

                    // A null or empty key means the stream is read without a decorator.
                    isEncrypt = !TextUtils.isEmpty(key);

                    Logger.info(TAG, "getHandleMorePlayUrlCallback isEncrypt:" + isEncrypt);
                    String url = streamUrl.getPlayUrl();
                    // playInfo is updated before the metrics report below, so that report sees
                    // this URL, server id and protocol, and startStreamProxy later passes these
                    // params to the channel.
                    playInfo.setUrl(url);
                    playInfo.setServerId(streamUrl.getServerId());
                    playInfo.setProtocol(playProtocol);
                    Map pmAttrs = new HashMap<>();
                    pmAttrs.put("KEY_PM_SHA1", streamUrl.getSha1());
                    pmAttrs.put("KEY_PM_PM", streamUrl.getPm());
                    pmAttrs.put("KEY_PM_MD5", streamUrl.getMd5());
                    pmAttrs.put("KEY_PM_FILEKEY", streamUrl.getFileKey());
                    pmAttrs.put("KEY_PM_TR", streamUrl.getTr());
                    pmAttrs.put("KEY_PM_PLAYURL", streamUrl.getPlayUrl());
                    pmAttrs.put("KEY_PM_VER", streamUrl.getVer());
                    pmAttrs.put("KEY_PM_CP", streamUrl.getCp());
                    pmAttrs.put("KEY_PM_RBKEY", streamUrl.getRbKey());
                    pmAttrs.put("KEY_PM_V", streamUrl.getV());
                    pmAttrs.put("KEY_PM_M", streamUrl.getM());
                    pmAttrs.put("KEY_PM_S", streamUrl.getS());
                    pmAttrs.put("KEY_PM_ALIAS", streamUrl.getAlias());
                    Map params = new HashMap<>();
                    params.put("KEY_DECODE_KEY", key);
                    params.put("KEY_HLS_KEY", ajkey);
                    params.put("KEY_COOKIE", cookie);
                    params.put("KEY_TOKEN", PlayerContext.getInstance().getStreamToken());
                    params.put("KEY_ISENCRYPT", isEncrypt);
                    params.put("KEY_PM_ATTRS", pmAttrs);
                    // putAll merges into the map playInfo already holds, replacing entries with
                    // the same keys.
                    playInfo.getParams().putAll(params);

                    Pair<String, StreamDecorator> pair = null;
                    // The decorator is built with the key and the buffer size from PlayerContext,
                    // and is carried to startStreamProxy as the right side of the pair.
                    if (isEncrypt)
                        pair = new ImmutablePair<>(url, StreamDecorator.createForKey(key, PlayerContext.getInstance().getBufferSizeKb()));
                    else
                        pair = new ImmutablePair<>(url, null);
                    sourceListObservable = Observable.just(pair);

                }
            } else {
                // Two ways of getting a trailer URL are tried in an order set by the
                // "trailer_parse_gateway" preference, and each falls back to the other when it
                // returns empty; the request fails only if both do.
                if (playInfo.getUrl() != null && TrailerFacade.getInstance().isYoutubeUrl(playInfo.getUrl())) {
                    playMode = PLAY_MODE_TRAILER;
                    String trailerUrl;
                    if (PreferenceStore.getInstance().getBoolean("trailer_parse_gateway", false)) {
                        trailerUrl = TrailerFacade.getInstance().resolvePlayUrl(playInfo.getUrl(), "DEMOCHANNEL", "youtube");
                        if (TextUtils.isEmpty(trailerUrl)) {
                            trailerUrl = TrailerFacade.getInstance().getRealUrl(playInfo.getUrl());
                        }
                    } else {
                        trailerUrl = TrailerFacade.getInstance().getRealUrl(playInfo.getUrl());
                        if (TextUtils.isEmpty(trailerUrl)) {
                            Logger.error(TAG, "youtube parse error!!!");
                            trailerUrl = TrailerFacade.getInstance().resolvePlayUrl(playInfo.getUrl(), "DEMOCHANNEL", "youtube");
                        }
                    }
                    if (TextUtils.isEmpty(trailerUrl)) {
                        Logger.error(TAG, "get trailer url error");
                        VodTrackingImpl.tracking_startPlaybackEnd_noTrailerUrl();
                        return Observable.error(new Exception("get trailer url error"));
                    }
                    sourceListObservable = Observable.just(new ImmutablePair<>(trailerUrl, null));
                } else if (playInfo.getUrl() != null && PlayerContext.getInstance().isMetaAvailable(playInfo.getUrl())) {
                    playMode = PLAY_MODE_TRAILER;
                    try {
                        String parsedUrl = PlayerContext.getInstance().getMetaValue(playInfo.getUrl());
                        sourceListObservable = Observable.just(new ImmutablePair<>(parsedUrl, null));
                    } catch (Exception e) {
                        VodTrackingImpl.tracking_parsePornHubError();
                        e.printStackTrace();
                        return Observable.error(e);
                    }
                } else {
                    // Any other URL is passed on as it is, without a decorator.
                    sourceListObservable = Observable.just(new ImmutablePair<>(playInfo.getUrl(), null));
                }
                // Requests without a play source report an empty media play type.
                mediaPlayTypeName = "";
            }
            // Reported while the chain is being built, before any proxy starts; on the MMR branch
            // playInfo's URL, protocol and server id have not been updated by this call.
            PlayMetricsReporter.getInstance().onHandleMoreEnd(playInfo.getTtid(),
                    playSource != null ? playSource.getSite() : "",
                    playSource != null ? playSource.getAcct() : "",
                    playSource != null ? playSource.getResId() : "",
                    playSource != null ? playSource.getResName() : "",
                    mediaPlayTypeName,
                    playInfo.getProtocol(),
                    playInfo.getUrl(),
                    playInfo.getServerId(),
                    playerCallback != null ? playerCallback.getMetrics() : null);

        } else {
            String url = playInfo.getUrl();
            // An item without a URL cannot be played from cache, so this throws directly out of
            // resolvePlayUrl.
            if (TextUtils.isEmpty(url)) {
                Logger.error("Play[%s] cache film, url is null, exit", playInfo.getTtid());
                VodTrackingImpl.tracking_noExistPlayUrl();
                throw new RuntimeException("Can't play for invalidate resource");
            } else {
                // A URL counts as local when playInfo says so or when it starts with none of
                // "http", "https" or "pm"; for example "/sdcard/a.mp4" is local, while "pm..."
                // URLs go on to the protocol check.
                if (playInfo.isLocalFile() || (
                        !StringUtils.startsWith(url, "http") && !StringUtils.startsWith(url, "https")
                                && !StringUtils.startsWith(url, "pm")
                )
                ) {
                    playMode = PLAY_MODE_LOCAL;
                    sourceListObservable = Observable.just(new ImmutablePair<>(url, null));
                } else {
                    // Both cached modes pass a null decorator; startStreamProxy then builds one
                    // from the decode key in playInfo.
                    if (ProtocolUtils.isMpt(playInfo.getProtocol())
                            || ProtocolUtils.isMptCdn(playInfo.getProtocol())) {
                        //使用mpt引擎
                        playMode = PLAY_MODE_MPT_CACHED;
                        sourceListObservable = Observable.just(new ImmutablePair<>(url, null));
                    } else if (ProtocolUtils.isMpq(playInfo.getProtocol())
                            || ProtocolUtils.isMpqCdn(playInfo.getProtocol())) {
                        //使用mpq引擎
                        playMode = PLAY_MODE_MPQ_CACHED;
                        sourceListObservable = Observable.just(new ImmutablePair<>(url, null));
                    } else {
                        // A remote URL whose stored protocol is neither MPT nor MPQ (plain or CDN)
                        // has no engine to play it, so resolvePlayUrl throws.
                        Logger.errorFormat(TAG, "protocol[%s] isTrailer[%s]",
                                playInfo.getProtocol(), playInfo.isTrailer());
                        VodTrackingImpl.tracking_unknownPlayMode();
                        throw new RuntimeException("Can't play for unknown resource");
                    }
                }
            }
        }
        // Only the fresh-resolve path has a server id; every other path reports an empty one.
        final String serverId = streamUrl != null ? streamUrl.getServerId() : "";
        return sourceListObservable.flatMap(new Function<Pair<String, StreamDecorator>, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(Pair<String, StreamDecorator> pair) {
                String url = pair.getLeft();
                StreamDecorator sourceListFactory = pair.getRight();

                // playProtocol is the field, so on paths that do not set it this reports the value
                // left by an earlier resolve, or an empty string.
                if (playerCallback != null) {
                    playerCallback.onPlayUrlResolved(PlayerContext.getInstance().getPlaybackOptions().name(),
                            playProtocol, url, serverId);
                }

                // Dispatch reads playMode when the pair arrives: local and MMR first, then MPT,
                // MPQ and their cached modes go to startStreamProxy, trailers skip the proxy, and
                // every remaining mode, including PLAY_MODE_MPS, goes to startMpsProxy.
                if (playMode == PLAY_MODE_LOCAL) {
                    return startLocalProxy(playInfo, url);
                }
                if (playMode == PLAY_MODE_MMR) {
                    return startMegaProxy(playInfo, playSource, url);
                }
                if (playMode != PLAY_MODE_MPT && playMode != PLAY_MODE_MPT_CACHED
                        && playMode != PLAY_MODE_MPQ && playMode != PLAY_MODE_MPQ_CACHED) {
                    if (playMode == PLAY_MODE_TRAILER) {
                        return startTrailerProxy(url);
                    }
                    return startMpsProxy(playInfo, playSource, url);
                }
                return startStreamProxy(playInfo, playSource, url, sourceListFactory);
            }
        });
    }

    /**
     * Turns the callback-based fetchMagnetStream into a blocking call: the calling thread waits on
     * a latch until either callback counts it down. It returns the received CloudPlayInfo, or null
     * when the service reported an error, the wait was interrupted, or playSource is null.
     */
    private CloudPlayInfo requestPlayUrl(final CloudPlaySource playSource, MediaPlayType mediaPlayType,
                                          final PlayInfo playInfo) {
        VodTrackingImpl.tracking_startRequestPlayStreamUrlForNew();
        if (playSource != null) {
            final CountDownLatch latch = new CountDownLatch(1);
            // A one-element array lets the anonymous callback hand its result back to the waiting
            // thread.
            final CloudPlayInfo[] result = new CloudPlayInfo[1];
            cloudPlayService.fetchMagnetStream(playSource, mediaPlayType, playSource.getResLength(), playInfo.getTtid(),
                    playInfo.getSeason(), playInfo.getEpisode(), new SimpleCallback<CloudPlayInfo>() {
                        @Override
                        public void onSuccess(CloudPlayInfo streamUrl) {
                            result[0] = streamUrl;
                            latch.countDown();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The latch is released before the error is reported, so the waiting
                            // thread resumes with a null result while the report is made.
                            latch.countDown();
                            PlayMetricsReporter.getInstance().onException(playInfo.getTtid(), e.getMessage());
                            e.printStackTrace();
                        }
                    });
            try {
                latch.await();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result[0];
        }
        Logger.error(TAG, "playSource is null");
        return null;
    }

    /**
     * Builds the MMR stream info synchronously through the cloud service and emits its primary
     * value as the URL; a missing or empty value, or a null source, becomes an error Observable.
     */
    private Observable<String> requestMmrUrl(PlayInfo playInfo, CloudPlaySource playSource, MediaPlayType mediaPlayType) {
        VodTrackingImpl.tracking_startRequestPlayStreamUrlForMmr();
        if (playSource != null) {
            PlayerSourceInfo sourceInfo = cloudPlayService.buildStreamInfo(playSource, MediaPlayType.MMR,
                    playSource.getResLength(), playInfo.getTtid(), playInfo.getSeason(), playInfo.getEpisode());
            if (sourceInfo != null && !TextUtils.isEmpty(sourceInfo.getPrimaryValue())) {
                Logger.infoFormat(TAG, "Got CloudStreamUrlDo, site[%s], mediaPlayType[%s]", playSource.getSite(), mediaPlayType);
                // This also changes the mode that resolvePlayUrl set just before calling this
                // method, so the later dispatch sees PLAY_MODE_MPS.
                playMode = PLAY_MODE_MPS;
                return Observable.just(sourceInfo.getPrimaryValue());
            }
            Logger.error(TAG, "Can't get the video play URL ");
            return Observable.error(new RuntimeException(String.format("Can't get the video play URL, metaId[%s], season[%d], episode[%d], site[%s], playType[%s]",
                    Long.valueOf(playInfo.getVideoId()), Integer.valueOf(playInfo.getSeason()),
                    Integer.valueOf(playInfo.getEpisode()), playSource.getSite(), mediaPlayType.name())));
        }
        Logger.error(TAG, "playSource is null");
        return Observable.error(new RuntimeException("No available playsource"));
    }

    /**
     * Chooses how to read the URL from the arguments: with isMega and a non-empty key the stream
     * is decrypted from the given offset; otherwise a range is fetched when one is asked for, and
     * the whole URL is opened when none is.
     */
    private InputStream openStream(String url, long offset, long length, boolean isMega, String key) throws IOException {
        InputStream stream;
        if (isMega && !TextUtils.isEmpty(key)) {
            stream = MegaFileStream.openDecryptedStream(url, key, offset);
        } else {
            // Only a real range takes the HttpFetcher path: (500, -1) and (0, 1000) both do, while
            // (0, -1), as used by the short overload, falls through to a plain open.
            if (offset > 0L || offset == 0L && length > offset) {
                HttpFetcher fetcher = new HttpFetcher(HTTP_AGENT);
                return fetcher.execute(fetcher.createSimpleRequest(0L, url, offset, length, null, null, null, -1, null, null, null, null))
                        .getInputStream();
            }
            // The plain open goes through Firebase Performance's URL wrapper around the standard
            // connection.
            stream = FirebasePerfUrlConnection.openStream(URI.create(url).toURL());
        }
        return stream;
    }

    /**
     * Reads from offset 0 with no length, which in the method above means the whole resource.
     */
    private InputStream openStream(String url, boolean isMega, String key) throws IOException {
        return openStream(url, 0L, -1L, isMega, key);
    }

    /**
     * Starts a LocalProxyConnection for files on the device and emits its proxy URL. The work runs
     * on subscription; an exception thrown inside subscribe reaches the subscriber through
     * RxJava's onError.
     */
    private Observable<String> startLocalProxy(final PlayInfo playInfo, final String url) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                VodTrackingImpl.tracking_startLocalProxyServiceForMpt();
                // Spaces are escaped by hand because the path is used as a URL; "my film.mp4"
                // becomes "my%20film.mp4".
                String playUrl = url.replaceAll(" ", "%20");
                ChannelInfo ci = new ChannelInfo();
                ci.setLocalOnly(true);
                ci.setUserAgent(TextUtils.isEmpty(playInfo.getUserAgent()) ? HTTP_AGENT : playInfo.getUserAgent());
                // Files whose name ends in "_v1" are read through a DecryptingInputStream whose
                // cipher key depends on the read offset, so a seek gets the matching key; setKey
                // is ignored because the key comes from the offset.
                if (playUrl.endsWith("_v1")) {
                    ci.setStreamDecorator(new StreamDecorator() {
                        @Override
                        public void setKey(String key) {

                        }

                        @Override
                        public int getBlockSize() {
                            return 16;
                        }

                        @Override
                        public InputStream decorateInputStream(long offset, InputStream is) {
                            return new DecryptingInputStream(is, CipherKeys.forOffset(offset),
                                    playInfo.getPmCiperBufferSize());
                        }
                    });
                }
                // The new connection replaces the streamProxy field, which release() later shuts
                // down.
                streamProxy = new LocalProxyConnection(ci);
                streamProxy.start();
                try {
                    emitter.onNext(streamProxy.buildUrl(playUrl, PLAYER_TYPE_NONE, null));
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Starts an HTTP proxy for an MMR file. The file is a small properties text, read and
     * decrypted with the source's resource key, whose "url" entry names the real target and whose
     * optional entries supply the user agent and a hex cipher key. The proxy then serves the
     * target and the emitted URL points at it.
     */
    private Observable<String> startMegaProxy(final PlayInfo playInfo, final CloudPlaySource source,
                                              final String url) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    VodTrackingImpl.tracking_startMegaProxyServiceForMmr();
                    // Only one mega proxy is kept, so an earlier one is shut down before it is
                    // replaced.
                    if (megaProxy != null) {
                        // close the previous streamProxy
                        megaProxy.shutdown();
                        Logger.info(TAG, "Shutdown previous stream proxy");
                        megaProxy = null;
                    }
                    PlayerSourceInfo playerSourceInfo = new PlayerSourceInfo();
                    playerSourceInfo.setTertiaryValue(CloudPlayRepository.getInstance().getStubToken());
                    playerSourceInfo.setFlag(true);
                    playerSourceInfo.setPrimaryValue(url);
                    playerSourceInfo.setSecondaryValue(source.getResKey());
                    // Only the first 16 KB is read and parsed; an empty file gives no text, hence
                    // no "url" entry, and the request fails.
                    byte[] bytes = new byte[16 * 1024];

                    int rd = IOUtils.read(openStream(playerSourceInfo.getPrimaryValue(),
                            playerSourceInfo.isFlag(),
                            playerSourceInfo.getSecondaryValue()), bytes);
                    // The text is decoded with the platform's default charset before Properties
                    // parses it.
                    String text = new String(bytes, 0, rd, Charset.defaultCharset());
                    Properties config = new Properties();
                    config.load(new StringReader(text));
                    final String target = config.getProperty("url");
                    if (TextUtils.isEmpty(target))
                        throw new RuntimeException("No available playsource");
                    // The "preload" entry is only used in the log line below; it does not change
                    // how the proxy is set up.
                    boolean preload = StringUtils.equalsIgnoreCase(config.getProperty("preload"), "true");
                    // This browser agent applies only when the file has no non-empty "user-agent"
                    // entry.
                    String agent = "Mozilla/5.0 (Android 4.4; Mobile; rv:41.0) Gecko/41.0 Firefox/41.0";
                    String configAgent = config.getProperty("user-agent");
                    if (!StringUtils.isEmpty(configAgent)) {
                        agent = configAgent;
                    }
                    StreamDecorator decorator = null;
                    // The cipher key is hex text turned into bytes; odd-length or non-hex text
                    // raises DecoderException, which is rethrown and ends as onError.
                    if (config.getProperty("cipher-key") != null) {
                        String key = config.getProperty("cipher-key");
                        try {
                            decorator = StreamDecorator.createWithKey(Hex.decodeHex(key.toCharArray()),
                                    PlayerContext.getInstance().getBufferSizeKb());
                        } catch (DecoderException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }
                    }
                    // These checks only log the kind of target; every branch goes on to start the
                    // proxy.
                    if (GithubResolver.isGithubUrl(target)) {
                        Logger.debug(TAG, "mmr github");
                    } else if (EroshareResolver.isEroshareUrl(target)) {
                        Logger.debug(TAG, "mmr eroshare");
                    } else if (YoutubeUtils.isYoutubeUrl(target)) {
                        Logger.debug(TAG, "mmr youtube");
                    } else {
                        Logger.debugFormat(TAG, "mmr unknown resource, preload[%s], play anyway", preload);
                    }

                    // The cache is named after the target URL, so the same target maps to the same
                    // cache entry under the app cache dir.
                    ProxyConfig hc = new ProxyConfig();
                    hc.setSourceFactory(new ProxyRateLimiter(agent));
                    hc.setStreamFactory(proxyConfig);
                    hc.setCacheName(target);
                    hc.setMaxCacheSize(cacheSize);
                    hc.setMaxTempSize(bufferSize);
                    hc.setKeepAlive(fastDecode);
                    hc.setUserAgent(agent);
                    hc.setSocketHandler(decorator);
                    try {
                        hc.setCacheDir(AppContextHolder.getContext().getCacheDir().getCanonicalPath());
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new RuntimeException(e);
                    }
                    megaProxy = new HttpProxyServer(hc);
                    // The relay gets no value provider, so event 11 rates from this proxy are not
                    // written anywhere; creating it also calls onReleased on the current proxy
                    // listener.
                    megaProxy.setListener(new ProxyEventRelay(null));
                    megaProxy.registerCacheListener(new StatsListener() {
                        @Override
                        public void onStats(String path, long startOffset, long endOffset, long bytesRead,
                                            long duration, boolean cached, int status, String
                                                    contentType, int repeats, long contentRange) {
                            Logger.debug(TAG, "onRequestEnd");
                        }
                    });
                    megaProxy.start();
                    // The emitted URL is the proxy's local address for the target, not the target
                    // itself.
                    emitter.onNext(megaProxy.getProxyUrl(target));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Starts the engine proxy used for MPT and MPQ, fresh or cached. It shuts down any earlier
     * stream proxy, fills a ChannelInfo from playInfo and shared settings, runs the preload
     * through isLive(), and only on success starts the proxy and emits its URL. A failed preload
     * ends in onError with the proxy never started.
     */
    private ObservableSource<String> startStreamProxy(final PlayInfo playInfo, final CloudPlaySource source,
                                                      final String url, final StreamDecorator decorator) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                VodTrackingImpl.tracking_startStreamProxyService();
                // This throw happens inside subscribe, so RxJava delivers it as onError rather
                // than crashing the caller.
                if (TextUtils.isEmpty(url) || source == null) {
                    VodTrackingImpl.tracking_noAvailablePlaysource();
                    throw new RuntimeException("No available playsource");
                }
                // A failure while shutting down the earlier proxy is only printed, so it cannot
                // stop the new one from starting.
                try {
                    if (streamProxy != null) {
                        streamProxy.shutdown();
                        streamProxy = null;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                try {
                    String playUrl = url.replaceAll(" ", "%20");
                    ChannelInfo ci = new ChannelInfo();
                    ci.setLocalOnly(false);
                    ci.setSinkFactory(proxyConfig);
                    ci.setStreamDecorator(decorator);
                    ci.setCacheDir(AppContextHolder.getContext().getCacheDir().getCanonicalPath());
                    ci.setUserAgent(TextUtils.isEmpty(playInfo.getUserAgent()) ? HTTP_AGENT : playInfo.getUserAgent());
                    ci.setMacAddress(NetworkMonitor.getInstance().getNormalizedMac());
                    ci.setVersionCode(String.valueOf(AppInfo.getVersionCode()));
                    ci.setPlatform(PlatformHolder.getInstance().getPlatform());
                    ci.setReader(PlaySourceHelper.createMpsReader());
                    ci.setHeaders(buildAuthHeaders());
                    ci.setConfig(ValueProvider.of(ci.getConfigKey()));
                    ci.setMetricPoster(MrtMetricPoster.getInstance());
                    ci.setFileSize(playInfo.getSize());
                    ci.setEngineCached(playInfo.isEngineCached());
                    ci.setChannelHash(playInfo.getChannelHash());
                    ci.setParams(playInfo.getParams());
                    ci.setResourceSite(playInfo.getResourceSite());
                    ci.setTtid(playInfo.getTtid());
                    ci.setSeason(playInfo.getSeason());
                    ci.setEpisode(playInfo.getEpisode());
                    ci.setProtocol(playInfo.getProtocol());
                    ci.setCdnCached(playInfo.isCDNCached());
                    ci.setSavePath(playInfo.getSavePath());
                    ci.setDecodeKey(playInfo.getDecodeKey());
                    ci.setPmCipherBufferSize(playInfo.getPmCiperBufferSize());

                    // A decorator from resolvePlayUrl has its key replaced with playInfo's decode
                    // key; without one, a decorator is built from that key and playInfo's cipher
                    // buffer size.
                    if (ci.getDecorator() != null) {
                        ci.getDecorator().setKey(playInfo.getDecodeKey());
                    } else {
                        ci.setStreamDecorator(StreamDecorator.createForKey(playInfo.getDecodeKey(), playInfo.getPmCiperBufferSize()));
                    }

                    ci.setUrl(playUrl);
                    ci.setAspectRatioListener(proxyEventListener);
                    ci.setPreloadListener(proxyEventCallback);
                    ci.setCacheSize(cacheSize);
                    ci.setBufferSize(bufferSize);
                    ci.setFastDecode(fastDecode);
                    // The stat listener comes from the player callback when there is one;
                    // otherwise the channel gets none.
                    ci.setStatListener(playerCallback != null ? playerCallback.getSourceListener() : null);
                    streamProxy = new StreamProxyImpl(ci);
                    // The channel settings act as the relay's value provider, which receives the
                    // formatted rate of event 11.
                    streamProxy.setEventListener(new ProxyEventRelay(ci.getSettings()));

                    // onPreloadStart must come before isLive so cache progress during the preload
                    // passes the preloadInProgress check and the start time precedes it.
                    onPreloadStart();
                    if (playerCallback != null && playerCallback.getMetrics() != null) {
                        playerCallback.getMetrics().preloadStartTime = SystemClock.elapsedRealtime();
                    }
                    // isLive performs the preload here; the metric times around it give the
                    // preload duration.
                    boolean preloaded = streamProxy.isLive();
                    if (playerCallback != null && playerCallback.getMetrics() != null) {
                        playerCallback.getMetrics().preloadEndTime = SystemClock.elapsedRealtime();
                    }

                    // Without a successful preload no URL is emitted and onPreloadEnd is not
                    // called.
                    if (!preloaded) {
                        VodTrackingImpl.tracking_preloadFailed();
                        throw new RuntimeException("preload failed");
                    } else {
                        onPreloadEnd(playInfo);
                    }
                    Logger.infoFormat(TAG, "startMpqProxyService: threadId:%d", Thread.currentThread().getId());
                    // The proxy is started only after the preload, and buildUrl is called after
                    // start.
                    streamProxy.start();
                    emitter.onNext(streamProxy.buildUrl(playUrl, PLAYER_TYPE_NONE, null));
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Starts an MpsProxyServer for a playlist-style URL, decorating the stream with the source's
     * resource key, preloading through isLive() and emitting the proxy URL on success. Unlike the
     * stream proxy it gets no preload or stat listener, and it receives the aspect-ratio listener
     * both in the channel and through setListener.
     */
    private Observable<String> startMpsProxy(final PlayInfo playInfo, final CloudPlaySource
            playSource, final String playerSource) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                VodTrackingImpl.tracking_startMpsProxyService();

                if (playSource == null || TextUtils.isEmpty(playerSource)) {
                    throw new RuntimeException("No available playsource");
                } else {

                    String playUrl = playerSource.replaceAll(" ", "%20");
                    // 判断url是否为MPS或HLS的url
                    if (!playUrl.contains(".mps?") && !playUrl.contains(".m3u8?")) {
                        // Rejection goes through onError without building a proxy or touching
                        // streamProxy.
                        emitter.onError(new Throwable("playUrl is unexpected"));
                    } else {
                        try {
                            ChannelInfo ci = new ChannelInfo();
                            ci.setLocalOnly(false);
                            // the preload writes through the sink factory's stat sinks
                            ci.setSinkFactory(proxyConfig);
                            ci.setStreamDecorator(StreamDecorator.createForKey(
                                    playSource.getResKey(), PlayerContext.getInstance().getBufferSizeKb()));
                            ci.setCacheDir(AppContextHolder.getContext().getCacheDir().getCanonicalPath());
                            ci.setUserAgent(TextUtils.isEmpty(playInfo.getUserAgent()) ? HTTP_AGENT : playInfo.getUserAgent());
                            ci.setMacAddress(NetworkMonitor.getInstance().getNormalizedMac());
                            ci.setVersionCode(String.valueOf(AppInfo.getVersionCode()));
                            ci.setPlatform(PlatformHolder.getInstance().getPlatform());
                            ci.setReader(PlaySourceHelper.createMpsReader());
                            ci.setHeaders(buildAuthHeaders());
                            ci.setConfig(ValueProvider.of(ci.getConfigKey()));
                            ci.setMetricPoster(MrtMetricPoster.getInstance());
                            ci.setFileSize(playInfo.getSize());
                            ci.setEngineCached(playInfo.isEngineCached());
                            ci.setChannelHash(playInfo.getChannelHash());
                            ci.setParams(playInfo.getParams());
                            ci.setResourceSite(playInfo.getResourceSite());
                            ci.setTtid(playInfo.getTtid());
                            ci.setSeason(playInfo.getSeason());
                            ci.setEpisode(playInfo.getEpisode());
                            ci.setProtocol(playInfo.getProtocol());
                            ci.setCdnCached(playInfo.isCDNCached());
                            ci.setSavePath(playInfo.getSavePath());
                            ci.setDecodeKey(playInfo.getDecodeKey());
                            ci.setPmCipherBufferSize(playInfo.getPmCiperBufferSize());
                            ci.setCacheSize(cacheSize);
                            ci.setBufferSize(bufferSize);
                            ci.setFastDecode(fastDecode);
                            ci.setUrl(playUrl);
                            ci.setAspectRatioListener(proxyEventListener);


                            streamProxy = new MpsProxyServer(ci);
                            streamProxy.setEventListener(new ProxyEventRelay(ci.getSettings()));


                            // The aspect-ratio listener is also registered on the server itself,
                            // in addition to the channel setting above.
                            streamProxy.setListener(proxyEventListener);
                            // As in startStreamProxy, the preload flag is raised before isLive so
                            // cache progress during this preload is counted.
                            onPreloadStart();
                            boolean preloaded = streamProxy.isLive();

                            // When preparing fails no URL is emitted and onPreloadEnd is not
                            // called.
                            if (!preloaded) {
                                throw new RuntimeException("Preparing failed");
                            } else {
                                onPreloadEnd(playInfo);
                            }


                            Logger.infoFormat(TAG, "startMpsProxyService: threadId:%d", Thread.currentThread().getId());
                            streamProxy.start();
                            emitter.onNext(streamProxy.buildUrl(playUrl, PLAYER_TYPE_NONE, null));
                            emitter.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Trailers are played straight from the resolved URL: no proxy is started and only spaces are
     * escaped.
     */
    private Observable<String> startTrailerProxy(final String playerSource) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                VodTrackingImpl.tracking_startTrailerProxyService();

                // Thrown inside subscribe, so RxJava turns it into onError.
                if (TextUtils.isEmpty(playerSource)) {
                    VodTrackingImpl.tracking_noTrailerAvailablePlaysource();
                    throw new RuntimeException("No available playsource");
                }

                String playUrl = playerSource.replaceAll(" ", "%20");
                emitter.onNext(playUrl);
                emitter.onComplete();
                Logger.info("Trailer doesn't use proxy:%s", playUrl);
            }
        });
    }

    /**
     * Stores the reported speed for 15 seconds, picks the speed to show, and builds the
     * buffer-status text from the MPS state that ProxyEventRelay records. Requires init(), since
     * stats is used without a check.
     */
    public void reportNetworkSpeed(int kbps) {
        stats.putWithExpiry("StatNetworkSpeed", kbps, 15000L);
        long valueSpeed = kbps;
        // This raises the displayed speed to the speed the play status measured, so the UI never
        // shows less than that. The engine path below then replaces it again.
        if (playerCallback != null && playerCallback.getPlayStatus() != null
                && valueSpeed <= playerCallback.getPlayStatus().speed) {
            valueSpeed = playerCallback.getPlayStatus().speed;
        }

        // For MPT or MPQ the engine's own speed for the current channel replaces both numbers;
        // with no proxy or no channel the speed becomes -1 and nothing is reported. For example a
        // report of 200 kbps with an engine speed of 350 shows 350.
        if (ProtocolUtils.isMpq(playProtocol) ||
                ProtocolUtils.isMpt(playProtocol)) {
            if (streamProxy != null && streamProxy.getChannelId() != -1) {
                kbps = JniApiImpl.getInstance().getDownSpeed(streamProxy.getChannelId());
            } else {
                kbps = -1;
            }
            valueSpeed = kbps;
        }

        // A negative speed, from the engine path above or from the caller, stops here after the
        // raw value has been stored.
        if (kbps < 0)
            return;

        // The state comes from event 17: 1 while the MPS file is downloading, 2 after it completed
        // and 3 after it failed; -1, the default, shows the plain streaming label.
        int mpsState = stats.getOrDefault("MpsInitForCust", -1).intValue();
        int strId;
        if (mpsState == 1) {
            strId = StringResIds.pure_download_state_stream_mps;
        } else if (mpsState == 2) {
            strId = StringResIds.pure_download_state_stream_mps_ok;
            // The completed and failed states are reset to -1 once shown, so each appears in a
            // single report and later reports fall back to the streaming label; the speed shown
            // with them is zero.
            stats.put("MpsInitForCust", -1);
            valueSpeed = 0;
        } else if (mpsState == 3) {
            strId = StringResIds.pure_download_state_stream_mps_failed;
            stats.put("MpsInitForCust", -1);
            valueSpeed = 0;
        } else {
            strId = StringResIds.pure_download_state_stream;
        }

        notifyBufferStatus(kbps, valueSpeed, strId);
    }

    /**
     * Marks activity on the play status, then joins the state label and the formatted adjusted
     * speed into one string; the callback gets that text together with both numbers.
     */
    private void notifyBufferStatus(int kbps, long adjustSpeed, int strId) {
        if (playerCallback != null && playerCallback.getPlayStatus() != null) {
            playerCallback.getPlayStatus().lastActivityTime = System.currentTimeMillis();
        }
        String stateAndSpeed = String.format("%s%s",
                AppContextHolder.getContext().getString(strId),
                FormatUtils.formatSpeed(adjustSpeed));
        if (playerCallback != null) {
            playerCallback.onBufferStatus(stateAndSpeed, kbps, adjustSpeed);
        }
    }

    /**
     * Builds a new header map on each call; the account header joins account id and server id with
     * a dash, so account 42 on server 7 gives "42-7", and the vendor id is sent as a decimal
     * string.
     */
    private Map<String, String> buildAuthHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("eng_auth_token", PlayerContext.getInstance().getToken());
        headers.put("eng_auth_acct", PlayerContext.getInstance().getAccountId() +
                "-" + PlayerContext.getInstance().getServerId());
        headers.put("eng_auth_aid", DeviceInfoProvider.getInstance().getDeviceInfo().getAndroidId());
        headers.put("eng_auth_channel_id", "DEMOCHANNEL");
        headers.put("eng_auth_vendor_id", Long.toString(PlayerContext.getInstance().getVendorId()));
        return headers;
    }


    /**
     * Clears the listener fields first, so callbacks that arrive later through relays or listeners
     * find nothing to notify. Proxies are shut down on the RxJava IO scheduler, so this returns
     * without waiting; a shutdown error is only logged.
     */
    public void release() {
        proxyConfig = null;
        proxyListener = null;
        infoListener = null;
        this.playerCallback = null;
        final HttpProxyServer oldMegaProxy = megaProxy;
        // The single item exists only to run each shutdown once on the IO scheduler.
        Integer one = 1;
        if (oldMegaProxy != null) {

            Observable.just(one).subscribeOn(Schedulers.io()).subscribe(
                    new Consumer<Integer>() {
                        @Override
                        public void accept(Integer inte) {
                            try {
                                Logger.info(TAG, "clean: close proxy");
                                oldMegaProxy.shutdown();
                            } catch (Exception e) {
                                Logger.warn(TAG, "Error in close mega streamProxy. Ignore it");
                            }
                        }
                    });
        }
        // The proxy is copied into a final local so the background task shuts down the instance
        // present at release time.
        final StreamSource oldStreamProxy = this.streamProxy;
        if (oldStreamProxy != null) {

            Observable.just(one).subscribeOn(Schedulers.io()).subscribe(
                    new Consumer<Integer>() {
                        @Override
                        public void accept(Integer inte) {
                            try {
                                String type = "stream proxy";
                                // The type string only labels the log lines.
                                if (oldStreamProxy instanceof MpsProxyServer)
                                    type = "mps proxy";
                                else if (oldStreamProxy instanceof StreamProxyImpl)
                                    type = "Stream Proxy Impl";
                                Logger.info("clean: close %s begin", type);
                                oldStreamProxy.shutdown();
                                // streamProxy is set to null on the IO thread after the shutdown,
                                // not when release() returns.
                                streamProxy = null;
                                Logger.info("clean: close %s end", type);
                            } catch (Exception e) {
                                Logger.error(TAG, "Error in close streamProxy. Ignore it");
                            }
                        }
                    });
        }
    }


    /**
     * Does nothing before init() has created stats.
     */
    public void putStat(String key, boolean state) {
        if (stats != null) {
            stats.put(key, state);
        }
    }

    /**
     * The listener reaches a proxy only through proxyConfig, which init() builds right after
     * creating stats, so stats is set whenever progress arrives. During a preload each percent is
     * stored and passed to onPreloadPercent, while onCachePercent only sees new highs: 10, 30, 20
     * gives onCachePercent 10 and 30 but onPreloadPercent 10, 30 and 20.
     */
    private void initCacheListener() {
        cacheListener = new CacheUpdateListener() {
            @Override
            public void onProgress(int partCount, int percent) {
                Logger.debugFormat(TAG, "OnPrepareCacheUpdate percent[%d] part count[%d] isPreloadInProcessing[%s]", percent, partCount,
                        preloadInProgress);

                if (preloadInProgress) {
                    stats.put("StatPreloadCachePercent", percent);
                    if (percent > cachePercent) {
                        cachePercent = percent;
                        if (playerCallback != null) {
                            playerCallback.onCachePercent(percent);
                        }
                    }
                    if (playerCallback != null) {
                        playerCallback.onPreloadPercent(percent);
                    }
                }
            }
        };
    }

    /**
     * Opens the window in which cache progress is counted, calls NetworkStatSink.releaseAll before
     * the new preload, and records the start time in milliseconds.
     */
    private void onPreloadStart() {
        VodTrackingImpl.tracking_preloadStart();
        preloadInProgress = true;
        NetworkStatSink.releaseAll();
        preloadStartTime = DateUtils.truncate(UserIdentity.getInstance().getCalendar(), Calendar.MILLISECOND).getTimeInMillis();
    }

    /**
     * Closes the preload window and resets the cache high mark for the next preload. The reported
     * duration is end minus start in milliseconds, so a start of 1000 and an end of 3500 is sent
     * as "2500".
     */
    private void onPreloadEnd(PlayInfo playInfo) {
        VodTrackingImpl.tracking_preloadEnd();
        preloadInProgress = false;
        cachePercent = 0;
        preloadEndTime = DateUtils.truncate(UserIdentity.getInstance().getCalendar(), Calendar.MILLISECOND).getTimeInMillis();

        TrackerRegistry.get(EventTracker.class).reportPlayPreload("" + playInfo.getVideoId(), playInfo.getTtid(),
                String.valueOf(-1), String.valueOf(preloadEndTime - preloadStartTime));
    }

    /**
     * Shared by the stream and MPS proxies; it only forwards to the player callback and does
     * nothing after release().
     */
    private AspectRatioListener proxyEventListener = new AspectRatioListener() {

        @Override
        public void onDetectionFailed() {
            if (playerCallback != null)
                playerCallback.onDetectionFailed();

        }

        @Override
        public void onAspectRatio(double ratio, int width, int height) {
            if (playerCallback != null)
                playerCallback.onAspectRatio(ratio, width, height);

        }

    };

    /**
     * Given only to the stream proxy's channel. The metric callbacks copy their arguments into the
     * metrics object in order and then call onMetricsUpdated, and they do nothing when there is no
     * callback or no metrics.
     */
    private PreloadListener proxyEventCallback = new PreloadListener() {
        @Override
        public void updateCache(ConcurrentHashMap<String, Map<String, String>> caches) {
            if (playerCallback != null)
                playerCallback.updateCache(caches);

        }

        @Override
        public void onRangeLoaded(long currTime, long seekTime, boolean isSeek) {
            if (playerCallback != null)
                playerCallback.onRangeLoaded(currTime, seekTime, isSeek);

        }

        @Override
        public void setUserAgent(String userAgent) {
            if (playerCallback != null)
                playerCallback.setUserAgent(userAgent);

        }

        // The origin and path reported by the engine are not used.
        @Override
        public void setOrigin(String origin) {

        }

        @Override
        public void onProgress(long progress, long total, long time) {
            VodTrackingImpl.tracking_getFirstBlockDataFromEngine();
            if (playerCallback != null && playerCallback.getMetrics() != null) {
                playerCallback.getMetrics().engineTotalTime = progress;
                playerCallback.getMetrics().getFirstBlockTime = total;
                playerCallback.getMetrics().firstBlockSize = time;
                playerCallback.onMetricsUpdated();
            }
        }

        @Override
        public void setReferer(String ref) {
            if (playerCallback != null)
                playerCallback.setReferer(ref);

        }

        @Override
        public void setPath(String path) {

        }

        @Override
        public void onBytesRead(long header, long body) {

            if (playerCallback != null && playerCallback.getMetrics() != null) {
                playerCallback.getMetrics().requestIndexFileTime = header;
                playerCallback.getMetrics().requestIndexFileEndTime = body;
                playerCallback.onMetricsUpdated();
            }
        }

        @Override
        public void onRangeFetched(long range, long bytes, long delay) {

            if (playerCallback != null && playerCallback.getMetrics() != null) {
                playerCallback.getMetrics().requestM3u8Time = range;
                playerCallback.getMetrics().convertIndexFileTotalTime = bytes;
                playerCallback.getMetrics().requestM3u8EndTime = delay;
                playerCallback.onMetricsUpdated();
            }
        }

        @Override
        public void seekTo(long range, long bytes) {

            if (playerCallback != null && playerCallback.getMetrics() != null) {
                playerCallback.getMetrics().requestFirstDataTime = range;
                playerCallback.getMetrics().pushFirstDataEndTime = bytes;
                playerCallback.onMetricsUpdated();
            }
        }

        @Override
        public void setOffset(long range) {
            VodTrackingImpl.tracking_startPushDataToPlayer();
            if (playerCallback != null && playerCallback.getMetrics() != null) {
                playerCallback.getMetrics().pushFirstBlockTime = range;
                playerCallback.onMetricsUpdated();
            }
        }

        @Override
        public void setSize(long range) {

            if (playerCallback != null && playerCallback.getMetrics() != null) {
                playerCallback.getMetrics().setVideoUrlTime = range;
                playerCallback.onMetricsUpdated();
            }
        }

        // Only a call with range 0 sets the stalled flag, but onMetricsUpdated is called for any
        // range once metrics exist.
        @Override
        public void setState(boolean start, int range) {

            if (playerCallback != null && playerCallback.getMetrics() != null) {
                if (range == 0) {
                    VodTrackingImpl.tracking_isFirstBlockCachedForEngine();
                    playerCallback.getMetrics().stalled = start;
                }
                playerCallback.onMetricsUpdated();
            }
        }

    };

    /**
     * Translates proxy events into stats entries and play-status fields, then forwards each event
     * to proxyListener. One relay is created for every proxy start, and creating it calls
     * onReleased on the current proxy listener.
     */
    public class ProxyEventRelay implements StatListener {

        /**
         * Value provider that receives the formatted rate of event 11; null for the mega proxy,
         * where that rate is dropped.
         */
        ValueProvider sink;

        ProxyEventRelay(ValueProvider sink) {
            if (proxyListener != null) {
                proxyListener.onReleased();
            }
            this.sink = sink;
        }

        @Override
        public void setDoneCallback(DoneCallback callback) {
            if (proxyListener != null) {
                proxyListener.setDoneCallback(callback);
            }
        }

        @Override
        public void onPrepared() {
            if (proxyListener != null) {
                proxyListener.onPrepared();
            }
        }


        @Override
        public void onReleased() {
            if (proxyListener != null)
                proxyListener.onReleased();
        }

        /**
         * Buffer-size events 1 to 4 expire after 30 seconds, with the odd events storing downData
         * and the even ones zero; detail events 12 to 15 expire after two hours; events 16 and 17
         * are stored without expiry.
         */
        @Override
        public void onEvent(int event, int session, long downData, long upData, String detailInfo) {
            switch (event) {
                case 1:
                    stats.putWithExpiry("ProxyClientBufferSize", downData, 30000L);
                    break;
                case 2:
                    stats.putWithExpiry("ProxyClientBufferSize", 0L, 30000L);
                    break;
                case 3:
                    stats.putWithExpiry("ProxyServerBufferSize", downData, 30000L);
                    break;
                case 4:
                    stats.putWithExpiry("ProxyServerBufferSize", 0L, 30000L);
                    break;
                case 11: {
                    // downData 携带的是 double 的位模式
                    double bps = Double.longBitsToDouble(downData);
                    if (bps > 0.0 && sink != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("eng_bps", NumberFormat.getInstance(Locale.US).format(bps));
                        sink.load(map);
                    }
                    break;
                }
                case 12:
                    stats.putWithExpiry("Mp4KFBufferStatus", detailInfo, 7200000L);
                    break;
                case 13:
                    stats.putWithExpiry("RectifierInfo", detailInfo, 7200000L);
                    break;
                case 14:
                    stats.putWithExpiry("MrtClientInfo", detailInfo, 7200000L);
                    break;
                case 15: {
                    long now = System.currentTimeMillis();

                    String value;
                    // The first session event, or one in the same millisecond as the previous,
                    // uses the short form; otherwise the gap is added, for example a previous
                    // event at 1000 and this one at 1250 give "new session(3):[10 , 20], after
                    // 250ms". Both branches store the new time.
                    if (lastSessionStart > 0 && now != lastSessionStart) {
                        value = String.format(
                                Locale.ENGLISH,
                                "new session(%d):[%d , %d], after %dms",
                                session,
                                downData,
                                upData,
                                now - lastSessionStart);
                        lastSessionStart = now;
                    } else {
                        value = String.format(
                                Locale.ENGLISH,
                                "session[%d]:[%d , %d]",
                                session,
                                downData,
                                upData);
                        lastSessionStart = now;
                    }
                    stats.putWithExpiry("ProxyNewSession", value, 7200000L);
                    break;
                }
                case 16:
                    stats.put("MpsNewSession", detailInfo);
                    break;

                case 17:
                    // A downData of 170 records the start time and sets MpsInitForCust to 1, which
                    // reportNetworkSpeed shows as downloading; 171 measures the time since that
                    // start, and upData decides between completed (state 2) and failed (state 3),
                    // for example a start at 5000 and an end at 5800 give "MPS file
                    // completed(800ms)".
                    if (downData == 170L) {
                        stats.put("MpsInit", "Downloading MPS file");
                        stats.put("MpsInitTime", System.currentTimeMillis());
                        stats.put("MpsInitForCust", 1);
                    } else if (downData == 171L) {
                        Long value1 = System.currentTimeMillis() - stats.getOrDefault("MpsInitTime", System.currentTimeMillis()).longValue();
                        if (upData >= 0L) {
                            stats.put("MpsInit", "MPS file completed(" + (value1 > 0L ? value1 + "ms)" : ""));
                            stats.put("MpsInitForCust", 2);
                        } else {
                            stats.put("MpsInit", "MPS file failed(" + (value1 > 0L ? value1 + "ms)" : "") + ":" + detailInfo);
                            stats.put("MpsInitForCust", 3);
                        }
                    }
                    break;
                // These events store the event number itself as the error code, while 1402 stores
                // downData and marks activity, and 140203 and 140204 also store downData and
                // upData as counts, cast to int.
                case 1401:
                    if (playerCallback != null && playerCallback.getPlayStatus() != null) {
                        playerCallback.getPlayStatus().errorCode = event;
                    }
                    break;
                case 1402:
                    if (playerCallback != null && playerCallback.getPlayStatus() != null) {
                        playerCallback.getPlayStatus().lastActivityTime = System.currentTimeMillis();
                        playerCallback.getPlayStatus().errorCode = (int) downData;
                    }
                    break;
                case 1403:
                case 1404:
                case 1405:
                case 1406:
                    if (playerCallback != null && playerCallback.getPlayStatus() != null) {
                        playerCallback.getPlayStatus().errorCode = event;
                    }
                    break;
                case 140203:
                    if (playerCallback != null && playerCallback.getPlayStatus() != null) {
                        playerCallback.getPlayStatus().errorCode = event;
                        playerCallback.getPlayStatus().errorCount = (int) downData;
                        playerCallback.getPlayStatus().scheduleTimeoutCheck = (int) upData;
                    }
                    break;
                case 140204:
                    if (playerCallback != null && playerCallback.getPlayStatus() != null) {
                        playerCallback.getPlayStatus().errorCode = event;
                        playerCallback.getPlayStatus().errorCount = (int) downData;
                        playerCallback.getPlayStatus().scheduleTimeoutCheck = (int) upData;
                    }
                    break;
                default:
                    break;
            }
            // Each event is forwarded after local handling, including those that no case matched.
            if (proxyListener != null) {
                proxyListener.onEvent(event, session, downData, upData, detailInfo);
            }
        }
    }

    // 播放模式, 决定 resolvePlayUrl 最终启动哪种代理
    private final static int PLAY_MODE_MMR = 1;
    /**
     * The values are compared only with == in resolvePlayUrl, so their numbers carry no order;
     * PLAY_MODE_MPS is never tested by name and is served by the fallback branch of the dispatch.
     */
    private final static int PLAY_MODE_MPS = 2;
    private final static int PLAY_MODE_LOCAL = 3;
    private final static int PLAY_MODE_MPT = 4;
    private final static int PLAY_MODE_MPT_CACHED = 5;
    private final static int PLAY_MODE_MPQ = 6;
    private final static int PLAY_MODE_MPQ_CACHED = 7;
    private final static int PLAY_MODE_TRAILER = 8;
}
