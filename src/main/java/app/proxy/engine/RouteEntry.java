/*
 * Read-only description of one upstream route, made of scheme, host, port, path and tag;
 * RouteTable groups entries by scheme.
 */
package app.proxy.engine;

public class RouteEntry
{
    private String scheme;
    private String host;
    private int port;
    private String tag;
    private String path;

    public String getScheme()
    {
        return scheme;
    }

    public String getTag()
    {
        return tag;
    }

    public String getPath()
    {
        return path;
    }

    public String getHost()
    {
        return host;
    }

    public int getPort()
    {
        return port;
    }
}
