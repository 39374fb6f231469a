/*
 * Tests the last step of an EnhancedDns lookup, the HTTP DNS, with a loopback server that answers
 * only for one made-up host and records each query for it. serve runs once before the class and
 * rewrites JVM system properties that the resolvers read when they load. tearDown restores
 * dns.servers to its earlier value and clears the proxy settings. The test sets the shared answer,
 * runs a lookup, and checks both that the query arrived and which addresses were parsed.
 */
package app.dns.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The lookup the module HTTP clients make through {@link EnhancedDns}. A made-up host name is
 * known to no resolver (rdns, the system, the UDP servers, DNS over HTTPS), so the lookup ends at
 * the HTTP DNS, which the dns.servers setting points at a loopback server; a host:port entry is
 * no UDP server. The DNS-over-HTTPS hosts are reached only through an HTTPS proxy setting that
 * points at a closed loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class EnhancedDnsTest {
    /**
     * The .invalid top-level domain is reserved and never resolves, so every resolver ahead of the
     * HTTP DNS fails for it.
     */
    private static final String HOST = "cdn.dnstest.invalid";

    private static HttpServer server;
    private static String servers;
    /**
     * The server thread fills this queue and the test polls it, so a lookup that never asked shows
     * up as a null poll after one second.
     */
    private static final BlockingQueue<String> asked = new LinkedBlockingQueue<>();
    /**
     * volatile, because the server's handler thread reads what the test thread writes.
     */
    private static volatile String answer = "";

    @BeforeClass
    public static void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/d", exchange -> {
            // the program's start traffic asks for its own hosts too: those get no answer
            boolean ours = exchange.getRequestURI().toString().equals("/d?dn=" + HOST);
            if (ours) {
                asked.add(HOST);
            }
            byte[] bytes = (ours ? answer : "").getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, so an empty answer arrives as a
            // 200 with nothing in it.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The port is bound and released at once, so nothing listens on it when the HTTPS proxy
        // setting points there.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Saved so that tearDown can put back a value that was set outside the test.
        servers = System.getProperty("dns.servers");
        // read when the resolvers load, which is after this
        System.setProperty("dns.servers", "127.0.0.1:" + server.getAddress().getPort());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(closed));
    }

    @AfterClass
    public static void tearDown() {
        if (servers == null) {
            System.clearProperty("dns.servers");
        } else {
            System.setProperty("dns.servers", servers);
        }
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.stop(0);
    }

    @Test
    public void unknownHostIsAnsweredByTheHttpDns() throws Exception {
        // the start tasks, the DNS set-up among them
        ShadowLooper.idleMainLooper();
        // Entries are split on ';', and the unparseable "bad" is dropped, leaving two addresses in
        // answer order.
        answer = "127.0.0.2;bad;127.0.0.3";
        List<InetAddress> found = new EnhancedDns().lookup(HOST);
        assertEquals(HOST, asked.poll(1, TimeUnit.SECONDS));
        assertEquals(2, found.size());
        // InetAddress.toString gives host/address, which shows that the results carry the host
        // name that was asked.
        assertEquals(HOST + "/127.0.0.2", found.get(0).toString());
        assertEquals(HOST + "/127.0.0.3", found.get(1).toString());

        // an answer without one address is no answer
        asked.clear();
        answer = "bad;";
        try {
            new EnhancedDns().lookup(HOST);
            fail("resolved from an answer without addresses");
        } catch (UnknownHostException expected) {
            assertEquals(HOST, asked.poll(1, TimeUnit.SECONDS));
        }
    }
}
