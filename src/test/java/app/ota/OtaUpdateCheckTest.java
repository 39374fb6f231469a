package app.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.interfaces.service.ota.IOtaService;
import com.cv.media.contract.interfaces.service.ota.OtaEvent;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ota.model.ChannelConfig;

/**
 * The update check the program starts through the OTA service found with ARouter. The JVM's HTTP
 * proxy setting points the service's two plain-HTTP update hosts at a loopback server that answers
 * as the update server would.
 */
@RunWith(RobolectricTestRunner.class)
public class OtaUpdateCheckTest {
    private static final String PRIMARY = "ota.streamhost.example:2082";
    private static final String BACKUP = "ota.streambackup.example:2082";
    private static final String ANSWER = "{\"success\":true,\"errCode\":0,\"result\":{\"id\":\"7\","
            + "\"updateType\":\"HOTTVBOX\",\"updateVersion\":20517,\"url\":\"http://dl.example/hot.apk\","
            + "\"md5\":\"0123456789abcdef0123456789abcdef\",\"description\":[{\"languge\":\"en\","
            + "\"description\":\"fixes\"}]}}";

    private HttpServer server;
    private final BlockingQueue<String> asked = new LinkedBlockingQueue<>();
    /** Requests for this host have their connection cut before any answer. */
    private volatile String cutHost = "";

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void checkReportsTheUpdateAndFailsOverToTheNextHost() throws Exception {
        serve();
        IOtaService ota = ARouter.getInstance().navigation(IOtaService.class);

        OtaEvent have = check(ota);
        String first = asked.poll(1, TimeUnit.SECONDS);
        assertTrue(first, first.startsWith(PRIMARY + "/api/ota/update/v1?"));
        assertTrue(first, first.contains("did=00:11:22:33:44:55") && first.contains("updateType=HOTTVBOX"));
        assertEquals(20517, have.getUpdateVersion());
        ChannelConfig info = ota.getOtaInfo();
        assertEquals("http://dl.example/hot.apk", info.getUrl());
        assertEquals("fixes", info.getDescription().get(0).getDescription());

        // the first host drops the connection: the same request goes to the next host
        cutHost = PRIMARY;
        asked.clear();
        have = check(ota);
        List<String> hosts = new ArrayList<>();
        for (String a : asked) {
            hosts.add(a.substring(0, a.indexOf('/')));
        }
        assertEquals(PRIMARY, hosts.get(0));
        assertEquals(BACKUP, hosts.get(hosts.size() - 1));
        assertTrue(asked.toString(), asked.toString().contains(BACKUP + "/api/ota/update/v1?"));
        assertEquals(20517, have.getUpdateVersion());
    }

    /** Runs one check and returns the event that ends it. */
    private static OtaEvent check(IOtaService ota) throws InterruptedException {
        BlockingQueue<OtaEvent> events = new LinkedBlockingQueue<>();
        ota.checkUpgrade("00:11:22:33:44:55", events::add);
        for (OtaEvent e = events.poll(20, TimeUnit.SECONDS); e != null; e = events.poll(20, TimeUnit.SECONDS)) {
            if (e.getEvent() == OtaEvent.OtaEventType.OTA_EVENT_CHECK_NEW_VERSION_HAVE) {
                return e;
            }
            assertTrue(e.getEvent() + " " + e.getExtra(), e.getEvent() != OtaEvent.OtaEventType.OTA_EVENT_CHECK_NEW_VERSION_FAILED
                    && e.getEvent() != OtaEvent.OtaEventType.OTA_EVENT_CHECK_NEW_VERSION_NULL);
        }
        throw new AssertionError("no answer to the check");
    }

    /** Records host, path and query of every proxied update check; answers it or cuts it. */
    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (!uri.getPath().startsWith("/api/ota/")) {
                // other start-up traffic of the program
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            asked.add(host + uri.getPath() + "?" + uri.getQuery());
            if (host.equals(cutHost)) {
                exchange.close();
                return;
            }
            byte[] bytes = ANSWER.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }
}
