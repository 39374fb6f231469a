/*
 * Checks end to end that an HttpProxyServer started from a ProxyConfig relays the bytes of a
 * loopback HTTP upstream to HttpURLConnection clients, both whole and by Range, and decrypts
 * AES-CTR upstream content when it is given a StreamDecorator. Each test builds its upstream with
 * serve, which stores the HttpServer in the upstream field, and builds its proxy with startProxy,
 * which stores it in proxy; tearDown stops both. A third test drives the separate
 * proxy.upstream.HttpProxyServer with a target encoded in the path and inspects the raw query the
 * upstream received.
 */
package app.proxy.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.proxy.server.okhttp.ProxyRateLimiter;
import app.stream.proxy.NetworkStatSinkFactory;
import app.stream.proxy.StreamDecorator;
import com.cv.media.player.PlayerContext;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The MMR proxy as the player's proxy manager starts it once the MMR config is read: a
 * ProxyConfig with the okhttp source factory, the stat sinks and the cipher-key decorator, start,
 * then the player reads getProxyUrl(target). The target is a loopback server holding 8 KB of
 * known bytes that honours Range.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpProxyServerTest {
    /**
     * 8192 bytes, so the last offset is 8191 and every full-file Content-Range ends in /8192. The
     * static block below fills it once with a fixed pattern, so relayed and expected bytes can be
     * compared byte for byte.
     */
    private static final byte[] FILE = new byte[8 * 1024];

    static {
        for (int i = 0; i < FILE.length; i++) {
            FILE[i] = (byte) (i * 31 + 7);
        }
    }

    /**
     * Set by serve or by the engine test and stopped in tearDown. JUnit makes a new instance for
     * each test, so a test that starts no server leaves it null.
     */
    private HttpServer upstream;
    private HttpProxyServer proxy;

    @After
    public void tearDown() {
        // The null checks cover tests that start only one server or fail before starting either.
        // stop(0) gives open exchanges no grace period.
        if (proxy != null) {
            proxy.shutdown();
        }
        if (upstream != null) {
            upstream.stop(0);
        }
    }

    @Test
    public void servesWholeFileAndRangeFromUpstream() throws Exception {
        String local = startProxy(serve(FILE) + "/movie.mp4", null);

        // This request has no Range header, so serve answers 200 with all 8192 bytes, and the
        // proxy must pass that status and body through.
        HttpURLConnection whole = (HttpURLConnection) new URL(local).openConnection();
        assertEquals(200, whole.getResponseCode());
        assertArrayEquals(FILE, read(whole.getInputStream()));

        HttpURLConnection part = (HttpURLConnection) new URL(local).openConnection();
        // the player asks open-ended ranges; the proxy relays the rest of the file from there
        part.setRequestProperty("Range", "bytes=1000-");
        // serve answers bytes=1000- with the end left at 8191, which is 8192 - 1000 = 7192 bytes.
        // The proxy must keep both the 206 status and the upstream's Content-Range.
        assertEquals(206, part.getResponseCode());
        assertEquals("bytes 1000-8191/8192", part.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(FILE, 1000, FILE.length), read(part.getInputStream()));

        // a range with an end gets just those bytes, as its Content-Range says
        HttpURLConnection bounded = (HttpURLConnection) new URL(local).openConnection();
        bounded.setRequestProperty("Range", "bytes=1000-1999");
        // Reading the header is what sends the request. serve clamps the end to min(8191, 1999),
        // which gives 1000 bytes at offsets 1000 to 1999.
        assertEquals("bytes 1000-1999/8192", bounded.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(FILE, 1000, 2000), read(bounded.getInputStream()));
    }

    /** A config with a cipher-key: the upstream holds AES-CTR text, a range starts mid-block. */
    @Test
    public void cipherKeyedSourceIsDecryptedFromAnyOffset() throws Exception {
        // The AES key is the XOR of the two 16-byte halves of this 32-byte key, and the IV is
        // bytes 16 to 23 followed by eight zero bytes. The test expects the decorator from
        // createWithKey to undo exactly this encryption.
        byte[] key = new byte[32];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) (i * 11 + 9);
        }
        byte[] aes = new byte[16];
        for (int i = 0; i < 16; i++) {
            aes[i] = (byte) (key[i] ^ key[i + 16]);
        }
        // CTR without padding keeps the ciphertext at 8192 bytes, so serve's offsets and
        // Content-Range apply unchanged to the encrypted file.
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aes, "AES"),
                new IvParameterSpec(Arrays.copyOf(Arrays.copyOfRange(key, 16, 24), 16)));
        String local = startProxy(serve(cipher.doFinal(FILE)) + "/movie.mp4",
                StreamDecorator.createWithKey(key, PlayerContext.getInstance().getBufferSizeKb()));

        HttpURLConnection whole = (HttpURLConnection) new URL(local).openConnection();
        assertArrayEquals(FILE, read(whole.getInputStream()));

        // Offset 1000 lies 8 bytes into the 16-byte block that starts at 992 (62 × 16). Decryption
        // therefore has to start from that block's counter and drop the block's first 8 bytes.
        HttpURLConnection part = (HttpURLConnection) new URL(local).openConnection();
        part.setRequestProperty("Range", "bytes=1000-");
        assertEquals(206, part.getResponseCode());
        assertArrayEquals(Arrays.copyOfRange(FILE, 1000, FILE.length), read(part.getInputStream()));
    }

    /** The engine proxy a BRT client starts: an encoded "&" in a query value reaches upstream encoded. */
    @Test
    public void engineProxyKeepsEncodedQueryDelimiters() throws Exception {
        // A one-element array lets the handler lambda, which runs on the server's thread, hand
        // back the raw query it saw.
        String[] query = new String[1];
        upstream = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        upstream.createContext("/", exchange -> {
            query[0] = exchange.getRequestURI().getRawQuery();
            // A fixed two-byte body lets the test check that the proxy relayed the reply as well
            // as the request.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write(new byte[]{1, 2});
            exchange.close();
        });
        upstream.start();
        // A distinct proxy class built with a default engine ProxyConfig. It is not stored in the
        // proxy field, so the finally block below shuts it down instead of tearDown.
        proxy.upstream.HttpProxyServer engine = new proxy.upstream.HttpProxyServer(new app.proxy.engine.ProxyConfig());
        engine.start();
        try {
            // The upstream address travels in the path: the protocol after prot_, the host with
            // underscores for dots after host_, and the port after port_. The upstream path and
            // query follow.
            String local = "http://127.0.0.1:" + engine.getLocalPort() + "/prot_http/host_127_0_0_1/port_"
                    + upstream.getAddress().getPort() + "/live.ts?name=a%26b&x=1";
            assertArrayEquals(new byte[]{1, 2}, read(new URL(local).openStream()));
            // getRawQuery returns the query undecoded, so this check passes only if %26 arrives
            // unchanged. Decoded, the upstream would read name=a, b and x=1 as three parameters.
            assertEquals("name=a%26b&x=1", query[0]);
        } finally {
            engine.shutdown();
        }
    }

    /** The proxy manager's MMR setup (okhttp source factory, stat sinks), started with start. */
    private String startProxy(String target, StreamDecorator decorator) throws Exception {
        // The target URL doubles as the cache name, and the 1 MiB cache and temp limits are far
        // above the 8 KB test file.
        ProxyConfig hc = new ProxyConfig();
        hc.setSourceFactory(new ProxyRateLimiter("test-agent"));
        hc.setStreamFactory(new NetworkStatSinkFactory(null, null));
        hc.setCacheName(target);
        hc.setMaxCacheSize(1024 * 1024);
        hc.setMaxTempSize(1024 * 1024);
        hc.setUserAgent("test-agent");
        hc.setCacheDir(RuntimeEnvironment.getApplication().getCacheDir().getCanonicalPath());
        // A null decorator gives the plain relay of the first test. A keyed decorator makes the
        // proxy decrypt what it reads from upstream.
        hc.setSocketHandler(decorator);
        proxy = new HttpProxyServer(hc);
        proxy.start();
        // This must come after start. The returned local URL is what the clients open, and the
        // proxy fetches target on their behalf.
        return proxy.getProxyUrl(target);
    }

    /**
     * Drains the stream until read returns -1 (a zero-length read also ends it) and then closes
     * it, so each connection is consumed fully.
     */
    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Serves the content at any path, with a 206 slice for "Range: bytes=a-[b]". */
    private String serve(byte[] content) throws Exception {
        upstream = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        upstream.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = content.length - 1;
            if (range != null && range.startsWith("bytes=")) {
                // The limit -1 keeps a trailing empty part, so bytes=1000- splits into 1000 and an
                // empty end, and the end stays at the last byte.
                String[] p = range.substring(6).split("-", -1);
                from = Integer.parseInt(p[0].trim());
                if (p.length > 1 && !p[1].trim().isEmpty()) {
                    // An end past the content is cut to the last index, so bytes=1000-99999 on
                    // 8192 bytes returns 1000-8191.
                    to = Math.min(to, Integer.parseInt(p[1].trim()));
                }
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
            }
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            // Any Range header gets 206. The declared length to - from + 1 matches the slice
            // written next, for example 1000 bytes for 1000-1999.
            exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
            exchange.getResponseBody().write(content, from, to - from + 1);
            exchange.close();
        });
        upstream.start();
        // Port 0 above let the OS pick a free port, and the base URL carries it. Callers append a
        // path, since the context matches every path.
        return "http://127.0.0.1:" + upstream.getAddress().getPort();
    }
}
