/*
 * Extends the stream proxy server so that client sockets and HTTP clients are served from one
 * MpsBlockCache built per channel, and byte counts arriving through onBytes drive that cache's
 * progress. isLive runs a PreloadCache over the same cache and blocks until the preload observable
 * ends. It returns whether every block became ready. Shutdown stops the base server, then the
 * preloader, then the block cache, nesting each step in finally so that a throw in one step still
 * lets the later steps run.
 */
package app.download.mrt;

import app.cdn.stream.ChannelController;
import app.common.callback.Callback;
import app.log.Logger;
import app.stream.proxy.ByteCountListener;
import app.stream.proxy.ChannelInfo;
import app.stream.proxy.DataSource;
import app.stream.proxy.HttpClientFactory;
import app.stream.proxy.StatListener;
import app.stream.proxy.StreamProxyServer;
import mps.preload.cache.CacheSegment;
import mps.preload.cache.PreloadCache;

import java.net.Socket;
import java.util.concurrent.CountDownLatch;

public class MpsProxyServer extends StreamProxyServer implements ByteCountListener {

    private static final String TAG = MpsProxyServer.class.getSimpleName();
    private MpsBlockCache blockCache;
    private PreloadCache preloader;

    public MpsProxyServer(ChannelInfo info) {
        super(info);
        blockCache = new MpsBlockCache(info, statsProvider);
        // Keys reported by the cache go to the channel decorator; with no decorator the key is
        // dropped and only an error is logged.
        blockCache.setDecodeKeyCallback(new Callback<String>() {
            @Override
            public void call(String key) {
                if (info.getDecorator() != null) {
                    info.getDecorator().setKey(key);
                } else {
                    Logger.error(TAG, "MpsProxyHandler.MpsProxyHandler:decorateServerInputStreamFactory is null");
                }
            }
        });
    }

    @Override
    public void onBytes(long count) {
        blockCache.onProgress(count);
    }

    @Override
    public boolean isLive() {
        // Each call builds a fresh PreloadCache and stores it in preloader, where shutdown later
        // finds it to cancel.
        preloader = new PreloadCache(config, blockCache, listener, repeatController, connectionStats);
        // Both the error handler and the completion handler count the latch down, so the await
        // below returns once the observable terminates either way.
        final CountDownLatch latch = new CountDownLatch(1);
        Logger.debug(TAG, "--mrt preloadCache");
        preloader.createCacheObservable().subscribe(new io.reactivex.functions.Consumer<CacheSegment>() {
            @Override
            public void accept(CacheSegment blocks) {
                // Each emitted cache segment is added to connectionListeners as it arrives, before
                // the preload finishes.
                connectionListeners.add(blocks);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.error(TAG, "preload failed");
                preloader.cancel();
                latch.countDown();
            }
        }, new io.reactivex.functions.Action() {
            @Override
            public void run() {
                preloader.cancel();
                latch.countDown();
            }
        });
        try {
            // An interrupt is swallowed, and the result is then read from whatever state the
            // preloader has reached.
            latch.await();
        } catch (Exception ignore) {
        }
        // Even after the error path, the answer comes from isAllBlocksReady rather than from how
        // the observable ended.
        if (preloader.isAllBlocksReady()) {
            return true;
        }
        return false;
    }

    @Override
    public HttpClientFactory getClient(String url) {
        return blockCache.getMrtFileSource(url);
    }

    @Override
    protected DataSource createHandler(Socket socket) {
        // Every session shares this server's block cache, and the stats provider is handed on as
        // the superclass's box source.
        return new MpsSocketSession(socket, config.getDecorator(), this, repeatController, blockCache, statsProvider);
    }

    @Override
    public void setEventListener(StatListener eventListener) {
        super.setEventListener(eventListener);
        // The cache gets the same listener, so its events reach the same place as the server's.
        blockCache.setListener(eventListener);
    }

    @Override
    public ChannelController getConfig() {
        return null;

    }

    @Override
    public int getChannelId() {
        return -1;
    }

    @Override
    public void shutdown() {
        try {
            // The base server is stopped first, and the preloader and cache are released in
            // finally blocks so both still run if it throws.
            super.shutdown();
        } finally {
            try {
                Logger.info(TAG, "stop preload begin");
                if (null != preloader) {
                    preloader.cancel();
                    // startCaching is called right after cancel, and both happen only when isLive
                    // has created a preloader.
                    preloader.startCaching();
                    preloader = null;
                }
                Logger.info(TAG, "stop preload end");
            } finally {
                Logger.info(TAG, "close mps begin");
                if (null != blockCache) {
                    blockCache.shutdown();
                    blockCache = null;
                }
                Logger.info(TAG, "close mps handler");
            }

        }
    }
}
