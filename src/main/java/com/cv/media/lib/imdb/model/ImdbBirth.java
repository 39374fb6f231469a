/*
 * Holds a birth date as a string map and a birth place, both starting empty. The default map is
 * immutable, so set a new one rather than adding entries.
 */
package com.cv.media.lib.imdb.model;

import java.util.Collections;
import java.util.Map;

public class ImdbBirth {
    private Map<String, String> date = Collections.emptyMap();
    private String place = "";

    public Map<String, String> getDate() {
        return date;
    }

    public String getPlace() {
        return place;
    }

    public void setDate(Map<String, String> date) {
        this.date = date;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
