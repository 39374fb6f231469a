/*
 * Groups a labelled list of SearchObject entries. The field is named list, but its accessors are
 * getSearchObject and setSearchObject, and the default list is immutable and empty.
 */
package com.cv.media.lib.imdb.model;

import java.util.Collections;
import java.util.List;

public class ImdbSearchResult {
    private List<SearchObject> list = Collections.emptyList();
    private String label = "";

    public String getLabel() {
        return label;
    }

    public List<SearchObject> getSearchObject() {
        return list;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSearchObject(List<SearchObject> list) {
        this.list = list;
    }
}
