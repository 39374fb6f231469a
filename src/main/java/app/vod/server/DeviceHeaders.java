/*
 * Collects device identity into header maps for the server interceptors. The constructor copies
 * build, hardware and MAC fields from DeviceInfoProvider into requestHeaders once.
 * getRequestHeaders returns extraHeaders, and getResponseHeaders refreshes region, language and
 * appVer in requestHeaders before returning it. Both return the internal maps, so whatever callers
 * add stays for later calls.
 */
package app.vod.server;

import app.device.info2.NetworkMonitor;
import app.geoip.manager.GeoIpManager;

import com.cv.media.lib.common_utils.misc.AppInfo;
import com.cv.media.lib.common_utils.misc.VendorUtils;
import com.cv.media.lib.hardware.device.DeviceInfo;
import com.cv.media.lib.hardware.device.DeviceInfoProvider;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

class DeviceHeaders {
    protected DeviceInfo deviceInfo;
    protected HashMap<String, String> requestHeaders = new HashMap<>();
    protected HashMap<String, String> extraHeaders = new HashMap<>();

    DeviceHeaders() {
        // Device info must be available here; a null DeviceInfo makes the first put throw.
        this.deviceInfo = DeviceInfoProvider.getInstance().getDeviceInfo();
        this.requestHeaders.put("firmware", this.deviceInfo.getFirmware());
        this.requestHeaders.put("host", this.deviceInfo.getBuildHost());
        this.requestHeaders.put("user", this.deviceInfo.getBuildUser());
        this.requestHeaders.put("device", this.deviceInfo.getProductDevice());
        this.requestHeaders.put("brand", this.deviceInfo.getProductBrand());
        this.requestHeaders.put("model", this.deviceInfo.getProductModel());
        this.requestHeaders.put("hardware", this.deviceInfo.getHardware());
        this.requestHeaders.put("cpuHardware", this.deviceInfo.getCpuHardware());
        this.requestHeaders.put("systemVersion", this.deviceInfo.getAndroidVersion());
        // The int SDK level is stored as text.
        this.requestHeaders.put("sdk", this.deviceInfo.getSdk() + "");
        this.requestHeaders.put("display", this.deviceInfo.getBuildDisplay());
        this.requestHeaders.put("fingerprint", this.deviceInfo.getBuildFingerprint());
        this.requestHeaders.put("manufacturer", this.deviceInfo.getProductManufacturer());
        this.requestHeaders.put("mac", NetworkMonitor.getInstance().getNormalizedMac());
        this.requestHeaders.put("androidId", this.deviceInfo.getAndroidId());
        this.requestHeaders.put("imeiId", this.deviceInfo.getImei());
        this.requestHeaders.put("cpuId", this.deviceInfo.getCpuSerial());
        this.requestHeaders.put("e_mac", this.deviceInfo.getEthernetMac());
        this.requestHeaders.put("w_mac", this.deviceInfo.getWifiMac());
        this.requestHeaders.put("b_mac", this.deviceInfo.getBluetoothMac());
    }

    /**
     * Starts empty; providers can add to it through addBaseHeaders.
     */
    protected Map<String, String> getRequestHeaders(Request request) {
        return this.extraHeaders;
    }

    protected Map<String, String> getResponseHeaders(Request request) {
        // These three values are read again on each call, so a new language or region appears on
        // the next request, while the constructor's entries keep their first values.
        this.requestHeaders.put("region", GeoIpManager.getInstance().getCountryCode());
        this.requestHeaders.put("language", VendorUtils.getAppLanguage());
        this.requestHeaders.put("appVer", AppInfo.getVersionCode() + "");
        return this.requestHeaders;
    }
}
