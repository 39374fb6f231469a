/*
 * Process-wide holder of the last created client: create builds and publishes it, and getCurrent
 * reads it from any thread.
 */
package d.core.lib.app.client;

/**
 * Records the client mode the app was started in, once its module has come up, for the parts
 * that read it later.
 */
public class ClientListener {
    /**
     * volatile, so a client published by create on one thread is seen by getCurrent on another.
     */
    private static volatile ClientListener current;

    private final ClientMode mode;

    private ClientListener(ClientMode mode) {
        this.mode = mode;
    }

    /**
     * Makes the client of the given mode the current one and returns it; a later call replaces
     * it.
     */
    public static ClientListener create(ClientMode mode) {
        ClientListener listener = new ClientListener(mode);
        // The last caller wins; earlier instances keep their mode but are no longer current.
        current = listener;
        return listener;
    }

    /**
     * Null until create has run.
     */
    public static ClientListener getCurrent() {
        return current;
    }

    public ClientMode getMode() {
        return mode;
    }
}
