/*
 * Runs a TCP server on the loopback address and hands each accepted socket to a ClientConnection
 * built by a subclass, which runs on a cached thread pool. startOnPort binds the socket and starts
 * the accept thread, and run accepts until interrupted, stopped or the socket closes. shutdown
 * stops the pool, closes the clients, interrupts the thread and closes the server socket. The
 * accept thread and other callers share activeSockets and clientConnections, both keyed by socket.
 */
package app.proxy.engine;

import net.jalvovia.error.WrappedException;
import net.jalvovia.urlconnection.RepeatController;
import net.jalvovia.urlconnection.UrlConnectionClientFactory;
import common.log.Logger;
import common.log.LoggerFactory;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class ProxyServer implements ProxyService, Runnable
{
    private final Logger log = LoggerFactory.forClass(ProxyServer.class);
    /**
     * Concurrent set, so the accept thread can add sockets while other threads iterate or remove
     * them.
     */
    protected Set<Socket> activeSockets = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * A socket enters activeSockets before its connection is put here, so every lookup checks for
     * null.
     */
    protected Map<Socket,ClientConnection> clientConnections = new ConcurrentHashMap<>();
    protected Thread serverThread;
    protected ServerSocket serverSocket;
    protected ExecutorService executor;
    protected ProxyConfig config;
    protected RouteTable routeTable;
    protected boolean stopped = false;

    protected RepeatController<HttpResponse> responseHolder = new RepeatController<>();

    protected ProgressListener progressListener;

    public ProxyServer(ProxyConfig config)
    {
        if (config == null)
            throw new IllegalArgumentException("Config parameter can not be null");

        // Falls back to UrlConnectionClientFactory and stores it in the caller's config object,
        // which is changed as a result.
        if (config.getClientFactory() == null)
        {
            log.warn("Can not get StreamConnection than use default HttpStreamConnection");
            config.setClientFactory(new UrlConnectionClientFactory());
        }

        // With no routes, routeTable stays null and selectRoute always returns null.
        if (config.getRoutes() != null && config.getRoutes().size() > 0)
            routeTable = new RouteTable(config.getRoutes());

        this.config = config;
    }

    public void setProgressListener(ProgressListener listener)
    {
        this.progressListener = listener;
        // Only connections accepted after this call get the listener; ones already running keep
        // what they had.
        responseHolder.reportFailures(listener);
    }

    @Override
    public String getUserAgent()
    {
        return config.getUserAgent();
    }

    @Override
    public int getActiveConnections()
    {
        // Counts sockets whose mapped connection reports isDone() false; a socket that has no
        // connection yet is not counted.
        int count = 0;
        for (Socket socket : activeSockets)
        {
            ClientConnection conn = clientConnections.get(socket);
            if (null != conn && !conn.isDone())
                count++;
        }
        return count;
    }

    @Override
    public RouteEntry selectRoute(String hls, String scheme)
    {
        // pickRoute takes the scheme first, so hls is passed as its tag.
        if (routeTable != null)
            return routeTable.pickRoute(scheme, hls);
        return null;
    }

    @Override
    public void removeSocket(Socket socket)
    {
        // Drops the socket from both collections without closing it.
        activeSockets.remove(socket);
        clientConnections.remove(socket);
    }

    @Override
    public SinkFactory getSinkFactory()
    {
        return config.getSinkFactory();
    }

    @Override
    public ProxyConfig getConfig()
    {
        return config;
    }

    @Override
    public String getProxyUrl()
    {
        return responseHolder.getStatsSummary();
    }

    @Override
    public boolean isRunning()
    {
        // False after shutdown, which sets serverThread to null.
        return serverThread != null && serverThread.isAlive();
    }

    @Override
    public HttpClientFactory getClientFactory()
    {
        return config.getClientFactory();
    }

    public void clearReadBuffers()
    {
        for (Socket socket : activeSockets)
        {
            ClientConnection conn = clientConnections.get(socket);
            if (null != conn)
            {
                log.info("closeClientSockets clearReadBuffer socket id=%d", conn.getId());
                conn.clearReadBuffer();
            }

        }
    }

    public void closeClientSockets(boolean waitForJoin)
    {
        // The iterator of a set backed by ConcurrentHashMap is weakly consistent, so sockets added
        // during the loop do not break it, and each visited socket is removed once closed.
        Iterator<Socket> iter = activeSockets.iterator();

        while (iter.hasNext())
        {
            Socket socket = iter.next();

            ClientConnection conn = clientConnections.get(socket);
            if (null != conn)
            {
                log.info("closeClientSockets close client socket %d", conn.getId());
                // shutdown passes true here and the accept loop passes false.
                conn.close(waitForJoin);
            }

            HttpUtils.closeSocket(socket);

            iter.remove();
        }
    }

    /**
     * Get server socket port
     */
    public int getLocalPort()
    {
        // After shutdown serverThread is null, so this throws even though serverSocket is still
        // set.
        if (serverThread == null)
            throw new IllegalStateException("Proxy must be started before obtaining port number, severThread is null");

        if (serverSocket == null)
            throw new IllegalStateException("Proxy must be started before obtaining port number, serverSocket is null");

        return serverSocket.getLocalPort();
    }

    public void start()
    {
        // Port 0 lets the system choose a free port; getLocalPort reads it back.
        startOnPort(0);
    }

    /**
     * Start without daemon thread
     */
    public void startOnPort(int port)
    {
        try
        {
            // Binds to the loopback address, so only local clients can connect; a backlog of 0
            // makes ServerSocket use its default queue length.
            serverSocket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
            serverSocket.setReuseAddress(port != 0);
        }
        catch (IOException e)
        {
            log.error(e, "start proxy error");
            // A bind failure is logged and rethrown wrapped, before any pool or thread is created.
            throw new WrappedException(e);
        }

        //Create exception handler for threads
        ThreadFactory factory = ProxyThreadFactory.create();
        executor = Executors.newCachedThreadPool(factory);

        // The accept thread comes from the same factory, so the RuntimeException catch in run can
        // pass errors to its logging handler.
        serverThread = factory.newThread(this);
        serverThread.start();
    }

    @Override
    public void run()
    {
        if (serverThread == null)
            throw new IllegalStateException("Proxy must be started first");

        while (!Thread.currentThread().isInterrupted() && !stopped)
        {
            try
            {
                // Blocks until a client connects; when shutdown closes serverSocket, this throws
                // an IOException that ends the loop.
                Socket clientSocket = serverSocket.accept();

                // 按配置关闭之前的客户端连接
                if (config.isCloseOnAccept())
                {
                    // Runs before the new socket is added, so the new client is not closed along
                    // with the others.
                    closeClientSockets(false);
                }

                activeSockets.add(clientSocket);

                ClientConnection conn = createConnection(clientSocket);
                if (null != progressListener)
                {
                    conn.setProgressListener(progressListener);
                }
                clientConnections.put(clientSocket, conn);
                // The connection runs on a pool thread, so the accept thread goes straight back to
                // accept.
                executor.execute(conn);

            }
            catch (RuntimeException ex)
            {
                // 这里不能break的，要让其继续循环
                Thread t = Thread.currentThread();
                // The thread's handler, set by ProxyThreadFactory, logs the error.
                t.getUncaughtExceptionHandler().uncaughtException(t, ex);
            }
            catch (IOException e)
            {
                // An IOException on a socket that is still open is logged and accepting goes on; a
                // closed socket means shutdown.
                if (!serverSocket.isClosed())
                {
                    log.warnException(e, "Exception while accepting connection from engine or closed by engine self");
                }
                else
                {
                    log.info("Stream proxy socket server closed. exit accept while loop");
                    break;
                }
            }
        }

        log.info("Stream proxy run to end");

    }

    /**
     * Called on the accept thread, so slow work here delays accepting further clients.
     */
    protected abstract ClientConnection createConnection(Socket socket);

    @Override
    public void shutdown()
    {
        // A second shutdown also throws here, since the first one clears serverThread.
        if (serverThread == null)
        {
            throw new IllegalStateException("Cannot shutdown proxy, serverThread is null, maybe it has not been started");
        }

        log.info("proxy shutdown received!");

        // 关闭线程池，并且终止正在线程池中运行的线程
        executor.shutdownNow();

        closeClientSockets(true);

        // ServerSocket.accept does not react to interrupts, so closing the server socket next is
        // what wakes the accept loop.
        serverThread.interrupt();

        HttpUtils.closeServerSocket(serverSocket);

        // shutdown response holder
        responseHolder.shutdown();

        // Clearing serverThread makes isRunning false and makes getLocalPort throw.
        serverThread = null;
        stopped = true;

        log.info("proxy shutdown finished!");
    }

}
