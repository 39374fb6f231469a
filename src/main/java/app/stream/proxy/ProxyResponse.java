package app.stream.proxy;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Upstream response; closing it is the caller's duty.
 */
public interface ProxyResponse extends Closeable {

    /**
     * get response's statusCode
     *
     * @return statusCode
     */
    int getStatusCode();

    /**
     * get response's statusMessage
     *
     * @return statusMessage
     */
    String getMessage();

    /**
     * get response's content-length
     *
     * @return content-length
     */
    long getContentLength();

    /**
     * get response's headers
     *
     * @return headers
     */
    Map<String, List<String>> getHeaders();

    /**
     * get response's inputStream
     *
     * @return inputStream
     * @throws IOException IOException
     */
    InputStream getInputStream() throws IOException;

    /**
     * get response's source
     *
     * @return source
     */
    StreamSink getSource();


}
