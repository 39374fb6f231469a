/*
 * Supplies the current API host and switches to another one on failover.
 */
package app.ota.network;

public interface HostProvider {

    /**
     * 当前可访问的 host
     */
    String currentHost();

    /**
     * 切换到下一个 host
     */
    String next();
}
