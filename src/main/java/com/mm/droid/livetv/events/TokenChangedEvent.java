/*
 * Immutable event carrying the feature name and the tokens before and after the change. All three
 * fields are final and set once by the constructor.
 */
package com.mm.droid.livetv.events;

/**
 * Posted when the stream token of a feature is first set or changes.
 */
public class TokenChangedEvent {
    private final String feature;
    private final String oldToken;
    private final String newToken;

    public TokenChangedEvent(String feature, String oldToken, String newToken) {
        this.feature = feature;
        this.oldToken = oldToken;
        this.newToken = newToken;
    }

    public String getFeature() {
        return feature;
    }

    public String getOldToken() {
        return oldToken;
    }

    public String getNewToken() {
        return newToken;
    }
}
