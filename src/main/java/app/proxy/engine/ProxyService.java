/*
 * Lists what connections need from the proxy server: user agent, route choice, socket removal,
 * sink and client factories, config, running state and shutdown.
 */
package app.proxy.engine;

import java.net.Socket;

public interface ProxyService
{
    String getUserAgent();

    int getActiveConnections();

    RouteEntry selectRoute(String hls, String scheme);

    void removeSocket(Socket socket);

    SinkFactory getSinkFactory();

    ProxyConfig getConfig();

    String getProxyUrl();

    boolean isRunning();

    HttpClientFactory getClientFactory();

    void shutdown();
}
