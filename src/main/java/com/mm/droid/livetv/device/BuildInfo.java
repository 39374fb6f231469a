/*
 * Takes one snapshot of android.os.Build values when constructed and exposes them through getters.
 * toString joins every field into one labelled string, and getChecksum is the MD5 hex of that
 * string, which DeviceManager saves to tell whether the build has changed since the last report.
 * Because the checksum hashes the exact toString text, adding, removing, reordering or relabelling
 * a field changes the checksum on every device and triggers a new report.
 */
package com.mm.droid.livetv.device;

import android.os.Build;

import app.core.Md5Utils;

public class BuildInfo {
    private String androidVersion;
    private int sdkInt;
    private String brand;
    private String model;
    private String board;
    private String device;
    private String manufacturer;

    private String fingerprint;
    private String display;
    private String type;
    private String user;
    private String host;
    /**
     * Copied from Build.TIME, which is milliseconds since the epoch.
     */
    private long buildTimeUtc;
    private String tags;
    private String buildId;
    private String hardware;
    private String bootloader;

    /**
     * All values are read once here, so a fresh instance is needed to see a new system build, such
     * as after an update.
     */
    public BuildInfo() {
        androidVersion = Build.VERSION.RELEASE;
        sdkInt = Build.VERSION.SDK_INT;
        brand = Build.BRAND;
        model = Build.MODEL;
        board = Build.BOARD;
        device = Build.DEVICE;
        manufacturer = Build.MANUFACTURER;
        fingerprint = Build.FINGERPRINT;
        display = Build.DISPLAY;
        type = Build.TYPE;
        user = Build.USER;
        host = Build.HOST;
        buildTimeUtc = Build.TIME;
        tags = Build.TAGS;
        buildId = Build.ID;
        hardware = Build.HARDWARE;
        bootloader = Build.BOOTLOADER;
    }

    /**
     * The MD5 is computed again on every call. Two snapshots of the same build give the same
     * string and so the same checksum, while any single changed value, such as the display string
     * after an update, gives a different one.
     */
    public String getChecksum() {
        return Md5Utils.md5Hex(toString());
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getBootloader() {
        return bootloader;
    }

    public long getBuildTimeUtc() {
        return buildTimeUtc;
    }

    public String getDisplay() {
        return display;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getHost() {
        return host;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getTags() {
        return tags;
    }

    public String getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public String getHardware() {
        return hardware;
    }

    public String getBoard() {
        return board;
    }

    public String getBrand() {
        return brand;
    }

    public String getDevice() {
        return device;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public int getSdkInt() {
        return sdkInt;
    }

    /**
     * The labels differ from the field names (for example, brand is printed as productBrand);
     * editing either changes the checksum. A null field prints as "null", so a missing value still
     * yields a stable string.
     */
    @Override
    public String toString() {
        return "BuildInfo{" +
                "androidVersion='" + androidVersion + '\'' +
                ", sdk=" + sdkInt +
                ", productBrand='" + brand + '\'' +
                ", productModel='" + model + '\'' +
                ", productBoard='" + board + '\'' +
                ", productDevice='" + device + '\'' +
                ", productManufacturer='" + manufacturer + '\'' +
                ", buildFingerprint='" + fingerprint + '\'' +
                ", buildDisplay='" + display + '\'' +
                ", buildType='" + type + '\'' +
                ", buildUser='" + user + '\'' +
                ", buildHost='" + host + '\'' +
                ", buildDateUtc=" + buildTimeUtc +
                ", buildTags='" + tags + '\'' +
                ", buildId='" + buildId + '\'' +
                ", hardware='" + hardware + '\'' +
                ", bootloader='" + bootloader + '\'' +
                '}';
    }
}
