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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static HttpServer server;
    private static JsonObject data;
    /** The message whose detail was shown last, and the screen-lock password set. */
    private static String lastMessage;
    private static String screenPassword;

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
        // no connection is kept open: a later run in this JVM may point the proxy at another
        // server, and a client's pooled connection would still reach this one
        exchange.getResponseHeaders().add("Connection", "close");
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
                answer = answer == null ? null : answer.deepCopy();
            }
            int status = answer == null ? 404 : 200;
            String text = "";
            if (answer != null && answer.isJsonObject() && answer.getAsJsonObject().has("media")) {
                media(exchange, host, answer.getAsJsonObject().getAsJsonObject("media"), path);
                return;
            } else if (answer != null && answer.isJsonObject() && answer.getAsJsonObject().has("png")) {
                // every picture is one plain solid shape
                System.out.println("stand-in: " + exchange.getRequestMethod() + " " + host + path + "?" + exchange.getRequestURI().getRawQuery() + " -> 200");
                reply(exchange, 200, "image/png", Base64.getDecoder().decode(answer.getAsJsonObject().get("png").getAsString()));
                return;
            } else if (answer != null && answer.isJsonPrimitive()) {
                // a plain file (a page, a subtitle) goes as it is
                text = answer.getAsString();
            } else if (answer != null) {
                JsonObject object = answer.isJsonObject() ? answer.getAsJsonObject() : null;
                if (object != null && object.has("result") && object.get("result").isJsonArray() && object.has("totalCount")) {
                    object.addProperty("totalCount", object.getAsJsonArray("result").size());
                }
                if (host.startsWith("api.") && object != null && object.has("retCode") && object.get("retCode").getAsInt() != 0) {
                    // the account server sends a refusal with status 555
                    status = 555;
                }
                text = answer.toString();
                if ("5".equals(params.get("v"))) {
                    text = envelope(text);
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
        // the v1/v2 twins of the profile calls share one list
        path = path.replace("/metaList/v2", "/metaList/v1").replace("/delete/v2", "/delete");
        String id = params.get(path.startsWith("/api/cloud/") ? "cid" : path.startsWith("/api/sysMsg/") ? "msgId" : "metaId");
        JsonArray history = result("/api/profile/history/metaList/v1").getAsJsonArray();
        JsonArray favours = result("/api/profile/favor/metaList/v1").getAsJsonArray();
        JsonArray clouds = result("/api/cloud/queryList/v2").getAsJsonArray();
        JsonArray messages = result("/api/sysMsg/list/v1").getAsJsonObject().getAsJsonArray("list");
        switch (path) {
            case "/api/profile/history/delete":
                return done(remove(history, "metaId", id));
            case "/api/profile/favor/delete":
                return done(remove(favours, "metaId", id));
            case "/api/profile/history/deleteAll":
                return done(remove(history, null, null));
            case "/api/profile/favor/deleteAll":
                return done(remove(favours, null, null));
            case "/api/cloud/reg/v2": {
                // the signed-up account, as the sign-up answers it, joins the list
                JsonObject account = result("/api/cloud/reg/v2").getAsJsonObject().deepCopy();
                long cid = 0;
                for (JsonElement e : clouds) {
                    cid = Math.max(cid, e.getAsJsonObject().get("cid").getAsLong());
                }
                account.addProperty("cid", cid + 1);
                account.addProperty("acct", params.getOrDefault("acct", "account" + (cid + 1)));
                account.addProperty("acctAlias", params.getOrDefault("acctAlias", "Account " + (cid + 1)));
                account.addProperty("site", params.getOrDefault("site", account.get("site").getAsString()));
                clouds.add(account);
                return done(account);
            }
            case "/api/cloud/refresh/v2":
            case "/api/cloud/refresh/v3": {
                JsonObject refreshed = null;
                for (JsonElement e : clouds) {
                    String cids = params.getOrDefault("cids", id);
                    if (cids == null || ("," + cids + ",").contains("," + e.getAsJsonObject().get("cid").getAsString() + ",")) {
                        refreshed = e.getAsJsonObject();
                        refreshed.addProperty("refreshStatus", "REFRESH_SUCCESS");
                        refreshed.addProperty("refreshStatusInfo", "refreshed " + new java.util.Date());
                    }
                }
                return done(path.endsWith("v2") ? refreshed : null);
            }
            case "/api/cloud/delacct/v2":
                return done(remove(clouds, "cid", id));
            case "/api/cloud/delAllAcct/v1":
                return done(remove(clouds, null, null));
            case "/api/sysMsg/detail/v1":
            case "/api/sysMsg/readUpdate/v1": {
                // the id arrives encrypted: the message shown is the first unread one
                JsonObject message = find(messages, "msgId", id != null ? id : path.contains("readUpdate") ? lastMessage : null);
                for (JsonElement e : messages) {
                    message = message != null ? message : e.getAsJsonObject().get("status").getAsInt() != 1 ? e.getAsJsonObject() : null;
                }
                message = message != null ? message : messages.get(0).getAsJsonObject();
                lastMessage = message.get("msgId").getAsString();
                if (path.contains("readUpdate")) {
                    message.addProperty("status", 1);
                    lastMessage = null;
                }
                JsonObject answer = done(path.contains("readUpdate") ? null : message);
                answer.addProperty("success", true);
                return answer;
            }
            case "/api/sysMsg/dataStatus/v1": {
                int unread = 0;
                for (JsonElement e : messages) {
                    unread += e.getAsJsonObject().get("status").getAsInt() != 1 ? 1 : 0;
                }
                JsonObject status = new JsonObject();
                status.addProperty("unreadCount", unread);
                JsonObject answer = done(status);
                answer.addProperty("success", true);
                return answer;
            }
            case "/api/uc/offlineSession/v1":
                // the device logged out leaves the sign-in answers' clientInfo (the first one when
                // the chosen sessions came encrypted)
                for (String login : new String[]{"/api/uc/login/v2", "/api/oauth/tokenLogin/v1"}) {
                    remove(result(login).getAsJsonObject().getAsJsonObject("userInfo").getAsJsonArray("clientInfo"),
                            "clientSession", params.containsKey("sessions") ? params.get("sessions").split(",")[0] : null);
                }
                return done(null);
            case "/api/user/resetScreenPwd/v1":
                screenPassword = params.get("password");
                return done(null);
            case "/api/user/unLockScreen/v1": {
                // a password that came encrypted can't be compared: it counts as the one set
                JsonObject answer = done(null);
                if (!java.util.Objects.equals(screenPassword, params.get("password"))) {
                    answer.addProperty("retCode", 1);
                    answer.addProperty("errCode", 3001);
                    answer.addProperty("message", "wrong password");
                }
                return answer;
            }
            default:
                break;
        }
        JsonElement answer = data.has(host + path) ? data.get(host + path) : data.get(path);
        for (Map.Entry<String, String> p : params.entrySet()) {
            // an answer kept for one value of a plain query parameter: "/path?name=value"
            answer = data.has(path + "?" + p.getKey() + "=" + p.getValue()) ? data.get(path + "?" + p.getKey() + "=" + p.getValue()) : answer;
        }
        if (answer == null) {
            // a path segment the client fills in (/api/{source}/getPlayUrl/v3) or a page it names
            answer = data.get(path.replaceFirst("^/api/[^/]+/getPlayUrl/", "/api/*/getPlayUrl/"));
        }
        String parent = path.substring(0, path.lastIndexOf('/'));
        if (answer == null && path.matches(".*/\\d+") && data.has(parent) && data.getAsJsonObject(parent).has("media")) {
            // a block of a media file
            answer = data.get(parent);
        }
        if (answer == null && path.startsWith("/webconfig/") && path.endsWith(".html")) {
            answer = data.get("/webconfig/*.html");
        }
        return answer;
    }

    private static JsonElement result(String path) {
        return data.getAsJsonObject(path).get("result");
    }

    /** A success answer with the given result. */
    private static JsonObject done(JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("retCode", 0);
        answer.addProperty("errCode", 0);
        if (result != null) {
            answer.add("result", result);
        }
        return answer;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (value != null && value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Removes the entry of that id, the first one when the id came encrypted, or all (null key). */
    private static JsonElement remove(JsonArray list, String key, String value) {
        if (key == null) {
            while (list.size() > 0) {
                list.remove(0);
            }
        } else if (list.size() > 0) {
            JsonObject entry = find(list, key, value);
            list.remove(entry != null ? entry : value == null ? list.get(0) : null);
        }
        return null;
    }

    /** The enveloped answer of the calls whose parameters the engine carries: {"v":"0","m":text}. */
    private static String envelope(String text) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("v", "0");
        envelope.addProperty("m", text);
        return envelope.toString();
    }

    /**
     * A media file of the given size: an MP4 whose header states the duration, then filler
     * bytes; ranges are answered with 206. "/<file>.mps" is the MPS index of its blocks,
     * "/<file>/<n>" block n.
     */
    private static void media(HttpExchange exchange, String host, JsonObject media, String path) throws IOException {
        String file = null;
        if (path.endsWith(".mps")) {
            file = "http://" + host + media.get("file").getAsString();
            media = data.getAsJsonObject(media.get("file").getAsString()).getAsJsonObject("media");
        }
        long size = media.get("bytes").getAsLong();
        long block = media.has("block") ? media.get("block").getAsLong() : size;
        if (path.endsWith(".mps")) {
            StringBuilder mps = new StringBuilder("#EXTM3U\n#EXT-X-SIZE:" + size + "\n");
            for (long off = 0, i = 0; off < size; off += block, i++) {
                mps.append("#EXTINF:").append(Math.min(block, size - off)).append(",\n").append(file).append('/').append(i).append('\n');
            }
            reply(exchange, 200, "application/json", envelope(mps.toString()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] head = new byte[0];
        if (media.has("seconds")) {
            // ftyp, then moov with its mvhd (timescale 1000, duration), then mdat up to the end
            ByteBuffer mp4 = ByteBuffer.allocate(144);
            mp4.putInt(20).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isom".getBytes(StandardCharsets.US_ASCII));
            mp4.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII)).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII));
            mp4.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(media.get("seconds").getAsInt() * 1000);
            mp4.putInt(0x10000).putShort((short) 0x100).put(new byte[10]);
            mp4.putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x40000000);
            mp4.put(new byte[24]).putInt(2);
            mp4.putInt((int) (size - 136)).put("mdat".getBytes(StandardCharsets.US_ASCII));
            head = mp4.array();
        }
        long from = 0;
        long to = size - 1;
        int slash = path.lastIndexOf('/');
        if (!data.has(path)) {
            from = Long.parseLong(path.substring(slash + 1)) * block;
            to = Math.min(size, from + block) - 1;
        }
        long start = from;
        long length = to - from + 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            from = start + Long.parseLong(r[0].trim());
            to = r.length > 1 && !r[1].trim().isEmpty() ? Math.min(to, start + Long.parseLong(r[1].trim())) : to;
            exchange.getResponseHeaders().add("Content-Range", "bytes " + (from - start) + "-" + (to - start) + "/" + length);
        }
        System.out.println("stand-in: GET " + host + path + " bytes " + from + "-" + to);
        exchange.getResponseHeaders().add("Content-Type", path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
        exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
        OutputStream out = exchange.getResponseBody();
        byte[] chunk = new byte[64 * 1024];
        for (long pos = from; pos <= to; ) {
            int n = (int) Math.min(chunk.length, to - pos + 1);
            for (int i = 0; i < n; i++) {
                chunk[i] = pos + i < head.length ? head[(int) (pos + i)] : (byte) (pos + i);
            }
            out.write(chunk, 0, n);
            pos += n;
        }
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
