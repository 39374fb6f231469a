/*
 * Defines the sla_meta_browser measurement, which counts both playlist-video and media-detail
 * requests under one event_meta_api cost entry.
 */
package app.analytics;

import java.util.Arrays;
import java.util.List;

public class MetaBrowserSlaTracker extends BaseSlaTracker{
    private static final String EVENT_META_API = "event_meta_api";

    String slaName() {
        return "sla_meta_browser";
    }
    @Override
    List<ApiGroup> relatedApiGroup() {
        return Arrays.asList(
                new ApiGroup(Arrays.asList(
                        "/api/playlist/videos/v1",
                        "/api/media/detail/v1"
                ), EVENT_META_API)
        );
    }
}
