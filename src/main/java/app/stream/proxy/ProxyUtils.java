/*
 * Static helpers for a local streaming proxy. They check upstream responses and close streams and
 * sockets quietly. They also create and empty cache folders, merge header values, map file
 * extensions to MIME types, and parse Range headers and URL query strings. The only shared state
 * is MIME_TYPES, filled once by the static initializer and only read afterwards, so the methods
 * can be called in any order.
 */
package app.stream.proxy;

import android.annotation.SuppressLint;

import app.log.Logger;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import okhttp3.Headers;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class ProxyUtils {
    /**
     * Keys are lowercase extensions without the dot. Where a key is put twice, the later put wins,
     * so "zip" resolves to video/mp2t.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();
    private static final String TAG = "a0";

    static {
        MIME_TYPES.put("htm", "text/html");
        MIME_TYPES.put("html", "text/html");
        MIME_TYPES.put("xml", "text/xml");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("svg", "image/svg+xml");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("m3u", "audio/mpeg-url");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("ogv", "video/ogg");
        MIME_TYPES.put("flv", "video/x-flv");
        MIME_TYPES.put("mov", "video/quicktime");
        MIME_TYPES.put("ogv", "video/ogg");
        MIME_TYPES.put("ogg", "application/x-ogg");
        MIME_TYPES.put("zip", "application/octet-stream");
        MIME_TYPES.put("m3u8", "application/vnd.apple.mpegurl");
        MIME_TYPES.put("ts", "application/octet-stream");
        MIME_TYPES.put("zip", "video/mp2t");
        MIME_TYPES.put("data", "video/mpegts");
    }

    @SuppressLint({"DefaultLocale"})
    public static void checkResponse(ProxyResponse proxyResponse, long requestId) throws HttpException {
        String message;
        int statusCode = proxyResponse.getStatusCode();
        String statusMessage = proxyResponse.getMessage();
        if (statusCode >= 400) {
            message = "";
            // If reading the body fails, the failure is logged and message stays empty, but the
            // HttpException is still thrown after the catch.
            try {
                InputStream inputStream = proxyResponse.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                Scanner scanner = new Scanner(bufferedInputStream);
                // "\\A" makes the scanner read the whole stream as one token
                scanner.useDelimiter("\\A");
                // An empty body has no token, so message stays "".
                if (scanner.hasNext()) {
                    message = scanner.next();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.errorFormat(TAG, "Id%d, Fail to read error stream, ret code[%d], ret msg[%s]", Long.valueOf(requestId), Integer.valueOf(statusCode), statusMessage);
            }
            String format = String.format(Locale.ENGLISH, "Id%d, http request failed. ret code[%d], ret msg[%s], error stream:[%s]", Long.valueOf(requestId), Integer.valueOf(statusCode), statusMessage, message);
            throw new HttpException(format, statusCode, statusMessage);
        }
        Logger.infoFormat(TAG, "[%d] Http remote response, ret code[%d], ret msg[%s]", Long.valueOf(requestId), Integer.valueOf(statusCode), statusMessage);
    }

    /**
     * With null extensions and no recursion, FileUtils lists every plain file directly in the
     * folder, so subfolders are left in place. Any exception is logged and swallowed, so callers
     * never see a failure.
     */
    public static void cleanCacheFolder(String folderPath) {
        try {
            Collection<File> files = FileUtils.listFiles(new File(folderPath), null, false);
            for (File file : files) {
                FileUtils.deleteQuietly(file);
            }
            Logger.infoFormat(TAG, "Cleaned cache folder with %s files", Integer.valueOf(files.size()));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.errorFormat(TAG, "Error in cleaning cache folder:%s", folderPath);
        }
    }

    /**
     * A null argument is a no-op. Checked exceptions from close are swallowed, while
     * RuntimeExceptions are rethrown to the caller.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same contract as closeQuietly: null is ignored, IOException is swallowed and
     * RuntimeException propagates.
     */
    public static void closeServerSocket(ServerSocket serverSocket) {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeSocket(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * When only one side is non-empty it is returned trimmed, and when both are empty the result
     * is "". When both are present they are joined untrimmed, e.g. ("a=1", "b=2") gives "a=1;
     * b=2".
     */
    public static String mergeHeaderValues(String first, String second) {
        if (StringUtils.isEmpty(first)) {
            return StringUtils.trimToEmpty(second);
        }
        if (StringUtils.isEmpty(second)) {
            return StringUtils.trimToEmpty(first);
        }
        return first + "; " + second;
    }

    /**
     * A null value starts the result as "". The items are then appended in list order with "; ",
     * e.g. value "a" with ["b", "c"] gives "a; b; c", and value null with ["b"] gives "b".
     */
    public static String joinHeaderValues(String value, List<String> values){
        String result = value == null ? "" : value;
        if (values != null && !values.isEmpty()) {
            for (String item : values) {
                if (result.equals("")) {
                    result = item;
                } else {
                    result = result + "; " + item;
                }
            }
        }
        return result;
    }

    /**
     * A slash is inserted only when parent lacks one, so ("/cache", "v") and ("/cache/", "v") both
     * give "/cache/v". Null is returned only when the folder is missing and mkdirs fails.
     */
    public static String createCacheFolder(String parent, String child) {
        String folderPath = parent + (parent.endsWith("/") ? "" : "/") + child;
        File file = new File(folderPath);
        if (!file.exists()) {
            if (file.mkdirs()) {
                Logger.infoFormat(TAG, "Created new cache folder:%s", folderPath);
            } else {
                Logger.errorFormat(TAG, "Create new cache folder failed:%s", folderPath);
                folderPath = null;
            }
        }
        return folderPath;
    }

    public static String getMimeType(String fileName) {
        // fileName must not be null. The extension is taken after the last dot, so "Clip.MP4"
        // looks up "mp4" and gives video/mp4, while a name with no dot or an unmapped extension
        // gives application/octet-stream.
        int lastIndexOf = fileName.lastIndexOf('.');
        String mimeType = null;
        if (lastIndexOf >= 0) {
            mimeType = MIME_TYPES.get(fileName.substring(lastIndexOf + 1).toLowerCase());
        }
        return mimeType == null ? "application/octet-stream" : mimeType;
    }

    public static RangeRequest parseRangeHeader(Headers headers) {
        for (String name : headers.names()) {
            // Every header is logged at debug level before parsing.
            Logger.debugFormat(TAG, "HTTP header:{}={}", name, headers.get(name));
        }
        RangeRequest rangeRequest = new RangeRequest();
        long start = 0L;
        long end = -1L;
        String range = headers.get("range");
        if (range == null) {
            // fall back to a case-insensitive lookup of the header name
            String rangeName = null;
            for (String name : headers.names()) {
                if ("range".equalsIgnoreCase(name)) {
                    rangeName = name;
                    break;
                }
            }
            if (rangeName != null) {
                range = headers.get(rangeName);
            }
        }
        if (range != null) {
            String[] split = range.split("=");
            // Anything other than a single "bytes=..." form falls back to start 0 and end -1. For
            // example, "items=0-5" and a bare "bytes=" both take this path.
            if (split.length != 2 || !"bytes".equals(split[0])) {
                rangeRequest.setStart(0L);
                rangeRequest.setEnd(-1L);
                return rangeRequest;
            }
            // String.split drops trailing empty parts. So "0-" gives ["0"] (start 0, end -1),
            // "100-199" gives start 100 and end 199, and "-500" gives ["", "500"] (start 0, end
            // -1).
            String[] bounds = split[1].split("-");
            try {
                // A multi-range value such as "0-1,5-6" splits into three parts and lands in the
                // catch, leaving start 0 and end -1.
                if (bounds.length > 2) {
                    throw new RuntimeException("Invalid range http header");
                } else if (!StringUtils.isEmpty(bounds[0])) {
                    start = Long.parseLong(bounds[0]);
                }
                // A suffix range ("bytes=-N") needs the resource length, so the whole resource is served.
                if (bounds.length == 2 && !StringUtils.isEmpty(bounds[0]) && !StringUtils.isEmpty(bounds[1])) {
                    end = Long.parseLong(bounds[1]);
                }
            } catch (Exception e) {
                // Values parsed before the failure are kept, so "5-x" yields start 5 with end -1.
                Logger.error(TAG, e.toString());
            }
        }
        rangeRequest.setStart(start);
        rangeRequest.setEnd(end);
        return rangeRequest;
    }

    /**
     * Only the text between the first and second "?" is parsed. Keys and values are URL-decoded as
     * UTF-8, and repeated keys collect their values in order. For example, "/p?a=1&a=2&b" gives
     * {a: [1, 2], b: [""]}. A malformed percent escape makes URLDecoder throw
     * IllegalArgumentException, which propagates.
     */
    public static Map<String, List<String>> parseQueryParams(String url) throws UnsupportedEncodingException {
        String value;
        Map<String, List<String>> params = new HashMap<>();
        String[] split = url.split("\\?");
        if (split.length > 1) {
            for (String pair : split[1].split("&")) {
                String[] keyValue = pair.split("=");
                String key = URLDecoder.decode(keyValue[0], "UTF-8");
                if (keyValue.length > 1) {
                    value = URLDecoder.decode(keyValue[1], "UTF-8");
                } else {
                    value = "";
                }
                List<String> list = params.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    params.put(key, list);
                }
                list.add(value);
            }
        }
        return params;
    }
}
