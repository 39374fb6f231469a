/*
 * Runs a loopback HTTP server that hands each accepted socket to a request handler chosen by play
 * mode. Unless the config is already prepared, construction reads PM params, configures the native
 * engine, fetches the play URL and starts a ChannelController; for MPT modes it also sets up an
 * Mp4Parser. start binds the server, and AcceptTask accepts sockets on the shared executor,
 * numbers them from 1 and stores each handler under that number. RequestCallback removes and stops
 * a handler when its request ends, and shutdown tears everything down. buildUrl gives the player
 * the local URL to open.
 */
package app.mpq.request;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cv.media.lib.common_utils.util.Md5Utils;
import com.stream.prt.utils.JniApiImpl;

import app.cache2.BlockRecord;
import app.cdn.stream.ChannelController;
import app.cdn.stream.MptPreloader;
import app.cdn.stream.MptRequestHandler;
import app.cdn.stream.Mp4Parser;
import app.cdn.stream.PreloadListener;
import app.common.settings.error.ProxyException;
import app.common.settings.http.HttpRequest;
import app.config3.MrtUrlParser;
import app.log.Logger;
import mps.preload.cache.CacheSegment;
import app.prefs.PreferenceStore;
import app.stream.util.ProtocolUtils;
import app.stream.proxy.ChannelInfo;
import app.stream.proxy.DataSource;
import app.stream.proxy.NetworkStatSink;
import app.stream.proxy.StatListener;
import app.stream.proxy.StreamProxyServer;
import app.stream.prt.PrtEngine;
import app.stream.state.ThreadPoolHolder;
import media.cache.download.PlaylistLoader;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import okhttp3.Cookie;
import okhttp3.ResponseBody;

//StreamProxy 抽象类的具体实现
//启动本地服务，接收连接，分发请求
public class StreamProxyImpl extends StreamProxyServer {
    private final static String TAG = StreamProxyImpl.class.getSimpleName();
    /**
     * Built only in initSync, so it stays null on the direct-channel and prepared paths; shutdown
     * sets it back to null.
     */
    private StreamRequestHandler.RequestCallback callback;
    /**
     * Handlers keyed by their accept sequence number, starting at 1.
     */
    private Map<Integer, StreamRequestHandler> handlers = new HashMap<>();
    /**
     * Loopback server socket. It is null until startOnPort binds it and null again after shutdown.
     */
    private ServerSocket serverSocket2;
    /**
     * Created by isLive for non-MPQ modes; the Mp4Parser listener reads its writer and requests.
     */
    private MptPreloader mptPreloader;
    private ChannelController channelController;
    Future<Long> serverFuture;
    private String hlsKey;
    private Cookie cookie;
    private String token;
    private Map<String, String> pmAttrs;
    private String playUrl;
    private Mp4Parser mp4Parser;
    /**
     * Playlist segments, loaded only in MPT-HLS mode.
     */
    private List<BlockRecord> tsList;
    /**
     * One holder shared by every MpqRequestHandler this proxy creates.
     */
    private TsInfoHolder tsHolder = new TsInfoHolder();
    public StreamProxyImpl(ChannelInfo config) {
        super(config);
        Logger.debug(TAG, "create StreamProxyImpl");
        if (config.getPlayStateListener() != null) {
            config.getPlayStateListener().onProxyCreate();
        }
        // Prepared configs skip all setup, leaving channelController null so getChannelId returns
        // -1. The direct path builds the controller while hlsKey, playUrl and pmAttrs are still
        // unassigned, so they are passed as null.
        if (!config.isPrepared()) {
            //判断类型
            if (!config.isDirectChannel()) {
                initSync();
            } else {
                channelController = new ChannelController(config, hlsKey, playUrl, pmAttrs);
                channelController.startChannel();
            }
        }
        //判断播放类型
        if (ProtocolUtils.isMptMode(config.getPlayMode()) || ProtocolUtils.isMptHlsMode(config.getPlayMode())) {
            mp4Parser = new Mp4Parser(new Mp4Parser.ParseListener() {
                @Override
                public void onStage(int event, String result) {
                    Logger.debugFormat(TAG, "event:%d params:%s", event, result);
                    NetworkStatSink writer = null;
                    if (mptPreloader != null) {
                        writer = mptPreloader.getWriter();
                    }
                    // On event 1 with a writer, the first segment's length becomes the moov end
                    // plus 2 MiB. For example, moovEnd 500,000 gives 500,000 + 2,097,152 =
                    // 2,597,152. The sum of all segment lengths then becomes the writer's request
                    // length.
                    if (1 == event && writer != null) {
                        if (mptPreloader != null) {
                            List<CacheSegment> requests = mptPreloader.getRequests();
                            if (requests != null) {
                                long requestLength = 0;
                                for (CacheSegment request : requests) {
                                    if (request.getIndex() == 0) {
                                        request.setLength(mp4Parser.getMoovEnd() + 2L * 1024 * 1024);
                                    }
                                    requestLength += request.getLength();
                                }
                                writer.setRequestLength(requestLength);
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // Parser failures are reported as stat event 5, with -1 and the exception
                    // message.
                    StatListener statListener = getListener();
                    if (statListener != null) {
                        statListener.onEvent(5, -1, 0L, 0L, throwable.getMessage());
                    }
                }

            });
        }

        Logger.debug(TAG, "create StreamProxyImpl done.");
    }

    /**
     * Cancellation runs on its own thread, so the caller does not wait for it; passing true
     * interrupts the accept task if it is running.
     */
    private static void cancelFuture(final Future future) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                future.cancel(true);
            }
        }).start();
    }

    //播放前配置准备工作
    private void initSync() {
        Logger.debug(TAG, "initSync running.");
        // Params are read by fixed keys. An empty key or token, a null cookie, or null or empty PM
        // attributes notifies onParamInvalid and throws an unchecked ProxyException out of the
        // constructor. A null map does the same through onParamNull.
        Map<String, Object> params = (Map) config.getParams();
        if (params != null) {
            hlsKey = (String) (params.get("KEY_HLS_KEY"));
            cookie = (Cookie) (params.get("KEY_COOKIE"));
            token = (String) (params.get("KEY_TOKEN"));
            pmAttrs = (Map<String, String>) (params.get("KEY_PM_ATTRS"));
            if (TextUtils.isEmpty(hlsKey) || TextUtils.isEmpty(token) || cookie == null || pmAttrs == null || pmAttrs.size() == 0) {
                Logger.error(TAG, "initSync failed !!! hlsKey:" + hlsKey + ",token:" + token + ",mCookie:" + cookie);
                if (config.getPlayStateListener() != null)
                    config.getPlayStateListener().onParamInvalid();
                throw new ProxyException("pm param is invalid");
            }
            prepareParams();

        } else {
            if (config.getPlayStateListener() != null)
                config.getPlayStateListener().onParamNull();
            throw new ProxyException("pm param is null");
        }
        // Only reached when params are valid and prepareParams has returned, so a failed setup
        // never creates the callback.
        callback = new StreamRequestHandler.RequestCallback(this);
    }

    private void prepareParams() {
        if (config.getPlayStateListener() != null)
            config.getPlayStateListener().onPrepareStart();
        String transferInfo = pmAttrs.get("KEY_PM_TR");
        String cp = pmAttrs.get("KEY_PM_CP");
        String rbKey = "";
        //缓存传输消息
        PreferenceStore.getInstance().putString("KEY_PM_TR", transferInfo);
        PreferenceStore.getInstance().putString("KEY_PM_PORT", cp);
        // start marks the beginning of preparation. startTime is taken after engine and playlist
        // setup, and both values go to seekTo.
        long start = SystemClock.elapsedRealtime();
        // MPQ-local and MPT-HLS modes skip engine parameters, the play URL fetch and the
        // ChannelController, so channelController stays null there.
        if (!ProtocolUtils.isMpqLocalMode(this.config.getPlayMode()) && !ProtocolUtils.isMptHlsMode(this.config.getPlayMode())) {
            String key = "wkm=%s&vodInit=th=%s#port=%s#tkn=%s";
            // The format has four placeholders: the fixed 2, the transfer info converted and
            // encoded by MrtUrlParser, the port, and a token built from the PM attributes.
            // Non-empty extra params from the engine config are appended.
            String valKey = String.format(key, 2, MrtUrlParser.encode(MrtUrlParser.convert(transferInfo, "-", ",", "*")), cp, PrtEngine.getInstance().getConfig().setToken(token).setVersion(pmAttrs.get("KEY_PM_V")).setMode(pmAttrs.get("KEY_PM_M")).setS(pmAttrs.get("KEY_PM_S")).setAlias(pmAttrs.get("KEY_PM_ALIAS")).buildToken());
            String tsKey = PrtEngine.getInstance().getConfig().buildExtraParams();
            if(!TextUtils.isEmpty(tsKey)){
                valKey = valKey + tsKey;
            }
            if (config.getPlayStateListener() != null) {
                config.getPlayStateListener().onSetParam();
            }
            JniApiImpl.getInstance().setParam(valKey, null);
            try {
                if (config.getPlayStateListener() != null) {
                    config.getPlayStateListener().onRequestPlayUrlStart();
                }
                // Any failure, including in the HTTP call, becomes a ProxyException; the finally
                // block reports onRequestPlayUrlEnd either way.
                playUrl = ((ResponseBody) HttpRequest.get(pmAttrs.get("KEY_PM_PLAYURL")).execute()).string();
            } catch (Exception e) {
                Logger.error(TAG, "request play url failed!!!");
                throw new ProxyException(e.getMessage()+" request play url failed!!!");
            } finally {
                if (config.getPlayStateListener() != null) {
                    config.getPlayStateListener().onRequestPlayUrlEnd();
                }
            }
            channelController = new ChannelController(config, hlsKey, playUrl, pmAttrs);
            channelController.startChannel();
        }
        if (ProtocolUtils.isMptHlsMode(this.config.getPlayMode())) {
            if (this.config.getPlayStateListener() != null) {
                this.config.getPlayStateListener().onLoadPlaylist();
            }

            // Loads the playlist synchronously here; its segments are later given to MptPreloader
            // and MptRequestHandler.
            PlaylistLoader playlistLoader = new PlaylistLoader(pmAttrs.get("KEY_PM_PLAYURL"));
            playlistLoader.load();
            tsList = playlistLoader.getSegments();
        }
        long startTime = SystemClock.elapsedRealtime();
        // The decode key comes from KEY_PM_RBKEY for MPT modes and from KEY_PM_FILEKEY for MPQ
        // modes, and otherwise stays empty. An empty key is passed to neither the listener nor the
        // decryptor.
        if (ProtocolUtils.isMptMode(this.config.getPlayMode()) || ProtocolUtils.isMptHlsMode(this.config.getPlayMode())) {
            rbKey = pmAttrs.get("KEY_PM_RBKEY");
        } else if (ProtocolUtils.isMpqMode(this.config.getPlayMode()) || ProtocolUtils.isMpqLocalMode(this.config.getPlayMode())) {
            rbKey = pmAttrs.get("KEY_PM_FILEKEY");
        }
        Logger.infoFormat(TAG, "startChannel decodeKey: %s", rbKey);
        PreloadListener preloadListener = config.getPreloadListener();
        if (preloadListener != null && !TextUtils.isEmpty(rbKey)) {
            preloadListener.setDecodeKey(rbKey);
        }
        //PreloadListener设置0片段是否已缓存，以及开始和结束时间
        if (preloadListener != null) {
            // Block 0's cache state is asked of the engine using getChannelId, which is -1 when no
            // controller was started; a non-zero answer means cached.
            preloadListener.setState(JniApiImpl.getInstance().isBlockCached(getChannelId(), 0) != 0, 0);
            preloadListener.seekTo(start, startTime);
        }
        //设置decode
        if (this.config.getDecryptor() != null && !TextUtils.isEmpty(rbKey)) {
            this.config.getDecryptor().setKey(rbKey);
        }
    }

    public StreamRequestHandler createHandler(Socket socket, int count) {
        StreamRequestHandler handler = null;
        //block格式
        if (ProtocolUtils.isMpqMode(config.getPlayMode()) || ProtocolUtils.isMpqLocalMode(config.getPlayMode())) {
            handler = new MpqRequestHandler(tsHolder, channelController, socket, config, cookie, pmAttrs, getChannelId(), playUrl, count);
        } else if (ProtocolUtils.isMptMode(config.getPlayMode()) || ProtocolUtils.isMptHlsMode(config.getPlayMode())) {
            //stream格式
            handler = new MptRequestHandler(socket, config, cookie, mp4Parser, getChannelId(), count, tsList);
        } else {
            Logger.error(TAG, "unknown play mode");
        }
        return handler;
    }

    /**
     * count is the accept sequence number AcceptTask used as the key.
     */
    public StreamRequestHandler getHandler(int count) {
        return handlers.get(count);
    }

    public void removeHandler(int count) {
        handlers.remove(count);
    }

    @Override
    public int getChannelId() {
        // The engine channel id lives in the controller; -1 means no controller was started.
        if (channelController != null) {
            return channelController.getChannelId();
        }
        return -1;
    }

    @Override
    public boolean isLive() {
        // For non-MPQ modes each call creates a new MptPreloader, stores it in mptPreloader and
        // returns the result of its preload. MPQ modes always return true.
        if (!ProtocolUtils.isMpqMode(config.getPlayMode()) && !ProtocolUtils.isMpqLocalMode(config.getPlayMode())) {
            mptPreloader = new MptPreloader(config, mp4Parser, cookie, getChannelId(), tsList, pmAttrs);
            return mptPreloader.preload();
        }
        return true;
    }

    @Override
    public String buildUrl(String playIndex, String startPosition, String endPosition) {
        // The preload listener's setSize receives the current elapsed-realtime value.
        PreloadListener preloadListener = config.getPreloadListener();
        if (preloadListener != null) {
            preloadListener.setSize(SystemClock.elapsedRealtime());
        }
        String url = null;
        if (ProtocolUtils.isMptMode(config.getPlayMode()) || ProtocolUtils.isMptHlsMode(config.getPlayMode())) {
            // The path is the MD5 of playIndex on the bound local port, ending in .mp4 for MPT
            // modes and .m3u8 for MPQ modes; other modes return null. startOnPort must have bound
            // serverSocket2 first.
            url = "http://127.0.0.1:" + serverSocket2.getLocalPort() + "/" + Md5Utils.md5String(playIndex) + ".mp4";
        } else if (ProtocolUtils.isMpqMode(config.getPlayMode()) || ProtocolUtils.isMpqLocalMode(config.getPlayMode())) {
            url = "http://127.0.0.1:" + serverSocket2.getLocalPort() + "/" + Md5Utils.md5String(playIndex) + ".m3u8";
        }
        return url;
    }

    @Override
    public ChannelController getConfig() {
        return channelController;
    }

    @Override
    public void startOnPort(int port) {
        try {
            if (config != null && config.getPlayStateListener() != null) {
                config.getPlayStateListener().onServerStart();
            }
            // Below KitKat the socket binds to all interfaces. Otherwise it binds to
            // InetAddress.getLocalHost() with the default backlog (-1), falling back to all
            // interfaces if that fails.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                serverSocket2 = new ServerSocket(port);
            } else {
                try {
                    serverSocket2 = new ServerSocket(port, -1, InetAddress.getLocalHost());
                } catch (Exception e8) {
                    e8.printStackTrace();
                    serverSocket2 = new ServerSocket(port);
                }

            }
            // Accepting runs on the shared executor. An IOException while binding is only printed,
            // leaving serverSocket2 null and no accept task.
            serverFuture = ThreadPoolHolder.getInstance().executor.submit(new AcceptTask(serverSocket2));
        } catch (IOException e8) {
            e8.printStackTrace();
        }
    }

    @Override
    public void shutdown() {
        Logger.debug(TAG, "shutdown");
        // Order: stop the channel, stop and drop all handlers, close the preloader, then close the
        // server socket, which makes a blocked accept throw and ends AcceptTask. The future is
        // then cancelled as well.
        super.shutdown();
        callback = null;
        if (channelController != null) {
            channelController.stopChannel();
        }
        for (Map.Entry<Integer, StreamRequestHandler> entry : handlers.entrySet()) {
            Stoppable handler = entry.getValue();
            if (handler != null) {
                handler.stop();
            }
        }
        handlers.clear();
        if (mptPreloader != null) {
            mptPreloader.close();
            mptPreloader = null;
        }
        try {
            if (serverSocket2 != null && !serverSocket2.isClosed()) {
                serverSocket2.close();
            }
            serverSocket2 = null;
        } catch (IOException e8) {
            e8.printStackTrace();
        }
        if (serverFuture != null) {
            cancelFuture(serverFuture);
        }
        if (mp4Parser != null) {
            mp4Parser.close();
        }
    }

    @Override
    public void start() {
        Logger.debug(TAG, "start");
        // Port 0 lets the system pick a free port; buildUrl reads the actual one from the socket.
        startOnPort(0);
    }

    @Override
    protected DataSource createHandler(Socket socket) {
        return null;
    }

    private final class AcceptTask implements Callable<Long> {
        /**
         * Sequence number of accepted sockets. It is incremented before use, so the first handler
         * gets key 1.
         */
        private int serviceCount = 0;
        private ServerSocket serverSocket;

        public AcceptTask(ServerSocket serverSocket) {
            this.serverSocket = serverSocket;
        }

        @Override
        public Long call() throws IOException {
            long start = System.currentTimeMillis();
            //播放状态更新
            if (config != null && config.getPlayStateListener() != null) {
                config.getPlayStateListener().onAcceptStart();
            }
            // Loops until the socket is closed. Closing it during accept makes accept throw, which
            // ends call with that exception instead of returning.
            while (serverSocket != null && !serverSocket.isClosed()) {
                Socket socket = serverSocket.accept();
                //serviceCount+=1，Logger打印调试
                Logger.debugFormat(TAG, "service count:%d", ++serviceCount);
                //前一个StreamRequestHandler.setKeepAlive(true)
                if (serviceCount - 1 > 0) {
                    StreamRequestHandler preRequestHandler = handlers.get(serviceCount - 1);
                    if (preRequestHandler != null) {
                        preRequestHandler.setKeepAlive(true);
                    }
                }
                //创建StreamRequestHandler
                StreamRequestHandler requestHandler = createHandler(socket, serviceCount);
                if (requestHandler == null) {
                    throw new ProxyException("create StreamRequestHandler is empty");
                }
                // The handler is started before it is stored under its sequence number.
                requestHandler.setCallback(callback);
                //分发任务
                requestHandler.start();
                handlers.put(serviceCount, requestHandler);
                try {
                    // A 1 ms pause between accepts; an interruption is logged and the loop
                    // continues.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Logger.debug(TAG, "thread interrupted.");
                }
            }
            Logger.debug(TAG, "thread exit");
            long end = System.currentTimeMillis();
            // Returns the number of milliseconds the accept loop ran.
            return end - start;
        }
    }
}
