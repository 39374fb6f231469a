/*
 * Abstraction that builds an HttpRequest from URL, method, user agent, cookie, body, content type,
 * a property map and a StreamSink callback, and executes it into a ProxyResponse; the two builders
 * differ only by the online flag.
 */
package app.stream.proxy;

import java.io.IOException;
import java.util.Map;

public interface HttpClient
{
    HttpRequest createRequest(long start, String url, long read, long timeout, String method, String userAgent, String cookie, int follow, String body, String contentType, boolean online, Map<String, String> properties, StreamSink callback);
    
    HttpRequest createSimpleRequest(long start, String url, long read, long timeout, String method, String userAgent, String cookie, int follow, String body, String contentType, Map<String, String> properties, StreamSink callback);
    
    ProxyResponse execute(HttpRequest request) throws IOException;
}
