package app.subtitle.callback;

import java.util.List;

/**
 * Read by the net interceptors on every request, for ids, token and host list.
 */
public interface SubtitleSource {
    String getUserId();

    String getToken();

    String getSecret();

    List<String> getLanguages();

    String getAppKey();

    String getType();

    String getDeviceId();

}
