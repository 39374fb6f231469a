/*
 * Callbacks through which a transport hands over an InputStream and reports errors, messages,
 * lifecycle events, quality and buffering progress.
 */
package app.transport.callback;

import java.io.InputStream;
import java.util.Map;

public interface StreamCallback {

    void onStream(InputStream inputStream);

    void onError(int code, String message);

    void onMessage(int what, Map<String, Object> data);

    void onComplete();

    void onStop();

    void onStart();

    void onQuality(boolean good, int current, int total);


    void onBufferState(boolean buffering, int current, int total);

}
