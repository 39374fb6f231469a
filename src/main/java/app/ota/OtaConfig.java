/*
 * Holds OTA settings: the host list with a provider that picks among the hosts, read and connect
 * timeouts, and status listeners grouped by uuid. The provider reads the hosts field on every
 * call, so a list set later through setHosts is used from then on. currentHost always gives the
 * first host, while next walks the list from the second host and wraps round.
 */
package app.ota;

import app.ota.network.HostProvider;
import app.ota.parse.SystemHelper;
import com.cv.media.c.interfaces.service.ota.OtaListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtaConfig implements Serializable {
    /**
     * 设置OTA升级地址
     */
    private List<String> hosts = SystemHelper.splitCsv("http://ota.primary.example:2082,http://ota.backup.example:2082");

    /**
     * Defaults to 30; setters store any value without checks, as does the connect timeout below.
     */
    private int readTimeout = 30;

    private int connnectTimeout = 30;

    /**
     * Lists per uuid may hold the same listener more than once, since add does not check for
     * duplicates.
     */
    private Map<String, List<OtaListener>> otaStatusListeners = new HashMap<>();
    /**
     * Starts at 1 because currentHost() hands out index 0. next() then moves on to the other
     * hosts.
     */
    private int currentHostIndex = 1;

    private HostProvider hostProvider = new HostProvider() {
        @Override
        public String currentHost() {
            if (hosts != null && !hosts.isEmpty()) {
                // Returns the first host and leaves currentHostIndex unchanged.
                return hosts.get(0);
            }
            return null;
        }

        @Override
        public String next() {
            if (hosts != null && !hosts.isEmpty()) {
                // Taking the remainder first keeps the index in range even after a shorter list is
                // set. With two hosts, calls give hosts[1] (index 1 to 2), then hosts[0] (2 % 2 =
                // 0, index to 1), then hosts[1] again; with one host, 1 % 1 = 0 always gives
                // hosts[0].
                currentHostIndex = currentHostIndex % hosts.size();
                return hosts.get(currentHostIndex++);
            }
            return null;
        }
    };

    public OtaConfig() {

    }

    /**
     *  注册ota状态监听器
     */
    public void addOtaStatusListener(String uuid, OtaListener otaStatusListener) {
        List<OtaListener> listeners = otaStatusListeners.get(uuid);
        // The first listener for a uuid creates its list; later ones are appended in order.
        if (listeners == null) {
            listeners = new ArrayList<>();
            listeners.add(otaStatusListener);
        } else {
            listeners.add(otaStatusListener);
        }
        otaStatusListeners.put(uuid, listeners);
    }

    public int getConnnectTimeout() {
        return connnectTimeout;
    }

    public HostProvider getHostProvider() {
        return hostProvider;
    }

    /**
     * 返回主机列表
     */
    public List<String> getHosts() {
        return hosts;
    }

    /**
     * 通过uuid获取对应注册的状态监听器
     */
    public List<OtaListener> getOtaStatusListeners(String uuid) {
        return otaStatusListeners.get(uuid);
    }

    /**
     *  返回读取超时时间
     */
    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     *  移除ota状态监听器
     */
    public void removeOtaStatusListener(String uuid, OtaListener otaStatusListener) {
        List<OtaListener> listeners = otaStatusListeners.get(uuid);
        if (listeners != null &&
                listeners.size() > 0) {
            // List.remove drops only the first matching entry.
            listeners.remove(otaStatusListener);
        }
        // For a uuid that was never registered this puts a null value, so getOtaStatusListeners
        // still returns null for it.
        otaStatusListeners.put(uuid, listeners);
    }

    public void setConnnectTimeout(int connnectTimeout) {
        this.connnectTimeout = connnectTimeout;
    }

    /**
     *  设置主机列表，如:
     *  http://111(ip or domain):2222
     */
    public void setHosts(List<String> hosts) {
        // Stores the given list itself; a null or empty list makes both provider methods return
        // null.
        this.hosts = hosts;
    }

    /**
     *  设置读取超时时间
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
