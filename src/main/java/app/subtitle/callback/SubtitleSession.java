/*
 * Interface exposing a long size and whether admin mode is on.
 */
package app.subtitle.callback;

public interface SubtitleSession {
    long getSize();

    boolean isAdminMode();
}
