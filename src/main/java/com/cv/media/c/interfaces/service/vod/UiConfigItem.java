/*
 * Holds one home column's config: its name, raw value, layout, admin-only flag, title, subtitle
 * and url, all set through setters after construction. getId turns the raw value into a list id on
 * each call instead of storing it.
 */
package com.cv.media.c.interfaces.service.vod;

/**
 * One home column as the meta service builds it from the UI config: its layout, title texts,
 * link and the list it shows.
 */
public class UiConfigItem {
    private String name;
    /**
     * The config value; for a column it is the id of the list the column shows.
     */
    private String value;
    private LayoutType layout;
    /**
     * This class only stores the flag; it does no filtering itself.
     */
    private boolean onlyInAdmin;
    private String title;
    private String subtitle;
    private String url;

    /**
     * The value as a list id, or null when the value is not a number.
     */
    public Long getId() {
        try {
            // "42" gives 42; "abc", a null value or a number beyond the range of long throws
            // NumberFormatException, which the catch turns into null.
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public LayoutType getLayout() {
        return layout;
    }

    public void setLayout(LayoutType layout) {
        this.layout = layout;
    }

    public boolean isOnlyInAdmin() {
        return onlyInAdmin;
    }

    public void setOnlyInAdmin(boolean onlyInAdmin) {
        this.onlyInAdmin = onlyInAdmin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
