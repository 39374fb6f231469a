/*
 * Stand-in for the servers the program talks to (account, meta, profile, messages, notices,
 * cloud drive, play and media hosts, subtitles, trailers, web config, OTA, screen lock, feedback,
 * metrics, GeoIP), which can't be had here. One loopback HTTP server: start() binds a free port
 * and points the JVM's http proxy at it, so every http host the code names reaches it. Its
 * content comes from standin.json beside it (paths and the answers the client code parses), and
 * the state a user changes lives in that tree while it runs.
 *
 * Most calls carry their parameters encrypted by the licensed engine, whose licence is refused
 * here, so they arrive as "v=5&m=&s=" and are answered by path; plain query and form values are
 * used where they come. Such answers are enveloped {"v":"0","m":...} as that interceptor reads
 * them. Sign-in, activation and billing are plain stand-ins: the account's paid service has
 * expired and codes are refused; no key of the licence or the encryption is made.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static HttpServer server;
    private static JsonObject data;

    private StandInServer() {
    }

    /** Starts the stand-in once on a free loopback port and sets http.proxyHost/http.proxyPort. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            data = JsonParser.parseReader(new InputStreamReader(
                    StandInServer.class.getResourceAsStream("standin.json"), StandardCharsets.UTF_8)).getAsJsonObject();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server.getAddress().getPort();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            read(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).contains("urlencoded")) {
                read(new String(body, StandardCharsets.UTF_8), params);
            }
            JsonElement answer;
            synchronized (StandInServer.class) {
                answer = answer(host, path, params);
            }
            int status = 200;
            String text;
            if (answer == null) {
                status = 404;
                text = "";
            } else {
                text = answer.isJsonPrimitive() ? answer.getAsString() : answer.toString();
                if ("5".equals(params.get("v"))) {
                    JsonObject envelope = new JsonObject();
                    envelope.addProperty("v", "0");
                    envelope.addProperty("m", text);
                    text = envelope.toString();
                }
            }
            System.out.println("stand-in: " + exchange.getRequestMethod() + " " + host + path + " -> " + status);
            reply(exchange, status, path.endsWith(".html") ? "text/html" : "application/json",
                    text.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** The answer to a call, after the change it makes to the state; null when there is none. */
    private static JsonElement answer(String host, String path, Map<String, String> params) {
        JsonElement answer = data.get(path);
        if (answer == null && path.startsWith("/webconfig/hot_box/") && path.endsWith(".html")) {
            answer = data.get("/webconfig/hot_box/page.html");
        }
        return answer;
    }

    private static void read(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
