/*
 * Checks the geo manager's retry cycle through a loopback server, to which the JVM HTTP proxy
 * properties route both geo services' hosts. serve records the host and path of each geo request
 * and answers with the status and body fields, which the test changes midway: first 500 with no
 * body, then 200 with a JSON answer. The test waits for a round that starts at ip-api, sees ipinfo
 * tried next with no country kept, then advances the main looper a minute to fire the retry, and
 * finally checks the country and city that the second answer sets.
 */
package app.geoip.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The geo lookup at start. The JVM's HTTP proxy setting points the services' hosts at a loopback
 * server that answers as they would.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoIpManagerTest {
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void failedLookupTriesIpInfoThenIpApiAgainAfterAMinute() throws Exception {
        BlockingQueue<String> asked = serve();
        GeoIpManager manager = GeoIpManager.getInstance();
        // the program may have looked up at start (offline, or its ipinfo half through this
        // server); a failed round is retried a minute later, from ip-api
        String first = asked.poll(5, TimeUnit.SECONDS);
        // At most five more polls. A null poll first advances the main looper a minute so that a
        // pending retry fires, and any ipinfo entry from a round already under way is passed over.
        for (int i = 0; i < 5 && !"ip-api.com/json/".equals(first); i++) {
            if (first == null) {
                ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
            }
            first = asked.poll(5, TimeUnit.SECONDS);
        }
        assertEquals("ip-api.com/json/", first);
        // ipinfo answers without a country code, so the manager keeps none
        assertEquals("ipinfo.io/json/", asked.poll(20, TimeUnit.SECONDS));
        assertNull(manager.getCountryCode());

        status = 200;
        body = "{\"countryCode\":\"DE\",\"country\":\"Germany\",\"city\":\"Berlin\",\"query\":\"10.0.0.1\"}";
        // Nothing is asked during this second, so the new status and body are in place before the
        // retry runs.
        assertNull(asked.poll(1, TimeUnit.SECONDS));
        // the failed round's retry is posted on the manager's own thread before the minute passes
        Field handlerField = GeoIpManager.class.getDeclaredField("handler");
        handlerField.setAccessible(true);
        Handler handler = (Handler) handlerField.get(manager);
        // Waits up to 5 s (100 × 50 ms) for a message with what 0 to be queued, so that idling the
        // looper below finds the retry there.
        for (int i = 0; i < 100 && !handler.hasMessages(0); i++) {
            Thread.sleep(50);
        }
        // Advances the looper clock by a minute, past the delay of the retry.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("ip-api.com/json/", asked.poll(20, TimeUnit.SECONDS));
        // The country is set on another thread after the answer arrives, so the test polls for up
        // to 5 s.
        for (int i = 0; i < 100 && manager.getCountryCode() == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("DE", manager.getCountryCode());
        assertEquals("Berlin", manager.getGeoInfo().getCity());
    }

    /**
     * Starts as a failure: 500 with an empty body. volatile, because the server thread reads what
     * the test thread writes.
     */
    private volatile int status = 500;
    private volatile String body = "";

    /** Answers every proxied request with the current status and body; records host and path. */
    private BlockingQueue<String> serve() throws Exception {
        // Capacity 8. add throws IllegalStateException on the server thread once the queue is
        // full.
        BlockingQueue<String> asked = new ArrayBlockingQueue<>(8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String host = exchange.getRequestHeaders().getFirst("Host");
            // The Host header names the service each proxied request was meant for.
            if (!host.equals("ip-api.com") && !host.equals("ipinfo.io")) {
                // the program's other start-up traffic
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            asked.add(host + exchange.getRequestURI().getPath());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // A length of -1 sends no body when body is empty.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return asked;
    }
}
