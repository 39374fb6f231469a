/*
 * Runs a loopback HTTP proxy. startOnPort binds a server socket and starts a thread that runs the
 * accept loop in run, which wraps each client socket in a ProxyClientHandler and executes it on a
 * cached thread pool. Open sockets and their handlers are kept in concurrent collections shared by
 * the accept thread and shutdown. One RepeatController is shared by every handler. Calls must go
 * start, then getPort or getProxyUrl, then shutdown once, because getPort, run and shutdown throw
 * IllegalStateException otherwise.
 */
package app.proxy.server;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import app.log.Logger;
import app.net.repeat.RepeatController;
import app.proxy.listener.StatsListener;
import app.proxy.server.okhttp.ProxyRateLimiter;
import app.stream.proxy.LoggingThreadFactory;
import app.stream.proxy.ProxyUtils;
import app.stream.proxy.StatListener;
import app.stream.proxy.WrappedRuntimeException;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpProxyServer implements Runnable {
    private static final String TAG = HttpProxyServer.class.getSimpleName();
    /**
     * Backed by a ConcurrentHashMap, so the accept thread can add sockets while shutdown iterates
     * over them and removes them.
     */
    Set<Socket> openSockets;
    ProxyConfig config;
    IdleTask headTask, tailTask;
    String cacheFile, tempFile;
    /**
     * Maps each accepted socket to its handler, so that closing a socket can also cancel the work
     * serving it.
     */
    Map<Socket, ProxyClientHandler> socketHandlers = new ConcurrentHashMap<>();
    boolean paused = false, closing = false;
    long pendingBytes = 0;
    /**
     * Checked at the top of each accept iteration, and set by shutdown after the server socket has
     * been closed.
     */
    boolean shutdownRequested = false;
    private Thread serverThread;

    private ExecutorService executorService;
    private ServerSocket serverSocket;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private StatListener sourceListener;
    private RepeatController<ProxyResponse> responseCache;

    public HttpProxyServer(ProxyConfig config) {
        this.openSockets = Collections.newSetFromMap(new ConcurrentHashMap<Socket, Boolean>());
        this.responseCache = new RepeatController<>();
        if (config == null) {
            throw new IllegalArgumentException("Config parameter can not be null");
        }
        // A config without a source factory is changed in place to use ProxyRateLimiter with a
        // fixed User-Agent, so any caller sharing this config sees the change.
        if (config.getSourceFactory() == null) {
            Logger.error(TAG, "Can not get StreamConnection than use default HttpStreamConnection");
            config.setSourceFactory(new ProxyRateLimiter("Mozilla/5.0 (Android 4.4; Mobile; rv:41.0) Gecko/41.0 Firefox/41.0"));
        }
        this.config = config;
    }

    private void deleteCacheFiles() {
        // IdleTask offers no cleanup, so a set task cannot be released here
        if (headTask != null) {
            throw null;
        }
        if (tailTask != null) {
            throw null;
        }
        if (cacheFile != null) {
            boolean success = FileUtils.deleteQuietly(new File(cacheFile));
            Logger.infoFormat(TAG, "Delete cache file:%s, result[%s]", cacheFile, success);
        }
        if (tempFile != null) {
            boolean success = FileUtils.deleteQuietly(new File(tempFile));
            Logger.infoFormat(TAG, "Delete cache file:%s, result[%s]", tempFile, success);
        }
    }

    private void closeSockets() {
        // Removing through the iterator is allowed on the concurrent set, and each socket's
        // handler is cancelled after the socket is closed.
        Iterator<Socket> itr = openSockets.iterator();
        while (itr.hasNext()) {
            Socket client = itr.next();
            ProxyUtils.closeSocket(client);
            itr.remove();
            if (socketHandlers != null) {
                ProxyClientHandler handler = socketHandlers.get(client);
                if (handler != null) {
                    handler.cancel();
                }
            }
        }
    }

    public int getPort() {
        // serverThread is set only by startOnPort and cleared by shutdown, so it shows whether the
        // proxy is running.
        if (serverThread == null) {
            throw new IllegalStateException("Proxy must be started before obtaining port number");
        }
        return serverSocket.getLocalPort();
    }

    public String getProxyUrl(String rawUrl) throws UnsupportedEncodingException {
        return String.format(Locale.ENGLISH, "http://127.0.0.1:%d/%s", getPort(),
                new String(Base64.encode(rawUrl.getBytes("utf-8"), Base64.NO_WRAP)));
    }

    public void setSourceLength(long length) {
        if (headTask != null) {
            throw null;
        }
    }

    public void registerCacheListener(StatsListener listener) {
        // Passes the listener to the shared RepeatController as its reporter.
        responseCache.setReporter(listener);
    }

    public void start() {
        startOnPort(0);
    }

    public void startOnPort(int port) {
        try {
            // Port 0 lets the OS pick a free port, which getPort reads back. A backlog of 0 means
            // the platform default, and binding only to the loopback address means other hosts
            // cannot connect.
            this.serverSocket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
            serverSocket.setReuseAddress(port != 0);
        } catch (IOException e) {
            throw new WrappedRuntimeException(e);
        }
        ThreadFactory factory = LoggingThreadFactory.create();
        // The accept loop and the client handlers both get their threads from the same logging
        // thread factory.
        executorService = Executors.newCachedThreadPool(factory);
        serverThread = factory.newThread(this);
        serverThread.start();
    }

    @Override
    public void run() {
        if (serverThread == null) {
            throw new IllegalStateException("Proxy must be started first");
        }
        while (!Thread.currentThread().isInterrupted()) {
            if (shutdownRequested) {
                break;
            }
            try {
                Socket socket = serverSocket.accept();
                // In single-connection mode, which is the ProxyConfig default, each new client
                // first cancels and closes every earlier client.
                if (config.isSingleConnection()) {
                    for (Socket client : openSockets) {
                        ProxyClientHandler handler = socketHandlers.get(client);
                        if (handler != null) {
                            handler.cancel();
                        }
                        ProxyUtils.closeSocket(client);
                    }
                }
                openSockets.add(socket);
                ProxyClientHandler clientHandler = new ProxyClientHandler(socket, config.getCacheDir(), config.getSocketHandler(), this, responseCache);
                // Only handlers accepted after setListener has been called receive the listener.
                if (sourceListener != null) {
                    clientHandler.setListener(sourceListener);
                }
                socketHandlers.put(socket, clientHandler);
                executorService.execute(clientHandler);
            } catch (RuntimeException e) {
                Thread curThread = Thread.currentThread();
                curThread.getUncaughtExceptionHandler().uncaughtException(curThread, e);
            } catch (IOException e) {
                // Closing the server socket is how shutdown unblocks accept. The IOException that
                // follows on a closed socket ends the loop, while a failure on a still-open socket
                // is logged and accepting continues.
                if (!serverSocket.isClosed()) {
                    Logger.error(TAG, "Exception while accepting connection from client or closed by client self");
                    continue;
                }
                Logger.info(TAG, "Stream proxy socket server closed. exit accept while loop");
                break;
            }
        }
        Logger.info(TAG, "Stream proxy run to end");
    }

    public void shutdown() {
        if (serverThread == null) {
            throw new IllegalStateException("Cannot close proxy, it has not been started");
        }
        // The order matters. shutdownNow interrupts the handler threads, then closing the sockets
        // makes their blocked I/O fail, and the server socket is closed because an interrupt alone
        // does not wake accept. Clearing serverThread makes a second shutdown throw.
        executorService.shutdownNow();
        this.closeSockets();
        serverThread.interrupt();
        ProxyUtils.closeServerSocket(serverSocket);
        this.deleteCacheFiles();
        serverThread = null;
        shutdownRequested = true;
        responseCache.destroy();
    }

    public void setListener(StatListener listener) {
        // Also registers the listener with the shared RepeatController as a failure logger.
        this.sourceListener = listener;
        this.responseCache.addFailureLogger(listener);
    }
}
