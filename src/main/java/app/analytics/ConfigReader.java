/*
 * Supplies a tracker built on BaseSlaTracker with the fixed name sla_login, along with string
 * constants for the steps of the startup and login flow. Two API path groups are each tagged with
 * a private event name. The overrides hold no state and only return fixed values. Each call to
 * relatedApiGroup builds new lists.
 */
package app.analytics;

import java.util.Arrays;
import java.util.List;

public class ConfigReader extends BaseSlaTracker {
    /**
     * Event names for navigating to the splash, login and data-sync pages. They are plain string
     * keys with no logic attached here.
     */
    public static final String EVENT_TO_SPLASH_PAGE = "event_to_splash_page";
    public static final String EVENT_TO_LOGIN_PAGE = "event_to_login_page";
    public static final String EVENT_TO_DATASYNC_PAGE = "event_to_datasync_page";

    /**
     * Event names for the startup checks and the first sync. Every value in this class is
     * distinct, so a key names exactly one step.
     */
    public static final String EVENT_CHECK_INIT = "event_check_init";
    public static final String EVENT_CHECK_NETWORK = "event_check_network";
    public static final String EVENT_CHECK_PERMISSION = "event_check_permission";
    public static final String EVENT_CHECK_STORAGE = "event_check_storage";
    public static final String EVENT_LOGIN_SILENT = "event_login_silent";
    public static final String EVENT_INIT_DONE = "event_init_done";
    public static final String EVENT_FIRST_SUB_FETCH_DATA = "event_first_sub_fetch_data";
    public static final String EVENT_FIRST_SUB_FETCH_PLAYLIST = "event_first_sub_fetch_plist";
    public static final String EVENT_FIRST_SUB_FETCH_PLAYLIST_CONTENT = "event_first_sub_fetch_plist_content";

    public static final String EVENT_ACCOUNT_LOGIN = "event_account_login";

    /**
     * Event names for the home page and ad steps.
     */
    public static final String EVENT_TO_HOME_PAGE = "event_to_home_page";
    public static final String EVENT_HOME_FETCH_CFG = "event_home_fetch_cfg";
    public static final String EVENT_HOME_PRELOAD = "event_home_preload";
    public static final String EVENT_GET_AD = "event_get_ad";
    public static final String EVENT_RENDER_AD = "event_render_ad";
    public static final String EVENT_NO_AD = "event_no_ad";
    public static final String EVENT_SKIP_AD = "event_skip_ad";

    /**
     * These private names appear only as tags on the two API groups returned below.
     */
    private static final String EVENT_LOGIN_API = "event_login_api";
    private static final String EVENT_HOME_API = "event_home_api";

    @Override
    String slaName() {
        return "sla_login";
    }

    /**
     * Returns two groups. Five login and account paths are tagged EVENT_LOGIN_API, and three
     * UI-config and playlist paths are tagged EVENT_HOME_API. No path appears in both groups.
     */
    @Override
    List<ApiGroup> relatedApiGroup() {
        return Arrays.asList(
                new ApiGroup(
                        Arrays.asList("/api/uc/queryLoginMethod/v1",
                                "/api/user/charge/queryactivestate/v1",
                                "/api/uac/login/v1",
                                "/api/user/charge/confirmactivestate/v1",
                                "/api/uc/login/v2"),
                        EVENT_LOGIN_API
                ),

                new ApiGroup(
                        Arrays.asList(
                                "/api/ui/cfg/v1",
                                "/api/playlist/layout/v1",
                                "/api/playlist/batchPlaylist/v2"),
                        EVENT_HOME_API
                )
        );
    }
}
