/*
 * Process-wide OTA entry point: a lazily created singleton holding OTA tasks by uuid, plus static
 * state shared by all callers. The static OtaConfig is created at class load and can be given new
 * hosts through setHost; init keeps the application context. Tasks are added and looked up by
 * their own uuid, and removal also stops the task.
 */
package app.ota;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.log.Logger;
import app.ota.parse.SystemHelper;

import com.alibaba.android.arouter.utils.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class OtaManager {
    private static OtaConfig config = new OtaConfig();
    private static Application application;
    private static OtaManager instance;
    /**
     * Guards only the first creation of the singleton.
     */
    private static Object lock = new Object();

    private Map<String, OtaTask> tasks = new HashMap<>();

    private OtaManager() {
    }

    public static OtaConfig getConfig() {
        return config;
    }

    public static OtaManager getInstance() {
        // Checked once without the lock and again inside it, so only the first callers pay for
        // synchronization and a single instance is created.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OtaManager();
                }
            }
        }
        return instance;
    }

    public static void setHost(String host) {
        // A null or empty host, or one not starting with "http", is logged and leaves the current
        // host list as it was.
        if (TextUtils.isEmpty(host) || !host.startsWith("http")) {
            Logger.error("OtaManager", "init ota fail! host is error");
        } else {
            config.setHosts(SystemHelper.splitCsv(host));
        }
    }

    /**
     * Application的初始化方法
     */
    public static void init(Context context) {
        if (context == null) {
            Log.e("OtaManager", "Install failed: context is null!");
        } else {
            // Stores the application context, not the given context itself, so any Context such as
            // an Activity can be passed.
            application = (Application) context.getApplicationContext();
        }
    }

    /**
     * 增加任务
     */
    public OtaTask addTask(OtaTask task) {
        // A task with an already used uuid replaces the old entry, and the old task is not
        // stopped.
        tasks.put(task.getUuid(), task);
        return task;
    }

    /**
     * 获取任务
     */
    public OtaTask getTask(String uuid) {
        return tasks.get(uuid);
    }

    /**
     * 移除任务
     */
    public void removeTask(String uuid) {
        try {
            // The task leaves the map before stop runs, so it is gone even if stop throws; that
            // exception is only logged.
            OtaTask task = tasks.remove(uuid);
            if (task != null) {
                task.stop();
            }
        } catch (Exception e) {
            Logger.error("OtaManager", "remove task error : " + e.getMessage());
        }

    }
}
