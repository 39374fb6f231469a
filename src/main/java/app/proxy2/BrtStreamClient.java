/*
 * Bridges a streaming transport engine to a local HTTP proxy so a player can read the stream from
 * a loopback URL. The constructor picks PrtEngine or BrtEngine from the transport URL and builds
 * the proxy, whose session factory hands out whatever InputStream the engine delivered last.
 * startAt connects the engine with an EngineCallbackAdapter and then starts the proxy, and only
 * after that does buildProxyUrl succeed. The adapter turns engine callbacks into
 * StreamProxyListener calls; on onStream it passes the listener the loopback URL. When fork_proxy
 * is enabled, each proxied response is also copied to a file by a background thread, and release
 * shuts down both the proxy and the engine.
 */
package app.proxy2;

import com.stream.prt.NetworkState;
import com.stream.prt.PrtEngineCallback;

import app.brt.engine.BrtEngine;
import app.brt.engine.PrtEngine;
import app.brt.engine.ValueProvider;
import common.log.Logger;
import common.log.LoggerFactory;
import app.proxy.engine.HttpUtils;
import app.proxy.engine.ProxyConfig;
import app.proxy.engine.ResponseSink;
import app.proxy.engine.SinkFactory;
import app.stats.StatsListener;
import app.transport.callback.StreamCallback;
import app.transport.callback.TransportHandler;
import brt.http.Account;
import brt.http.SessionFactory;
import brt.http.StreamProvider;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.tuple.ImmutableTriple;
import org.apache.commons.lang3.tuple.Triple;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BrtStreamClient {
    private static Logger LOGGER = LoggerFactory.getLogger(BrtStreamClient.class.getSimpleName());
    private proxy.upstream.HttpProxyServer streamProxy;
    private boolean stopped = false;
    private String playUrl;
    /**
     * Holds transportUrl with its first prt replaced by brt. It is passed to engine.connect, used
     * as the account token and hashed into the proxy URL.
     */
    private String brtUrl;
    private String authToken;
    private TransportHandler engine;
    private ValueProvider settings;
    private String fileNamePrefix;
    private StreamProxyListener listener;
    /**
     * Written by onStream and read by the session factory's getInputStream; it stays null until
     * the engine delivers a stream.
     */
    private InputStream inputStream;
    private String deviceId;
    private StatsListener statsCollector;

    public BrtStreamClient(String streamUrl, String fileNamePrefix, String transportUrl, String authToken, String deviceId,
                           ValueProvider settings, StreamProxyListener listener,
                           StatsListener statsCollector,
                           PrtEngineCallback prtEngineCallback) {
        LOGGER.info("BrtClient construct.");
        this.playUrl = streamUrl;
        this.fileNamePrefix = fileNamePrefix;
        this.brtUrl = transportUrl.replaceFirst("prt", "brt");
        this.authToken = authToken;
        this.settings = settings;
        this.listener = listener;
        this.deviceId = deviceId;
        this.statsCollector = statsCollector;
        // The check uses the original transportUrl, so only URLs starting with prt get a
        // PrtEngine. All other URLs get a BrtEngine and prtEngineCallback is not used.
        if (transportUrl.startsWith("prt")) {
            engine = new PrtEngine(prtEngineCallback);
        } else {
            engine = new BrtEngine();
        }
        // The proxy is only built here; startAt starts it.
        initStreamProxy();
    }

    public String buildProxyUrl() {
        // Together, the two checks make the URL available only after startAt has started the
        // proxy, and they throw IllegalStateException before that.
        if (this.streamProxy == null) {
            throw new IllegalStateException("StreamProxy is not init");
        }
        if (!this.streamProxy.isRunning()) {
            throw new IllegalStateException("StreamProxy is not started yet");
        }
        final String hostName = "127.0.0.1";
        String stem = RandomStringUtils.randomAlphanumeric(20) + Math.abs(brtUrl.hashCode());
        // Replaces every mpd in the stem with aaa, then every dash with d.
        String url = stem.replace("mpd", "aaa").replace("dash", "d");
        // The port is read back from the running proxy rather than taken from the value given to
        // startAt.
        int port = this.streamProxy.getLocalPort();
        String sUrl = String.format("http://%s:%s/%s.ts", hostName, port, url);

        return sUrl;
    }


    private void initStreamProxy() {
        // The provider ignores the user name. It returns an account whose token is brtUrl and
        // whose region is playUrl.
        SessionFactory clientFactory = new SessionFactory(settings, new StreamProvider() {
            @Override
            public Account findAccount(String user) {
                Account ret = new Account();
                ret.setUserId("xxxyyy");
                ret.setDeviceId("test1");
                ret.setToken(brtUrl);
                ret.setRegion(playUrl);
                return ret;
            }

            @Override
            public InputStream getInputStream() {
                // Returns the field's value at call time, so each session sees the stream most
                // recently stored by onStream, or null before one arrives.
                return inputStream;
            }
        });

        ProxyConfig proxyConfig = new ProxyConfig();
        proxyConfig.setCloseOnAccept(true);
        proxyConfig.setClientFactory(clientFactory);
        proxyConfig.setConnectTimeout(1024);
        proxyConfig.setBufferSize(8192);

        // optional
        configureForkedStream(proxyConfig);
        this.streamProxy = new proxy.upstream.HttpProxyServer(proxyConfig);
    }

    private void configureForkedStream(ProxyConfig proxyConfig) {
        // Forking runs only when settings exist and fork_proxy is true; otherwise no sink factory
        // is set and responses are not copied.
        if (settings != null && settings.get("fork_proxy", Boolean.FALSE)) {
            final String forkDir = settings.get("fork_dir", "");
            SinkFactory sinkFactory = new SinkFactory() {
                @Override
                public ResponseSink createSink(Properties headers) {
                    // A one-element array so the writer thread and the returned sink, both
                    // anonymous classes, can share a mutable stop flag.
                    final boolean[] stopSignal = {false};
                    // A fair, bounded queue of buffer, offset and length triples that carries
                    // chunks from the proxy's write calls to the writer thread; at most 1000
                    // chunks can wait.
                    final ArrayBlockingQueue<Triple<byte[], Integer, Integer>> dataBuff = new ArrayBlockingQueue<>(1000, true);

                    (new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileOutputStream fos = null;
                            try {
                                LOGGER.info("start forked stream thread");
                                File f = new File(forkDir);
                                // If fork_dir is not an existing directory, the thread exits at
                                // once. write then keeps queueing until 1000 entries are waiting
                                // and after that drops every chunk with a warning.
                                if (!(f.exists() && f.isDirectory())) {
                                    LOGGER.warn("forked dir invalid");
                                    return;
                                }
                                // The file name is fileNamePrefix followed by the current
                                // milliseconds and .ts, so each response gets its own file.
                                fos = new FileOutputStream(new File(f, fileNamePrefix + System.currentTimeMillis() + ".ts"));
                                while (!stopSignal[0]) {
                                    // The 5-second poll timeout lets the loop notice the stop flag
                                    // within about 5 seconds even when no data arrives.
                                    Triple<byte[], Integer, Integer> pop = dataBuff.poll(5, TimeUnit.SECONDS);
                                    if (pop != null) {
                                        fos.write(pop.getLeft(), pop.getMiddle(), pop.getRight());
                                    }
                                }
                                // After stop is signalled, chunks still queued are written out
                                // before the file is closed.
                                while (dataBuff.size() > 0) {
                                    Triple<byte[], Integer, Integer> pop = dataBuff.poll(5, TimeUnit.SECONDS);
                                    if (pop != null) {
                                        fos.write(pop.getLeft(), pop.getMiddle(), pop.getRight());
                                    }
                                }
                                LOGGER.debug("forked stream exit");
                            } catch (Exception e) {
                                LOGGER.error(e, "forked stream thread error");
                            } finally {
                                HttpUtils.closeQuietly(fos);
                            }
                        }
                    })).start();
                    return new app.proxy.engine.ResponseSink() {
                        @Override
                        public void write(byte[] data, int offset, int length) {
                            // offer never blocks the proxy: when the queue is full, the chunk is
                            // dropped and a warning is logged.
                            if (!dataBuff.offer(new ImmutableTriple<byte[], Integer, Integer>(data, offset, length))) {
                                LOGGER.warn("forked stream data buffer Q lose data");
                            }
                        }

                        @Override
                        public void close() {
                            // close and abort only raise the flag; the writer thread drains the
                            // queue and closes the file on its own.
                            stopSignal[0] = true;
                        }

                        @Override
                        public void flush() {
                        }

                        @Override
                        public void abort() {
                            stopSignal[0] = true;
                        }
                    };
                }
            };
            proxyConfig.setSinkFactory(sinkFactory);
        }
    }

    public void stopStreaming() {
        if (streamProxy != null) {
            // Only client sockets are touched here; unlike release, the engine is not stopped.
            streamProxy.closeClientSockets(false);
        }
    }

    public boolean isReady() {
        // Ready only when both the proxy and the engine report running.
        return streamProxy != null && streamProxy.isRunning() &&
                engine != null && engine.isRunning();
    }

    public void setEngineInfo(int i, Map<String, Object> extraInfo) {
        if (engine != null) {
            engine.onEvent(i, extraInfo);
        }
    }

    public void setPlayState(boolean playing, int playLog) {
        // engine is always assigned in the constructor, so this and updateNetworkState dereference
        // it without a check.
        engine.onSwitch(playing, playLog);
    }

    public int updateNetworkState(NetworkState state) {
        return engine.getNetworkScore(state);
    }

    /**
     * Turns engine callbacks into listener calls. Each callback wraps the listener call in
     * try/catch and logs exceptions, so a failing listener never throws back into the engine.
     */
    private class EngineCallbackAdapter implements StreamCallback {
        @Override
        public void onError(int reasonType, String descr) {
            try {
                LOGGER.info("onAuthFailed:%s, %s", reasonType, descr);
                if (listener != null) {
                    listener.onAuthFailed(reasonType, descr);
                }
            } catch (Exception e) {
                LOGGER.logException(e, "Error in onAuthFailed");
            }
        }

        @Override
        public void onComplete() {
            try {
                LOGGER.info("onAuthPassed");
                if (listener != null) {
                    listener.onAuthPassed();
                }
            } catch (Exception e) {
                LOGGER.logException(e, "Error in onAuthPassed");
            }
        }

        @Override
        public void onBufferState(boolean start, int bufferState, int bufferingLeft) {
            try {
                String message = String.format("onStop:%s, %s", start, bufferState);
                LOGGER.info(message);
                if (listener != null) {
                    // The listener receives bufferingLeft as its code; start and bufferState
                    // appear only in the logged message.
                    listener.onStop(bufferingLeft, message);
                }
            } catch (Exception e) {
                LOGGER.logException(e, "Error in onStop");
            }
        }

        @Override
        public void onQuality(boolean fixed, int variantCount, int activeIndex) {
            try {
                // On a quality change, the proxy's read buffers are cleared before the listener
                // receives activeIndex.
                streamProxy.clearReadBuffers();
                String message = String.format("onInfor:%s, %s", fixed, variantCount);
                LOGGER.info(message);
                if (listener != null) {
                    listener.onInfor(activeIndex, message);
                }
            } catch (Exception e) {
                LOGGER.logException(e, "Error in onInfo");
            }
        }

        @Override
        public void onStream(InputStream inputStream) {
            // Stores the new stream before announcing the URL, so a player connecting after this
            // callback is served this stream.
            if (BrtStreamClient.this.inputStream != inputStream) {
                BrtStreamClient.this.inputStream = inputStream;
            }
            LOGGER.info("onDataReceiveStart");
            try {
                // buildProxyUrl throws if the proxy is not running yet; the exception is caught
                // and logged, and the listener then receives no URL.
                String streamUrl = buildProxyUrl();
                if (listener != null) {
                    listener.onDataReceiveStart(streamUrl, new HashMap(0));
                }
            } catch (Exception e) {
                LOGGER.logException(e, "Error in onDataReceiveStart");
            }
        }

        @Override
        public void onStart() {
            try {
                LOGGER.info("onStart");
                if (listener != null) {
                    listener.onStart();
                }
            } catch (Exception e) {
                LOGGER.logException(e, "Error in onStart");
            }
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onMessage(int code, Map<String, Object> extraInfo) {
            try {
                if (listener != null) {
                    listener.onInfo(code, extraInfo);
                }
            } catch (Exception e) {
                LOGGER.logException(e, "Error in onInfo");
            }
        }
    }

    public void release() {
        try {
            // The proxy and the engine are stopped in separate try blocks, so a failure in one
            // still lets the other shut down.
            if (streamProxy != null && streamProxy.isRunning()) {
                streamProxy.shutdown();
            }
        } catch (Exception e) {
            LOGGER.error(e, "shutdown stream proxy error");
        }

        try {
            if (engine != null) {
                engine.stop();
            }
        } catch (Exception e) {
            LOGGER.error(e, "shutdown baseEngine error");
        }
    }

    public void start() throws Exception {
        // Passes port 0 to startOnPort; buildProxyUrl later reads the actual port back from the
        // proxy.
        startAt(0);
    }

    public void startAt(int port) throws Exception {
        // The engine is connected before the proxy starts, and exceptions from either call
        // propagate to the caller.
        engine.connect(playUrl, brtUrl, authToken, deviceId, new EngineCallbackAdapter(), settings, statsCollector);
        streamProxy.startOnPort(port);
    }
}
