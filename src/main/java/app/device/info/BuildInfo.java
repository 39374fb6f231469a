/*
 * Collects device and system build details once into a lazily created singleton. Most values come
 * straight from android.os.Build. The firmware and platform strings are read as system properties
 * through the application context, and become empty strings when the lookup throws. Getters return
 * the captured values without reading them again, and toString prints them on one line.
 */
package app.device.info;

import android.os.Build;

import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.utils.SystemPropertyUtils;

/**
 * 设备和系统信息
 *
 */
public class BuildInfo {

    /**
     * Holder class idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that happen once even when several threads call it.
     */
    private static class BuildInfoHolder {
        private static final BuildInfo instance = new BuildInfo();
    }

    public static BuildInfo getInstance() {
        return BuildInfoHolder.instance;
    }

    /**
     * Field initializers run before the constructor body, so these values are already set when the
     * constructor fills in the rest.
     */
    private String androidVersion = Build.VERSION.RELEASE;
    private int sdkVersion = Build.VERSION.SDK_INT;

    /// The brand (e.g., carrier) the software is customized for, if any
    private String brand = Build.BRAND;
    private String model = Build.MODEL;
    private String board = Build.BOARD;
    private String device = Build.DEVICE;
    private String manufacturer = Build.MANUFACTURER;
    private String buildFingerprint;
    private String buildDisplay;
    private String buildType;
    private String buildUser;
    private String buildHost;
    /**
     * Build.TIME, in milliseconds since the Unix epoch.
     */
    private long buildDateUtc;
    private String buildTags;
    private String buildId;
    private String hardware;
    private String bootloader;
    private String platform;
    private String firmware;   /* ro.product.firmware */


    private BuildInfo() {

        bootloader = Build.BOOTLOADER;
        buildFingerprint = Build.FINGERPRINT;
        buildDisplay = Build.DISPLAY;
        buildType = Build.TYPE;
        buildUser = Build.USER;
        buildHost = Build.HOST;
        buildDateUtc = Build.TIME;
        buildTags = Build.TAGS;
        buildId = Build.ID;
        hardware = Build.HARDWARE;

        // A failed property lookup falls back to an empty string, so it does not abort building
        // the singleton.
        try {
            firmware = SystemPropertyUtils.get(AppContextHolder.getContext(), "ro.product.firmware");   //adb shell getprop ro.product.firmware
        } catch (Exception e) {
            firmware = "";
        }

        try {
            platform = SystemPropertyUtils.get(AppContextHolder.getContext(), "ro.product.platform");
        } catch (Exception e) {
            platform = "";
        }
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getDisplay() {
        return buildDisplay;
    }

    public String getFingerprint() {
        return buildFingerprint;
    }

    public String getHost() {
        return buildHost;
    }

    public String getUser() {
        return buildUser;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getHardware() {
        return hardware;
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

    public int getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public String toString() {
        // Lists every captured field except firmware. The board, build type, date, tags, ID,
        // bootloader and platform can be read only through this output.
        return "BuildInfo{" +
                "androidVersion='" + androidVersion + '\'' +
                ", sdk=" + sdkVersion +
                ", productBrand='" + brand + '\'' +
                ", productModel='" + model + '\'' +
                ", productBoard='" + board + '\'' +
                ", productDevice='" + device + '\'' +
                ", productManufacturer='" + manufacturer + '\'' +
                ", buildFingerprint='" + buildFingerprint + '\'' +
                ", buildDisplay='" + buildDisplay + '\'' +
                ", buildType='" + buildType + '\'' +
                ", buildUser='" + buildUser + '\'' +
                ", buildHost='" + buildHost + '\'' +
                ", buildDateUtc=" + buildDateUtc +
                ", buildTags='" + buildTags + '\'' +
                ", buildId='" + buildId + '\'' +
                ", hardware='" + hardware + '\'' +
                ", bootloader='" + bootloader + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }
}
