/*
 * Declares the analytics events sent through the tracker library. Each method is one event, and
 * its annotations give the action name, fixed extras and parameter keys. Callers get an
 * implementation from Tracker.get(EventTracker.class), as ActivityPageTracker does for page_view.
 * The nested enums are parameter types whose getValue returns the code set for each constant.
 */
package app.analytics;

import com.cv.media.lib.tracker.ReportStrategy;
import com.cv.media.lib.tracker.TrackEvent;
import com.cv.media.lib.tracker.TrackExtra;
import com.cv.media.lib.tracker.TrackParam;
import com.cv.media.lib.tracker.TrackerApi;

public interface EventTracker extends TrackerApi {

    // 页面浏览
    @TrackEvent(action = "page_view")
    @TrackExtra(key = "event_version", value = "1")
    void reportPageView(
            @TrackParam("page_id") String pageId,
            @TrackParam("page_name") String pageName,
            @TrackParam("playlist_status") PlaylistStatus playlistStatus,
            @TrackParam("page_duration") long duration
    );

    /**
     * Sends three values under is_first_time, resume_from_background and referrer_app. Like most
     * events here it carries event_version 1, which only reportNetworkStatus and reportPlayPreload
     * omit.
     */
    @TrackEvent(action = "app_start")
    @TrackExtra(key = "event_version", value = "1")
    void reportAppStart(
            @TrackParam("is_first_time") boolean isFirstTime,
            @TrackParam("resume_from_background") boolean resumeFromBackground,
            @TrackParam("referrer_app") String refApp
    );

    // 视频控制操作
    @TrackEvent(action = "video_control")
    @TrackExtra(key = "event_version", value = "1")
    void reportVideoControl(
            @TrackParam("video_ttid") String ttid,
            @TrackParam("video_season") int season,
            @TrackParam("video_episode") int episode,
            @TrackParam("video_name") String videoName,
            @TrackParam("video_type") String videoType,
            @TrackParam("page_type") String pageType,
            @TrackParam("control_type") String controlType,
            @TrackParam("control_name") String controlName,
            @TrackParam("control_attribute") String controlAttribute
    );

    // 广告参数曝光与点击
    @TrackEvent(action = "advert_exposure_click")
    @TrackExtra(key = "event_version", value = "1")
    void reportAdvertExposureClick(
            @TrackParam("advert_id") String adId,
            @TrackParam("advert_type") AdvertType adType,
            @TrackParam("playlist_id") String playlistId,
            @TrackParam("page_id") String pageId,
            @TrackParam("page_name") String pageName,
            @TrackParam("action_type") ExposureAction actionType
    );

    // 观看/缓存视频
    @TrackEvent(action = "watch_offline")
    @TrackExtra(key = "event_version", value = "1")
    void reportWatchOffline(
            @TrackParam("video_ttid") String ttid,
            @TrackParam("video_name") String videoName,
            @TrackParam("video_season") String videoSeason,
            @TrackParam("video_episode") String videoEpisode,
            @TrackParam("action_type") ActionType value,
            @TrackParam("meta_id") String videoMetaId
    );

    // 网络状态
    @TrackEvent(action = "app_network_status_action")
    void reportNetworkStatus(
            @TrackParam("isManuallyDrag") boolean isManuallyDrag,
            @TrackParam("bufferingDuration") String bufferingDuration
    );

    // 电影预加载
    @TrackEvent(action = "app_play_preload_action")
    void reportPlayPreload(
            @TrackParam("playVideoInfoId") String videoInfoId,
            @TrackParam("playVideoInfoMetaId") String videoInfoMetaId,
            @TrackParam("playVideoPreloadSize") String playVideoPreloadSize,
            @TrackParam("playPreloadTimeDiff") String playPreloadTimeDiff
    );

    /**
     * The only event here with isPending set and a WHEN_APP_START report strategy. It carries a
     * single duration under event_duration.
     */
    @TrackEvent(action = "app_end", isPending = true, strategy = ReportStrategy.WHEN_APP_START)
    @TrackExtra(key = "event_version", value = "1")
    void reportAppEnd(
            @TrackParam("event_duration") long eventDuration
    );

    /**
     * Sent as the watch_offline action_type: getValue gives 1 for Add and 0 for Remove.
     */
    enum ActionType implements ValueProvider {
        Add(1),
        Remove(0);

        int value;

        ActionType(int value) {
            this.value = value;
        }

        @Override
        public Object getValue() {
            // Returns the int boxed as an Integer.
            return value;
        }
    }

    /**
     * Status read from a page's listDataStatusKey extra for page_view: All maps to 0 and Connected
     * to 1.
     */
    enum PlaylistStatus implements ValueProvider {
        All(0), Connected(1);

        int value;

        PlaylistStatus(int num) {
            this.value = num;
        }

        @Override
        public Object getValue() {
            return value;
        }
    }

    /**
     * Advert kinds for advert_exposure_click, coded 0 to 2 in declaration order; PlayBanner gives
     * 2, for example.
     */
    enum AdvertType implements ValueProvider {
        Splash(0), Banner(1), PlayBanner(2);

        int value;

        AdvertType(int num) {
            this.value = num;
        }

        @Override
        public Object getValue() {
            return value;
        }
    }

    /**
     * Unlike the other enums, getValue here returns a String, "exposure" or "click".
     */
    enum ExposureAction implements ValueProvider {
        Exposure("exposure"), Click("click");

        String value;

        ExposureAction(String value) {
            this.value = value;
        }

        @Override
        public Object getValue() {
            return value;
        }
    }
}
