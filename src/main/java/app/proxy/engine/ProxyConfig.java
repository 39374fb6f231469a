/*
 * Holds the proxy's settings: factories for upstream clients and response sinks, a stream wrapper,
 * the user agent, the close-on-accept flag, route entries, timeouts, buffer size and extra
 * headers. ProxyServer turns the route list into a RouteTable only in its constructor. Routes
 * added to the list after that are never picked.
 */
package app.proxy.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProxyConfig
{
    private HttpClientFactory clientFactory;
    private SinkFactory sinkFactory;
    private StreamWrapper streamWrapper;
    private String userAgent = "Mozilla/5.0 (Android 4.4; Mobile; rv:41.0) Gecko/41.0 Firefox/41.0";
    /**
     * When true, every newly accepted socket makes ProxyServer close all earlier client
     * connections first.
     */
    private boolean closeOnAccept = true;
    /**
     * Starts empty; ProxyServer builds a RouteTable only when this list holds at least one entry.
     */
    private List<RouteEntry> routes = new ArrayList<RouteEntry>(0);

    private boolean strictMode = false;
    private int connectTimeout = 500;
    private int readTimeout = 500;
    private int bufferSize = 8192;
    private Map<String, String> headers = new HashMap<String, String>();

    public int getConnectTimeout()
    {
        return connectTimeout;
    }

    public int getBufferSize()
    {
        return bufferSize;
    }

    public int getReadTimeout()
    {
        return readTimeout;
    }

    public StreamWrapper getStreamWrapper()
    {
        return streamWrapper;
    }

    public List<RouteEntry> getRoutes()
    {
        return routes;
    }

    public HttpClientFactory getClientFactory()
    {
        return clientFactory;
    }

    public SinkFactory getSinkFactory()
    {
        return sinkFactory;
    }

    public String getUserAgent()
    {
        return userAgent;
    }

    public boolean isCloseOnAccept()
    {
        return closeOnAccept;
    }

    public void setCloseOnAccept(boolean closeOnAccept)
    {
        this.closeOnAccept = closeOnAccept;
    }

    public void setConnectTimeout(int timeout)
    {
        this.connectTimeout = timeout;
    }

    public void setBufferSize(int size)
    {
        this.bufferSize = size;
    }

    public void setClientFactory(HttpClientFactory clientFactory)
    {
        this.clientFactory = clientFactory;
    }

    public void setSinkFactory(SinkFactory sinkFactory)
    {
        this.sinkFactory = sinkFactory;
    }
}
