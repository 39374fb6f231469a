/*
 * Callbacks for playback position updates and for per-client timeout, error and message events.
 */
package app.net.udp;

public interface PlaybackListener {
    void onPositionUpdate(long timePoint, boolean playing, int dropFrames, int relativeOffset);

    void onTimeout(long clientID);

    void onError(long clientID, int code, String errorMsg);

    void onMessage(long clientID, String msg);
}
