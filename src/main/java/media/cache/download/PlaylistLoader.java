/*
 * Fetches a playlist with a blocking HTTP GET and turns it into a list of BlockRecords. load waits
 * for the single response, keeps the value of a cookie passed to its callback as finalUrl, and
 * feeds the body to parseSegments. That method reads the body line by line: an #EXTINF tag opens a
 * block with its size and running position, and the next line starting with http or mrt gives that
 * block's path and adds it to the list, which getSegments returns.
 */
package media.cache.download;

import app.cache2.BlockRecord;
import app.error.RequestException;
import app.common.callback.Callback;
import app.common.settings.http.HttpRequest;
import app.log.Logger;
import org.apache.commons.lang3.StringUtils;

import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import okhttp3.Cookie;

/**
 * 加载分片列表并解析出各分片信息
 */
public class PlaylistLoader  {
    private static final String TAG = "c";
    private List<BlockRecord> segments = new ArrayList<>();
    private String finalUrl;
    private String url;


    public PlaylistLoader(String url) {
        this.url = url;
    }

    private static String cleanValue(String value) {
        return value.replace(":", "").trim();
    }

    /**
     * Strips colons and surrounding whitespace before parsing, so ":5" gives 5; a malformed value
     * becomes an IOException, which parseSegments turns into a RequestException.
     */
    private static long parseLength(String value) throws IOException {
        try {
            return Long.parseLong(value.replace(":", "").trim());
        } catch (Exception e) {
            throw new IOException("invalid length:" + value, e);
        }
    }

    private void parseSegments(ResponseBody response) {
        BlockRecord segmentInfo = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.byteStream()));
            String line;
            // offset is the running byte position: #EXTINF:5 then #EXTINF:7 give blocks at
            // positions 0 and 5 with lengths 4 and 11, so length holds the position of each
            // block's last byte, inclusive.
            long offset = 0;
            while ((line = reader.readLine()) != null) {
                line = StringUtils.trimToEmpty(line);
                if (line.length() == 0) {//避免出现空行
                    continue;
                }

                Logger.infoFormat(TAG, "line:%s", line);
                if (line.startsWith("#")) {
                    if (line.startsWith("#EXT-X-SIZE")) {
                        line = line.replace("#EXT-X-SIZE", "");
                        // The size value is parsed only to check it; a malformed one fails the
                        // whole load.
                        parseLength(line);
                    } else if (line.startsWith("#EXTINF")) {
                        line = line.replace("#EXTINF", "").replace(",", "");
                        long duration = parseLength(line);
                        segmentInfo = new BlockRecord();
                        // A second #EXTINF before any URL replaces the pending block; the index is
                        // taken from the list size, so indexes run 0, 1, 2 in the order blocks are
                        // added.
                        segmentInfo.index = segments.size();
                        segmentInfo.offset = duration;
                        segmentInfo.position = offset;
                        offset += duration;
                        segmentInfo.length = offset - 1;
                        segmentInfo.state = 0;
                        segmentInfo.retries = 0;
                    } else if (line.startsWith("#EXT-X-KEY")) {
                        line = line.replace("#EXT-X-KEY", "");
                        String decodeKey = cleanValue(line);
                        if (StringUtils.isEmpty(decodeKey)) {
                            Logger.error(TAG, "MptCDNHttpHandler.parseSlices:decodeKey is empty");
                        }
                    }
                } else if ((StringUtils.startsWith(line, "http")
                        || StringUtils.startsWith(line, "mrt")) && segmentInfo != null) {
                    // 分片地址只归属于前一个 #EXTINF
                    segmentInfo.path = line.replaceAll(" ", "%20");
                    segments.add(segmentInfo);
                    segmentInfo = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RequestException(e.getMessage() + "request url failed");
        }
    }

    /**
     * Blocks the calling thread until the response has been parsed; segments is never cleared, so
     * a second load appends to the blocks of the first.
     */
    public void load() {
        HttpRequest.get(url, new Callback<Cookie>() {
            @Override
            public void call(Cookie result) {
                if (result != null) {
                    finalUrl = result.value();
                }
            }
        })
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) {
                        parseSegments(body);
                    }
                }).blockingSingle();
    }

    public List<BlockRecord> getSegments() {
        return segments;
    }
}
