/*
 * Builds GET connections with fixed timeouts and caller headers, and reads a whole 200 response
 * into memory. download opens the connection through openConnection, lets getResponseCode send the
 * request, copies the stream in 8 KB chunks and disconnects in finally on every path, including
 * the null return.
 */
package app.threads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain HTTP GETs of the stream engines: a connection with the request headers set, or a whole
 * body. Bodies are returned one char per byte (ISO-8859-1) so gzip content survives until
 * GzipUtils.decompressGzip.
 */
public class HttpConnections {

    private static final int CONNECT_TIMEOUT_MS = 10_000;
    private static final int READ_TIMEOUT_MS = 15_000;

    public static HttpURLConnection openConnection(String url, Map<String, String> headers) throws IOException {
        // This only configures the connection; nothing is sent until the response code or the
        // stream is asked for.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setRequestMethod("GET");
        // A null map is allowed and adds no headers.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return connection;
    }

    /** The body of a 200 answer; null for any other status. */
    public static String download(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = openConnection(url, headers);
        try {
            // Any final status other than 200 gives null without reading the body, while I/O
            // failures still throw to the caller.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            // ISO-8859-1 maps each byte 0 to 255 to the char of the same value, so byte 0xC3
            // becomes char U+00C3 and getBytes with the same charset gives the original bytes
            // back.
            return new String(body.toByteArray(), StandardCharsets.ISO_8859_1);
        } finally {
            connection.disconnect();
        }
    }
}
