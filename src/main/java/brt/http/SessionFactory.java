package brt.http;

import app.brt.engine.ValueProvider;
import app.proxy.engine.HttpClient;
import app.proxy.engine.HttpClientFactory;

/**
 * 创建http会话的会话工厂
 */
public class SessionFactory implements HttpClientFactory {
    /**
     * Keeps a reference only to the most recently created session; each createClient call replaces
     * it.
     */
    private StreamProvider streamProvider;
    private PlayerSession session;
    private ValueProvider config;

    public SessionFactory(ValueProvider config, StreamProvider streamProvider) {
        // A null provider is rejected at construction so sessions never start without a stream
        // source.
        if (streamProvider == null) throw new IllegalArgumentException("createCallback should not be empty");
        this.streamProvider = streamProvider;
        this.config = config;
    }

    @Override
    public HttpClient createClient(String clientName, HttpClient.ClientOptions options) {
        session = new PlayerSession(config, streamProvider, options);
        return session;
    }
}
