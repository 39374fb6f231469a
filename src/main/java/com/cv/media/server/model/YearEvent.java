/*
 * Read-only holder of one award entry: it has no setters and no constructor arguments, so its four
 * strings keep whatever was written into the fields, or stay null.
 */
package com.cv.media.server.model;

import java.io.Serializable;

/**
 * One award entry of a person: the year, the event, the category and who organised it.
 */
public class YearEvent implements Serializable {
    private String year;
    private String event;
    private String category;
    private String organized;

    public String getYear() {
        return year;
    }

    public String getEvent() {
        return event;
    }

    public String getCategory() {
        return category;
    }

    public String getOrganized() {
        return organized;
    }
}
