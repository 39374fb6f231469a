/*
 * Tracks the device's connectivity through Android's ConnectivityManager, keeps a cached local
 * IPv4 and MAC address, and reports each change to registered listeners. The single instance is
 * built lazily from the application context. Its constructor fetches the system services, reads
 * the device ID, MAC and Bluetooth address, registers a receiver for connectivity broadcasts and
 * computes the first IP. For each broadcast the receiver classifies the network with
 * getNetworkState, then updateLocalIp refreshes the cached address, and only then are listeners
 * called.
 */
package app.device.info2;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.util.DeviceIdUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 网络监控类，收集网络信息
 */
public class NetworkMonitor {

    /**
     * Holds the last address updateLocalIp found; it starts empty and is not cleared when the
     * network drops, so after a disconnect it still returns the previous address.
     */
    private String localIp = "";
    private TelephonyManager telephonyManager;
    private WifiManager wifiManager;

    private ConnectivityManager connectivityManager;
    private Context context;
    private String macAddress;
    private String deviceId;
    private BluetoothAdapter bluetoothAdapter;

    public interface NetworkListener {
        void onNetworkChanged(ConnectionState state);
    }

    /**
     * Plain list without locking, iterated while listeners run: a listener must not add or remove
     * listeners inside onNetworkChanged. A listener added twice is called twice, and remove drops
     * one copy.
     */
    private List<NetworkListener> listeners = new ArrayList<NetworkListener>();

    private String bluetoothAddress;

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager connectionManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = connectionManager.getActiveNetworkInfo();
                    // With no connected network, listeners get SERVER_DISCONNECTED rather than the
                    // value getNetworkState would return, and the cached IP is kept.
                    if (netInfo == null || !netInfo.isConnected()) {
                        notifyListeners(ConnectionState.SERVER_DISCONNECTED);
                        return;
                    }

                    // The IP is refreshed first so that a listener calling getLocalIp inside
                    // onNetworkChanged already sees the new address.
                    ConnectionState state = getNetworkState();
                    // 发生了网络的变化，更新我们的IP地址
                    updateLocalIp(state);
                    notifyListeners(state);
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    };

    private static NetworkMonitor instance;

    /**
     * Synchronized so concurrent first calls build one instance; AppContextHolder must already
     * hold a context, since the constructor uses it at once.
     */
    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor(AppContextHolder.getContext());
        }
        return instance;
    }

    @SuppressLint("WrongConstant")
    private NetworkMonitor(Context context) {
        this.context = context;
        initialize();
    }

    /**
     * The managers must be set before the last line, because getNetworkState reads
     * connectivityManager and wifiManager.
     */
    private void initialize() {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = DeviceIdUtils.getDeviceId();
        macAddress = DeviceIdUtils.getMacAddress(context);
        try {
            // Any exception here is caught so construction still finishes; bluetoothAddress then
            // stays null, as it does with no adapter.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (null != bluetoothAdapter) {
                bluetoothAddress = bluetoothAdapter.getAddress();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        updateLocalIp(getNetworkState());
    }


    private void notifyListeners(ConnectionState state) {
        for (NetworkListener listener : listeners) {
            listener.onNetworkChanged(state);
        }
    }

    public void addListener(NetworkMonitor.NetworkListener listener) {
        try {
            listeners.add(listener);
        } catch (Exception e) {

        }
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getLocalIp() {
        return localIp;
    }

    /** The MAC of the Ethernet interface, e.g. "aa:bb:cc:dd:ee:ff"; empty when there is none. */
    public String getEthernetMac() {
        return interfaceMac("eth0");
    }

    /** The MAC of the Wi-Fi interface; empty when there is none. */
    public String getWifiMac() {
        return interfaceMac("wlan0");
    }

    /**
     * Formats each byte with %02x, which prints a byte as unsigned, so bytes AA 0B 00 11 22 33
     * give "aa:0b:00:11:22:33".
     */
    private static String interfaceMac(String name) {
        try {
            NetworkInterface nif = NetworkInterface.getByName(name);
            // A missing interface and one without a hardware address both end up as "".
            byte[] mac = nif == null ? null : nif.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    /**
     * Prefers the device ID over the MAC, trims it, drops colons and lowercases: "
     * AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff"; with both empty the result is "".
     */
    public String getNormalizedMac() {
        String mac = "";
        if (!TextUtils.isEmpty(deviceId)) {
            mac = deviceId.trim();
        } else if (!TextUtils.isEmpty(macAddress)) {
            mac = macAddress.trim();
        }
        return mac.replace(":", "").toLowerCase();
    }

    /**
     * Returns the first non-loopback IPv4 in the order NetworkInterface lists interfaces, with no
     * site-local check; "" when none is found or the listing fails.
     */
    public String findLocalIpv4() {
        String ip = "";
        Enumeration<NetworkInterface> netItfs;
        try {
            netItfs = NetworkInterface.getNetworkInterfaces();
            while (netItfs.hasMoreElements()) {
                NetworkInterface netItf = netItfs.nextElement();
                for (Enumeration<InetAddress> address = netItf.getInetAddresses(); address.hasMoreElements();) {
                    InetAddress inetAddress = address.nextElement();
                    if (inetAddress.isLoopbackAddress())
                        continue;
                    if (inetAddress instanceof Inet4Address) {
                        ip = inetAddress.getHostAddress();
                        return ip;
                    }
                }
            }
        } catch (SocketException ignored) {
        }
        return ip;
    }

    /**
     * Any connected type not listed, such as Bluetooth or VPN, counts as WIFI_CONNECTED. With no
     * connection, an enabled Wi-Fi radio gives WIFI_DISCONNECTED and a disabled one
     * ETHERNET_DISCONNECTED, even on a device without Ethernet.
     */
    public ConnectionState getNetworkState() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return ConnectionState.WIFI_CONNECTED;
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                return ConnectionState.MOBILE_CONNECTED;
            case ConnectivityManager.TYPE_ETHERNET:
                return ConnectionState.ETHERNET_CONNECTED;
            default:
                return ConnectionState.WIFI_CONNECTED;
            }
        } else {
            if (wifiManager.isWifiEnabled()) {
                return ConnectionState.WIFI_DISCONNECTED;
            } else {
                return ConnectionState.ETHERNET_DISCONNECTED;
            }
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isEthernetConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return true;
        }

        return false;
    }

    public boolean isConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * True for any connected type but Ethernet, mobile data included, so on a mobile link
     * updateLocalIp takes the wlan0 branch.
     */
    public boolean isWifiConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() != ConnectivityManager.TYPE_ETHERNET) {
            return true;
        }
        return false;
    }


    /**
     * Disconnected states return at once and keep the old IP. The interface comes from the live
     * connection rather than from state: wlan0 for any non-Ethernet link, where the MAC is also
     * reread, eth0 for Ethernet, otherwise findLocalIpv4.
     */
    public void updateLocalIp(ConnectionState state) {
        if (state != ConnectionState.WIFI_CONNECTED && state != ConnectionState.ETHERNET_CONNECTED
                && state != ConnectionState.MOBILE_CONNECTED)
            return;

        try {
            NetworkInterface wifi = null;
            if (isWifiConnected()) {
                wifi = NetworkInterface.getByName("wlan0");
                macAddress = DeviceIdUtils.getMacAddress(context);
            } else if (isEthernetConnected()) {
                wifi = NetworkInterface.getByName("eth0");
            } else {
                this.localIp = findLocalIpv4();
            }
            // Keeps the last site-local IPv4 (10/8, 172.16/12, 192.168/16) on the chosen
            // interface; if there is none, e.g. a mobile link with no address on wlan0, localIp
            // keeps its previous value.
            if (wifi != null) {
                Enumeration<InetAddress> addresses = wifi.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isAnyLocalAddress() && !address.isLoopbackAddress() &&
                            address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        this.localIp = address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeListener(NetworkListener listener) {
        try {
            listeners.remove(listener);
        } catch (Exception e) {
        }
    }


}
