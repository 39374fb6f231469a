/*
 * Success or failure callback passed with a local file to SubtitleManager2.loadFile.
 */
package app.subtitle.callback;

public interface ChooseListener {
    void onSuccess();

    void onFailure(Throwable th);
}
