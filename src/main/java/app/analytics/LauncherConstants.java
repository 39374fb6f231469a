package app.analytics;

import com.cv.media.lib.common_utils.event.Callback;

/**
 * <p><b>包名：</b>app.analytics </p>
 * <p><b>说明：</b>LauncherConstants </p>
 */
public class LauncherConstants {
    /**
     * Intent extra key read in onSessionStart to take the launch source ID.
     */
    public static String LAUNCHER_APP_ID = "LAUNCHER_APP_ID";

    /**
     * Subscribed to the app's EventDispatcher at start. No code in the app says what it does with
     * an event, so it overrides no handler and a delivery does nothing.
     */
    public static final Callback<Object> SUBSCRIBER = new Callback<Object>() {
    };
}
