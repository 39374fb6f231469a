/*
 * Carries what one download needs: a media code, a channel id, a map of server strings and server
 * groups as lists of host and port pairs. The constructor stores the given references and the
 * getters hand back those same objects, so a caller's later changes to the lists or map show
 * through the plan.
 */
package app.fec;

import java.util.List;
import java.util.Map;

public class DownloadPlan {

    /**
     * Value type for one endpoint. Two instances are equal when class, host and port all match,
     * the hash is 31 * host hash + port, and it prints as host:port; a null host throws in equals
     * and hashCode.
     */
    public static class HostPort {
        public final String host;
        public final int port;

        public HostPort(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || HostPort.class != o.getClass()) return false;
            HostPort hostPort = (HostPort) o;
            if (port != hostPort.port) return false;
            return host.equals(hostPort.host);
        }

        @Override
        public int hashCode() {
            return 31 * host.hashCode() + port;
        }

        @Override
        public String toString() {
            return host + ":" + port;
        }
    }

    private String mediaCode;
    private List<List<HostPort>> serverGroups;
    private String channelId;
    private Map<String, String> servers;

    public DownloadPlan(String mediaCode, List<List<HostPort>> serverGroups, String channelId, Map<String, String> servers) {
        this.mediaCode = mediaCode;
        this.serverGroups = serverGroups;
        this.channelId = channelId;
        this.servers = servers;
    }

    public Map<String, String> getServers() {
        return servers;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getMediaCode() {
        return mediaCode;
    }

    public List<List<HostPort>> getServerGroups() {
        return serverGroups;
    }


}
