/*
 * Pairs a set of request paths with the event name their costs are grouped under.
 */
package app.analytics;

import java.util.List;

class ApiGroup{
    List<String> apiPaths;
    String eventName;

    public ApiGroup(List<String> apiPaths, String eventName) {
        this.apiPaths = apiPaths;
        this.eventName = eventName;
    }
}
