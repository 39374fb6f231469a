/*
 * Local-file version of StreamProxyServer. buildUrl records the given channel URL as a file path
 * and returns a loopback URL on the server's port. Each accepted client socket then gets a
 * FileContentConnection that reads that path. buildUrl must therefore run before clients connect,
 * or the handlers receive a null path.
 */
package app.proxy.connection;

import app.cdn.stream.ChannelController;
import app.stream.proxy.ChannelInfo;
import app.stream.proxy.DataSource;
import app.stream.proxy.StreamProxyServer;

import java.net.Socket;
import java.util.Locale;

public class LocalProxyConnection extends StreamProxyServer {
    private String sourceFilePath;

    public LocalProxyConnection(ChannelInfo channelInfo) {
        super(channelInfo);
    }

    @Override
    protected DataSource createHandler(Socket clientSocket) {
        return new FileContentConnection(sourceFilePath,
                clientSocket, config.getDecorator(),
                this, repeatController, statsProvider);
    }

    @Override
    public String buildUrl(String channelUrl, String userAgent, String name) {
        this.sourceFilePath = channelUrl;
        return String.format(Locale.US, "http://%s:%d",
                "127.0.0.1", getPort());
    }

    @Override
    public int getChannelId() {
        return -1;
    }

    @Override
    public ChannelController getConfig() {
        return null;
    }

}
