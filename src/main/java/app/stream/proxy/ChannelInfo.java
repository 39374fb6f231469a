/*
 * Mutable bag of per-channel play settings with many alias accessors. Several setters write the
 * same field and several getters read it back, so a value set through any alias is visible through
 * all of them. It holds plain values (url, sizes, flags, keys), maps of headers and parameters,
 * and collaborators such as stream decorators, HTTP client and sink factories, and listeners.
 * Nothing is validated or copied: maps and objects are stored by reference, and unset fields stay
 * null, zero or false. Only appState is created here, once per instance and never replaced.
 */
package app.stream.proxy;

import app.cdn.stream.AppState;
import app.cdn.stream.PreloadListener;
import app.config3.ValueProvider;
import app.stats.tracker.StatsCallback;

import java.util.List;
import java.util.Map;

/**
 * Settings of one played channel, filled by the player before it starts a local proxy
 * (MPQ/MPT/MPS/CDN) and read by the proxy, its request handlers and the preloaders.
 * Several readers name the same setting differently: the url is also the cache url/id and the
 * MRT context; the media play type is also the play type, play mode and protocol; the decorator
 * is also the decryptor, source, stream wrapper and cipher factory; the MPS reader is the stream
 * filter; the head/tail sizes are the first/second part sizes; fast decode (cache the begin
 * only) means a single part.
 */
public class ChannelInfo {

    /**
     * Stage callbacks of a play, from proxy creation to the first block.
     */
    public interface StageListener {
        /**
         * None of these methods has a default body, so every implementation must define all of
         * them.
         */
        void onProxyCreate();

        void onParamInvalid();

        void onParamNull();

        void onPrepareStart();

        void onSetParam();

        void onRequestPlayUrlStart();

        void onRequestPlayUrlEnd();

        void onLoadPlaylist();

        void onServerStart();

        void onAcceptStart();

        void onStartChannel();

        void onSetChannelState();

        void onStopChannel();

        void onRequestBlock();

        void onRequestData();

        void onM3u8Start();

        void onM3u8End();

        void onFirstBlockStart();

        void markStart();

        void prepareCdn();

        void prepareLocal();
    }

    /**
     * Written by setUrl and setPlayUrl and read by getUrl, getCacheUrl, getCacheId, getMrtContext
     * and D, so the cache id always equals the play url.
     */
    private String url;
    private String userAgent;
    /**
     * Written by setMacAddress and setDeviceId and read only through getMrtSource; whichever
     * setter ran last wins.
     */
    private String macAddress;
    /**
     * Written by setAppVersion and setVersionCode; getMrtSettings returns it.
     */
    private String appVersion;
    private String platform;
    /**
     * One field behind the play type, play mode and protocol accessors: setProtocol("hls") makes
     * getPlayMode() return "hls" as well.
     */
    private String mediaPlayType;
    private String channelHash;
    /**
     * Read through getResKey; only the String overload of setDecodeKey writes it.
     */
    private String decodeKey;
    private String hlsKey;
    /**
     * Returned by both getCacheDir and getBaseDir.
     */
    private String cacheDir;
    private String savePath;
    private String ttid;
    /**
     * Written by setSite and setResourceSite; getResNetDisk returns it.
     */
    private String site;
    private int season;
    private int episode;
    /**
     * Read by getFileSize, getFileLength and getTotalSize; 0 until set.
     */
    private long fileSize;
    /**
     * Stored as int and widened to long by getHeadSize and getFirstPartSize.
     */
    private int cacheSize;
    /**
     * Stored as int and widened to long by getTailSize and getSecondPartSize.
     */
    private int bufferSize;
    /**
     * getDecryptOption returns this buffer size value unchanged.
     */
    private int pmCipherBufferSize;
    /**
     * Backs both isSinglePart and isSingleSegment.
     */
    private boolean fastDecode;
    private boolean cdnCached;
    private boolean engineCached;
    private boolean encrypted;
    private boolean seekable;
    private boolean localOnly;
    /**
     * Backs isLive and F. StreamProxyServer reads isLive on every accepted connection, so changing
     * it during play changes how later connections are treated.
     */
    private boolean liveMode;
    private boolean playback;
    private boolean prepared;
    private boolean directChannel;
    private boolean nativeM3u8;
    private boolean uploadEnabled;
    /**
     * Stored by both setHeaders and setAuthParams and returned by getKey and getConfigKey, so only
     * one of these maps is held at a time. The map is kept by reference, so later edits by the
     * caller show through.
     */
    private Map<String, String> headers;
    private Map<String, String> params;
    /**
     * Written by setExtraParams and setCookies; getMpsInfo returns it.
     */
    private Map<String, Object> extraParams;
    /**
     * Written by setConfig, setSignature and setConfigValues; getSettings and getMrtExtras return
     * it.
     */
    private ValueProvider settings;
    /**
     * Written by setStreamDecorator and by the StreamDecorator overload of setDecodeKey; the five
     * decorator getters all return it.
     */
    private StreamDecorator decorator;
    /**
     * Written by setReader and setMpsReader; getStreamFilter returns it.
     */
    private StreamDecorator reader;
    /**
     * When a StreamProxyServer is built with this config while the field is null, the server
     * stores an HttpFetcherFactory here, so it is non-null afterwards.
     */
    private HttpClientFactory httpClientFactory;
    private SinkFactory sinkFactory;
    private List<StreamEndpoint> endpoints;
    /**
     * setMetricPoster writes it and getMrtOptions returns it.
     */
    private StatsCallback metricPoster;
    /**
     * Final, so no setter replaces it; created together with the ChannelInfo.
     */
    private final AppState appState = new AppState();
    private StatListener statListener;
    private AspectRatioListener aspectRatioListener;
    /**
     * setPreloadListener, setListener and setCallback all replace this one listener.
     */
    private PreloadListener preloadListener;
    /**
     * getPlayStateListener, getStageTracker, getPlayTracker, getStartupTracker and getRequestHook
     * all return this one field.
     */
    private StageListener stageListener;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPlayUrl(String playUrl) {
        this.url = playUrl;
    }

    public String getCacheUrl() {
        return url;
    }

    public String getCacheId() {
        return url;
    }

    public String getMrtContext() {
        return url;
    }

    /**
     * Returns the url, like getUrl.
     */
    public String D() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setDeviceId(String deviceId) {
        this.macAddress = deviceId;
    }

    public String getMrtSource() {
        return macAddress;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setVersionCode(String versionCode) {
        this.appVersion = versionCode;
    }

    public String getMrtSettings() {
        return appVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getMediaPlayType() {
        return mediaPlayType;
    }

    public void setMediaPlayType(String mediaPlayType) {
        this.mediaPlayType = mediaPlayType;
    }

    public void setProtocol(String protocol) {
        this.mediaPlayType = protocol;
    }

    public String getPlayType() {
        return mediaPlayType;
    }

    public String getPlayMode() {
        return mediaPlayType;
    }

    public String getProtocol() {
        return mediaPlayType;
    }

    public String getChannelHash() {
        return channelHash;
    }

    public void setChannelHash(String channelHash) {
        this.channelHash = channelHash;
    }

    public String getResKey() {
        return decodeKey;
    }

    public void setDecodeKey(String decodeKey) {
        this.decodeKey = decodeKey;
    }

    /**
     * The overload is chosen by argument type: a StreamDecorator replaces the decorator, not
     * decodeKey. A bare null argument matches both overloads and does not compile.
     */
    public void setDecodeKey(StreamDecorator decorator) {
        this.decorator = decorator;
    }

    public void setHlsKey(String hlsKey) {
        this.hlsKey = hlsKey;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getBaseDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public String getLocalPath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getResourceName() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public String getResNetDisk() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setResourceSite(String resourceSite) {
        this.site = resourceSite;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getFileLength() {
        return fileSize;
    }

    public long getTotalSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    /**
     * Widens the int cache size: after setCacheSize(1048576) it returns 1048576L, and a negative
     * size passes through unchanged.
     */
    public long getHeadSize() {
        return cacheSize;
    }

    public long getFirstPartSize() {
        return cacheSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public long getTailSize() {
        return bufferSize;
    }

    public long getSecondPartSize() {
        return bufferSize;
    }

    public int getDecryptOption() {
        return pmCipherBufferSize;
    }

    public void setPmCipherBufferSize(int pmCipherBufferSize) {
        this.pmCipherBufferSize = pmCipherBufferSize;
    }

    public void setFastDecode(boolean fastDecode) {
        this.fastDecode = fastDecode;
    }

    /**
     * Reads the fast-decode flag; isSingleSegment gives the same answer.
     */
    public boolean isSinglePart() {
        return fastDecode;
    }

    public boolean isSingleSegment() {
        return fastDecode;
    }

    public boolean isCdnCached() {
        return cdnCached;
    }

    public void setCdnCached(boolean cdnCached) {
        this.cdnCached = cdnCached;
    }

    public boolean isEngineCached() {
        return engineCached;
    }

    public void setEngineCached(boolean engineCached) {
        this.engineCached = engineCached;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setSeekable(boolean seekable) {
        this.seekable = seekable;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
    }

    public boolean isLive() {
        return liveMode;
    }

    /**
     * Live mode: a new player connection replaces the earlier ones.
     */
    public boolean F() {
        return liveMode;
    }

    public boolean isPlayback() {
        return playback;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isDirectChannel() {
        return directChannel;
    }

    public boolean isNativeM3u8() {
        return nativeM3u8;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setAuthParams(Map<String, String> authParams) {
        this.headers = authParams;
    }

    /**
     * Returns the same map as getConfigKey, whether it was set as headers or as auth params.
     */
    public Map<String, String> getKey() {
        return headers;
    }

    public Map<String, String> getConfigKey() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, Object> getMpsInfo() {
        return extraParams;
    }

    public void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }

    public void setCookies(Map<String, Object> cookies) {
        this.extraParams = cookies;
    }

    public ValueProvider getSettings() {
        return settings;
    }

    public ValueProvider getMrtExtras() {
        return settings;
    }

    public void setConfig(ValueProvider config) {
        this.settings = config;
    }

    public void setSignature(ValueProvider signature) {
        this.settings = signature;
    }

    public void setConfigValues(ValueProvider configValues) {
        this.settings = configValues;
    }

    public StreamDecorator getDecorator() {
        return decorator;
    }

    public StreamDecorator getDecryptor() {
        return decorator;
    }

    public StreamDecorator getSource() {
        return decorator;
    }

    public StreamDecorator getStreamWrapper() {
        return decorator;
    }

    public StreamDecorator getCipherFactory() {
        return decorator;
    }

    public void setStreamDecorator(StreamDecorator decorator) {
        this.decorator = decorator;
    }

    public StreamDecorator getStreamFilter() {
        return reader;
    }

    public void setReader(StreamDecorator reader) {
        this.reader = reader;
    }

    public void setMpsReader(StreamDecorator reader) {
        this.reader = reader;
    }

    public HttpClientFactory getHttpClientFactory() {
        return httpClientFactory;
    }

    public HttpClientFactory A() {
        return httpClientFactory;
    }

    public void setHttpClientFactory(HttpClientFactory httpClientFactory) {
        this.httpClientFactory = httpClientFactory;
    }

    public SinkFactory getSinkFactory() {
        return sinkFactory;
    }

    public SinkFactory getWriterFactory() {
        return sinkFactory;
    }

    public SinkFactory B() {
        return sinkFactory;
    }

    public void setSinkFactory(SinkFactory sinkFactory) {
        this.sinkFactory = sinkFactory;
    }

    public List<StreamEndpoint> getEndpoints() {
        return endpoints;
    }

    /**
     * Returns the metric poster under another name.
     */
    public StatsCallback getMrtOptions() {
        return metricPoster;
    }

    public void setMetricPoster(StatsCallback metricPoster) {
        this.metricPoster = metricPoster;
    }

    public void setStatListener(StatListener statListener) {
        this.statListener = statListener;
    }

    public AspectRatioListener getAspectRatioListener() {
        return aspectRatioListener;
    }

    public void setAspectRatioListener(AspectRatioListener aspectRatioListener) {
        this.aspectRatioListener = aspectRatioListener;
    }

    public PreloadListener getPreloadListener() {
        return preloadListener;
    }

    public void setPreloadListener(PreloadListener preloadListener) {
        this.preloadListener = preloadListener;
    }

    public void setListener(PreloadListener listener) {
        this.preloadListener = listener;
    }

    public void setCallback(PreloadListener callback) {
        this.preloadListener = callback;
    }

    public StageListener getPlayStateListener() {
        return stageListener;
    }

    public StageListener getStageTracker() {
        return stageListener;
    }

    public StageListener getPlayTracker() {
        return stageListener;
    }

    public StageListener getStartupTracker() {
        return stageListener;
    }

    public StageListener getRequestHook() {
        return stageListener;
    }

    /**
     * The engine state of this channel; every channel has its own from the start.
     */
    public AppState getAppState() {
        return appState;
    }
}
