/*
 * Keeps one PowerManager wake lock per tag in a concurrent map, so callers can acquire, query and
 * release by tag. A lock is created on the first acquire for its tag with the screen-bright and
 * on-after-release flags. It is never removed from the map, so after a release the same lock
 * object is reused by the next acquire with that tag.
 */
package device.session;

import android.content.Context;
import android.os.PowerManager;

import app.log.Logger;
import com.cv.media.lib.common_utils.provider.AppContextHolder;

import java.util.concurrent.ConcurrentHashMap;

public class WakeLockManager {

    private static WakeLockManager instance = null;

    private Context context;
    private PowerManager powerManager;
    private ConcurrentHashMap<String, PowerManager.WakeLock> wakeLocks;

    /**
     * Counts acquire exceptions in a row; it is reset to zero on any success and once the retry
     * limit is passed.
     */
    private int failureCount = 0;

    private WakeLockManager(Context context) {
        this.context = context;
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLocks = new ConcurrentHashMap<>();
    }

    public static WakeLockManager getInstance() {
        if (instance == null) {
            synchronized (WakeLockManager.class) {
                if (instance == null) {
                    instance = new WakeLockManager(AppContextHolder.getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * 获取唤醒锁
     */
    public boolean acquire(String tag) {
        PowerManager.WakeLock wakeLock = wakeLocks.get(tag);
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                // Already held: returns false instead of acquiring again, so true means this call
                // took the lock.
                return false;
            }
            try {
                wakeLock.acquire();
            } catch (Exception e) {
                failureCount++;
                Logger.info("", "acquire wakelock exception");
                if (failureCount > 5) {
                    failureCount = 0;
                    return false;
                }
                // Retries recursively. The count reaches 6 on the sixth failure in a row, which is
                // over 5, so the sixth failed attempt returns false.
                return acquire(tag);
            }
            failureCount = 0;
            return true;
        }

        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, tag);
        wakeLocks.put(tag, wakeLock);
        wakeLock.acquire();
        failureCount = 0;
        return true;
    }

    /**
     * 判断wakelock是否被持有
     */
    public boolean isHeld(String tag) {
        boolean result = false;
        // An unknown tag counts as not held.
        if (wakeLocks.containsKey(tag)) {
            result = wakeLocks.get(tag).isHeld();
        }
        return result;
    }

    /**
     * 释放唤醒锁
     */
    public boolean release(String tag) {
        boolean result = false;
        // Returns true only when a held lock was released here; the lock stays in the map either
        // way.
        if (wakeLocks.containsKey(tag)) {
            if (wakeLocks.get(tag).isHeld()) {
                wakeLocks.get(tag).release();
                result = true;
            }
        }

        return result;
    }
}
