/*
 * Reports server speed-test results through MetricSender, sending one live_server_perf event per
 * tested server on the metric_key_m2 channel. The instance reads mac and version from LiveConfig
 * once, when it is created. setBestServer changes the best-server value attached to every later
 * report.
 */
package com.mm.droid.livetv.util;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.model.ServerSpeedInfo;
import com.peltalia.metric.sender.service.MetricSender;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerPerfReporter {
    private static ServerPerfReporter instance;

    /**
     * Stays default until setBestServer receives a non-empty value.
     */
    private String bestServer = "default";
    private String mac;
    private String version;

    public static ServerPerfReporter getInstance() {
        if (instance == null) {
            synchronized (ServerPerfReporter.class) {
                instance = new ServerPerfReporter();
                instance.mac = StringUtils.trimOrDefault(LiveConfig.channelGroup);
                instance.version = StringUtils.trimOrDefault(LiveConfig.installDir);
            }
        }

        return instance;
    }

    public void reportServerPerf(List<ServerSpeedInfo> speedResults) {
        if (speedResults == null || speedResults.isEmpty()) {
            return;
        }

        for (ServerSpeedInfo info : speedResults) {
            Map<String, Object> params = new LinkedHashMap<>();

            // Several fields are sent twice. The t_ variants hold text forms, while rsp_code holds
            // the response code itself rather than its string.
            params.put("ver", version);
            params.put("mac", mac);
            params.put("t_best_server", StringUtils.trimOrDefault(bestServer));
            params.put("t_server_id", StringUtils.trimOrDefault(info.getServerId()));
            params.put("t_rsp_code", Integer.toString(info.getRspCode()));

            params.put("best_server", bestServer);
            String serverId = org.apache.commons.lang3.StringUtils.trimToNull(info.getServerId());
            // An id that is null or whitespace-only is reported as default; for example, " "
            // becomes default.
            if (serverId == null) {
                serverId = "default";
            }
            params.put("server_id", serverId);
            params.put("rsp_code", info.getRspCode());
            params.put("rsp_time", info.getRspTime());
            params.put("speed", info.getSpeed());

            MetricSender.put("metric_key_m2", "live_server_perf", params);
        }
    }

    public void setBestServer(String bestServer) {
        // A null or empty argument is ignored and keeps the previous best server.
        if (org.apache.commons.lang3.StringUtils.isEmpty(bestServer)) {
            return;
        }

        this.bestServer = bestServer;
    }
}
