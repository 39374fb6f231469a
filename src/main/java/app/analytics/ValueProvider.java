package app.analytics;

import com.cv.media.lib.tracker.Trackable;

/**
 * An event argument reported by its value (see EventTracker's enums).
 */
public interface ValueProvider extends Trackable.Valued {
}
