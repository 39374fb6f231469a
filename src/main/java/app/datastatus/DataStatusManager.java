/*
 * A process-wide singleton holding a copy-on-write listener list; refresh calls each listener
 * synchronously on the caller's thread, in the order they were added.
 */
package app.datastatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners that the server data they keep may have changed, so each fetches
 * its data again. The home start task refreshes it once the account is ready.
 */
public class DataStatusManager {

    /** Fetches the notices again when told the data changed. */
    public interface NoticeListener {
        void onNoticeChanged();
    }

    private static final DataStatusManager INSTANCE = new DataStatusManager();

    /**
     * refresh iterates a snapshot: a listener added during a refresh causes no exception and is
     * not called in that pass.
     */
    private final List<NoticeListener> listeners = new CopyOnWriteArrayList<>();

    private DataStatusManager() {
    }

    public static DataStatusManager getInstance() {
        return INSTANCE;
    }

    /** A listener already added is not added twice. */
    public void addDataStatusListener(NoticeListener listener) {
        // Duplicates are found with equals; null is ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void refresh() {
        for (NoticeListener listener : listeners) {
            // An exception from one listener ends the refresh, and the listeners after it are not
            // called.
            listener.onNoticeChanged();
        }
    }
}
