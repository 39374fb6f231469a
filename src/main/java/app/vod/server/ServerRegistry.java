/*
 * Holds the header provider chosen at start-up. init must run before getServer, which otherwise
 * throws.
 */
package app.vod.server;

public class ServerRegistry {
    private static HeaderProvider server;

    static HeaderProvider getServer() {
        if (server == null) {
            throw new RuntimeException("Server must init");
        }
        return server;
    }

    public static void init(ServerType serverType) {
        server = serverType.server();
    }
}
