/*
 * Fills one APP batch through MetricTracker and checks that the collector receives it. A loopback
 * server parses each form-encoded POST on the batch path into a map and queues it, and the test
 * decodes each batch's value field, Base64 and then zlib inflate, into JSON. Batches from the
 * program's own tracking may arrive first, so up to two are read until one holds the last event.
 * The proxy properties and the server are removed in finally, so later tests see no proxy even
 * after an assertion fails.
 */
package app.metric.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;



import app.metric.params.MetricParams;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.InflaterInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Analytics upload: tracked APP events reach the program's collector as deflated batches. */
@RunWith(RobolectricTestRunner.class)
public class MetricTrackerTest {
    @Test
    public void fullBatchIsPostedToTheCollectorWithPrefixAndFilters() throws Exception {
        // Capacity 4. A fifth batch makes add throw on the server thread.
        BlockingQueue<Map<String, String>> posts = new ArrayBlockingQueue<>(4);
        HttpServer collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        collector.createContext("/metric/batchpost/v1", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
                // The limit 2 keeps any '=' inside a value as part of that value.
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            posts.add(form);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        collector.start();
        try {
            // The program set the tracker up at start with its collector hosts; the JVM's proxy
            // setting points them at this collector.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(collector.getAddress().getPort()));
            // The filter adds session_id to every APP event it is given, so finding
            // "session_id":"s1" below shows the filter ran.
            MetricTracker.getInstance().addAppFilter(params -> params.toBuilder().put("session_id", "s1").build());
            // A batch is sent as soon as it holds 100 messages.
            for (int i = 0; i < 100; i++) {
                // n runs from 0 to 99, so "n":99 marks the event that completed the batch.
                MetricTracker.getInstance().track(MetricTracker.Category.APP, "launch",
                        new MetricParams.Builder().put("n", i).build());
            }

            // events the program tracked itself may share the first batch
            String json = "";
            // The loop stops at the first batch that contains "n":99. A second batch is read only
            // when earlier events filled the first.
            for (int batch = 0; batch < 2 && !json.contains("\"n\":99"); batch++) {
                Map<String, String> form = posts.poll(20, TimeUnit.SECONDS);
                assertNotNull("no batch reached the collector", form);
                assertEquals("appId", form.get("appId"));
                // value is Base64 of a zlib stream, and InflaterInputStream with its default
                // settings expects the zlib header.
                json = new String(readAll(new InflaterInputStream(
                        new java.io.ByteArrayInputStream(Base64.getDecoder().decode(form.get("value"))))),
                        StandardCharsets.UTF_8);
            }
            assertTrue(json, json.contains("hot_launch"));
            assertTrue(json, json.contains("\"session_id\":\"s1\""));
            assertTrue(json, json.contains("\"n\":99"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            collector.stop(0);
        }
    }

    /**
     * Reads to the end without closing the stream, which the exchange's close takes care of for
     * the request body.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
