/*
 * Configures MetricSender on a background work thread. init stores the context and posts a task
 * that maps three report keys to server URL lists from LiveConfig. That map is passed to
 * MetricSender.init along with a name built from the server key.
 */
package com.mm.droid.livetv.util;

import android.content.Context;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.dns.WorkThread;
import com.peltalia.metric.sender.service.MetricSender;

import java.util.HashMap;
import java.util.Map;

public class MetricInitializer {

    private static MetricInitializer instance = new MetricInitializer();
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
        instance.scheduleInit();
    }

    private MetricInitializer() {

    }

    public void initMetrics() {
        // Each URL setting is split on commas, so one key can list several endpoints.
        // metric_key_m2 is the key the reporters in this package send to.
        Map<String, String[]> allHttps = new HashMap<>();
        allHttps.put("ad_reprot_key", LiveConfig.servers.appMetricUrl.split(","));
        allHttps.put("prt_reprot_key", LiveConfig.servers.fmetricUrl.split(","));
        allHttps.put("metric_key_m2", LiveConfig.servers.liveAppMetricesUrl.split(","));
        MetricSender.init("prt_app_" + LiveConfig.serverKey, "metric", allHttps);
    }

    public void scheduleInit() {
        WorkThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                initMetrics();
            }
        });
    }
}
