/*
 * Lists the metric event kinds, each paired with the string key reported for it; keys differ in
 * style from the constant names (PLAYBACK maps to "playSource"), so reporting code must use
 * getDesc rather than name().
 */
package app.metric.event;

public enum MetricEvent {
    PLAYBACK("playSource"),
    SEARCH_MOVIE("search_movie"),
    SEARCH_SERIAL("search_serial"),
    SEARCH_PEOPLE("search_people"),
    BROWSE("browse"),
    CACHE("cache"),
    FAVORITE("favorite"),
    RATING("rating"),
    CLOUD_DEL_ONE("deleteCloud-Single"),
    CLOUD_DEL_ALL("deleteCloud-All"),
    CLOUD_SEARCH("SearchSource"),
    NOTICE("notice"),
    IMPORT("import"),
    ;

    private String desc;

    MetricEvent(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
