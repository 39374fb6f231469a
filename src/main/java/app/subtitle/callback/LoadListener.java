/*
 * Callback with start, finish, loaded and load-failed events, none with arguments.
 */
package app.subtitle.callback;

public interface LoadListener {
    void onStart();
    void onFinish();
    void onLoaded();
    void onLoadFailed();
}
