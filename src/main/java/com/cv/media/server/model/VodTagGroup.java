/*
 * Pairs a filter tag's display name with the value sent to the server for it; both start null and
 * are filled only through the setters.
 */
package com.cv.media.server.model;

import java.io.Serializable;

/**
 * One filter tag of the video list: its display name and the value sent to the server.
 */
public class VodTagGroup implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
