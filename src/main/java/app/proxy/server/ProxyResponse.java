/*
 * An upstream response as the proxy sees it: status, headers, length, body stream and a type
 * string, with close releasing the body.
 */
package app.proxy.server;

import java.io.Closeable;
import java.io.InputStream;
import java.util.Map;

public interface ProxyResponse extends Closeable {
    String getMimeType();

    int getStatusCode();

    long getContentLength();

    InputStream getStream();

    Map<String, String> getHeaders();
}
