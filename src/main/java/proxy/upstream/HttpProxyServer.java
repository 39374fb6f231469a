/*
 * Proxy server in which each accepted socket gets a SimpleProxySession built from the configured
 * stream wrapper and this server's shared response holder.
 */
package proxy.upstream;

import app.proxy.engine.ClientConnection;
import app.proxy.engine.ProxyConfig;
import app.proxy.engine.ProxyServer;

import java.net.Socket;

public class HttpProxyServer extends ProxyServer {

    public HttpProxyServer(ProxyConfig config) {
        super(config);
    }

    @Override
    protected ClientConnection createConnection(Socket socket) {
        return new SimpleProxySession(socket, config.getStreamWrapper(), this, responseHolder);
    }
}
