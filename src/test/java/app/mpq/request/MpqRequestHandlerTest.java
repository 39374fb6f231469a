/*
 * Starts a loopback HTTP server in place of the CDN, resolves a cached MPQ-CDN play through
 * PlayProxyManager, and fetches the local playlist and segments over HTTP. serve() answers the
 * gzipped playlist and three blocks, with or without a Content-Length. resolve() fills a PlayInfo
 * with the URL, protocol, size and params and blocks for the local URL. Segment URLs are resolved
 * against the playlist URL, so they go through the same proxy. tearDown shuts down the proxy and
 * the server, which both tests share as fields.
 */
package app.mpq.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cv.media.player.play.service.PlayProxyManager;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.MediaPlayType;
import com.cv.media.server.model.PlayInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.Cookie;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The MPQ-CDN proxy (the one MPQ kind that needs no native engine) as the player starts it for a
 * cached MPQ-CDN play: PlayProxyManager.resolvePlayUrl builds a StreamProxyImpl whose
 * MpqRequestHandler turns the CDN's gzipped block playlist into a standard m3u8 and serves each
 * segment as the concatenation of its CDN blocks.
 */
@RunWith(RobolectricTestRunner.class)
public class MpqRequestHandlerTest {
    /**
     * The blocks are 3000 + 2000 + 1500 = 6500 bytes, matching the size given in resolve. Each has
     * its own seed, so a block served in the wrong place or order changes the bytes.
     */
    private static final byte[][] BLOCKS = {block(3000, 1), block(2000, 2), block(1500, 3)};

    private HttpServer cdn;
    private PlayProxyManager manager;
    private boolean chunked;

    @After
    public void tearDown() {
        // The manager is null if a test failed before resolve, and its stream proxy is only there
        // once a play URL was resolved.
        if (manager != null && manager.getStreamProxy() != null) {
            manager.getStreamProxy().shutdown();
        }
        if (cdn != null) {
            cdn.stop(0);
        }
    }

    @Test
    public void servesPlaylistAndSegmentsFromCdnBlocks() throws Exception {
        String local = resolve(serve());

        HttpURLConnection list = (HttpURLConnection) new URL(local).openConnection();
        // the playlist is always answered as a full 206 range
        assertEquals(206, list.getResponseCode());
        String m3u8 = new String(read(list.getInputStream()), StandardCharsets.UTF_8);
        // The local playlist keeps each EXTINF with its duration and byte count. It names one file
        // per segment, block-0 and block-1, in place of the CDN's one file per block.
        assertTrue(m3u8, m3u8.contains("#EXTINF:10.0,5000\nblock-0.data\n#EXTINF:10.0,1500\nblock-1.data\n"));

        // This resolves relative to the playlist URL, so the request stays on the local proxy.
        HttpURLConnection first = (HttpURLConnection) new URL(new URL(local), "block-0.data").openConnection();
        assertEquals(200, first.getResponseCode());
        // The first segment covers the first two blocks in order: 3000 bytes of block 0, then 2000
        // of block 1.
        byte[] both = new byte[5000];
        System.arraycopy(BLOCKS[0], 0, both, 0, 3000);
        System.arraycopy(BLOCKS[1], 0, both, 3000, 2000);
        assertArrayEquals(both, read(first.getInputStream()));

        HttpURLConnection second = (HttpURLConnection) new URL(new URL(local), "block-1.data").openConnection();
        assertEquals(200, second.getResponseCode());
        assertArrayEquals(BLOCKS[2], read(second.getInputStream()));
    }

    @Test
    public void cdnBlocksSentWithoutALengthFillTheSegment() throws Exception {
        // The server handler reads this flag for every response, so the playlist and the blocks
        // are all sent chunked.
        chunked = true;
        String local = resolve(serve());
        // The playlist is fetched and discarded first, as a player would, before any segment is
        // requested.
        read(new URL(local).openConnection().getInputStream());

        HttpURLConnection second = (HttpURLConnection) new URL(new URL(local), "block-1.data").openConnection();
        assertEquals(200, second.getResponseCode());
        assertArrayEquals(BLOCKS[2], read(second.getInputStream()));
    }

    /** The local play URL that PlayProxyManager.resolvePlayUrl gives for a cached MPQ-CDN play from base. */
    private String resolve(String base) {
        manager = new PlayProxyManager();
        manager.init();
        PlayInfo playInfo = new PlayInfo();
        playInfo.setUrl(base + "/v/index.mpq");
        playInfo.setProtocol(MediaPlayType.MPQ_CDN.name());
        playInfo.setSize(6500);
        Map<String, String> pmAttrs = new HashMap<>();
        pmAttrs.put("KEY_PM_PLAYURL", base + "/v/index.mpq");
        // getParams hands back a raw Map that the play's keys are put into directly.
        Map params = playInfo.getParams();
        params.put("KEY_HLS_KEY", "hls");
        params.put("KEY_TOKEN", "token");
        // The cookie is parsed against the CDN's base URL, so its domain is the loopback host.
        params.put("KEY_COOKIE", Cookie.parse(okhttp3.HttpUrl.get(base), "ajkey=1"));
        params.put("KEY_PM_ATTRS", pmAttrs);

        // blockingFirst waits on the caller's thread until the Observable emits the first play
        // URL.
        return manager.resolvePlayUrl(new CloudPlaySource(), playInfo).blockingFirst();
    }

    private static byte[] block(int size, int seed) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            // The product wraps to a byte, so the pattern repeats every 256 values.
            b[i] = (byte) (i * seed + seed);
        }
        return b;
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // The loop ends when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** The gzipped block playlist at /v/index.mpq (two segments: blocks 0+1, block 2), blocks at /v/block-N.data. */
    private String serve() throws Exception {
        cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The CDN playlist gives one EXTINF per segment, with its duration and byte total,
        // followed by the block files that make it up. The 5000 bytes are v-0 and v-1, and the
        // 1500 bytes are v-2.
        String mpq = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,5000\nv-0.data\nv-1.data\n"
                + "#EXTINF:10.0,1500\nv-2.data\n#EXT-X-ENDLIST\n";
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        // Closing the gzip stream writes its trailer, which is why toByteArray is only read after
        // the try block.
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write(mpq.getBytes(StandardCharsets.UTF_8));
        }
        byte[] playlist = gz.toByteArray();
        cdn.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The block index is every digit in the path, so "/v/v-2.data" gives 2. Only the
            // playlist is matched by its suffix.
            byte[] body = path.endsWith("index.mpq") ? playlist
                    : BLOCKS[Integer.parseInt(path.replaceAll("\\D", ""))];
            // a length of 0 sends the body chunked, with no Content-Length
            exchange.sendResponseHeaders(200, chunked ? 0 : body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange ends the body, and for a chunked reply this also sends the
            // final chunk.
            exchange.close();
        });
        cdn.start();
        return "http://127.0.0.1:" + cdn.getAddress().getPort();
    }
}
