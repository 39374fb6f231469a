/*
 * Startup for the home application: after the base class setup it lowers the image loader's memory
 * category, saves crash extra data to preferences each time a crash is observed, and queues three
 * tasks on the shared scheduler. Those tasks initialize the license in a thread, configure DNS,
 * and refresh data status once an account and network are available. Only registration happens
 * here, so the scheduler decides when each task actually runs.
 */
package com.cv.media.home;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.cv.media.lib.common_utils.app.MrtConnection;
import com.cv.media.lib.common_utils.crypto.LicenseBox;
import com.cv.media.lib.common_utils.lifecycle.AppLifecycleManager;
import com.cv.media.lib.common_utils.task.SituationTask;
import com.cv.media.lib.common_utils.task.TaskFactory;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;
import com.cv.media.lib.mvx.base.BaseApplication;

import app.datastatus.DataStatusManager;
import app.dns.resolver.DnsConfig;
import app.prefs.PreferenceStore;

public class BaseHomeApplication extends BaseApplication {

    /**
     * Default resolver website list passed to DNS setup, made of comma-separated entries whose
     * fields are separated by pipes.
     */
    private static final String RDNS_WEBSITE_LIST_DEFAULT =
            "gist|registerMfc|gist,web|resolver-a.example|mfcbox,web|resolver-b.example|mfcbox";

    /**
     * 1. license
     * 2. crash extra data
     * 3. dns config
     * 4. data status manager
     */
    @Override
    public void onCreate() {
        // The base class setup runs first, so everything below starts only after it has finished.
        super.onCreate();

        // glide
        Glide.get(this).setMemoryCategory(MemoryCategory.LOW);

        // keep the crash extra data up to date
        AppLifecycleManager.getInstance()
                .getCrashObservable()
                .subscribe(
                        e -> PreferenceStore.getInstance()
                                .putString(
                                        "KEY_CRASH_EXTRA_DATA",
                                        MrtConnection.INSTANCE.getApp().getCrashExtraData()));
        // The license task is tagged with the LicenseBox class and flagged with setInThread, as
        // the data status task is.
        TaskScheduler.getInstance().addTask(
                TaskFactory
                        .createNormalTask()
                        .setInThread()
                        .setTag(LicenseBox.class)
                        .setRunnable(() -> {
                            LicenseBox.getInstance().initLicense(
                                    "3566F3365148BB6B8873B6439A5EC1BA980A3939DCCFF5FC2D11C7D87366F9CE5E63567FD1CE62BFE001AB3ABEABE10359943B807476FF09ED25321B285060BB1C20F145AFE880F8DFE15CC9BFB8682A802C30010CB1819AE894B83D641BBB07E6A6",
                                    "KS5E9NwK8AbwV45kO2YVVTI+gzxG+TA4AuRs+lGatKI=",
                                    "Np4aXEt90xHRc2e3Abtq1UzlKWq9uUJo7ZKHZTAVJNo=",
                                    "vSerLjO9Yc82G+9liUm+MM7Z6Ca4NP0ZW2VCNe9rnFI=",
                                    "v9GZvRjkdi0pQvDWoDTVq+lrcTQvVPnLjns5cb4iwZM=",
                                    "v9GZvRjkdi0pQvDWoDTVq+lrcTQvVPnLjns5cb4iwZM="
                            );
                        })
        );
        // Unlike the other two tasks, the DNS task does not call setInThread.
        TaskScheduler.getInstance()
                .addTask(
                        TaskFactory.createNormalTask()
                                .setTag(DnsConfig.class)
                                .setRunnable(
                                        () -> configureDns()));
        // The cast is needed because setTag's return type does not expose setCondition,
        // requireAccount or requireNetwork.
        TaskScheduler.getInstance().addTask(
                ((SituationTask) TaskFactory
                        .createSituationTask()
                        .setTag(DataStatusManager.class))
                        .setCondition(() -> {
                            // The refresh is done inside the condition itself, so it runs whenever
                            // the scheduler checks the condition after the account and network
                            // requirements are met.
                            DataStatusManager.getInstance().refresh();
                            // Returning TRUE reports the condition as met after every refresh.
                            return Boolean.TRUE;
                        })
                        .requireAccount()
                        .requireNetwork()
                        .setInThread()
        );
    }

    /**
     * The DNS module is initialized with the rdns directory, the default website list and two
     * preference values: rdns_enable falls back to true and dns_extended_server falls back to the
     * built-in server list.
     */
    private void configureDns() {
        DnsConfig.getInstance()
                .init(this,
                        StoragePaths.getRdnsDir(this),
                        RDNS_WEBSITE_LIST_DEFAULT,
                        PreferenceStore.getInstance().getBoolean("rdns_enable", true),
                        PreferenceStore.getInstance()
                                .getString("dns_extended_server", "8.8.8.8,8.8.4.4,208.67.222.222,208.67.220.220,205.251.198.30"));
    }


}
