/*
 * Calls the manager's private MPS start step by reflection and checks what the resulting proxy
 * serves. serve puts an MPS file on a loopback upstream, as a JSON object whose "m" field holds
 * the block list, along with 4 MB blocks of the given bytes. startProxy invokes the step with that
 * upstream's play URL, waits for the local URL and keeps the proxy for tearDown. Each test then
 * reads through the proxy and compares against the source bytes: once for a three-block file with
 * a Range request, and once for a file smaller than one preload part.
 */
package app.download.mrt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cv.media.player.play.service.PlayProxyManager;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.PlayInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The MPS proxy started by the player's proxy manager (its private MPS start step, which
 * resolvePlayUrl reaches once the cloud answers "MPS"): ChannelInfo, MpsProxyServer, isLive (the
 * head and tail preload), start, buildUrl. The loopback upstream serves the MPS file (plain,
 * "v":"0") listing three http blocks of a 10 MB file, and the blocks.
 */
@RunWith(RobolectricTestRunner.class)
public class MpsProxyServerTest {
    /** Past the 10 MB head part the manager preloads, so the tail part starts inside the file. */
    private static final byte[] FILE = new byte[10 * 1024 * 1024 + 64 * 1024];
    /**
     * FILE splits into 4194304, 4194304 and 2162688 bytes, so the last block is short.
     */
    private static final int BLOCK = 4 * 1024 * 1024;

    static {
        for (int i = 0; i < FILE.length; i++) {
            // 13 is odd, so the values run through all 256 bytes in every 256 positions, and a
            // wrongly offset slice fails the comparison unless the shift is a multiple of 256.
            FILE[i] = (byte) (i * 13 + 5);
        }
    }

    private HttpServer upstream;
    private MpsProxyServer proxy;

    @After
    public void tearDown() {
        if (proxy != null) {
            proxy.shutdown();
        }
        if (upstream != null) {
            upstream.stop(0);
        }
    }

    @Test
    public void preloadsThenServesBlocksAndRange() throws Exception {
        String local = startProxy(FILE);

        HttpURLConnection whole = (HttpURLConnection) new URL(local).openConnection();
        assertEquals(200, whole.getResponseCode());
        assertArrayEquals(FILE, read(whole.getInputStream()));

        HttpURLConnection part = (HttpURLConnection) new URL(local).openConnection();
        // Offset 5000000 is 805696 bytes into block 1, so the proxy must serve from the middle of
        // a block onward.
        part.setRequestProperty("Range", "bytes=5000000-");
        assertEquals(206, part.getResponseCode());
        assertArrayEquals(Arrays.copyOfRange(FILE, 5000000, FILE.length), read(part.getInputStream()));
    }

    /** A title under the 10 MB head part: the preload stays inside the file and the title plays. */
    @Test
    public void smallTitlePreloadsAndPlays() throws Exception {
        // 3145828 bytes (3 MB + 100) make a single block, shorter than BLOCK.
        byte[] small = Arrays.copyOf(FILE, 3 * 1024 * 1024 + 100);
        String local = startProxy(small);

        HttpURLConnection whole = (HttpURLConnection) new URL(local).openConnection();
        assertEquals(200, whole.getResponseCode());
        assertArrayEquals(small, read(whole.getInputStream()));
    }

    /** Preloads the head and tail parts, then starts the proxy and gives its local url. */
    @SuppressWarnings("unchecked")
    private String startProxy(byte[] file) throws Exception {
        // The upstream is already serving when the start step runs, since that step reads the MPS
        // file and preloads from it.
        String playUrl = serve(file) + "/movie.mps?id=1";
        PlayProxyManager manager = new PlayProxyManager();
        manager.init();
        PlayInfo playInfo = new PlayInfo();
        playInfo.setUserAgent("test-agent");
        // Matches the #EXT-X-SIZE that serve writes for the same bytes.
        playInfo.setSize(file.length);
        CloudPlaySource source = new CloudPlaySource();
        source.setResKey("");
        // getDeclaredMethod with the exact parameter types finds the private step, and
        // setAccessible lets the test call it from outside the class.
        Method startMps = PlayProxyManager.class.getDeclaredMethod("startMpsProxy",
                PlayInfo.class, CloudPlaySource.class, String.class);
        startMps.setAccessible(true);
        // invoke wraps any exception thrown by the step in InvocationTargetException, and
        // blockingFirst then waits for the emitted local URL.
        String local = ((Observable<String>) startMps.invoke(manager, playInfo, source, playUrl))
                .blockingFirst();
        // Kept so tearDown can shut the proxy down. The cast expects the MPS step to leave an
        // MpsProxyServer as the stream proxy.
        proxy = (MpsProxyServer) manager.getStreamProxy();
        return local;
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read returns -1 and then closes the stream. With a non-empty buffer, read
        // never returns 0.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** The MPS file at /movie.mps, 4 MB blocks at /b/0, /b/1, ...; Range honoured. */
    private String serve(byte[] file) throws Exception {
        upstream = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + upstream.getAddress().getPort();
        // The newlines are written as the two characters backslash and n, because the list goes
        // inside a JSON string below, where they decode back to line breaks.
        StringBuilder mps = new StringBuilder("#EXTM3U\\n#EXT-X-SIZE:" + file.length + "\\n");
        for (int off = 0, i = 0; off < file.length; off += BLOCK, i++) {
            mps.append("#EXTINF:").append(Math.min(BLOCK, file.length - off)).append(",\\n")
                    .append(base).append("/b/").append(i).append("\\n");
        }
        // The list holds no double quotes or other backslashes, so it can be placed into "m" as
        // is.
        byte[] mpsFile = ("{\"v\":\"0\",\"m\":\"" + mps + "\"}").getBytes(StandardCharsets.UTF_8);
        upstream.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // /b/N maps to offset N * BLOCK. Any other path, /movie.mps included, gets the MPS
            // file.
            int block = path.startsWith("/b/") ? Integer.parseInt(path.substring(3)) * BLOCK : -1;
            byte[] body = block < 0 ? mpsFile
                    : Arrays.copyOfRange(file, block, Math.min(file.length, block + BLOCK));
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = body.length - 1;
            if (range != null && range.startsWith("bytes=")) {
                // The limit -1 keeps the empty end field of an open range such as bytes=5000000-.
                String[] p = range.substring(6).split("-", -1);
                from = Integer.parseInt(p[0].trim());
                if (p.length > 1 && !p[1].trim().isEmpty()) {
                    to = Math.min(to, Integer.parseInt(p[1].trim()));
                }
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            }
            // Status 206 goes with any Range header, and Content-Range gives from-to/total of the
            // body served.
            exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
            exchange.getResponseBody().write(body, from, to - from + 1);
            exchange.close();
        });
        upstream.start();
        return base;
    }
}
