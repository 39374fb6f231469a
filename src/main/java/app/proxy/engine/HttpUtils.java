/*
 * Static helpers for the proxy's HTTP handling. They cover an extension-to-MIME-type table, a
 * status check that turns 4xx and 5xx responses into an IOException carrying the error body, and
 * quiet closers for streams and sockets. They also parse a Range header into a RangeRequest and
 * decode a URL's query string into a map of values per key. None of the methods keeps state
 * between calls; only the static table and the logger are shared.
 */
package app.proxy.engine;

import common.log.Logger;
import common.log.LoggerFactory;
import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import okhttp3.Headers;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import rx.functions.Action1;

public class HttpUtils
{
    private static final Logger log = LoggerFactory.forName(HttpUtils.class.getName());

    /**
     * Keys are extensions without the leading dot and values are MIME type strings; the map is
     * filled once, in the static block below.
     */
    private static final Map<String, String> mimeTypes = new HashMap<String, String>();

    static
    {
        mimeTypes.put("htm", "text/html");
        mimeTypes.put("html", "text/html");
        mimeTypes.put("xml", "text/xml");
        mimeTypes.put("gif", "image/gif");
        mimeTypes.put("jpg", "image/jpeg");
        mimeTypes.put("jpeg", "image/jpeg");
        mimeTypes.put("png", "image/png");
        mimeTypes.put("svg", "image/svg+xml");
        mimeTypes.put("mp3", "audio/mpeg");
        mimeTypes.put("m3u", "audio/mpeg-url");
        mimeTypes.put("mp4", "video/mp4");
        mimeTypes.put("ogv", "video/ogg");
        mimeTypes.put("flv", "video/x-flv");
        mimeTypes.put("mov", "video/quicktime");
        mimeTypes.put("ogv", "video/ogg");
        mimeTypes.put("ogg", "application/x-ogg");
        mimeTypes.put("zip", "application/octet-stream");
        mimeTypes.put("m3u8", "application/vnd.apple.mpegurl");
        mimeTypes.put("ts", "application/octet-stream");
        mimeTypes.put("zip", "video/mp2t");
    }

    /**
     * check the http response status code.
     */
    public static void checkResponse(final HttpResponse response, final long tag,
                                     Action1<Pair<Integer, String>> callback) throws IOException
    {
        // The callback, when given, receives the status code and reason for every response before
        // the check, so it still runs when the method goes on to throw.
        String errorStream = "";
        int retCode = response.getStatusCode();
        String retMsg = response.getReasonPhrase();
        if (null != callback)
        {
            Pair<Integer, String> pair = new ImmutablePair<>(retCode, retMsg);
            callback.call(pair);
        }

        // Any status of 400 or more is a failure; lower codes are only logged. A 404 whose body is
        // "not here" ends up in the message as error stream:[not here].
        if (retCode >= 400)
        {
            try
            {
                java.io.BufferedInputStream is = new BufferedInputStream(response.getInputStream());
                // The \A delimiter matches only at the start of input, so the single token is the
                // whole body; an empty body makes hasNext() false and keeps the empty string.
                Scanner s = new Scanner(is).useDelimiter("\\A");
                errorStream = s.hasNext() ? s.next() : "";
            }
            catch (Exception e)
            {
                // A failure to read the body is only logged; the IOException below is still
                // thrown, with an empty error stream.
                log.error(e, "Fail to read error stream.");
            }

            throw new IOException(String.format("Id%d, http request failed. ret code[%d], ret msg[%s], error stream:[%s]", tag, retCode, retMsg, errorStream));
        }
        else
        {
            log.info("[%d] Http remote response, ret code[%d], ret msg[%s]", tag, retCode, retMsg);
        }
    }

    /**
     * Ignores null and swallows checked exceptions from close, but lets runtime exceptions reach
     * the caller.
     */
    public static void closeQuietly(Closeable c)
    {
        try
        {
            if (null != c)
                c.close();
        }
        catch (RuntimeException rethrown)
        {
            throw rethrown;
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Same rule as closeQuietly for a ServerSocket: null is ignored, IOException is swallowed and
     * RuntimeException is rethrown.
     */
    public static void closeServerSocket(ServerSocket socket)
    {
        try
        {
            if (socket != null)
                socket.close();
        }
        catch (RuntimeException rethrown)
        {
            throw rethrown;
        }
        catch (IOException ignored)
        {
        }
    }

    /**
     * Same rule again for a client Socket.
     */
    public static void closeSocket(Socket socket)
    {
        try
        {
            if (socket != null)
                socket.close();
        }
        catch (RuntimeException rethrown)
        {
            throw rethrown;
        }
        catch (IOException ignored)
        {
        }
    }

    /**
     * Returns start 0 and end -1 when there is no usable Range header; -1 means no explicit end
     * was given.
     */
    public static RangeRequest parseRange(Headers headers)
    {
        for (String child : headers.names())
        {
            log.debug("HTTP header:{}={}", child, headers.get(child));
        }

        RangeRequest rr = new RangeRequest();
        long rangeStart = 0;
        long rangeEnd = -1;

        // UPNP 头格式1: Range: bytes=0-1023, 0 to 1023 inclusive
        // VLC 头格式2: Range: bytes=-1000, 最后1000个字节
        // http协议定义的格式 有如下3中格式
        // 1、从偏移量start开始到结尾："Range: bytes=%d-"%p1  (p1=start)
        // 2、从偏移量start到end："Range: bytes=%d-%d"%p1%p2 (p1=start,p2=end)
        // 3、最后一个偏移量为负数的格式："Range: bytes=-%d"%p2 (p2=负数) (一般是p2=-end)
        String sRange = headers.get("range");
        // If the lower-case lookup finds nothing, scans the header names for one equal to "range"
        // ignoring case and reads the value under that exact name.
        if (sRange == null)
        {
            String sFinalRanges = null;
            Set<String> hearders = headers.names();
            Iterator<String> it = hearders.iterator();
            while (it.hasNext())
            {
                String sKey = it.next();
                if ("range".equalsIgnoreCase(sKey))
                {
                    sFinalRanges = sKey;
                    break;
                }
            }
            if (sFinalRanges != null)
            {
                sRange = headers.get(sFinalRanges);
            }
        }

        if (sRange != null)
        {
            // Splits "bytes=0-1023" into "bytes" and "0-1023". The unit must be exactly "bytes"
            // and there must be exactly one '=', otherwise the method returns 0 and -1.
            String[] bytesPair = sRange.split("=");

            if (bytesPair.length != 2 || !"bytes".equals(bytesPair[0]))
            {
                rr.setRangeStart(0);
                rr.setRangeEnd(-1);
                return rr;
            }

            // A suffix range ("bytes=-1000") needs the resource length, so the whole resource is
            // served.
            String[] ranges = bytesPair[1].split("-");
            try
            {
                // A value with more than one '-', such as "1-2-3", throws before anything is
                // parsed, so the catch below leaves 0 and -1.
                if (ranges.length > 2)
                {
                    throw new RuntimeException("Invalid range http header");
                }

                // Traces: "0-1023" gives start 0 and end 1023. "500-" splits to just ["500"]
                // because String.split drops trailing empty strings, so start is 500 and end -1.
                // "-1000" gives ["", "1000"], so neither bound is parsed.
                if (!StringUtils.isEmpty(ranges[0]))
                    rangeStart = Long.parseLong(ranges[0]);

                if (ranges.length == 2 && !StringUtils.isEmpty(ranges[0]) && !StringUtils.isEmpty(ranges[1]))
                    rangeEnd = Long.parseLong(ranges[1]);
            }
            catch (Exception e)
            {
                // A non-numeric bound is only logged, and whatever was parsed before it is kept:
                // "5-x" yields start 5 and end -1.
                log.errorException(e.toString(),e);
            }
        }

        rr.setRangeStart(rangeStart);
        rr.setRangeEnd(rangeEnd);

        return rr;
    }

    /**
     * Reads only the text between the first '?' and any second '?'; a URL without '?' gives an
     * empty map. Each '&'-separated item is split at '=' and both sides are URL-decoded as UTF-8.
     * A key with no '=' gets the value "", and repeated keys collect their values in order. For
     * example "a=1&a=2&b" gives a=[1, 2] and b=[""]. A malformed % escape makes URLDecoder throw
     * IllegalArgumentException.
     */
    public static Map<String,List<String>> parseQueryParams(String url) throws UnsupportedEncodingException
    {
        Map<String,List<String>> params = new HashMap<String,List<String>>();
        String [] urlParts = url.split("\\?");

        if (urlParts.length > 1)
        {
            String query = urlParts[1];
            for (String param : query.split("&"))
            {
                String [] pair = param.split("=");

                String key = URLDecoder.decode(pair[0], "UTF-8");
                String value = "";
                if (pair.length > 1)
                {
                    value = URLDecoder.decode(pair[1], "UTF-8");
                }

                List<String> values = params.get(key);
                if (values == null)
                {
                    values = new ArrayList<String>();
                    params.put(key, values);
                }
                values.add(value);
            }
        }
        return params;
    }
}
