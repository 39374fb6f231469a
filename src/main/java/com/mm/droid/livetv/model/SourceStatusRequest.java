/*
 * Request body carrying a list of SourceStatus reports. The list starts empty and getStatuses
 * returns it directly, so callers can add reports to it in place.
 */
package com.mm.droid.livetv.model;

import java.util.ArrayList;
import java.util.List;

public class SourceStatusRequest extends BaseRequest {
    private List<SourceStatus> statuses = new ArrayList<SourceStatus>();

    public List<SourceStatus> getStatuses() {
        return statuses;
    }

    public void setStatuses(List<SourceStatus> statuses) {
        this.statuses = statuses;
    }
}
