/*
 * Response holding a list of SourceEntry that starts empty, so getSources returns non-null unless
 * null is set.
 */
package com.mm.droid.livetv.model;

import java.util.ArrayList;
import java.util.List;

/**
 * This class stores the list of sources.
 */
public class SourceListResponse extends BaseResponse {
    private List<SourceEntry> sources = new ArrayList<SourceEntry>();

    public List<SourceEntry> getSources() {
        return sources;
    }

    public void setSources(List<SourceEntry> sources) {
        this.sources = sources;
    }
}
