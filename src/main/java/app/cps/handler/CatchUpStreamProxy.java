/*
 * Runs a local proxy server that builds one CpsRequestHandler from the config's cache, the
 * supplied header map and stream info, and shares it with a new CatchUpProxyHandler for every
 * accepted socket. setProgressListener must receive a SessionEventHandler, which is passed on to
 * that request handler. buildPlaylistUrl produces the loopback URL a player uses to reach this
 * server.
 */
package app.cps.handler;

import android.text.TextUtils;

import app.catchup.view.CatchUpConfig;
import app.proxy.engine.ClientConnection;
import app.proxy.engine.ProgressListener;
import app.proxy.engine.ProxyConfig;
import app.proxy.engine.ProxyServer;
import app.net.udp.ValueProvider;
import debug.log.DebugLog;

import java.net.Socket;
import java.util.Locale;
import java.util.Map;

public class CatchUpStreamProxy extends ProxyServer {
    /**
     * Reports the stream's size and whether it is live, and is handed unchanged to the request
     * handler.
     */
    public interface StreamInfo {
        long getSize();

        boolean isLive();
    }

    private CatchUpConfig cacheSource;
    private CpsRequestHandler controller;

    public CatchUpStreamProxy(ProxyConfig config
            , Map<String, String> header
            , CatchUpConfig src
            , StreamInfo streamInfo) {
        super(config);

        this.cacheSource = src;

        ValueProvider headerParams = ValueProvider.of(header);

        this.controller = new CpsRequestHandler(cacheSource.getCache(),
                headerParams, streamInfo);
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        super.setProgressListener(listener);

        // The request handler needs a SessionEventHandler listener; the superclass already holds
        // the listener when this throws.
        if (!(listener instanceof SessionEventHandler)) {
            throw new RuntimeException("CatchUpStreamProxy must use CpsOnProxyInfoListener");
        }

        controller.setListener((SessionEventHandler) listener);
    }

    @Override
    protected ClientConnection createConnection(Socket client) {
        // Each client socket gets its own handler, but all share one request handler, cache and header
        // set.
        return new CatchUpProxyHandler(client, config.getStreamWrapper(),
                this, this.responseHolder, controller);
    }

    public int getSegmentSize(long size) {
        return controller.findBlockIndex(size);
    }

    // Only the second argument is used; it becomes the first path segment of the URL.
    public String buildPlaylistUrl(String prefix, String format, String playbackUrl) {
        // TextUtils.isEmpty rejects both null and "", which would otherwise leave the URL's first
        // path segment empty.
        if (TextUtils.isEmpty(format)) {
            throw new RuntimeException("proxy name should not be empty!");
        }

        return String.format(
                Locale.ENGLISH,
                "http://%s:%d/%s/%s_%d_%d.m3u8",
                "127.0.0.1",
                getLocalPort(),
                format,
                cacheSource.getChannelId(),
                cacheSource.getBeginTime(),
                cacheSource.getEndTime()
        );
    }

    @Override
    public void shutdown() {
        // Because of the finally block, the request handler is closed even when the server's own
        // shutdown throws.
        try {
            super.shutdown();
        } finally {
            DebugLog.info("close cps handler begin");

            controller.close();

            DebugLog.info("close cps handler handler");
        }
    }
}
