/*
 * Local proxy base. startOnPort binds a loopback server socket, creates a cached thread pool, and
 * starts a thread that runs the accept loop in run. Each accepted socket gets a DataSource from
 * the subclass's createHandler, is tracked in clientSockets and clientHandlers, receives the
 * current stat and aspect-ratio listeners, and runs on the pool. The ChannelInfo passed in
 * supplies the url, the factories and the live flag. shutdown clears that config and then stops,
 * in order, the pool, the client sockets, the server thread, the server socket, the last handler
 * and the repeat controller. start must be called before getPort, buildUrl or run.
 */
package app.stream.proxy;

import android.os.SystemClock;

import app.log.Logger;
import app.mp4.box.BoxSource;
import app.mp4.box.Mp4Parser;
import mps.preload.cache.CacheSegment;
import app.net.repeat.HttpFetcherFactory;
import app.net.repeat.RepeatController;
import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Local proxy that accepts loopback connections on one server thread and runs each client's
 * DataSource on a cached pool.
 */
public abstract class StreamProxyServer implements StreamSource, Runnable {

    private static final String TAG = StreamProxyServer.class.getSimpleName();

    /**
     * Static and assignable, so a new value applies to every proxy instance.
     */
    public static String USER_AGENT = "MEGA Android SDK (Linux 3.10.33 armv7l) MegaClient/2.6.0";

    protected ServerSocket serverSocket;
    protected Thread serverThread;
    protected ExecutorService threadPool;
    /**
     * A concurrent key-set view, so iterating it in closeClientSockets tolerates adds from the
     * accept thread and removals from attachSocket without ConcurrentModificationException.
     */
    protected Set<Socket> clientSockets = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Maps each tracked socket to its DataSource, so closeClientSockets can pause the handler
     * before closing its socket.
     */
    protected Map<Socket, DataSource> clientHandlers = new ConcurrentHashMap<>();
    protected ChannelInfo config;
    protected StatListener listener;
    /**
     * Only the most recently accepted handler; shutdown calls shutdown on this one alone.
     */
    protected DataSource handler;
    protected AspectRatioListener progressListener;
    /**
     * Set at the end of shutdown; run checks it before each accept.
     */
    protected boolean stopped = false;
    /**
     * Becomes true the first time the wrapped aspect-ratio listener fires. From then on, run stops
     * attaching it to new handlers, and setting a new listener does not reset it.
     */
    protected boolean progressNotified = false;
    protected RepeatController<ProxyResponse> repeatController = new RepeatController<>();
    protected Mp4Parser connectionStats = new Mp4Parser();
    /**
     * Reads the connectionStats field on every call, so once shutdown has set it to null, getBox
     * returns null.
     */
    protected BoxSource statsProvider = new BoxSource() {
        @Override
        public Mp4Parser getBox() {
            return connectionStats;
        }
    };
    /**
     * getChannels returns this list itself, not a copy.
     */
    protected List<CacheSegment> connectionListeners = new ArrayList<>();
    protected EndpointSelector hostRouter;
    /**
     * SystemClock.elapsedRealtime of the latest accept, in milliseconds since boot; 0 before any
     * connection. getOffset returns it.
     */
    protected long lastConnectionTime;

    /**
     * A null config is rejected; a config with no fetcher factory gets an HttpFetcherFactory, and
     * a non-empty endpoint list enables host routing.
     */
    public StreamProxyServer(ChannelInfo config) {
        if (config == null) {
            throw new IllegalArgumentException("Config parameter can not be null");
        } else if (config.getHttpClientFactory() == null) {
            Logger.warn(TAG, "Can not get StreamConnection than use default HttpStreamConnection");
            // Writes the default into the caller's ChannelInfo, so the caller sees the factory
            // afterwards too.
            config.setHttpClientFactory(new HttpFetcherFactory());
        }
        if (config.getEndpoints() != null && config.getEndpoints().size() > 0) {
            // With a null or empty endpoint list, hostRouter stays null and getEndpoint returns
            // null.
            this.hostRouter = new EndpointSelector(config.getEndpoints());
        }
        this.config = config;
    }

    @Override
    public String getUrl() {
        // Reads config once into a local, so a shutdown that nulls the field between the check and
        // the call cannot cause a NullPointerException; getSinkFactory and getClient do the same.
        ChannelInfo currentConfig = this.config;
        if (currentConfig != null) {
            return currentConfig.getUrl();
        }
        // Once shutdown has nulled the config, this returns the user-agent constant rather than a
        // URL.
        return USER_AGENT;
    }

    @Override
    public StreamEndpoint getEndpoint(String weight, String channel) {
        if (this.hostRouter != null) {
            // Passes the arguments to select as (channel, weight), the reverse of this method's
            // parameter order.
            return this.hostRouter.select(channel, weight);
        }
        return null;
    }

    @Override
    public void attachSocket(Socket socket) {
        // Removes the socket from tracking without closing it.
        this.clientSockets.remove(socket);
        this.clientHandlers.remove(socket);
    }

    @Override
    public SinkFactory getSinkFactory() {
        ChannelInfo currentConfig = this.config;
        if (currentConfig != null) {
            return currentConfig.getSinkFactory();
        }
        return null;
    }

    @Override
    public long getOffset() {
        return this.lastConnectionTime;
    }

    @Override
    public void setListener(AspectRatioListener aspectRatioListener) {
        // Wraps the given listener so either callback first sets progressNotified, which run uses
        // to stop handing the listener to later handlers. A null argument is stored inside the
        // wrapper and fails with a NullPointerException only when a callback fires.
        this.progressListener = new AspectRatioListener() {
            @Override
            public void onDetectionFailed() {
                StreamProxyServer.this.progressNotified = true;
                aspectRatioListener.onDetectionFailed();
            }

            @Override
            public void onAspectRatio(double aspectRatio, int width, int height) {
                StreamProxyServer.this.progressNotified = true;
                aspectRatioListener.onAspectRatio(aspectRatio, width, height);
            }
        };
    }

    @Override
    public boolean isRunning() {
        Thread thread = this.serverThread;
        // Copies the field first, because shutdown sets it to null and may run on another thread.
        return thread != null && thread.isAlive();
    }

    @Override
    public List<CacheSegment> getChannels() {
        return this.connectionListeners;
    }

    @Override
    public String buildUrl(String url, String key, String extension) throws MalformedURLException {
        if (StringUtils.isEmpty(key)) {
            // An empty key is encoded as "none".
            return ProxyUrlCodec.buildProxyUrl(url, "127.0.0.1", getPort(), "none", extension);
        }
        return ProxyUrlCodec.buildProxyUrl(url, "127.0.0.1", getPort(), key, extension);
    }

    @Override
    public HttpClientFactory getClient(String newHostName) {
        ChannelInfo currentConfig = this.config;
        if (currentConfig != null) {
            return currentConfig.getHttpClientFactory();
        }
        return null;
    }

    /**
     * Called on the accept thread for each new socket; the returned DataSource is then run on the
     * pool.
     */
    protected abstract DataSource createHandler(Socket socket);

    /**
     * Pauses each socket's handler with the shutdown flag, then closes the socket; removing
     * through the iterator is allowed because the set is concurrent.
     */
    protected void closeClientSockets(boolean shutdown) {
        DataSource dataSource;
        Iterator<Socket> it = this.clientSockets.iterator();
        while (it.hasNext()) {
            Socket next = it.next();
            Map<Socket, DataSource> map = this.clientHandlers;
            // A socket can be tracked without a handler: run adds it before createHandler, so if
            // createHandler throws, the socket is still closed here.
            if (!(map == null || (dataSource = map.get(next)) == null)) {
                Logger.infoFormat(TAG, "notifyDisconnected by closeClientSockets[isShutDown=%s]", shutdown);
                // shutdown is true when called from shutdown, and false when a live-mode
                // connection replaces the older ones.
                dataSource.setPaused(shutdown);
            }
            ProxyUtils.closeSocket(next);
            it.remove();
        }
    }

    public StatListener getListener() {
        return this.listener;
    }

    /**
     * Throws until startOnPort has set the server thread.
     */
    public int getPort() {
        if (this.serverThread != null) {
            return this.serverSocket.getLocalPort();
        }
        throw new IllegalStateException("Proxy must be started before obtaining port number");
    }

    @Override // java.lang.Runnable
    public void run() {
        // Checks serverThread, so calling run before startOnPort reaches the IllegalStateException
        // at the bottom.
        if (this.serverThread != null) {
            Logger.info(TAG, "Stream proxy start");
            // The loop stops on interrupt, on the stopped flag, or on a closed socket.
            while (!Thread.currentThread().isInterrupted() && !this.stopped && !this.serverSocket.isClosed()) {
                try {
                    Socket accept = this.serverSocket.accept();
                    this.lastConnectionTime = SystemClock.elapsedRealtime();
                    ChannelInfo currentConfig = this.config;
                    // When the config is in live mode, each new client drops all earlier clients
                    // first.
                    if (currentConfig != null && currentConfig.isLive()) {
                        closeClientSockets(false);
                    }
                    // Tracked before its handler exists, so a later live-mode close or shutdown
                    // still closes the socket even if createHandler fails.
                    this.clientSockets.add(accept);
                    // handler is overwritten on every accept, so it always names the newest
                    // handler.
                    DataSource dataSource = this.handler = createHandler(accept);
                    StatListener statListener = this.listener;
                    if (statListener != null) {
                        dataSource.setEventListener(statListener);
                    }
                    AspectRatioListener progressListener2 = this.progressListener;
                    // The aspect-ratio listener goes only to handlers accepted before the first
                    // notification.
                    if (progressListener2 != null && !this.progressNotified) {
                        this.handler.setListener(progressListener2);
                    }
                    // Registered before execution, so closeClientSockets can find the handler as
                    // soon as it is running.
                    this.clientHandlers.put(accept, this.handler);
                    this.threadPool.execute(this.handler);
                } catch (RuntimeException e) {
                    Thread currentThread = Thread.currentThread();
                    // Passes runtime failures to the thread's handler, so the accept loop carries
                    // on only if that handler returns.
                    currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, e);
                } catch (IOException e2) {
                    // Closing the server socket in shutdown unblocks accept with an IOException,
                    // which is what ends this loop.
                    if (!this.serverSocket.isClosed()) {
                        // An accept failure on a socket that is still open is only logged, and the
                        // loop tries again.
                        Logger.warn(TAG, "Exception while accepting connection from client or closed by client self");
                    } else {
                        Logger.info(TAG, "Stream proxy socket server closed. exit accept while loop");
                        Logger.info(TAG, "Stream proxy run to end");
                        return;
                    }
                }
            }
            // Reached when an interrupt or the stopped flag ended the loop between accepts.
            Logger.info(TAG, "Stream proxy run to end");
            return;
        }
        throw new IllegalStateException("Proxy must be started first");
    }

    public void startOnPort(int port) {
        try {
            // Binds only to loopback; port 0 picks a free port, and address reuse is enabled only
            // for a fixed port.
            ServerSocket serverSocket2 = new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1"));
            // A backlog of 0 lets ServerSocket use its default queue length.
            this.serverSocket = serverSocket2;
            serverSocket2.setReuseAddress(port != 0);
            ThreadFactory create = LoggingThreadFactory.create();
            // Pool threads and the server thread come from the same factory.
            this.threadPool = Executors.newCachedThreadPool(create);
            Thread newThread = create.newThread(this);
            this.serverThread = newThread;
            newThread.start();
        } catch (IOException e) {
            // If binding fails, for example because the port is in use, threadPool and
            // serverThread stay unset, so getPort still throws afterwards.
            throw new WrappedRuntimeException(e);
        }
    }

    @Override
    public void shutdown() {
        try {
            // Clearing config first makes getUrl, getSinkFactory and getClient return their
            // fallbacks, and makes run skip the live-mode check for a connection accepted during
            // teardown.
            this.config = null;
            this.connectionStats = null;
            String tag = TAG;
            Logger.info(tag, "close proxy thread pool begin");
            ExecutorService executorService = this.threadPool;
            if (executorService != null) {
                // shutdownNow interrupts running handlers and drops queued ones; it does not wait
                // for them to end.
                executorService.shutdownNow();
            }
            Logger.info(tag, "close proxy thread pool end");
            Logger.info(tag, "close proxy client sockets begin");
            // Passes true so each tracked handler is paused as a shutdown rather than as a
            // live-mode replacement.
            closeClientSockets(true);
            Logger.info(tag, "close proxy client sockets end");
            try {
                Logger.info(tag, "close proxy server thread begin");
                Thread thread = this.serverThread;
                if (thread != null) {
                    // An interrupt alone does not unblock a blocked accept; closing the server
                    // socket below does, through the IOException branch in run.
                    thread.interrupt();
                    this.serverThread = null;
                }
                Logger.info(tag, "close proxy server thread end");
            } finally {
                Logger.info(tag, "close proxy server socket begin");
                ProxyUtils.closeServerSocket(this.serverSocket);
                Logger.info(tag, "close proxy server socket end");
                this.stopped = true;
            }
            Logger.info(tag, "close in StreamProxy");
        } finally {
            // Nested finally blocks make the handler and repeat-controller teardown run even when
            // an earlier step throws.
            try {
                Logger.info(TAG, "close proxy handler begin");
                DataSource dataSource = this.handler;
                if (dataSource != null) {
                    // Only the newest handler is shut down here; older ones were paused, and their
                    // sockets closed, above.
                    dataSource.shutdown();
                }
                Logger.info(TAG, "close proxy handler end");
            } finally {
                String tag = TAG;
                Logger.info(tag, "close repeat controller begin");
                RepeatController<ProxyResponse> repeatController2 = this.repeatController;
                if (repeatController2 != null) {
                    // The last step, run after all sockets and threads have been told to stop.
                    repeatController2.destroy();
                }
                Logger.info(tag, "close repeat controller end");
            }
        }
    }

    @Override
    public void start() {
        // Port 0 lets the system choose a free loopback port; read it afterwards with getPort.
        startOnPort(0);
    }

    @Override
    public void setEventListener(StatListener statRecordListener) {
        // Only handlers accepted after this call get the new listener; handlers already running
        // keep the one they were given.
        this.listener = statRecordListener;
        RepeatController<ProxyResponse> controller = this.repeatController;
        if (controller != null) {
            // Also registers the listener with the repeat controller as a failure logger.
            controller.addFailureLogger(statRecordListener);
        }
    }

    @Override
    public boolean isLive() {
        // Always true for every proxy, independent of ChannelInfo.isLive, which run consults
        // instead.
        return true;
    }
}
