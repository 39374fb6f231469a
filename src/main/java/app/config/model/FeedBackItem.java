/*
 * Three strings with getters only; no setters exist, so each reads null unless the JSON reader
 * fills it.
 */
package app.config.model;

/**
 * One entry of the feedback page's prompt: a title, an image address and a text, read from the
 * feedback issues JSON.
 */
public class FeedBackItem {
    private String title;
    private String image;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }
}
