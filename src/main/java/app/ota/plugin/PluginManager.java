/*
 * Tracks two plugins, a dex plugin and a native-library plugin whose key depends on the CPU ABI,
 * and keeps each one's downloaded file recorded in preferences. Construction builds the list, then
 * checks stored records and drops any whose file, app version or MD5 no longer fit.
 * downloadPlugins submits an auto-download task per plugin and records each fresh file, while
 * getUpdateInfo exposes a usable record's path by plugin id.
 */
package app.ota.plugin;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;
import app.prefs.PreferenceStore;
import app.ota.parse.SystemHelper;

import com.cv.media.c.interfaces.service.ota.OtaConfig;
import com.cv.media.contract.interfaces.service.ota.OtaEvent;
import com.cv.media.c.interfaces.service.ota.OtaListener;
import com.cv.media.contract.interfaces.service.ota.OtaVersionProvider;
import com.cv.media.lib.common_utils.misc.AppInfo;
import com.cv.media.lib.common_utils.misc.JsonUtils;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;
import com.cv.media.lib.common_utils.utils.storage.FileUtils;
import com.cv.media.lib.dex.api.DexHotPlugin;
import com.cv.media.m.ota.route.OtaServiceImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class PluginManager {
    private static final String TAG = "c";
    private Context context;
    private List<PluginInfo> plugins;

    private static PluginManager instance;

    /**
     * initPlugins must run first, because loadLocalPlugins iterates the list it creates.
     */
    private PluginManager(Context context) {
        this.context = context;
        initPlugins();
        loadLocalPlugins();
    }

    /**
     * The first call also does the disk and MD5 work of loading local plugins.
     */
    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    private void initPlugins() {
        // The ABI check picks which of the two native-library keys plugin 16 is matched against.
        boolean isArm64 = SystemHelper.isArm64Library(context, "jni-lib");
        PluginInfo pluginInfoDex = new PluginInfo(0, "plugin_dex", "HOTBOX_PLUGIN_DEX", 0, 0);
        // Only the dex plugin has a listener; it starts DexHotPlugin from the record's path and
        // does nothing when the stored record was rejected.
        pluginInfoDex.setListener(new PluginListener() {
            @Override
            public void onPluginReady(PluginInfo pluginInfo) {
                if (pluginInfo.getRecord() != null) {
                    Logger.infoFormat(TAG, "init dex hot plugin with %s", pluginInfo.getRecord().getLocalPath());
                    DexHotPlugin.init(context, pluginInfo.getRecord().getLocalPath());
                }
            }
        });
        String key = isArm64 ? "HOTBOX_PM_SO_64" : "HOTBOX_PM_SO_32";
        PluginInfo pluginInfo = new PluginInfo(16, "pm_so", key, 0, 0);
        plugins = new ArrayList<>();
        plugins.add(pluginInfoDex);
        plugins.add(pluginInfo);
    }

    private void loadLocalPlugins() {
        for (PluginInfo info : plugins) {
            // Records are stored under the plugin name, not its key; with no stored entry the
            // plugin is skipped and its listener never runs.
            String key = info.getName();
            String json = PreferenceStore.getInstance().getString(key);
            if (TextUtils.isEmpty(json)) {
                continue;
            }

            try {
                PluginRecord record = JsonUtils.getGson().fromJson(json, PluginRecord.class);
                // The checks short-circuit in this order, so the file is hashed only when it
                // exists and supports the current version code.
                if (new File(record.getLocalPath()).exists()
                        && record.supportsAppVersion(AppInfo.getVersionCode())
                        && md5Matches(record.getLocalPath(), record.getMd5())) {
                    Logger.infoFormat(TAG, "found local plugin [%s] %s",
                            record.getType(), record.getLocalPath());
                    info.setRecord(record);
                } else {
                    Logger.warnFormat(TAG, "local plugin invalid [%s], ignore and remove!", record.getType());
                    // A rejected record is removed from both preferences and disk, so the plugin
                    // counts as absent until a new download.
                    PreferenceStore.getInstance().remove(key);
                    FileUtils.deleteFile(record.getLocalPath());
                }

                if (info.getListener() != null) {
                    info.getListener().onPluginReady(info);
                }

            } catch (Throwable throwable) {
                // A failure such as unparseable JSON is only logged; the listener is not called
                // and the plugin stays without a record.
                Logger.errorFormat(TAG, "load local plugin error! [%s]", throwable.getMessage());
            }
        }
    }

    private static boolean md5Matches(String path, String expected) {
        // A record saved without an md5 (the update server sent none) has nothing to check against.
        if (TextUtils.isEmpty(expected)) {
            return true;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits, giving 32 characters; the comparison
                // ignores case, so an uppercase expected hash also matches.
                sb.append(String.format("%02x", b));
            }
            return sb.toString().equalsIgnoreCase(expected);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Finds the plugin whose id equals type, such as 0 for the dex plugin or 16 for the
     * native-library plugin, and returns a provider whose version name is the record's local path.
     */
    public OtaVersionProvider getUpdateInfo(int type) {
        for (PluginInfo info : plugins) {
            if (info.getId() == type) {
                PluginRecord record = info.getRecord();
                if (record != null && record.isAvailable()
                        && record.supportsAppVersion(AppInfo.getVersionCode())) {
                    return new OtaVersionProvider() {
                        @Override
                        public String getVersionName() {
                            return record.getLocalPath();
                        }
                    };

                }
                // The search stops at the first id match, so it returns null whenever that plugin
                // has no usable record.
                break;
            }
        }
        return null;
    }

    public void downloadPlugins() {
        for (PluginInfo info : plugins) {
            OtaConfig config = new OtaConfig(SystemHelper.getAccountToken(), info.getKey());
            // The task downloads a found plugin by itself, into the OTA folder.
            config.setDownloadDir(new File(StoragePaths.getOtaDir(context)));
            config.setAutoDownload(true);
            OtaServiceImpl.getInstance().submitUpgradeTask(config, new OtaListener() {
                @Override
                public void onEvent(OtaEvent otaEvent) {
                    if (null == otaEvent) {
                        return;
                    }
                    try {
                        if (TextUtils.equals(otaEvent.getUpdateType(), info.getKey())) {
                            // Only a finished download not reported as an already existing file
                            // creates a record, so finding an earlier download again leaves the
                            // stored record as it is.
                            if (otaEvent.getEvent() == OtaEvent.OtaEventType.OTA_EVENT_DOWNLOAD_NEW_VERSION_COMPLETE
                                    && !TextUtils.equals(otaEvent.getExtra(),
                                    OtaEvent.OtaEventType.OTA_EVENT_DOWNLOAD_FILE_HAS_EXIT.name())) {

                                String md5 = otaEvent.getHash();
                                String path = otaEvent.getDownloadFile().getAbsolutePath();

                                PluginRecord record = new PluginRecord();
                                record.setLocalPath(path);
                                record.setMd5(md5);
                                // No base version list is set, so supportsAppVersion accepts this
                                // record only while the version code matches the one saved here;
                                // after an update to a new version code, the next load rejects and
                                // deletes it.
                                record.setProcessAppVersion(AppInfo.getVersionCode());

                                PreferenceStore.getInstance().putString(info.getName(),
                                        JsonUtils.getGson().toJson(record));

                                // Also updated in memory, so getUpdateInfo sees the new file
                                // without a restart; the dex listener does not run again here.
                                info.setRecord(record);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error("OtaApplication", "save ph dex error : " + e.getMessage());
                    }
                }
            });
        }
    }
}
