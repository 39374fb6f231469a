/*
 * Exposes OTA features through ARouter at "/ota/s_base" and also as a static instance reached
 * through getInstance. Upgrade checks are wrapped in an OtaTask, added to OtaManager and started
 * with the config's interval. The uuid of the latest checkUpgrade task is kept so getOtaInfo can
 * find that task later. Listener methods add or remove status listeners on OtaManager's config,
 * with the interface methods fixed to the device name "HOTTVBOX".
 */
package com.cv.media.m.ota.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.ota.IOtaService;
import app.ota.network.OtaApi;
import com.cv.media.c.interfaces.service.ota.OtaConfig;
import com.cv.media.c.interfaces.service.ota.OtaListener;

import app.ota.OtaManager;
import app.ota.OtaTask;
import app.ota.model.ChannelConfig;
import app.ota.network.ApiFactory;

@Route(path = "/ota/s_base")
public class OtaServiceImpl implements IOtaService {

    /**
     * Created when the class loads and returned by getInstance; OtaApplication submits its
     * automatic check through this object.
     */
    private static OtaServiceImpl INSTANCE = new OtaServiceImpl();

    /** The task of the last checkUpgrade call. */
    private String upgradeTaskUuid;

    public static OtaServiceImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public OtaApi getOtaApi() {
        return ApiFactory.getInstance().create(OtaApi.class);
    }

    @Override
    public void removeOtaListener(OtaListener otaListener) {
        removeListener("HOTTVBOX", otaListener);
    }

    @Override
    public void init(Context context) {
        // Only sets OtaManager's host to two comma-separated base URLs; the context argument is
        // not used.
        OtaManager.setHost("http://ota.streamhost.example:2082,http://ota.streambackup.example:2082");
    }

    @Override
    public void checkUpgrade(String mac, OtaListener otaListener) {
        OtaConfig otaConfig = new OtaConfig(mac, "HOTTVBOX");
        otaConfig.setMode(1);
        // Each call replaces the stored uuid, so getOtaInfo reflects only the most recent manual
        // check.
        upgradeTaskUuid = submitUpgradeTask(otaConfig, otaListener);
    }

    @Override
    public ChannelConfig getOtaInfo() {
        // Gives null when checkUpgrade has never run, when OtaManager no longer has that task, or
        // when the task holds no update info yet.
        OtaTask task = upgradeTaskUuid == null ? null : OtaManager.getInstance().getTask(upgradeTaskUuid);
        return task == null ? null : task.getUpdateInfo();
    }

    @Override
    public void addOtaListener(OtaListener otaListener) {
        addListener("HOTTVBOX", otaListener);
    }

    public void addListener(String deviceName, OtaListener listener) {
        OtaManager.getConfig().addOtaStatusListener(deviceName, listener);
    }

    /**
     * Builds the task from the config and listener, registers it with OtaManager, starts it with
     * the config's interval in milliseconds, and returns its uuid so callers can fetch it again
     * with OtaManager.getTask.
     */
    public String submitUpgradeTask(OtaConfig otaConfig, OtaListener listener) {
        OtaTask otaTask = new OtaTask.Builder()
                .setConfig(otaConfig)
                .setListener(listener)
                .build();
        /**
         * 获取 OtaManager实例，并添加OtaTask
         * 执行OTA 后台操作，设置执行间隔时间
         */
        OtaManager.getInstance().addTask(otaTask).start(otaConfig.getInterval());
        return otaTask.getUuid();
    }

    public void removeListener(String deviceName, OtaListener listener) {
        OtaManager.getConfig().removeOtaStatusListener(deviceName, listener);
    }
}
