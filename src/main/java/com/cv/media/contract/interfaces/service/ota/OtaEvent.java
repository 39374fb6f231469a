/*
 * Serializable message handed to OtaListener.onOtaEvent for one OTA step. It holds an OtaEventType
 * plus an optional task id, update type, version number and name, byte counts, speed, downloaded
 * file, extra text and hash. Any field left unset stays null or 0.
 */
package com.cv.media.contract.interfaces.service.ota;

import java.io.File;
import java.io.Serializable;

import lombok.Getter;

/**
 * With no serialVersionUID declared, Java derives the default one from the class shape, so adding
 * or removing fields changes it for serialized instances.
 */
public class OtaEvent implements Serializable {
    /**
     * Named update-type strings, the same String kind that updateType holds.
     */
    public static final String UPDATE_TYPE_PM_SO_32 = "PM_SO_32";
    public static final String UPDATE_TYPE_PM_SO_64 = "PM_SO_64";
    public static final String UPDATE_TYPE_YOUTUBE_DEX = "YB_DEX";
    public static final String DEF_UPDATE_TYPE_PLUGIN_APK = "PLUGIN_APK";
    /**
     * Null after the no-argument constructor until setEvent is called.
     */
    private OtaEventType event;

    private File downloadFile;

    private String taskUuid;

    private String speed;

    private long updateVersion;

    private long total;

    private long received;

    /**
     * extra and hash are public, so they can be written directly as well as through their setters.
     */
    public String extra;
    public String hash;

    /**
     * Lombok generates no getter for this field because getUpdateVersionName is written out below,
     * and that handwritten method is the one callers reach.
     */
    @Getter
    private String updateVersionName;

    /**
     * getUpdateType() exists only through this Lombok annotation, since no handwritten getter is
     * declared, so removing the annotation removes the method.
     */
    @Getter
    private String updateType;

    public OtaEvent() {
    }

    public OtaEvent(OtaEventType event) {
        this.event = event;
    }

    /**
     * The constructors set only event, or event and extra; every other field keeps its default of
     * null or 0.
     */
    public OtaEvent(OtaEventType event, String extra) {
        this.event = event;
        this.extra = extra;
    }

    public void setDownloadFile(File downloadFile) {
        this.downloadFile = downloadFile;
    }

    public File getDownloadFile() {
        return downloadFile;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setEvent(OtaEventType event) {
        this.event = event;
    }

    public String getSpeed() {
        return speed;
    }

    public OtaEventType getEvent() {
        return event;
    }

    public void setReceived(long received) {
        this.received = received;
    }

    public long getReceived() {
        return received;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getTotal() {
        return total;
    }

    public String getUpdateVersionName() {
        return updateVersionName;
    }

    public void setUpdateVersionName(String updateVersionName) {
        this.updateVersionName = updateVersionName;
    }

    public void setUpdateVersion(long updateVersion) {
        this.updateVersion = updateVersion;
    }

    public long getUpdateVersion() {
        return updateVersion;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }


    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public void setTaskUuid(String taskUuid) {
        this.taskUuid = taskUuid;
    }

    public String getTaskUuid() {
        return taskUuid;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * Event kinds fall into three groups. Task lifecycle covers created, start, stop and finalize.
     * The new-version check covers start, have, null and failed. Download steps cover start,
     * progress, complete, failed and DOWNLOAD_FILE_HAS_EXIT.
     */
    public enum OtaEventType {
        OTA_EVENT_TASK_CREATED,
        OTA_EVENT_TASK_START,
        OTA_EVENT_TASK_STOP,

        OTA_EVENT_TASK_FINALIZE,
        OTA_EVENT_CHECK_NEW_VERSION_START,
        OTA_EVENT_CHECK_NEW_VERSION_HAVE,
        OTA_EVENT_CHECK_NEW_VERSION_NULL,
        OTA_EVENT_CHECK_NEW_VERSION_FAILED,

        OTA_EVENT_DOWNLOAD_NEW_VERSION_START,
        OTA_EVENT_DOWNLOAD_NEW_VERSION_PROGRESS,
        OTA_EVENT_DOWNLOAD_NEW_VERSION_COMPLETE,
        OTA_EVENT_DOWNLOAD_NEW_VERSION_FAILED,
        OTA_EVENT_DOWNLOAD_FILE_HAS_EXIT,
    }
}
