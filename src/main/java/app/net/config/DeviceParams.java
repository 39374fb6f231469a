/*
 * Collects device-identifying values and a few per-request values into one shared string map for
 * use as request parameters. Build and hardware values are read once, in the private constructor,
 * when getParams first runs. Language, appVer and manualRegion are rewritten on every getParams
 * call, after which any null value is replaced with an empty string. getParams hands back the same
 * HashMap each time rather than a copy, so entries a caller adds or changes stay in later results.
 */
package app.net.config;

import app.device.info2.NetworkMonitor;
import api.client.MediaApi;
import app.device.info.BuildInfo;
import com.cv.media.lib.common_utils.info.AppInfo;
import com.cv.media.lib.common_utils.info.VendorUtils;
import com.cv.media.lib.hardware.device.DeviceInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class DeviceParams {

    private HashMap<String, String> params = new HashMap<>();
    private static DeviceParams instance;

    /**
     * Values read here are captured only once, so a later change to any of these sources is not
     * picked up by this instance.
     */
    private DeviceParams() {
        // firmware param
        params.put("firmware", BuildInfo.getInstance().getFirmware());

        // host param
        params.put("host", BuildInfo.getInstance().getHost());

        // user param
        params.put("user", BuildInfo.getInstance().getUser());

        // device param
        params.put("device", BuildInfo.getInstance().getDevice());

        // brand param
        params.put("brand", BuildInfo.getInstance().getBrand());

        // model param
        params.put("model", BuildInfo.getInstance().getModel());

        // hardware param
        params.put("hardware", BuildInfo.getInstance().getHardware());

        // systemVersion param
        params.put("systemVersion", BuildInfo.getInstance().getAndroidVersion());

        // sdk param
        params.put("sdk", BuildInfo.getInstance().getSdkVersion() + "");

        // display param
        params.put("display", BuildInfo.getInstance().getDisplay());

        // fingerprint param
        params.put("fingerprint", BuildInfo.getInstance().getFingerprint());

        // manufacturer param
        params.put("manufacturer", BuildInfo.getInstance().getManufacturer());

        // cpuId param
        params.put("cpuId", DeviceInfoProvider.getInstance().getDeviceInfo().getCpuSerial());

        // did param
        params.put("did", NetworkMonitor.getInstance().getNormalizedMac());

        // androidId param
        params.put("androidId", DeviceInfoProvider.getInstance().getDeviceInfo().getAndroidId());

        // imeiId param
        params.put("imeiId", DeviceInfoProvider.getInstance().getDeviceInfo().getImei());
    }

    /**
     * Local params are added before fillEmptyValues so that a null language or manualRegion also
     * ends up as an empty string.
     */
    public static final HashMap<String, String> getParams() {
        if (instance == null) {
            // lazy init
            instance = new DeviceParams();
        }
        // add app ver for every request
        // add language params for every request.
        instance.addLocalParams();
        // modify all null values to "" for request.
        instance.fillEmptyValues();

        return instance.params;
    }

    private void fillEmptyValues() {
        if (params != null) {
            // setValue on an entry during iteration changes no structure, so it does not raise a
            // ConcurrentModificationException.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    entry.setValue("");
                }
            }
        }
    }

    private void addLocalParams() {
        // language.
        params.put("language", VendorUtils.getAppLanguage());

        // app verCode.
        params.put("appVer", AppInfo.getVersionCode() + "");

        // manualRegion.
        try {
            // Any exception while getting the provider or region, for example a null config or
            // provider, is printed and skipped. manualRegion then keeps its value from an earlier
            // call, or stays absent if it was never set.
            RequestConfig.AccountProvider provider =
                    MediaApi.getInstance().getConfig().getAccountProvider();
            String manualRegion = provider.getManualRegion();
            params.put("manualRegion", manualRegion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
