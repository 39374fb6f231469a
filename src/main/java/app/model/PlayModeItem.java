/*
 * One rule for forcing a play mode. It names the devices it targets by brand, model, hardware,
 * device name and CPU maker, and gives app version-code and Android SDK bounds. The class only
 * carries these values and does no matching itself.
 */
package app.model;

public class PlayModeItem {
    //品牌
    private String brand;
    //型号
    private String model;
    //芯片型号
    private String hardware;
    //产品名
    private String device;
    //芯片cpu生产厂家
    private String cpuInfo;
    //最低app版本Code
    private long minVersion;
    //最高app版本Code
    private long maxVersion;
    //android sdk 最低版本
    private int sdkMin;
    //android sdk 最高版本
    private int sdkMax;
    //强制规定播放模式
    private String playMode;

    public String getBrand() {
        return brand;
    }

    public String getCpuInfo() {
        return cpuInfo;
    }

    public String getDevice() {
        return device;
    }

    public String getHardware() {
        return hardware;
    }

    /**
     * Returns the upper app version-code bound as a long; PlayerPicker keeps the same kind of
     * bound as an int.
     */
    public long getMaxVersion() {
        return maxVersion;
    }

    public long getMinVersion() {
        return minVersion;
    }

    public String getModel() {
        return model;
    }

    public String getPlayMode() {
        return playMode;
    }

    /**
     * SDK bounds are int and default to 0 when not set, as do both version bounds.
     */
    public int getSdkMax() {
        return sdkMax;
    }

    public int getSdkMin() {
        return sdkMin;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCpuInfo(String cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setMaxVersion(long maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setMinVersion(long minVersion) {
        this.minVersion = minVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Play mode is free text; nothing here checks it against a known set of modes.
     */
    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    public void setSdkMax(int sdkMax) {
        this.sdkMax = sdkMax;
    }

    public void setSdkMin(int sdkMin) {
        this.sdkMin = sdkMin;
    }

}
