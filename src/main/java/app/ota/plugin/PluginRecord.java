/*
 * Saved state of one downloaded plugin file, stored as JSON under the snake_case names below.
 * supportsAppVersion decides whether the file fits the running app version, and isAvailable
 * whether the file exists and is past its error backoff.
 */
package app.ota.plugin;

import android.text.TextUtils;

import com.cv.media.lib.common_utils.identity.UserIdentity;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class PluginRecord {

    // 本地存储资源地址
    @SerializedName("local_path")
    private String localPath;

    // 本地dex ota 文件MD5
    @SerializedName("md5")
    private String md5;

    @SerializedName("process_app_version")
    private int processAppVersion;

    @SerializedName("name")
    private String fileName;

    @SerializedName("url")
    private String url;

    @SerializedName("base_app_version")
    private String baseAppVersion;

    @SerializedName("version")
    private int version;

    @SerializedName("size")
    private long size;

    @SerializedName("type")
    private int type;

    @SerializedName("error_count")
    private int errorCount;

    /**
     * Gson runs the implicit no-arg constructor, so these initializers stay in place when the JSON
     * lacks the keys: a limit of 5 and a 24-hour wait.
     */
    @SerializedName("error_limit_count")
    private int errorLimitCount = 5;

    @SerializedName("last_error_time")
    private long lastErrorTime;

    @SerializedName("error_limit_duration")
    private long errorLimitDuration = TimeUnit.HOURS.toMillis(24L);

    // 检察该模块是否支持当前的应用版本
    public boolean supportsAppVersion(int appVersion) {
        try {
            // With no base version list, only the exact version saved with the record matches;
            // processAppVersion is 0 when absent.
            if (TextUtils.isEmpty(baseAppVersion)) {
                return processAppVersion == appVersion;
            }

            // Entries are single versions or inclusive min-max ranges. For example, with 10,20-30
            // and version 25, 10 fails, 20-30 matches and the loop stops; entries that fail to
            // parse, such as ones with spaces or a missing bound, are skipped.
            String[] vers = baseAppVersion.split(",");
            boolean found = false;
            for (String v : vers) {
                try {
                    if (v.indexOf('-') < 0) {
                        int ver = Integer.valueOf(v);
                        found = ver == appVersion;
                    } else {
                        String[] range = v.split("-");
                        int min = Integer.parseInt(range[0]);
                        int max = Integer.parseInt(range[1]);
                        found = appVersion >= min && appVersion <= max;
                    }
                    if (found) {
                        break;
                    }
                } catch (Throwable ignored) {
                }
            }
            return found;
        } catch (Throwable ignored) {
        }
        return false;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getType() {
        return type;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setProcessAppVersion(int processAppVersion) {
        this.processAppVersion = processAppVersion;
    }

    public boolean isAvailable() {
        // localPath must be set, since the File constructor throws on null.
        File dex = new File(this.localPath);
        if (!dex.exists()) return false;

        // An error count of 0 never blocks; otherwise reaching the limit, 5 by default, disables
        // the record.
        if (this.errorCount != 0 && this.errorCount >= this.errorLimitCount) {
            return false;
        }

        if (this.lastErrorTime == 0) {
            return true;
        } else {
            // An error at time T with the default 24 hours allows use again from T + 86,400,000
            // ms.
            return UserIdentity.getInstance().currentTimeMillis() >= (this.lastErrorTime + this.errorLimitDuration);
        }
    }
}
