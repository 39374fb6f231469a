/*
 * Serves OkHttp's host lookups. When DnsConfig is disabled, the library step is skipped entirely.
 * Any exception from the library, not only UnknownHostException, drops through to lookupFallback.
 */
package app.dns.resolver;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * OkHttp {@link Dns} that tries the rdns library first, then the system resolver, then {@link DnsResolver}.
 */
public class EnhancedDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if(!DnsConfig.getInstance().isEnabled()) {
            Log.d("rdns", "------>EnhancedDns old lookup2(" + hostname + ")");
            return lookupFallback(hostname);
        }

        try {
            Log.d("rdns", "------>EnhancedDns rdns lookup(" + hostname + ")");
            return app.dns.DnsResolver.getInstance().lookup(hostname);
        } catch (Exception e1) {
            return lookupFallback(hostname);
        }
    }

    /**
     * Only the system resolver's UnknownHostException is caught here; if DnsResolver.resolve also
     * fails, its exception is the one OkHttp sees.
     */
    public List<InetAddress> lookupFallback(String hostname) throws UnknownHostException {
        try {
            return Dns.SYSTEM.lookup(hostname);
        } catch (UnknownHostException e) {
            // fall back to the custom resolver
        }

        return DnsResolver.getInstance().resolve(hostname);
    }

}
