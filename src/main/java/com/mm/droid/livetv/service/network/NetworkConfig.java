/*
 * Singleton that caches the device's hardware ids and tracks whether it is online over ethernet or
 * WiFi. The ids are read once by init() and otherwise on first use through the getters, and a
 * failed read is stored as "". networkType is the only field rewritten on every refresh().
 * getGatewayInfo combines interface addresses, DHCP data and the kernel ARP table to report the
 * current link.
 */
package com.mm.droid.livetv.service.network;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mm.droid.livetv.AppContext;

import org.apache.commons.lang3.tuple.Triple;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import timber.log.Timber;

/**
 * The device's network identity and state: MAC addresses, ids and the current connection type.
 * init() reads the ids once; refresh() re-reads the connection after a connectivity change.
 */
public class NetworkConfig {

    /**
     * volatile makes the double-checked creation in getInstance see a fully built object.
     */
    private static volatile NetworkConfig instance;

    /**
     * volatile, so readers on any thread see the latest value refresh() wrote.
     */
    private volatile NetworkType networkType = NetworkType.DISCONNECTED;
    private String ethMac;
    private String wifiMac;
    private String bluetoothMac;
    private String imei;
    private String androidId;
    /**
     * Guards the one-time read of the ids; after it is set, init() only refreshes the connection.
     */
    private boolean initialized;

    private NetworkConfig() {
    }

    public static NetworkConfig getInstance() {
        if (instance == null) {
            synchronized (NetworkConfig.class) {
                if (instance == null) {
                    instance = new NetworkConfig();
                }
            }
        }
        return instance;
    }

    private static Context context() {
        return AppContext.getAppContext();
    }

    /**
     * synchronized, so two threads calling init() together do not read the ids twice.
     */
    public synchronized void init() {
        if (initialized) {
            refresh();
            return;
        }
        ethMac = readMac("eth0");
        wifiMac = readMac("wlan0");
        bluetoothMac = readBluetoothMac();
        imei = readImei();
        androidId = readAndroidId();
        initialized = true;
        refresh();
    }

    public void refresh() {
        NetworkType type = NetworkType.DISCONNECTED;
        Context ctx = context();
        if (ctx != null) {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Any connected network other than ethernet, mobile included, counts as
                // WIFI_CONNECTED.
                type = info.getType() == ConnectivityManager.TYPE_ETHERNET
                        ? NetworkType.ETHERNET_CONNECTED : NetworkType.WIFI_CONNECTED;
            }
        }
        networkType = type;
        // The WiFi MAC is read again while it is still empty, since the interface can appear only
        // after WiFi comes up.
        if (wifiMac == null || wifiMac.isEmpty()) {
            wifiMac = readMac("wlan0");
        }
    }

    public boolean isConnected() {
        return networkType != NetworkType.DISCONNECTED;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public NetworkType getNetState() {
        return networkType;
    }

    /**
     * Reads lazily only while null; a failed read leaves "" and is not retried here.
     */
    public String getEthMac() {
        if (ethMac == null) {
            ethMac = readMac("eth0");
        }
        return ethMac;
    }

    public String getEthernetMac() {
        return getEthMac();
    }

    public String getWifiMac() {
        if (wifiMac == null) {
            wifiMac = readMac("wlan0");
        }
        return wifiMac;
    }

    public String getBluetoothMac() {
        if (bluetoothMac == null) {
            bluetoothMac = readBluetoothMac();
        }
        return bluetoothMac;
    }

    public String getImei() {
        if (imei == null) {
            imei = readImei();
        }
        return imei;
    }

    public String getAndroidId() {
        if (androidId == null) {
            androidId = readAndroidId();
        }
        return androidId;
    }

    /**
     * The device key sent with the account: the ethernet MAC, else the WiFi MAC.
     */
    public String getApiKey() {
        // Yields "" when neither interface has a MAC.
        String mac = getEthMac();
        if (mac == null || mac.isEmpty()) {
            mac = getWifiMac();
        }
        return mac;
    }

    /**
     * Local IP, gateway IP and gateway MAC of the given connection; empty strings where unknown.
     */
    public Triple<String, String, String> getGatewayInfo(NetworkType type) {
        // Both stay "" unless found, so callers never get null.
        String localIp = "";
        String gatewayIp = "";
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isLoopback() || !ni.isUp()) {
                    continue;
                }
                // The name prefix picks the interface family for the type; any other type,
                // DISCONNECTED included, accepts the first up, non-loopback interface that has an
                // IPv4 address.
                if (type == NetworkType.ETHERNET_CONNECTED && !ni.getName().startsWith("eth")) {
                    continue;
                }
                if (type == NetworkType.WIFI_CONNECTED && !ni.getName().startsWith("wlan")) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        localIp = address.getHostAddress();
                        break;
                    }
                }
                if (!localIp.isEmpty()) {
                    break;
                }
            }
        } catch (Exception e) {
            Timber.w(e, "read local ip failed");
        }
        Context ctx = context();
        // The gateway comes from DHCP only on WiFi; on ethernet it is taken from the ARP table
        // below.
        if (type == NetworkType.WIFI_CONNECTED && ctx != null) {
            WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcp = wm == null ? null : wm.getDhcpInfo();
            if (dhcp != null && dhcp.gateway != 0) {
                int g = dhcp.gateway;
                // DhcpInfo keeps the lowest byte as the first octet, so g = 0x0100A8C0 prints as
                // 192.168.0.1.
                gatewayIp = (g & 0xff) + "." + ((g >> 8) & 0xff) + "." + ((g >> 16) & 0xff) + "." + ((g >> 24) & 0xff);
            }
        }
        String gatewayMac = "";
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            // Skips the table's header row; data rows list the IP first and the hardware address
            // fourth.
            reader.readLine();
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 4) {
                    continue;
                }
                // With a known gateway the matching row gives its MAC; with no gateway the first
                // valid row supplies both the IP and the MAC.
                if (gatewayIp.isEmpty() || gatewayIp.equals(parts[0])) {
                    if (gatewayIp.isEmpty()) {
                        gatewayIp = parts[0];
                    }
                    gatewayMac = parts[3];
                    break;
                }
            }
        } catch (Exception e) {
            Timber.w(e, "read arp table failed");
        }
        return Triple.of(localIp, gatewayIp, gatewayMac);
    }

    /**
     * Returns "" when the interface is missing, has no hardware address, or the lookup throws.
     */
    private static String readMac(String name) {
        try {
            NetworkInterface ni = NetworkInterface.getByName(name);
            byte[] hw = ni == null ? null : ni.getHardwareAddress();
            if (hw == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : hw) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // %02x formats a Byte as unsigned, so the byte -1 becomes "ff", and six bytes give
                // six colon-separated pairs.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            Timber.w(e, "read mac of %s failed", name);
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    private static String readBluetoothMac() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Any exception, such as a missing permission, gives "".
            return adapter == null ? "" : adapter.getAddress();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readImei() {
        Context ctx = context();
        if (ctx == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // A null id or a thrown exception, for example without telephony permission, both give
            // "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    private static String readAndroidId() {
        Context ctx = context();
        if (ctx == null) {
            return "";
        }
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
