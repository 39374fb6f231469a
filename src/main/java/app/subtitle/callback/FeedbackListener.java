/*
 * Success or failure callback set on a session by SubtitleManager2.startDownload.
 */
package app.subtitle.callback;

public interface FeedbackListener {
    void onSuccess();
    void onFailure(Throwable th);
}
