/*
 * Read-only source of the values the trailer HTTP code sends as uid, token and app version.
 */
package app.trailer.model;

public interface TrailerInfo {
    String getUrl();

    String getSourceName();

    int getPriority();


}
