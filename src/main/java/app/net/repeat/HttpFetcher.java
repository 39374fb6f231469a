/*
 * Fetches a request over HttpURLConnection. createRequest builds the request object, and execute
 * passes it to openConnection. openConnection turns the request's fields into headers through
 * buildHeaders, opens a GET connection either directly or through an HTTP proxy, and wraps the
 * connected result in a UrlConnectionProxyResponse. The only state the class keeps is the user
 * agent fixed at construction, which every request sends.
 */
package app.net.repeat;

import android.util.Base64;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.log.Logger;
import app.stream.proxy.HttpClient;
import app.stream.proxy.HttpRequest;
import app.stream.proxy.ProxyResponse;
import app.stream.proxy.StreamSink;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HttpFetcher implements HttpClient {
    
    private final static String tag = "c";
    
    private String userAgent;
    
    public HttpFetcher(String userAgent) {
        this.userAgent = userAgent;
    }
    
    /**
     * Builds the header map in insertion order: the request's own headers first, then User-Agent,
     * Range and the two Basic credentials. Each later put therefore replaces a header of the same
     * name taken from the request. The Range end comes from getContentLength().
     */
    private Map<String, String> buildHeaders(HttpRequest request) {
        Map<String, String> headers = new LinkedHashMap<>();
        
        if(request.getHeaders() != null) {
            headers.putAll(request.getHeaders());
        }
        
        long startOffset = request.getStartOffset();
        long endOffset = request.getContentLength();
        
        // This put comes after putAll, so the configured user agent replaces any User-Agent in the
        // request headers.
        headers.put("User-Agent", userAgent);
        
        // Range is sent when the start is positive, or when the start is zero and the end is
        // positive. Start 0 with end 0, or any negative start, sends no Range. For example, start
        // 0 and end 499 give bytes=0-499, and start 100 with end 0 gives the open range
        // bytes=100-.
        if(startOffset > 0 || (startOffset == 0 && endOffset > startOffset)) {
            if(endOffset > 0) {
                headers.put("Range", String.format(Locale.US, "bytes=%d-%d", startOffset, endOffset));
            } else {
                headers.put("Range", String.format(Locale.US, "bytes=%d-", startOffset));
            }
        }
        
        // The value is Base64, without line breaks, of getReferer() + ":" + the trimmed
        // getProtocol(); a null protocol becomes an empty password. Proxy-Authorization below is
        // built the same way from getClientIp() and getMethod().
        if(request.getReferer() != null) {
            headers.put("Authorization", "Basic " +
                    Base64.encodeToString((request.getReferer() + ":" + StringUtils.trimToEmpty(request.getProtocol())).getBytes(), Base64.NO_WRAP));
        }
        if(request.getClientIp() != null) {
            headers.put("Proxy-Authorization", "Basic " +
                    Base64.encodeToString((request.getClientIp() + ":" + StringUtils.trimToEmpty(request.getMethod())).getBytes(), Base64.NO_WRAP));
        }
        
        return headers;
    }
    
    @Override
    public HttpRequest createRequest(long requestId, String uri, long start, long end, String referer, String client, String query, int port, String proxyAuth, String basicAuth, boolean rangeRequest, Map<String, String> headers, StreamSink listener) {
        // The scheme is "https" only when StringUtils.startsWith matches the uri against "https"; otherwise it
        // stays "http".
        String protocol = "http";
        if(StringUtils.startsWith(uri, "https")) {
            protocol = "https";
        }
        return new CachedResponse(requestId, uri, protocol, start, end, referer, client, query, port, proxyAuth, basicAuth, rangeRequest, headers, listener);
    }
    
    @Override
    public HttpRequest createSimpleRequest(long requestId, String uri, long start, long end, String referer, String client, String query, int port, String proxyAuth, String basicAuth, Map<String, String> headers, StreamSink listener) {
        // Same as createRequest with rangeRequest fixed to true, which keeps redirect following on
        // in openConnection.
        return createRequest(requestId, uri, start, end, referer, client, query, port, proxyAuth, basicAuth, true, headers, listener);
    }
    
    @Override
    public ProxyResponse execute(HttpRequest request) throws IOException {
        return openConnection(request);
    }
    
    protected ProxyResponse openConnection(HttpRequest request) throws IOException {
        try {
            Map<String, String> headers = buildHeaders(request);
            
            // A null uri becomes an empty string, and spaces become %20 so that new URI accepts
            // URLs containing literal spaces.
            String url = StringUtils.trimToEmpty(request.getUri()).replaceAll(" ", "%20");
            URL obj = new URI(url).toURL();
            
            HttpURLConnection httpCon;
            // A non-null getQuery() is used as the HTTP proxy host, paired with getPort();
            // otherwise the connection goes direct. Both paths are wrapped by
            // FirebasePerfUrlConnection.instrument for Firebase Performance monitoring.
            if(request.getQuery() == null) {
                httpCon = (HttpURLConnection) FirebasePerfUrlConnection.instrument(obj.openConnection());
            } else {
                Proxy proxy = new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(request.getQuery(), request.getPort()));
                
                httpCon = (HttpURLConnection) FirebasePerfUrlConnection.instrument(obj.openConnection(proxy));
                Logger.info(tag, "Remote request with http proxy");
            }
            
            httpCon.setRequestMethod("GET");
            httpCon.setReadTimeout(30000);
            httpCon.setConnectTimeout(30000);
            
            // Redirects are followed only when isRangeRequest() is true; otherwise a 3xx response
            // is handed back to the caller as it is.
            if(!request.isRangeRequest()) {
                httpCon.setInstanceFollowRedirects(false);
            }
            
            // Headers have to be set before connect(), because HttpURLConnection rejects
            // setRequestProperty once it is connected.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpCon.setRequestProperty(entry.getKey(), entry.getValue());
            }
            
            // connect() is called here, and the UrlConnectionProxyResponse constructor then reads the
            // status, so network errors surface from this method.
            httpCon.connect();
            
            UrlConnectionProxyResponse response = new UrlConnectionProxyResponse(httpCon, request.getSource());
            
            return response;
        } catch (URISyntaxException ex) {
            // URI syntax errors are rethrown as IOException, so callers of execute handle a single
            // exception type.
            throw new IOException(ex);
        }
    }
    
}
