/*
 * Process-wide mutable settings; the cache timeout defaults to 600000 ms.
 */
package app.common.settings;

import java.util.concurrent.TimeUnit;

public class AppConfig {
    /**
     * 缓存时间，默认10分钟
     */
    public static long CACHE_TIMEOUT = TimeUnit.MINUTES.toMillis(10);
    public static boolean featureEnabled = true;
}
