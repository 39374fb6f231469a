/*
 * Holds the settings of one OTA task. The device id and update type are fixed at construction; the
 * mode, the automatic check and download switches, the check interval, the installed version and
 * the download directory are set afterwards. isAutoDownload folds three of these into one answer,
 * so callers ask it rather than reading autoDownload. The class is Serializable, so every field
 * type it holds, File included, must stay serializable.
 */
package com.cv.media.c.interfaces.service.ota;

import java.io.File;
import java.io.Serializable;

/**
 * Settings of one OTA check-and-download task for a device and update type.
 */
public class OtaConfig implements Serializable {
    private final String did;
    private final String updateType;
    /**
     * Only the value 1 is tested, in isAutoDownload; any other value leaves the decision to the
     * two switches.
     */
    private int mode;
    private boolean autoCheck;
    private boolean autoDownload;
    /**
     * Check interval in milliseconds.
     */
    private long interval;
    /**
     * 0 until the task fills in the installed version code.
     */
    private int currentVersion;
    private int immediate;
    private String md5;
    private String fileName;
    private File downloadDir;

    public OtaConfig(String did, String updateType) {
        this.did = did;
        this.updateType = updateType;
    }

    public String getDid() {
        return did;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    /**
     * Mode 1 (the user's "check for update") and the automatic check both take a found version on
     * to its download, as an explicit auto download does.
     */
    public boolean isAutoDownload() {
        // For example, mode 0 with autoCheck true and autoDownload false still returns true.
        return autoDownload || autoCheck || mode == 1;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getCheckInterval() {
        return interval;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public int getImmediate() {
        return immediate;
    }

    public String getMd5() {
        return md5;
    }

    public String getFileName() {
        return fileName;
    }

    public void setDownloadDir(File downloadDir) {
        this.downloadDir = downloadDir;
    }

    public File getDownloadDir() {
        return downloadDir;
    }
}
