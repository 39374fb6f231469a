/*
 * Schedules the OTA module's background work at app start as two situation tasks. The first,
 * delayed 20 seconds, submits a repeating automatic upgrade check whose interval comes from stored
 * preferences; when a new version finishes downloading and no status listener is registered for
 * "HOTTVBOX", the event goes out on LiveDataBus under "start_app_check_update" for another part of
 * the app to handle. The second, marked setInThread, downloads plugins at most once per ten
 * minutes, tracked by a stored timestamp.
 */
package com.cv.media.m.ota.route;

import android.app.Application;

import com.cv.media.c.interfaces.service.ota.OtaConfig;
import com.cv.media.contract.interfaces.service.ota.OtaEvent;
import com.cv.media.c.interfaces.service.ota.OtaListener;
import com.cv.media.lib.common_utils.bus.LiveDataBus;
import com.cv.media.lib.common_utils.task.SituationTask;
import com.cv.media.lib.common_utils.task.TaskFactory;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.lib.mvx.mvp.Releasable;

import app.prefs.PreferenceStore;
import app.ota.OtaManager;
import app.ota.plugin.PluginManager;
import app.ota.parse.SystemHelper;
import app.ota.parse.TimeConstants;

import java.util.concurrent.TimeUnit;

public class OtaApplication extends Application implements Releasable {

    public void onUpgradeReady() {
    }

    private Boolean checkOtaUpgrade() {
        // The stored value is in seconds, defaulting to TimeConstants.twoHoursSeconds, and is
        // converted to milliseconds for the config below, e.g. 7200 becomes 7200000.
        long interval = PreferenceStore.getInstance()
                .getLong("generic_upgrade_check_interval", TimeConstants.twoHoursSeconds);

        OtaServiceImpl otaService = OtaServiceImpl.getInstance();
        // The first OtaConfig argument here is the account token, while checkUpgrade in
        // OtaServiceImpl passes a mac value in that position.
        OtaConfig otaConfig = new OtaConfig(SystemHelper.getAccountToken(), "HOTTVBOX");
        otaConfig.setAutoCheck(true);
        otaConfig.setInterval(TimeUnit.SECONDS.toMillis(interval));
        otaService.submitUpgradeTask(otaConfig,
                        new OtaListener() {
                            @Override
                            public void onEvent(OtaEvent event) {
                                if (event.getEvent() == OtaEvent.OtaEventType.OTA_EVENT_DOWNLOAD_NEW_VERSION_COMPLETE) {
                                    // A registered status listener is taken to handle the finished
                                    // download itself; the bus message is posted only when that
                                    // list is null or empty.
                                    if (OtaManager.getConfig().getOtaStatusListeners("HOTTVBOX") == null
                                            || OtaManager.getConfig().getOtaStatusListeners("HOTTVBOX").size() == 0) {
                                        LiveDataBus.get().postValue("start_app_check_update", event, true);
                                    }
                                }
                            }
                        });
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 添加升级检测任务信号
        TaskScheduler.getInstance().addTask(
                ((SituationTask) TaskFactory.createSituationTask()
                        .setTag(OtaManager.class))
                        .setCondition(() -> checkOtaUpgrade())
                        .setDelay(TimeUnit.SECONDS.toMillis(20))
        );


        // 添加后台检测升级任务信号
        TaskScheduler.getInstance().addTask(
                ((SituationTask) TaskFactory.createSituationTask()
                        .setTag(PluginManager.class))
                        .setCondition(() -> {
                            //获取上次检查的时间
                            long lastCheckTime = PreferenceStore.getInstance().getLong("last_check_time", 0L);
                            //如果上次检查的分钟之差大于10,则开始检查升级信息
                            if (System.currentTimeMillis() - lastCheckTime > 10 * 60 * 1000) {
                                // The timestamp is written before the download starts, so even a
                                // failed download waits the full 600000 ms: with a last check at
                                // T, a run at T+9 min skips and one at T+11 min downloads.
                                PreferenceStore.getInstance().putLong("last_check_time", System.currentTimeMillis());
                                PluginManager.getInstance().downloadPlugins();
                            }
                            // The condition reports true whether or not a download was started.
                            return true;
                        })
                        .setInThread()
        );
    }

    @Override
    public void release() {

    }
}
