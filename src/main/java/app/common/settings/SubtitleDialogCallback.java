/*
 * One-method listener; implementations receive the DialogBackEvent object and return nothing.
 */
package app.common.settings;

/**
 * Told when a player dialog (subtitles, episodes) is left with back, with the event naming it.
 */
public interface SubtitleDialogCallback {
    void onEvent(DialogBackEvent event);
}
