/*
 * Chooses a media play mode from a JSON play-mode config. getPlayModeFromConfig parses the JSON
 * with Gson. A set turn-off switch forces MPT_FORCE. Otherwise the first forced item whose limits
 * match this device gives its mode through toPlayMode. The limits are app version and SDK level,
 * plus optional model, brand, CPU, device and hardware filters. Empty input, no matching item or
 * any exception while parsing gives null.
 */
package d.c.a.a.d.config;

import android.os.Build;
import android.text.TextUtils;

import app.log.Logger;

import com.cv.media.lib.common_utils.helper.AppInfo;
import com.cv.media.lib.common_utils.helper.JsonUtils;
import com.cv.media.lib.hardware.device.DeviceInfoProvider;
import com.cv.media.server.model.MediaPlayType;

import app.model.PlayModeConfig;
import app.model.PlayModeItem;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 播放模式配置解析
 */
public class PlayModeConfigParser {
    /**
     * 日志tag
     */
    private static final String TAG = "d";

    /**
     * 字符串转播放模式
     */
    private static MediaPlayType toPlayMode(String playMode) {
        // Names match ignoring case, e.g. "mpt_cdn" gives MPT_CDN; any unknown or null string
        // falls back to MPQ.
        if (MediaPlayType.MPT.name().equalsIgnoreCase(playMode)) {
            return MediaPlayType.MPT;
        } else if (MediaPlayType.MPT_FORCE.name().equalsIgnoreCase(playMode)) {
            return MediaPlayType.MPT_FORCE;
        } else if (MediaPlayType.MPT_CDN.name().equalsIgnoreCase(playMode)) {
            return MediaPlayType.MPT_CDN;
        } else if (MediaPlayType.MPQ_FORCE.name().equalsIgnoreCase(playMode)) {
            return MediaPlayType.MPQ_FORCE;
        } else if (MediaPlayType.MPQ_CDN.name().equalsIgnoreCase(playMode)) {
            return MediaPlayType.MPQ_CDN;
        } else {
            return MediaPlayType.MPQ;
        }
    }

    /**
     * 判断播放模式配置是否匹配当前设备
     *
     * @param item 播放模式配置对象
     * @return true表示匹配当前设备，false表示不匹配当前设备
     */
    private static boolean isConfigMatchingDevice(PlayModeItem item) {
        // Items without a play mode never match, so toPlayMode is not reached with an empty mode
        // from here.
        if (item == null || TextUtils.isEmpty(item.getPlayMode())) {
            return false;
        }

        // 判断版本
        long versionCode = AppInfo.getVersionCode();
        // Both bounds are inclusive: with min 100 and max 200, version 200 passes and 201 fails.
        if (versionCode > item.getMaxVersion() || versionCode < item.getMinVersion()) {
            return false;
        }

        // 判断SDK级别
        int sdkInt = Build.VERSION.SDK_INT;
        // Also inclusive, e.g. sdkMin 21 and sdkMax 28 reject SDK 29.
        if (sdkInt > item.getSdkMax() || sdkInt < item.getSdkMin()) {
            return false;
        }

        // 判断Model
        if (!TextUtils.isEmpty(item.getModel())) {
            // An empty model acts as a wildcard; otherwise the whole string must match, ignoring
            // case.
            if (!item.getModel().equalsIgnoreCase(Build.MODEL)) {
                return false;
            }
        }

        // 判断Brand
        if (!TextUtils.isEmpty(item.getBrand())) {
            if (!item.getBrand().equalsIgnoreCase(Build.BRAND)) {
                return false;
            }
        }

        // 判断CPU型号
        if (!TextUtils.isEmpty(item.getCpuInfo())) {
            // Comparison of the device CPU hardware string with the configured CPU value is
            // delegated to StringUtils.containsIgnoreCase.
            if (!StringUtils.containsIgnoreCase(
                    DeviceInfoProvider.getInstance()
                            .getDeviceInfo().getCpuHardware(),
                    item.getCpuInfo())) {
                // Unlike the other filters this is a substring test, so "abc" matches hardware
                // "xABCy"; a null hardware string fails.
                return false;
            }
        }

        // 判断Device Name
        if (!TextUtils.isEmpty(item.getDevice())) {
            if (!item.getDevice().equalsIgnoreCase(Build.DEVICE)) {
                return false;
            }
        }

        // 判断硬件名
        if (!TextUtils.isEmpty(item.getHardware())) {
            // Hardware is checked last and its result is returned directly, so once every earlier
            // check passes, a set hardware filter decides the outcome.
            return item.getHardware().equalsIgnoreCase(DeviceInfoProvider.getInstance()
                    .getDeviceInfo().getHardware());
        }
        // Every filter that was set has matched; unset ones impose nothing.
        return true;
    }

    public static MediaPlayType getPlayModeFromConfig(String pmConfigPlayModeStr) {
        try {
            if (TextUtils.isEmpty(pmConfigPlayModeStr)) {
                Logger.info(TAG, "pm config play mode is empty");
                return null;
            }
            Logger.debugFormat(TAG,"pmConfigPlayModeStr: %s", pmConfigPlayModeStr);
            // Malformed JSON throws here and is caught below, giving null.
            PlayModeConfig playModeConfig = JsonUtils.getGson().fromJson(pmConfigPlayModeStr, PlayModeConfig.class);

            // The switch overrides every forced item, so the list is not consulted when it is set.
            if (playModeConfig.isMpqTurnOffSwitch())
                return MediaPlayType.MPT_FORCE;

            List<PlayModeItem> forcePlayModeConfigList = playModeConfig.getForcePlayModeConfigList();

            if (forcePlayModeConfigList != null) {
                // List order is priority: the first matching item wins, so an earlier broad item
                // hides later, more specific ones.
                for (PlayModeItem playModeItem : forcePlayModeConfigList) {
                    if (isConfigMatchingDevice(playModeItem)) {
                        return PlayModeConfigParser.toPlayMode(playModeItem.getPlayMode());
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "parse play mode config exception!!!");
            e.printStackTrace();
        }
        // Null signals that the config forces no mode.
        return null;
    }
}
