/*
 * A read-only view of one HTTP response. Headers map each name to a list because HTTP allows a
 * header to repeat, and the body is read through getInputStream and released by close.
 */
package app.proxy.engine;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface HttpResponse extends Closeable
{
    public Map<String, List<String>> getHeaders();

    public String getContentType();

    /**
     * May be negative when the length is unknown, such as for chunked responses.
     */
    public long getContentLength();

    public boolean isChunked();

    /**
     * @return HTTP InputStream
     */
    public InputStream getInputStream() throws IOException;

    public int getStatusCode();

    public String getReasonPhrase();
}
