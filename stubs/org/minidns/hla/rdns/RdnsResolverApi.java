/*
 * Stand-in for org.minidns.hla.rdns.RdnsResolverApi, a resolver entry point of the rdns DNS
 * library that no registry serves (the minidns parts it builds on are the real minidns).
 * Only the called members: init(cacheSize, maxTtlSeconds) makes INSTANCE a minidns resolver over a
 * DnsClient with an LRU answer cache of that size whose entries live at most maxTtl seconds.
 */
package org.minidns.hla.rdns;

import org.minidns.AbstractDnsClient;
import org.minidns.DnsClient;
import org.minidns.cache.LruCache;
import org.minidns.hla.ResolverApi;

public class RdnsResolverApi extends ResolverApi {

    public static RdnsResolverApi INSTANCE;

    private RdnsResolverApi(AbstractDnsClient client) {
        super(client);
    }

    public static synchronized void init(int cacheSize, long maxTtl) {
        INSTANCE = new RdnsResolverApi(new DnsClient(new LruCache(cacheSize, maxTtl)));
    }
}
