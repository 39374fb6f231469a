package brt.http;

import app.brt.engine.ValueProvider;
import app.crypto.pipe.LoggingInputStream;
import common.log.Logger;
import common.log.LoggerFactory;
import app.proxy.engine.HttpClient;
import app.proxy.engine.RequestInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 播放会话
 */
public class PlayerSession implements HttpClient {
    /**
     * Adapts a StreamProvider to the HttpClient interface: every request is answered with the
     * provider's current player stream.
     */
    private static Logger log = LoggerFactory.getLogger(PlayerSession.class.getSimpleName());

    private StreamProvider streamProvider;
    private ValueProvider config;
    private Account account;
    private HttpClient.ClientOptions options;

    public PlayerSession(ValueProvider config, StreamProvider streamProvider, HttpClient.ClientOptions options) {
        this.config = config;
        this.streamProvider = streamProvider;
        this.options = options;
    }

    private PlayerResponse createResponse() throws IOException {
        InputStream playerInputStream = streamProvider.getInputStream();
        if (playerInputStream == null) {
            throw new IOException("Player input stream should not be null");
        }
        // The player stream is wrapped so reads pass through a LoggingInputStream before reaching
        // the response body.
        LoggingInputStream loggingStream = new LoggingInputStream(playerInputStream);
        return new PlayerResponse(this, loggingStream);
    }

    /**
     * 创建播放请求
     */
    @Override
    public RequestInfo createRequest(String url, long rangeStart, long rangeEnd, String scheme, String user, String upassword, int port, String path, String qry, final Map<String, String> extraHeaders) {
        // Only the url and extra headers are kept; range, credentials, port, path and query are
        // discarded.
        return new SimpleRequest(url, extraHeaders);
    }

    /**
     * 执行播放请求
     */
    @Override
    public app.proxy.engine.HttpResponse execute(RequestInfo requestInfo) throws IOException {
        // The cast requires requests built by createRequest; any other RequestInfo fails with
        // ClassCastException.
        SimpleRequest req = (SimpleRequest) requestInfo;
        // 获取可用账户
        Account _account = streamProvider.findAccount(null);
        if (_account == null) throw new IOException("Can not get available account");
        account = _account;
        return createResponse();
    }

    public void release() {
    }
}
