/*
 * url has no setter or constructor here, so it stays null unless a reflection-based mapper fills
 * it.
 */
package lib.core.app.common.settings.response;

/**
 * Result of the cloud gateway's play-url call: the url the file streams from.
 */
public class PlayData {
    private String url;

    public String getUrl() {
        return url;
    }
}
