/*
 * Describes one player choice and the device and app conditions under which it applies. isMatch
 * first tests the running app's version code and the caller's SDK level against inclusive ranges.
 * It then checks each configured text field against the caller's device details and returns false
 * at the first condition that fails.
 */
package app.model;

import com.cv.media.lib.common_utils.misc.AppInfo;

import com.mm.droid.livetv.util.StringUtils;

import java.io.Serializable;

public class PlayerPicker implements Serializable {
    private int playerType;
    private String productBrand;
    private String productModel;
    private String hardware;
    private String device;
    private String cpuManufacturer;
    private String format;
    /**
     * Bounds default to 0, so a picker whose maxVersion or sdkMax was never set rejects every
     * positive version code or SDK level.
     */
    private int minVersion;
    private int maxVersion;
    private int sdkMin;
    private int sdkMax;

    public int getPlayerType() {
        return playerType;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getHardware() {
        return hardware;
    }

    public String getDevice() {
        return device;
    }

    public String getCpuManufacturer() {
        return cpuManufacturer;
    }

    public String getFormat() {
        return format;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public int getMaxVersion() {
        return maxVersion;
    }

    public int getSdkMin() {
        return sdkMin;
    }

    public int getSdkMax() {
        return sdkMax;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setCpuManufacturer(String cpuManufacturer) {
        this.cpuManufacturer = cpuManufacturer;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setMaxVersion(int maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setSdkMin(int sdkMin) {
        this.sdkMin = sdkMin;
    }

    public void setSdkMax(int sdkMax) {
        this.sdkMax = sdkMax;
    }

    public boolean isMatch(String productBrand, String productModel, String hardware, String device, String manufacturer, int sdkVersion, String format) {
        // The version code comes from AppInfo, not from the arguments, so results depend on the
        // installed app.
        int versionCode = AppInfo.getVersionCode();
        // The range is inclusive: with minVersion 100 and maxVersion 200, version code 200 passes
        // and 201 returns false.
        if (versionCode > this.maxVersion || versionCode < this.minVersion) {
            return false;
        }
        if (sdkVersion > this.sdkMax || sdkVersion < this.sdkMin) {
            return false;
        }

        // Only a non-blank configured value constrains the match; a null or whitespace-only field
        // accepts anything, even an empty argument.
        if (this.productBrand != null && !this.productBrand.trim().isEmpty()) {
            // A configured field fails when StringUtils.isEmpty reports the caller's value empty.
            if (StringUtils.isEmpty(productBrand)) {
                return false;
            }
            // Containment runs from configured to actual. Configured "boxa,boxb" and argument
            // "BoxB" lowercase to "boxa,boxb" and "boxb", which match, but configured "boxb" never
            // matches argument "boxb2". The untrimmed configured text is used, so any padding
            // spaces stay in it.
            if (!this.productBrand.toLowerCase().contains(productBrand.toLowerCase())) {
                return false;
            }
        }

        if (this.productModel != null && !this.productModel.trim().isEmpty()) {
            if (StringUtils.isEmpty(productModel)) {
                return false;
            }
            if (!this.productModel.toLowerCase().contains(productModel.toLowerCase())) {
                return false;
            }
        }

        if (this.hardware != null && !this.hardware.trim().isEmpty()) {
            if (StringUtils.isEmpty(hardware)) {
                return false;
            }
            if (!this.hardware.toLowerCase().contains(hardware.toLowerCase())) {
                return false;
            }
        }

        if (this.device != null && !this.device.trim().isEmpty()) {
            if (StringUtils.isEmpty(device)) {
                return false;
            }
            if (!this.device.toLowerCase().contains(device.toLowerCase())) {
                return false;
            }
        }

        // The manufacturer argument is checked against cpuManufacturer; the other text fields pair
        // by name.
        if (this.cpuManufacturer != null && !this.cpuManufacturer.trim().isEmpty()) {
            if (StringUtils.isEmpty(manufacturer)) {
                return false;
            }
            if (!this.cpuManufacturer.toLowerCase().contains(manufacturer.toLowerCase())) {
                return false;
            }
        }

        // Format follows the same rule as the device fields.
        if (this.format != null && !this.format.trim().isEmpty()) {
            if (StringUtils.isEmpty(format)) {
                return false;
            }
            if (!this.format.toLowerCase().contains(format.toLowerCase())) {
                return false;
            }
        }

        // Reached only when every range holds and each configured text field contains the matching
        // argument.
        return true;
    }
}
