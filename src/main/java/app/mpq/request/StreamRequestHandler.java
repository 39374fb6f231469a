/*
 * Base class for local request handlers. It parses a plain HTTP request from a socket's input
 * stream into a RequestInfo and formats a text response with a status line, headers and body.
 * Subclasses supply keep-alive handling, the callback, and the start and stop lifecycle from
 * Stoppable. RequestCallback ties a finished handler back to StreamProxyImpl, which removes and
 * stops it by its sequence number.
 */
package app.mpq.request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.apache.commons.lang3.StringUtils;

import app.log.Logger;
import app.stream.state.RequestInfo;
import app.stream.state.ResponseInfo;

//抽象类，控制请求流程
//读取，请求参数，写入header，body
public abstract class StreamRequestHandler implements Stoppable {

    private final static String TAG = "f";
    public final String CRLF = "\r\n";
    public final String KEEP_ALIVE = "keep-alive";
    public final String CLOSE = "close";
    /**
     * Buffer sizes of 128 KiB (131,072 bytes) for subclasses' reads and writes.
     */
    public final int readBufferSize = 1024 * 128;
    public final int writeBufferSize = 1024 * 128;
    public StreamRequestHandler() {
    }

    //写入响应头
    private void writeHeaders(ResponseInfo responseInfo, StringBuilder response) {
        // Each header becomes Key:Value plus CRLF, with no space after the colon, and the extra
        // CRLF ends the header block. Because headers come from a HashMap, they are written in no
        // fixed order.
        for (Map.Entry<String, String> entry : responseInfo.getHeaders().entrySet()) {
            response.append(entry.getKey());
            response.append(":");
            response.append(entry.getValue());
            response.append(CRLF);
        }
        response.append(CRLF);
    }

    /**
     * Fields are joined by spaces in the order message, code, content type.
     */
    private void writeStatusLine(ResponseInfo responseInfo, StringBuilder response) {
        response.append(responseInfo.getStatusMessage());
        response.append(" ");
        response.append(responseInfo.getStatusCode());
        response.append(" ");
        response.append(responseInfo.getContentType());
        response.append(CRLF);
    }

    private void writeBody(ResponseInfo responseInfo, StringBuilder response) {
        response.append(responseInfo.getEncoding());
    }

    /**
     * Reads until the blank line. Each line with a colon after position 0 is split at the first
     * colon and trimmed into the map, and every line is also added to the okhttp builder.
     */
    private void readHeaders(BufferedReader reader, RequestInfo requestInfo) throws IOException {
        Map<String, String> headers = new HashMap<>(16);
        Headers.Builder builder = new Headers.Builder();
        String header;
        // a null line means the stream ended before the blank line
        while ((header = reader.readLine()) != null) {
            if ("".equals(header)) {
                break;
            }
            Logger.debugFormat(TAG, "request header: %s", header);
            int colon = header.indexOf(':');
            if (colon > 0) {
                headers.put(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
            builder.add(header);
        }
        requestInfo.setBody(builder);
        requestInfo.setHeaders(headers);
    }

    private void readRequestLine(BufferedReader reader, RequestInfo requestInfo) throws IOException {
        String request = reader.readLine();
        Logger.debugFormat(TAG, "request: %s", request);
        // The three space-separated tokens are stored through setUrl, setHost and setPath, in that
        // order. Fewer than three tokens, including a null line at end of stream, throws.
        String[] s8 = StringUtils.split(request, " ");
        if (s8 == null || s8.length < 3) {
            throw new IOException("Malformed request line");
        }
        requestInfo.setUrl(s8[0]);
        requestInfo.setHost(s8[1]);
        requestInfo.setPath(s8[2]);
    }

    private void readBody(BufferedReader reader, RequestInfo requestInfo) throws IOException {
        int contentLength = 0;
        try {
            // A missing or non-numeric Content-Length leaves 0, and no body is read.
            contentLength = Integer.parseInt(requestInfo.getHeaders().get("Content-Length"));
        } catch (Exception e) {
        }
        if (contentLength == 0)
            return;
        // Reads once into a char array sized to Content-Length; the text is stored through
        // setReferer.
        char[] contents = new char[contentLength];
        reader.read(contents);
        requestInfo.setReferer(new String(contents));
    }

    public String buildResponse(RequestInfo requestInfo, String result) {
        ResponseInfo responseInfo = new ResponseInfo();
        responseInfo.setStatusCode(200);
        responseInfo.setContentType("ok");
        // The status message is the request's third token, so a request line ending in HTTP/1.1
        // yields the status line HTTP/1.1 200 ok.
        String s = requestInfo.getPath();
        responseInfo.setStatusMessage(s);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // Content-Length is the byte count of result in the platform default charset, e.g. {}
        // gives 2.
        headers.put("Content-Length", String.valueOf(result.getBytes().length));
        responseInfo.setHeaders(headers);
        responseInfo.setEncoding(result);
        StringBuilder response = new StringBuilder();
        writeStatusLine(responseInfo, response);
        writeHeaders(responseInfo, response);
        writeBody(responseInfo, response);
        return response.toString();
    }

    protected RequestInfo parseRequest(InputStream inputStream) throws IOException {
        // Headers must be read before the body, since the body length comes from them.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        RequestInfo requestInfo = new RequestInfo();
        readRequestLine(reader, requestInfo);
        readHeaders(reader, requestInfo);
        readBody(reader, requestInfo);
        return requestInfo;
    }

    public abstract void setKeepAlive(boolean b8);

    public interface HandlerStatus {
        boolean isReady();

        int getCount();
    }

    public abstract void setCallback(RequestCallback callback);

    public static class RequestCallback {

        /**
         * Held weakly so the callback doesn't keep the proxy reachable; once the proxy is
         * collected, endRequest does nothing.
         */
        WeakReference<StreamProxyImpl> ownerRef;
        public RequestCallback(StreamProxyImpl impl) {
            ownerRef = new WeakReference<>(impl);
        }

        /**
         * Removes the handler from the proxy's map before stopping it; an unknown count is
         * ignored.
         */
        public void endRequest(int count) {
            if (ownerRef != null && ownerRef.get() != null) {
                Stoppable handler = ownerRef.get().getHandler(count);
                Logger.debugFormat(TAG, "onRequestEnd handler:%s,count:%s", handler, count);
                if (handler != null) {
                    ownerRef.get().removeHandler(count);
                    handler.stop();
                }
            }
        }
    }
}
