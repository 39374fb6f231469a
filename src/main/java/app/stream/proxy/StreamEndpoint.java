/*
 * Read-only value holding an endpoint's protocol, host, user info, path and port; EndpointSelector
 * groups endpoints by the host value.
 */
package app.stream.proxy;

public class StreamEndpoint
{
    private String protocol;
    private String host;
    private String userInfo;
    private String path;
    private int port;

    public String getProtocol()
    {
        return this.protocol;
    }

    public String getUserInfo()
    {
        return this.userInfo;
    }

    public String getPath()
    {
        return this.path;
    }

    public String getHost()
    {
        return this.host;
    }

    public int getPort()
    {
        return this.port;
    }
}
