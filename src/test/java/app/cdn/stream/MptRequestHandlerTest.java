/*
 * Drives the MPT-CDN playback path end to end against an in-process HTTP server that acts as the
 * CDN. startProxy points a PlayProxyManager at that server and resolves a local URL, then each
 * test reads through the proxy and compares the bytes with the source array. The CDN serves a
 * block list and 4 MB blocks sliced from the same array and honours Range, so every byte the proxy
 * returns traces back to one offset. manager and cdn are fields so that tearDown can shut the
 * proxy and then stop the server after either test.
 */
package app.cdn.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cv.media.m.player.play.listener.ProxyPlayerCallback;
import com.cv.media.player.play.service.PlayProxyManager;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.MediaPlayType;
import com.cv.media.server.model.PlayInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cookie;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The MPT-CDN proxy (the one MPT kind that needs no native engine) as the player starts it for a
 * cached MPT-CDN play: PlayProxyManager.resolvePlayUrl builds a StreamProxyImpl, which loads the
 * block list from the loopback CDN, preloads head and tail, and serves the file as .mp4 through
 * MptRequestHandler and CdnConnection.
 */
@RunWith(RobolectricTestRunner.class)
public class MptRequestHandlerTest {
    /** Past the 10 MB head part the manager preloads. */
    private static final byte[] FILE = new byte[10 * 1024 * 1024 + 64 * 1024];
    /**
     * Block size of the fake CDN. FILE (10551296 bytes) splits into 4194304, 4194304 and 2162688
     * bytes, so the last block is short.
     */
    private static final int BLOCK = 4 * 1024 * 1024;

    static {
        // 7 is odd, so i * 7 + 1 takes all 256 byte values in every run of 256 positions, and a
        // slice served from the wrong offset compares unequal unless the shift is a multiple of
        // 256.
        for (int i = 0; i < FILE.length; i++) {
            FILE[i] = (byte) (i * 7 + 1);
        }
    }

    private HttpServer cdn;
    private PlayProxyManager manager;

    @After
    public void tearDown() {
        // The null checks let tearDown run even when a test failed before the manager, its proxy
        // or the server was set.
        if (manager != null && manager.getStreamProxy() != null) {
            manager.getStreamProxy().shutdown();
        }
        if (cdn != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
            cdn.stop(0);
        }
    }

    @Test
    public void preloadsThenServesFileAndRangeFromCdnBlocks() throws Exception {
        // No player callback, because this test checks only bytes.
        String local = startProxy(FILE, null);

        HttpURLConnection whole = (HttpURLConnection) new URL(local).openConnection();
        // Without Range the proxy answers 200 with the whole file, assembled across all three CDN
        // blocks.
        assertEquals(200, whole.getResponseCode());
        assertArrayEquals(FILE, read(whole.getInputStream()));

        HttpURLConnection part = (HttpURLConnection) new URL(local).openConnection();
        // Offset 5000000 falls 805696 bytes into block 1 (4194304 to 8388607), so the proxy must
        // map a file offset to a block and a position inside it. The open end runs to the end of
        // the file.
        part.setRequestProperty("Range", "bytes=5000000-");
        assertEquals(206, part.getResponseCode());
        assertArrayEquals(Arrays.copyOfRange(FILE, 5000000, FILE.length), read(part.getInputStream()));
    }

    /** An MP4 (ftyp, moov with a 640x360 video track, mdat): the player is given its aspect ratio. */
    @Test
    public void reportsAspectRatioOfMp4() throws Exception {
        // The MP4 is built by hand in a 64 KB buffer, and each box starts with its 4-byte
        // big-endian size and then its type. ftyp is 16 bytes: size, type, brand "isom" and minor
        // version 0.
        ByteBuffer mp4 = ByteBuffer.allocate(64 * 1024);
        mp4.putInt(16).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0);
        // Every size is 8 header bytes plus its children: moov 8 + 52, trak 8 + 16 + 28, mdia 8 +
        // 20.
        mp4.putInt(60).put("moov".getBytes(StandardCharsets.US_ASCII));
        mp4.putInt(52).put("trak".getBytes(StandardCharsets.US_ASCII));
        // Width and height are 16.16 fixed point, so 640 << 16 and 360 << 16 read back as 640 and
        // 360.
        mp4.putInt(16).put("tkhd".getBytes(StandardCharsets.US_ASCII)).putInt(640 << 16).putInt(360 << 16);
        mp4.putInt(28).put("mdia".getBytes(StandardCharsets.US_ASCII));
        // Eight zero bytes, then the handler type "vide", which marks the track as video.
        mp4.putInt(20).put("hdlr".getBytes(StandardCharsets.US_ASCII)).putLong(0).put("vide".getBytes(StandardCharsets.US_ASCII));
        // mdat starts at offset 76 (16 + 60) and runs to the end of the buffer, so its size is
        // capacity - 76 and the boxes cover exactly the 64 KB that the CDN serves.
        mp4.putInt(mp4.capacity() - 76).put("mdat".getBytes(StandardCharsets.US_ASCII));
        // A one-element array lets the lambda below, which can capture only effectively final
        // locals, store the reported ratio.
        double[] ratio = {0};
        // A dynamic proxy implements ProxyPlayerCallback without naming its other methods. Every
        // call returns null, and only the first argument of onAspectRatio is kept.
        String local = startProxy(mp4.array(), (ProxyPlayerCallback) Proxy.newProxyInstance(
                ProxyPlayerCallback.class.getClassLoader(), new Class<?>[]{ProxyPlayerCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onAspectRatio")) {
                        ratio[0] = (Double) args[0];
                    }
                    return null;
                }));

        // The ratio is asserted only after the full read, by which point the proxy has served the
        // moov box.
        HttpURLConnection whole = (HttpURLConnection) new URL(local).openConnection();
        assertArrayEquals(mp4.array(), read(whole.getInputStream()));
        // 640 / 360 is about 1.778, and the 0.001 delta absorbs floating-point rounding.
        assertEquals(640.0 / 360, ratio[0], 0.001);
    }

    /** Builds the MPT-CDN play of the file on the loopback CDN and gives the proxy's local url. */
    private String startProxy(byte[] file, ProxyPlayerCallback player) throws Exception {
        // The CDN must be running before resolvePlayUrl, because the proxy fetches from it while
        // the URL is being resolved.
        String base = serve(file);
        manager = new PlayProxyManager();
        // Null here is allowed, as in the first test.
        manager.setPlayerCallback(player);
        manager.init();
        PlayInfo playInfo = new PlayInfo();
        playInfo.setUrl(base + "/movie.mp4");
        playInfo.setProtocol(MediaPlayType.MPT_CDN.name());
        // Matches the #EXT-X-SIZE that serve writes into the block list for the same bytes.
        playInfo.setSize(file.length);
        Map<String, String> pmAttrs = new HashMap<>();
        pmAttrs.put("KEY_PM_PLAYURL", base + "/blocks.m3u8");
        pmAttrs.put("KEY_PM_SHA1", "0123456789abcdef");
        // A raw Map, because its values mix types: strings, a Cookie and a nested map.
        Map params = playInfo.getParams();
        params.put("KEY_HLS_KEY", "hls");
        params.put("KEY_TOKEN", "token");
        // OkHttp's parser builds a cookie bound to the loopback CDN's URL from a Set-Cookie style
        // string.
        params.put("KEY_COOKIE", Cookie.parse(okhttp3.HttpUrl.get(base), "ajkey=1"));
        params.put("KEY_PM_ATTRS", pmAttrs);

        // blockingFirst holds the test thread until the manager emits the local URL, and it
        // rethrows any error the chain signals.
        return manager.resolvePlayUrl(new CloudPlaySource(), playInfo).blockingFirst();
    }

    /**
     * Reads until read returns -1 and then closes the stream. With a non-empty buffer, read never
     * returns 0.
     */
    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** The block list at /blocks.m3u8 and 4 MB blocks at /b/0, /b/1, /b/2; Range honoured. */
    private String serve(byte[] file) throws Exception {
        cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + cdn.getAddress().getPort();
        // Each 4 MB slice adds one line "#EXTINF:<length>," followed by its block URL after the
        // total-size header. For FILE the lengths are 4194304, 4194304 and 2162688.
        StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-SIZE:" + file.length + "\n");
        for (int off = 0, i = 0; off < file.length; off += BLOCK, i++) {
            list.append("#EXTINF:").append(Math.min(BLOCK, file.length - off)).append(",\n")
                    .append(base).append("/b/").append(i).append("\n");
        }
        byte[] listFile = list.toString().getBytes(StandardCharsets.UTF_8);
        cdn.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // /b/N maps to byte offset N * BLOCK. Any other path gets -1 and is answered with the
            // block list.
            int block = path.startsWith("/b/") ? Integer.parseInt(path.substring(3)) * BLOCK : -1;
            byte[] body = block < 0 ? listFile
                    : Arrays.copyOfRange(file, block, Math.min(file.length, block + BLOCK));
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = body.length - 1;
            // Range applies to the chosen body, so for a block the offsets count from that block's
            // start, not from the file's.
            if (range != null && range.startsWith("bytes=")) {
                // The limit -1 keeps the trailing empty field, so "bytes=5-" splits into ["5", ""]
                // and the end stays at body.length - 1.
                String[] p = range.substring(6).split("-", -1);
                from = Integer.parseInt(p[0].trim());
                if (p.length > 1 && !p[1].trim().isEmpty()) {
                    to = Math.min(to, Integer.parseInt(p[1].trim()));
                }
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            }
            // The length sent is to - from + 1. For example, bytes=100-199 on a block sends 100
            // bytes with status 206.
            exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
            exchange.getResponseBody().write(body, from, to - from + 1);
            exchange.close();
        });
        cdn.start();
        return base;
    }
}
