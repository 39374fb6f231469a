/*
 * Adapts a connected HttpURLConnection to ProxyResponse for the stream proxy. The constructor
 * reads the status code and message, splits the header map into the protocol from the status line
 * and a copy of the named headers, and flags chunked transfer. The getters then return those
 * stored values. The body stream and content length are read from the connection when asked, and
 * getSource hands back the StreamSink passed in.
 */
package app.net.repeat;

import app.log.Logger;
import app.stream.proxy.ProxyResponse;
import app.stream.proxy.StreamSink;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * ProxyResponse over a connected HttpURLConnection; status and headers are read once, at
 * construction.
 */
public class UrlConnectionProxyResponse implements ProxyResponse {
    
    private final static String tag = UrlConnectionProxyResponse.class.getSimpleName();
    private HttpURLConnection connection;
    private Map<String, List<String>> headers;
    /**
     * The sink passed to the constructor; here it is only stored and returned.
     */
    private StreamSink request;
    private int statusCode;
    private String statusMessage;
    /**
     * Stays null when the header map has no status-line entry starting with "HTTP".
     */
    private String protocol;
    /**
     * Set in the constructor when the first Transfer-Encoding value is "chunked".
     */
    private boolean chunked = false;
    
    public UrlConnectionProxyResponse(HttpURLConnection connection, StreamSink request) throws IOException {
        this.connection = connection;
        
        // getResponseCode blocks until the status line arrives and can throw IOException.
        statusCode = connection.getResponseCode();
        // trimToEmpty turns a null message into an empty string, so the check below also covers a
        // null message.
        statusMessage = StringUtils.trimToEmpty(connection.getResponseMessage());
        // An empty status message is reported as "OK".
        if (StringUtils.isEmpty(statusMessage)) {
            statusMessage = "OK";
        }
        
        this.request = request;
        
        Map<String, List<String>> originHeaders = connection.getHeaderFields();
        // A new map is built so entries can be filtered; the value lists are put in as they are,
        // not copied.
        Map<String, List<String>> headers = new HashMap<>();
        
        for (Map.Entry<String, List<String>> entry : originHeaders.entrySet()) {
            List<String> values = entry.getValue();
            
            if (entry.getKey() == null) {
                // the entry without a key holds the status line, e.g. "HTTP/1.1 200 OK"
                for (String value : values) {
                    // Only values starting with "HTTP" are taken; if several match, the last one
                    // wins.
                    if (!StringUtils.isEmpty(value) && value.startsWith("HTTP")) {
                        int offset = value.indexOf(" ");
                        if (offset > 0) {
                            // Keeps the text before the first space, for example "HTTP/1.1" from
                            // "HTTP/1.1 200 OK".
                            protocol = value.substring(0, offset).toUpperCase();
                        } else {
                            protocol = value.toUpperCase();
                        }
                    }
                }
            } else {
                // Headers with no values are dropped, so getHeaders never holds an empty list.
                if (values != null && values.size() > 0) {
                    headers.put(entry.getKey(), values);
                }
            }
        }
        
        this.headers = headers;
        
        // The lookup is case-sensitive on the map key, and only the first value is checked for
        // "chunked".
        List<String> encoding = this.headers.get("Transfer-Encoding");
        if (encoding != null && encoding.size() > 0 && "chunked".equalsIgnoreCase(encoding.get(0))) {
            chunked = true;
            
            Logger.info(tag, "Http response stream is chunked type");
        }
    }
    
    @Override
    public Map<String, List<String>> getHeaders() {
        return headers;
    }
    
    @Override
    public InputStream getInputStream() throws IOException {
        // The result is discarded; the call is made for its side effect on the connection before
        // the body stream is taken.
        connection.getContentEncoding();
        
        InputStream stream;
        // Each call asks the connection for its stream again; closing it is left to the caller.
        stream = connection.getInputStream();
        
        return stream;
    }
    
    @Override
    public String getMessage() {
        return statusMessage;
    }
    
    @Override
    public int getStatusCode() {
        return statusCode;
    }
    
    /**
     * Falls back in order: the connection's length, then the Content-Length header, then the total
     * after '/' in Content-Range.
     */
    @Override
    public long getContentLength() {
        // HttpURLConnection gives -1 when the length is unknown, which sends the code on to the
        // header fallbacks.
        long length = connection.getContentLength();
        if(length <= 0) {
            try {
                String value = connection.getHeaderField("Content-Length");
                if(!StringUtils.isEmpty(value)) {
                    // A value that is not a number throws, is logged, and leaves length as it was.
                    length = Long.parseLong(value);
                }
            } catch (Throwable ex) {
                Logger.errorFormat(tag, "fail to get Content-Length", ex);
            }
        }
        if(length <= 0) {
            try {
                String value = StringUtils.trimToEmpty(connection.getHeaderField("Content-Range"));
                // lastIndexOf finds the slash before the total. offset must be above 0, so a value
                // that begins with the slash is skipped.
                int offset = value.lastIndexOf("/");
                if(offset > 0) {
                    // For "bytes 0-99/1000" this gives 1000; a "*" total fails to parse, is
                    // logged, and the length is left as it was.
                    length = Long.parseLong(value.substring(offset + 1));
                }
            } catch (Throwable ex) {
                Logger.errorFormat(tag, "fail to get Content-Length", ex);
            }
        }
        // Can be 0 or negative when no source gives a positive length, so callers check it before
        // using it as a size.
        return length;
    }
    
    @Override
    public StreamSink getSource() {
        return request;
    }
    
    /**
     * Does nothing; the connection is not disconnected here.
     */
    @Override
    public void close() {
    }
    
}
