/*
 * Contract for a stream source that exposes its URL, channel id, config, offset and cached
 * segments, builds request URLs, hands out HTTP client factories, sinks and endpoints, attaches
 * sockets, and can be started, checked and shut down.
 */
package app.stream.proxy;

import java.net.MalformedURLException;
import java.net.Socket;
import java.util.List;

import app.cdn.stream.ChannelController;
import mps.preload.cache.CacheSegment;

public interface StreamSource
{
    ChannelController getConfig();
    
    String getUrl();
    
    int getChannelId();
    
    String buildUrl(String baseUrl, String path, String query) throws MalformedURLException;

    HttpClientFactory getClient(String factory);
    
    long getOffset();
    
    List<CacheSegment> getChannels();
    
    boolean isLive();
    
    void start();
    
    void shutdown();
    
    boolean isRunning();
    
    void setListener(AspectRatioListener listener);
    
    void setEventListener(StatListener listener);
    
    void attachSocket(Socket socket);
    
    SinkFactory getSinkFactory();

    StreamEndpoint getEndpoint(String client, String name);
}
