package app.analytics;

/**
 * <p><b>包名：</b>app.analytics </p>
 * <p><b>说明：</b>LauncherConstants </p>
 */
public class LauncherConstants {
    /**
     * Intent extra key read in onSessionStart to take the launch source ID.
     */
    public static String LAUNCHER_APP_ID = "LAUNCHER_APP_ID";
}
