/*
 * Builds a snapshot in collect. Build constants are copied when the object is made. Then firmware
 * comes from a hidden system property read by reflection, CPU name and serial from /proc/cpuinfo,
 * MAC addresses from sysfs and storage size from the data partition. Only with a context does it
 * also read the Android id, Bluetooth address, IMEI and total RAM. Each file and property reader
 * catches its own failure and falls back, so one unreadable source does not stop the rest. After
 * collect the object has only getters.
 */
package com.cv.media.lib.hardware.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

/**
 * Build and hardware identifiers of the box, sent in request headers and metrics. Values that
 * cannot be read are empty strings (sizes 0).
 */
public class DeviceInfo {

    /**
     * Build values are read at construction, so they are set even when collect has no context.
     */
    private String androidVersion = Build.VERSION.RELEASE;
    private int sdk = Build.VERSION.SDK_INT;
    private String productBrand = Build.BRAND;
    private String productModel = Build.MODEL;
    private String productDevice = Build.DEVICE;
    private String productManufacturer = Build.MANUFACTURER;
    private String hardware = Build.HARDWARE;
    private String buildFingerprint = Build.FINGERPRINT;
    private String buildDisplay = Build.DISPLAY;
    private String buildUser = Build.USER;
    private String buildHost = Build.HOST;
    private String firmware = "";
    private String cpuHardware = "";
    private String cpuSerial = "";
    private String androidId = "";
    private String imei = "";
    private String ethernetMac = "";
    private String wifiMac = "";
    private String bluetoothMac = "";
    private long ramSize;
    private long romSize;

    /**
     * DeviceInfoProvider calls this once and caches the result. A null context leaves androidId,
     * bluetoothMac and imei empty and ramSize 0.
     */
    static DeviceInfo collect(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.firmware = systemProperty("ro.product.firmware");
        info.readCpuInfo();
        // Each address is the first line of the interface's sysfs file, trimmed. An absent
        // interface gives "".
        info.ethernetMac = readLine("/sys/class/net/eth0/address");
        info.wifiMac = readLine("/sys/class/net/wlan0/address");
        info.romSize = readRomSize();
        if (context != null) {
            info.androidId = orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            // Secure setting read by its name; null becomes "".
            info.bluetoothMac = orEmpty(Settings.Secure.getString(context.getContentResolver(), "bluetooth_address"));
            info.imei = readImei(context);
            info.ramSize = readRamSize(context);
        }
        return info;
    }

    /** Hardware and Serial lines of /proc/cpuinfo. */
    private void readCpuInfo() {
        // Try-with-resources closes the reader. A read error keeps whatever was found before it.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines with exactly one colon count. "Serial\t: abc" gives the key Serial
                // and the value abc. "Serial\t:" splits to a single part, because split drops
                // trailing empty strings, so it is skipped. A later matching line overwrites an
                // earlier one.
                String[] parts = line.split(":");
                if (parts.length != 2) {
                    continue;
                }
                String key = parts[0].trim();
                if ("Hardware".equals(key)) {
                    cpuHardware = parts[1].trim();
                } else if ("Serial".equals(key)) {
                    cpuSerial = parts[1].trim();
                }
            }
        } catch (Exception ignored) {
        }
    }

    private static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // SystemProperties is a hidden class, so it is reached by reflection. The second
            // argument is the default returned for an unset key, and any reflection failure also
            // yields "".
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone permission, getDeviceId throws a SecurityException, which the
            // catch below handles. A null manager or a null id is also mapped to "".
            return tm == null ? "" : orEmpty(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    private static long readRamSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // totalMem is the total RAM in bytes.
        return memoryInfo.totalMem;
    }

    private static long readRomSize() {
        try {
            // Total size of the data partition in bytes. A failure gives 0, the same value as for
            // a null context.
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return statFs.getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public int getSdk() {
        return sdk;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getProductDevice() {
        return productDevice;
    }

    public String getProductManufacturer() {
        return productManufacturer;
    }

    public String getHardware() {
        return hardware;
    }

    public String getBuildFingerprint() {
        return buildFingerprint;
    }

    public String getBuildDisplay() {
        return buildDisplay;
    }

    public String getBuildUser() {
        return buildUser;
    }

    public String getBuildHost() {
        return buildHost;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getCpuHardware() {
        return cpuHardware;
    }

    public String getCpuSerial() {
        return cpuSerial;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getImei() {
        return imei;
    }

    public String getEthernetMac() {
        return ethernetMac;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public long getRamSize() {
        return ramSize;
    }

    public long getRomSize() {
        return romSize;
    }
}
