/*
 * Supplies the user id, token, device id, app type and version, model, a type and the server
 * hosts.
 */
package app.subtitle.callback;

import java.util.List;

public interface SubtitleSource {
    String getUserId();

    String getToken();

    /** The subtitle server hosts, preferred first. */
    List<String> getHosts();

    String getAppType();

    String getAppVer();

    String getModel();

    String getType();

    String getDeviceId();

}
