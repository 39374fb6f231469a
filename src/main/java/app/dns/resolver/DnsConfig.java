/*
 * Holds the DNS on/off switch and the fallback server list in a lazily created singleton, and
 * passes provider settings to app.dns.DnsResolver.init. EnhancedDns reads isEnabled on every
 * lookup. The resolver in this package reads getDnsServers only once, when it is first built, so
 * init must run before then for its server list to count.
 */
package app.dns.resolver;

import android.content.Context;

import app.dns.model.LookupRecord;
import app.dns.model.LookupReporter;

public class DnsConfig {

    private static DnsConfig instance;

    private boolean enabled = true;
    /**
     * Comma-separated; entries that are not plain IPv4 literals are skipped where the list is
     * parsed.
     */
    private String dnsServers = "8.8.8.8,8.8.4.4,208.67.222.222,208.67.220.220,205.251.198.30";

    public static DnsConfig getInstance() {
        if(instance == null) {
            synchronized (DnsConfig.class) {
                if(instance == null) {
                    instance = new DnsConfig();
                }
            }
        }

        return instance;
    }

    private DnsConfig() {

    }

    public String getDnsServers() {
        return dnsServers;
    }

    public void init(Context context, String logTag, String dnsServices, boolean enabled, String dnsServers) {
        this.enabled = enabled;
        this.dnsServers = dnsServers;
        // The reporter below discards every record, and reporting is also switched off.
        app.dns.DnsResolver.init(context, new app.dns.DnsConfig()
                .setName(logTag)
                .setReportEnabled(false)
                .setSystemFirst(true)
                .parseProviders(dnsServices)
                .setReporter(new LookupReporter() {
                    @Override
                    public void report(LookupRecord lookupRecord) {

                    }

                    @Override
                    public void flush() {

                    }
                })
        );
    }

    public boolean isEnabled() {
        return enabled;
    }

}
