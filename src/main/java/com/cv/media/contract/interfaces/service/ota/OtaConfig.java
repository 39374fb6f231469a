/*
 * Mutable state of one OTA download task: its id and update type, a running flag, a state code,
 * progress, byte counts, the target file and a speed string. The fields are package-private, so
 * code in this package can write them directly.
 */
package com.cv.media.contract.interfaces.service.ota;

import java.io.File;

public class OtaConfig {
    /**
     * Starts true, so a new config counts as running until setRunning(false) is called.
     */
    boolean running = true;
    String updateType;
    String taskUuid;

    int state = 0;
    int progress;
    long total;
    long received;
    File downloadFile;
    String speed;

    /**
     * taskUuid and updateType have no setters, so they keep the values given here. Speed also
     * lacks a setter and can only be written by direct field access within the package.
     */
    public OtaConfig(String taskUuid, String updateType) {
        this.taskUuid = taskUuid;
        this.updateType = updateType;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }


    public String getTaskUuid() {
        return taskUuid;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUpdateType() {
        return updateType;
    }

    public long getReceived() {
        return received;
    }

    public void setReceived(long received) {
        this.received = received;
    }

    public String getSpeed() {
        return speed;
    }

    public File getDownloadFile() {
        return downloadFile;
    }

    public void setDownloadFile(File downloadFile) {
        this.downloadFile = downloadFile;
    }
}
