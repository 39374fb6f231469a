package app.analytics;

import com.cv.media.lib.tracker.Trackable;

/**
 * kids 客户端的埋点事件
 */
public interface KidsTrackerEvents extends Trackable {

}
