/*
 * Holds a search query, field names, labelled result groups and, in data, a nested WrapperSearch
 * of the same shape, so one instance can carry another. Only fields starts non-null, as an
 * immutable empty list; q, results and data stay null until set.
 */
package com.cv.media.lib.imdb.model;

import java.util.Collections;
import java.util.List;

public class WrapperSearch {
    private List<String> fields = Collections.emptyList();
    private String q;
    private List<ImdbSearchResult> results;
    private WrapperSearch data;

    public WrapperSearch getData() {
        return data;
    }

    public List<String> getFields() {
        return fields;
    }

    public String getQ() {
        return q;
    }

    public List<ImdbSearchResult> getResults() {
        return results;
    }

    public void setData(WrapperSearch wrapperSearch) {
        this.data = wrapperSearch;
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public void setResults(List<ImdbSearchResult> results) {
        this.results = results;
    }
}
