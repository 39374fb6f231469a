/*
 * Collects resolver settings through chained setters that each return this: a name, an ordered
 * provider list, a reporter, the system-first and reporting flags, and a cache TTL. Providers are
 * added one at a time or parsed from a comma-separated string, and clone gives a copy with its own
 * provider list.
 */
package app.dns;

import android.util.Log;

import app.dns.model.LookupReporter;

import java.util.ArrayList;
import java.util.List;

public class DnsConfig {

    String name;
    List<ProviderItem> providers;
    LookupReporter reporter;
    /**
     * DnsResolver may overwrite this at startup from an rdm value.
     */
    boolean systemFirst;
    /**
     * Reports are sent only when this is true and a reporter is also set.
     */
    boolean reportEnabled = false;
    /**
     * Only a value above zero replaces the rdm sync interval; the default -1 leaves it alone.
     */
    long cacheTtl = -1;

    public DnsConfig() {
        this.providers = new ArrayList<>();
    }

    private boolean isBlank(String text) {
        return text == null || text.isEmpty();
    }

    public DnsConfig addProvider(ProviderItem pi) {
        this.providers.add(pi);
        return this;
    }

    /**
     * The copy gets a new provider list, so adding providers to it leaves this one unchanged, but
     * the ProviderItem objects and the reporter are shared references.
     */
    @Override
    public DnsConfig clone() {
        DnsConfig c = new DnsConfig();
        c.name = this.name;
        c.systemFirst = this.systemFirst;
        c.reportEnabled = this.reportEnabled;
        c.reporter = this.reporter;
        c.cacheTtl = this.cacheTtl;
        c.providers.addAll(this.providers);
        return c;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, not a copy, so edits by the caller change this config.
     */
    public List<ProviderItem> getProviders() {
        return providers;
    }

    public LookupReporter getReporter() {
        return reporter;
    }

    public DnsConfig setName(String name) {
        this.name = name;
        return this;
    }

    public DnsConfig setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
        return this;
    }

    /**
     * Parses comma-separated provider items of the form {@code host|url|type};
     * items with fewer than three non-empty parts are skipped.
     *
     * @param provider       string
     * @return this config
     */
    public DnsConfig parseProviders(String provider) {
        try {
            if (isBlank(provider)) {
                return this;
            }
            String[] providers = provider.split(",");
            for (String item : providers) {
                // A separate try for each item keeps one bad item from stopping the rest.
                try {
                    String[] it = item.split("\\|");
                    // For example, a|b|c,x||y yields one provider with host a, url b and type c,
                    // while x||y splits into three parts with an empty url and is skipped; parts
                    // after the third are ignored.
                    if (it.length < 3 || isBlank(it[0]) || isBlank(it[1]) || isBlank(it[2])) {
                        continue;
                    }
                    addProvider(new ProviderItem(it[0], it[1], it[2]));
                } catch (Exception e) {
                    Log.e("", "error when parse provider item: " + item, e);
                }
            }
        } catch (Exception e) {
            Log.e("", "error when parse provider: " + provider, e);
        }
        return this;
    }

    public DnsConfig setReporter(LookupReporter reporter) {
        this.reporter = reporter;
        return this;
    }

    public DnsConfig setSystemFirst(boolean systemFirst) {
        this.systemFirst = systemFirst;
        return this;
    }

    public static class ProviderItem {
        private String url;
        private String type;
        private String host;

        public ProviderItem(String host, String url, String type) {
            this.host = host;
            this.type = type;
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        public String getHost() {
            return host;
        }
    }

}
