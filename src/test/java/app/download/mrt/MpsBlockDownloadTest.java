/*
 * Checks that blocks fetched out of order still reach the player in list order. A loopback peer
 * serves an MPS list of four random blocks and the blocks themselves, holding block 0 back, and
 * the test reads the proxy's stream and compares it with the blocks joined. The peer's handler
 * logs every request path and every finished send into one queue, and the order of those entries
 * shows that the fetches overlapped. tearDown shuts the proxy, then the peer, then the pool its
 * handlers run on.
 */
package app.download.mrt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.stream.proxy.ChannelInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The MPS block download the player's local proxy serves (PlayProxyManager creates MpsProxyServer
 * for a ".mps?" play URL). The MPS list names the size and blocks; the blocks here are plain HTTP
 * URLs on a loopback peer, fetched in parallel by the block cache's downloader and handed to the
 * player in list order. (mrt:// blocks go over UDP with a login and block request encrypted with
 * the hidden key table, so they are not run here.)
 */
@RunWith(RobolectricTestRunner.class)
public class MpsBlockDownloadTest {
    /**
     * The block sizes differ, so a block placed at another's position shifts all later bytes and
     * the comparison fails. The total is 13296.
     */
    private static final int[] SIZES = {3000, 5000, 1200, 4096};

    private HttpServer peer;
    private MpsProxyServer proxy;
    /**
     * A cached pool lets the peer run several handlers at once. On HttpServer's default single
     * thread, the sleep for block 0 would hold up every other block.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @After
    public void tearDown() {
        if (proxy != null) {
            proxy.shutdown();
        }
        if (peer != null) {
            peer.stop(0);
        }
        pool.shutdownNow();
    }

    @Test
    public void blocksReachThePlayerInListOrderWithTheirBytes() throws Exception {
        // A fixed seed gives the same block contents on every run.
        Random random = new Random(3);
        byte[][] blocks = new byte[SIZES.length][];
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = new byte[SIZES[i]];
            random.nextBytes(blocks[i]);
            whole.write(blocks[i]);
        }
        ConcurrentLinkedQueue<String> asked = new ConcurrentLinkedQueue<>();
        peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        peer.setExecutor(pool);
        String base = "http://127.0.0.1:" + peer.getAddress().getPort();
        // #EXT-X-SIZE carries the total of 13296, and each #EXTINF gives that block's own length.
        StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-SIZE:" + whole.size() + "\n");
        for (int i = 0; i < blocks.length; i++) {
            list.append("#EXTINF:").append(SIZES[i]).append(",\n").append(base).append("/b/").append(i).append("\n");
        }
        peer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path);
            byte[] body;
            if (path.equals("/v/film.mps")) {
                body = list.toString().getBytes(StandardCharsets.US_ASCII);
            } else {
                int i = Integer.parseInt(path.substring(3));
                if (i == 0) {
                    // the first block comes last, so the later ones must wait for it
                    try {
                        // The 800 ms wait gives blocks 1 to 3 time to finish first. Returning on
                        // interrupt leaves the exchange unanswered while the pool shuts down.
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                body = blocks[i];
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // Logged after close, so the entry marks a finished send rather than an arrival.
            asked.add("sent " + path);
        });
        peer.start();

        String playUrl = base + "/v/film.mps?t=1";
        ChannelInfo ci = new ChannelInfo();
        ci.setUrl(playUrl);
        proxy = new MpsProxyServer(ci);
        proxy.start();

        // buildUrl gives the local URL the player would open for this play URL.
        HttpURLConnection player = (HttpURLConnection) new URL(proxy.buildUrl(playUrl, "none", null)).openConnection();
        // A 20 s read timeout leaves ample room for the 800 ms wait on block 0.
        player.setReadTimeout(20000);
        assertEquals(200, player.getResponseCode());
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        try (InputStream in = player.getInputStream()) {
            byte[] buf = new byte[4096];
            // The loop stops at the expected byte count, so the read does not depend on the proxy
            // ending the stream.
            for (int n; got.size() < whole.size() && (n = in.read(buf)) != -1; ) {
                got.write(buf, 0, n);
            }
        }
        assertArrayEquals(whole.toByteArray(), got.toByteArray());
        List<String> log = new ArrayList<>(asked);
        // The list must be fetched before any block.
        assertEquals("/v/film.mps", log.get(0));
        // the later blocks were fetched while the first was still on its way
        assertTrue(log.indexOf("sent /b/3") < log.indexOf("sent /b/0"));
    }
}
