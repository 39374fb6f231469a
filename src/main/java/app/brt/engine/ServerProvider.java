/*
 * Supplies a download plan, picks one server list from candidate groups and can be shut down;
 * LatencyMeter measures a list's latency.
 */
package app.brt.engine;

import app.fec.DownloadPlan;

import java.util.List;

public interface ServerProvider {

    public static interface LatencyMeter {

        long measureLatency(List<DownloadPlan.HostPort> servers);

    }

    DownloadPlan getConfig();

    List<DownloadPlan.HostPort> select(List<List<DownloadPlan.HostPort>> groups);

    void shutdown();

}
