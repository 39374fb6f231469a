/*
 * Receives BrtStreamClient's authentication, buffering, quality, engine-message and playback-URL
 * events.
 */
package app.proxy2;

import java.util.Map;

public interface StreamProxyListener {
	void onAuthFailed(int code, String message);
	void onAuthPassed();
	void onStop(int code, String message);
	void onInfor(int vstate, String message);
	void onInfo(int code, Map<String, Object> extraInfo);
	void onDataReceiveStart(String url, Map extras);
	void onStart();
}
