/*
 * Gives every sink it creates the same info listener and progress callback, ignoring the
 * properties argument; each create() registers a new NetworkStatSink and so throws while sinks are
 * closed.
 */
package app.stream.proxy;

import java.util.Properties;

import app.common.cache.CacheUpdateListener;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class NetworkStatSinkFactory implements SinkFactory
{
    private IMediaPlayer.OnInfoListener listener;
    private CacheUpdateListener progressCallback;
    
    public NetworkStatSinkFactory(IMediaPlayer.OnInfoListener listener, CacheUpdateListener callback)
    {
        this.listener = listener;
        this.progressCallback = callback;
    }
    
    public StreamSink create(Properties props)
    {
        return new NetworkStatSink(this.listener, this.progressCallback);
    }
}
