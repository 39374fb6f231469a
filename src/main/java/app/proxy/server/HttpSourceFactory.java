package app.proxy.server;

import java.io.IOException;

/**
 * Opens upstream content: createRequest builds a request for a URL starting at a byte offset, and
 * open then executes that request.
 */
public interface HttpSourceFactory {
    ProxyResponse open(SourceRequest request) throws IOException;

    SourceRequest createRequest(String rawUrl, long start);
}
