/*
 * Callback receiving a named event together with its payload as JSON text.
 */
package app.proxy.listener;

public interface ProxyListener {
    void onEvent(String event, String json);
}
