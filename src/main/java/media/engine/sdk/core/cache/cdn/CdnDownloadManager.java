/*
 * One shared instance keeps each started task bound to the listener that gets its events.
 * startTask binds to the listener registered last and reports onQueue; pauseTask reports onPause
 * and keeps the binding; cancelTask unbinds and reports onCancel; removeTask unbinds silently.
 */
package media.engine.sdk.core.cache.cdn;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import media.engine.sdk.core.cache.cdn.listener.CdnProgressListener;
import media.engine.sdk.core.cache.cdn.model.CdnTask;

/**
 * Plain stand-in for the CDN download engine, which is not in this tree: it keeps the tasks and
 * their listeners and reports each state change (queued, paused, cancelled), but fetches no
 * bytes, so a task never progresses or finishes.
 */
public class CdnDownloadManager {
    private static final CdnDownloadManager INSTANCE = new CdnDownloadManager();

    /**
     * CdnTask does not override equals or hashCode, so later calls must pass the exact object
     * given to startTask. ConcurrentHashMap rejects null keys, which is why each method checks the
     * task first.
     */
    private final Map<CdnTask, CdnProgressListener> tasks = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<CdnProgressListener> listeners = new CopyOnWriteArrayList<>();

    public static CdnDownloadManager getInstance() {
        return INSTANCE;
    }

    /** The listener a task started next is reported to. */
    public void registerListener(CdnProgressListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Reports a task already running to another listener. */
    public void updateListener(CdnTask task, CdnProgressListener listener) {
        if (task != null && listener != null && tasks.containsKey(task)) {
            tasks.put(task, listener);
        }
    }

    public void startTask(CdnTask task, Map<String, String> headers) {
        if (task == null) {
            return;
        }
        // The newest listener wins: after registering L1 then L2, new tasks go to L2. With none
        // registered the task is not recorded, so later pause and cancel calls do nothing for it.
        CdnProgressListener listener = listeners.isEmpty() ? null : listeners.get(listeners.size() - 1);
        if (listener != null) {
            tasks.put(task, listener);
            listener.onQueue(task);
        }
    }

    public void pauseTask(CdnTask task) {
        CdnProgressListener listener = task != null ? tasks.get(task) : null;
        if (listener != null) {
            listener.onPause(task);
        }
    }

    public void cancelTask(CdnTask task) {
        // remove hands back the binding, so onCancel fires at most once per start; a second cancel
        // finds nothing.
        CdnProgressListener listener = task != null ? tasks.remove(task) : null;
        if (listener != null) {
            listener.onCancel(task);
        }
    }

    public void removeTask(CdnTask task) {
        if (task != null) {
            tasks.remove(task);
        }
    }
}
