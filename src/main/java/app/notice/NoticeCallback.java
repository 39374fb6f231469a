/*
 * A single hook with no arguments; the new notices themselves must be read elsewhere.
 */
package app.notice;

/**
 * Told when a server fetch changed the notices NoticeManager keeps.
 */
public interface NoticeCallback {
    void onNoticesUpdated();
}
