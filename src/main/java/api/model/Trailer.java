/*
 * A two-field Serializable value with getters only; nothing in the class sets key or source, so
 * both read null until filled by other means.
 */
package api.model;

import java.io.Serializable;

/**
 * One trailer of a title: the video key on its hosting source and the source's name.
 */
public class Trailer implements Serializable {
    private String key;
    private String source;

    public String getKey() {
        return key;
    }

    public String getSource() {
        return source;
    }
}
