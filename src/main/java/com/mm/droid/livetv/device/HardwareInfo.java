/*
 * Holds the hardware identifiers and sizes that DeviceManager gathers, all set through setters.
 * getChecksum is the MD5 hex of toString, which DeviceManager saves to tell whether anything
 * changed since the last report. toString leaves out cpuInfo, so a change in the CPU info text
 * alone does not change the checksum. A change in any printed field, such as a refreshed MAC,
 * does.
 */
package com.mm.droid.livetv.device;

import com.google.gson.annotations.Expose;

import app.core.Md5Utils;

public class HardwareInfo {
    private String ethernetMac;
    private String wifiMac;
    private String bluetoothMac;
    private String cpuHardware;
    private String cpuSerial;
    /**
     * Set by DeviceManager from /proc/meminfo, so it is in that file's kB units; romSize is in
     * units of 1024 bytes.
     */
    private long ramSize;
    private long romSize;
    private String imei;
    private String androidId;

    /**
     * Only a Gson instance that requires the Expose annotation treats this field differently; it
     * is the one field so marked.
     */
    @Expose
    private String cpuInfo;

    /**
     * The MD5 is computed on every call, so setters called between two calls can change the
     * result.
     */
    public String getChecksum() {
        return Md5Utils.md5Hex(toString());
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public String getCpuHardware() {
        return cpuHardware;
    }

    public String getCpuSerial() {
        return cpuSerial;
    }

    public String getCpuInfo() {
        return cpuInfo;
    }

    public String getEthernetMac() {
        return ethernetMac;
    }

    public String getImei() {
        return imei;
    }

    public long getRamSize() {

        return ramSize;
    }

    public long getRomSize() {
        return romSize;
    }

    public String getWifiMac() {

        return wifiMac;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public void setCpuHardware(String cpuHardware) {
        this.cpuHardware = cpuHardware;
    }

    public void setCpuSerial(String cpuSerial) {
        this.cpuSerial = cpuSerial;
    }

    public void setCpuInfo(String cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public void setEthernetMac(String ethernetMac) {
        this.ethernetMac = ethernetMac;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setRamSize(long ramSize) {
        this.ramSize = ramSize;
    }

    public void setRomSize(long romSize) {
        this.romSize = romSize;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    /**
     * Every field except cpuInfo appears here; adding a field changes all stored checksums.
     */
    @Override
    public String toString() {
        return "HardwareInfo{" +
                "ethernetMac='" + ethernetMac + '\'' +
                ", wifiMac='" + wifiMac + '\'' +
                ", bluetoothMac='" + bluetoothMac + '\'' +
                ", cpuHardware='" + cpuHardware + '\'' +
                ", cpuSerial='" + cpuSerial + '\'' +
                ", ramSize=" + ramSize +
                ", romSize=" + romSize +
                ", imei='" + imei + '\'' +
                ", androidId='" + androidId + '\'' +
                '}';
    }
}
