/*
 * Keeps at most one live tracker per BaseSlaTracker subclass. It creates a tracker by reflection
 * when a start event asks for one, and drops it when that tracker's SlaTracker reports. Both the
 * get and release paths run under a LockUtils lock flag.
 */
package app.analytics;

import com.cv.media.lib.common_utils.concurrent.LockUtils;
import com.cv.media.lib.common_utils.utils.LazyValue;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

class SlaTrackerRegistry {
    private static LazyValue<SlaTrackerRegistry> INSTANCE = new LazyValue<SlaTrackerRegistry>() {
        @Override
        protected SlaTrackerRegistry createValue() {
            return new SlaTrackerRegistry();
        }
    };

    private final HashMap<Class<? extends BaseSlaTracker>, BaseSlaTracker> trackers = new HashMap<>();
    private AtomicBoolean lock = new AtomicBoolean(false);

    static SlaTrackerRegistry getInstance() {
        return INSTANCE.get();
    }

    /**
     * Only EVENT_START creates a tracker, through the class's no-argument constructor. Any other
     * event for an absent class, or a failed construction, returns null, so callers must handle
     * null. A repeated start returns the existing tracker.
     */
    private BaseSlaTracker getOrCreate(Class clazz, String event) {
        if(!trackers.containsKey(clazz)) {
            if (!event.equals(BaseSlaTracker.EVENT_START)) {
                return null;
            }

            try {
                BaseSlaTracker tracker = (BaseSlaTracker) clazz.newInstance();
                trackers.put(clazz, tracker);
                return tracker;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return trackers.get(clazz);
    }

    private void remove(Class clazz) {
        trackers.remove(clazz);
    }

    <T extends BaseSlaTracker> T get(Class<T> clazz, String event) {
        return (T) LockUtils.callLocked(lock, () -> {
            return getOrCreate(clazz, event);
        });
    }

    <T extends BaseSlaTracker> void release(Class<T> clazz) {
        LockUtils.runLocked(lock, () -> {
            remove(clazz);
        });
    }
}
