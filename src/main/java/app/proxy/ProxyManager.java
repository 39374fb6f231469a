/*
 * Process-wide single instance built by init from a Context; getInstance throws until init has
 * run, and later init calls are ignored. It holds one listener, and dispatchEvent forwards an
 * event name and its JSON text to it, dropping events while none is set.
 */
package app.proxy;

import android.content.Context;

import app.proxy.listener.ProxyListener;
import app.stream.proxy.StreamProxyServer;

import java.util.concurrent.ConcurrentSkipListMap;

public class ProxyManager {

    private ConcurrentSkipListMap<String, StreamProxyServer> tasks = new ConcurrentSkipListMap<>();
    private static volatile ProxyManager instance;

    private Context context;
    private ProxyListener listener;

    private ProxyManager(Context context) {
        this.context = context;
    }

    public static ProxyManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("Please init ProxyManager first");
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance != null) {
            return;
        }
        instance = new ProxyManager(context);
    }

    public void setListener(ProxyListener listener) {
        this.listener = listener;
    }

    public void dispatchEvent(String event, String json) {
        // Reading the field once means the same reference is null-checked and called, even if
        // setListener runs meanwhile.
        ProxyListener current = listener;
        if (current != null) {
            current.onEvent(event, json);
        }
    }

}
