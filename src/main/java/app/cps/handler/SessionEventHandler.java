/*
 * Turns numbered progress events into cached values and state callbacks. Events 1 to 4 store or
 * zero a buffer size with lifetime 30000, and events 14 and 15 store text with lifetime 7200000.
 * Login and block events go to CpsEventListener, other events are ignored, and getInfo reads
 * cached text back.
 */
package app.cps.handler;

import app.catchup.view.InfoCache;
import app.proxy.engine.ProgressListener;
import common.log.Logger;
import common.log.LoggerFactory;

public class SessionEventHandler implements ProgressListener {
    public interface CpsEventListener {
        void onStateChange(int state);
        void onBlockReport(int id, int percentage);
    }

    private Logger logger = LoggerFactory.getLogger(SessionEventHandler.class.getName());
    private InfoCache infoCache = new InfoCache();
    /**
     * Dereferenced without a check for events 1401 to 140204, so it must be non-null when those
     * arrive; the other events never touch it.
     */
    private CpsEventListener listener;

    public SessionEventHandler(CpsEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(int event, int sessionId, long arg1, long arg2, String msg) {
        switch (event) {
            case 1:
                infoCache.put("ProxyClientBufferSize", arg1, 30000L);
                break;

            case 2:
                infoCache.put("ProxyClientBufferSize", 0L, 30000L);
                break;

            case 3:
                infoCache.put("ProxyServerBufferSize", arg1, 30000L);
                break;

            case 4:
                infoCache.put("ProxyServerBufferSize", 0L, 30000L);
                break;

            case 14:
                infoCache.put("MrtClientInfo", msg, 7200000L);
                break;

            case 15:
                infoCache.put("CpsHandlerInfo", msg, 7200000L);
                break;

            case 1401:
                listener.onStateChange(event);
                break;

            case 1402:
                // For 1402 the state is arg1, which MrtDownloadSession sends as 140201 on login
                // success or 140202 on failure, not the event number.
                listener.onStateChange((int) arg1);
                break;

            case 1403:
                listener.onStateChange(event);
                break;

            case 140203:
                listener.onStateChange(event);
                // For block events arg1 is the block's getRetries() value and arg2 the engine's
                // request count, both cast to int.
                listener.onBlockReport((int) arg1, (int) arg2);
                break;

            case 140204:
                listener.onStateChange(event);
                listener.onBlockReport((int) arg1, (int) arg2);
                break;

            default:
                break;
        }
    }

    public String getInfo(String key) {
        // The String cast fits the text keys MrtClientInfo and CpsHandlerInfo, stored by events 14
        // and 15.
        return (String) infoCache.get(key);
    }
}
