/*
 * Resolves hostnames to IPv4 addresses through a chain of fallbacks and reports lookups through
 * the configured reporter. init builds the one shared instance, which starts an RdmManager and
 * then points MiniDNS at a server list taken from rdm, a system property or built-in defaults;
 * getInstance fails until init has run. lookup returns IP literals directly, then prefers A
 * records held by rdm, then follows an rdm CNAME or resolves the name itself.
 * resolveWithPreference sets the order of the platform resolver against a chain of MiniDNS, then
 * DNS-over-HTTPS, then an HTTP endpoint, and any remaining failure ends at the platform resolver.
 */
package app.dns;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dns.model.DnsAnswerSet;
import app.dns.model.LookupRecord;
import app.dns.base.core.util.JsonMapper;

import lombok.SneakyThrows;

import me.ew.rdns.lib.rdm.RdmManager;
import me.ew.rdns.lib.rdm.RdmRecord;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.minidns.DnsClient;
import org.minidns.dnsserverlookup.AbstractDnsServerLookupMechanism;
import org.minidns.dnsserverlookup.AndroidUsingExec;
import org.minidns.dnsserverlookup.AndroidUsingReflection;
import org.minidns.dnsserverlookup.UnixUsingEtcResolvConf;
import org.minidns.hla.ResolverApi;
import org.minidns.hla.ResolverResult;
import org.minidns.hla.rdns.RdnsResolverApi;
import org.minidns.record.A;
import org.minidns.util.InetAddressUtil;

public class DnsResolver {

    /**
     * Replaced by every call to init; getInstance throws while it is still null.
     */
    private static DnsResolver instance;
    /**
     * Also passed to RdmManager.create, and initMiniDns may change its systemFirst flag.
     */
    private DnsConfig config;
    /**
     * Stays null if creation in initRdm throws; lookup and lookupRpl check for that.
     */
    private RdmManager rdm;

    private ResolverApi api;
    /**
     * The lookup mechanism registered in initMiniDns returns this same list object, so MiniDNS
     * reads it directly.
     */
    private List<String> servers;

    /**
     * initRdm must run first because initMiniDns reads the server list and the system-first value
     * from rdm.
     */
    private DnsResolver(Context context, DnsConfig config) {
        this.config = config;
        initRdm(context);
        initMiniDns();
    }

    /**
     * Last fallback: expects a body of semicolon-separated addresses and keeps only the IPv4 ones,
     * each tagged with hostname. For example, a body with two IPv4 entries and one IPv6 entry
     * gives a two-element list. Every failure, including an empty body or one with no IPv4 entry,
     * leaves as UnknownHostException.
     */
    private List<InetAddress> resolveViaDnsProd(String hostname) throws UnknownHostException {
        try {
            // A new client with 10-second connect and read timeouts is built on each call.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS).build();
            Request request = new Request.Builder()
                    .url(String.format(
                            "", hostname
                    ))
                    .build();
            // Runs the call synchronously through the Firebase Performance wrapper, which records
            // timing for the request.
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            if (!response.isSuccessful()) {
                throw new RuntimeException("dns over dnsprod error: " + response.message() + response.code());
            }
            String result = response.body().string();
            Log.i("", String.format("dns over dnsprod for [%s] is [%s]", hostname, result));
            if (TextUtils.isEmpty(result)) {
                Log.e("", String.format("dns over dnsprod for [%s] return empty", hostname));
                throw new UnknownHostException("dns over dnsprod get empty for " + hostname);
            }
            String[] ips = result.split(";");
            List<InetAddress> iplist = new ArrayList<>();
            for (String ip : ips) {
                if (isIpV4(ip)) {
                    // getByName on an IP literal does no network lookup, and getByAddress attaches
                    // the queried hostname without another query.
                    iplist.add(InetAddress.getByAddress(hostname, InetAddress.getByName(ip).getAddress()));
                }
            }
            if (iplist.isEmpty()) {
                Log.e("", String.format("dns over dnsprod for [%s] invalid ip is empty", hostname));
                throw new UnknownHostException("dns over dnsprod invalid ip is empty for " + hostname);
            }
            Log.i("", "dns over dnsprod success");
            return iplist;
        } catch (Exception e) {
            Log.w("", String.format("dns over dnsprod error for %s", hostname), e);
            if (e instanceof ConnectException) {
                throw new UnknownHostException("dns over dnsprod error for " + hostname + " error message: DNS parsing failed");
            } else {
                throw new UnknownHostException("dns over dnsprod error for " + hostname + " error message: " + e.getMessage());
            }
        }
    }

    /**
     * Sends a DNS-over-HTTPS JSON query for A records to the first host in the dns.servers
     * property, or a built-in default. For example, a property value of h1,h2 sends the query to
     * h1.
     */
    private List<InetAddress> resolveViaDoh(String hostname) throws UnknownHostException {
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS).build();
            Request request = new Request.Builder()
                    .url(String.format(
                            "https://%s/dns-query?name=%s&type=A",
                            System.getProperty("dns.servers", "1.1.1.1").split(",")[0], hostname
                    ))
                    .addHeader("accept", "application/dns-json")
                    .build();
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            if (!response.isSuccessful()) {
                throw new RuntimeException("doh error: " + response.message() + response.code());
            }
            String str = response.body().string();
            // A null parse result or a null or empty answers list leaves iplist empty, which
            // triggers the throw below.
            DnsAnswerSet answerSet = JsonMapper.getGson().fromJson(str, DnsAnswerSet.class);
            List<InetAddress> iplist = new ArrayList<>();
            if (answerSet != null && !(answerSet.getAnswers() == null || answerSet.getAnswers().isEmpty())) {
                for (DnsAnswerSet.AnswerRecord ar : answerSet.getAnswers()) {
                    // type 1 is an A record
                    if (ar.getType() == 1 && isIpV4(ar.getData())) {
                        iplist.add(InetAddress.getByAddress(hostname, InetAddress.getByName(ar.getData()).getAddress()));
                    }
                }
            }
            if (iplist.isEmpty()) {
                throw new UnknownHostException("doh result has no valid data for " + hostname);
            }
            Log.i("", "doh success");
            return iplist;
        } catch (Exception e) {
            Log.e("", "doh error", e);
            throw new UnknownHostException("doh error");
        }
    }

    /**
     * The record is stamped with time, source and outcome even when nothing is sent; it goes to
     * the reporter only when reporting is enabled and a reporter is present.
     */
    private void report(LookupRecord lr, String body, boolean success) {
        lr.setTimestamp(System.currentTimeMillis());
        lr.setSource(body);
        lr.setSuccess(success);
        if (config.reportEnabled && config.reporter != null) config.reporter.report(lr);
    }

    public static DnsResolver getInstance() {
        if (instance == null) {
            throw new IllegalStateException("please init Rdns before use");
        }
        return instance;
    }

    /**
     * Each call builds a fresh instance, with its own RdmManager, and replaces the shared one.
     */
    public static void init(Context context, DnsConfig config) {
        instance = new DnsResolver(context, config);
    }

    private void initMiniDns() {
        try {
            RdnsResolverApi.init(512, 120);
            api = RdnsResolverApi.INSTANCE;
            servers = new ArrayList<>();
            // Sources in order of precedence: a non-empty rdm server list, then the dns.servers
            // property split on commas, then the built-in list.
            if (rdm.getDnsServers() != null && !rdm.getDnsServers().isEmpty()) {
                Log.i("", "dns servers set from rdm");
                servers.addAll(rdm.getDnsServers());
            } else if (System.getProperty("dns.servers") != null) {
                // a setting points the resolvers at other servers, e.g. this machine's
                servers.addAll(Arrays.asList(System.getProperty("dns.servers").split(",")));
            } else {
                servers.add("1.1.1.1");
                servers.add("8.8.8.8");
                servers.add("8.8.4.4");
                servers.add("");
                servers.add("");
                servers.add("");
            }
            // A negative rdm value leaves config.systemFirst as configured; zero forces false, and
            // any positive value, for example 2, forces true.
            int sf = rdm.getSystemFirst();
            if (sf >= 0) {
                Log.i("", "system first property set from rdm:" + sf);
                if (sf == 0) {
                    config.systemFirst = false;
                } else {
                    config.systemFirst = true;
                }
            }
            // remove the built-in server lookups
            DnsClient.removeDNSServerLookupMechanism(AndroidUsingExec.INSTANCE);
            DnsClient.removeDNSServerLookupMechanism(AndroidUsingReflection.INSTANCE);
            DnsClient.removeDNSServerLookupMechanism(UnixUsingEtcResolvConf.INSTANCE);
            // serve the configured server list instead
            DnsClient.addDnsServerLookupMechanism(new AbstractDnsServerLookupMechanism("", 9999
            ) {
                // Returns the field itself rather than a copy, so later changes to servers reach
                // MiniDNS.
                @Override
                public List<String> getDnsServerAddresses() {
                    return servers;
                }

                // Reports itself as available unconditionally.
                @Override
                public boolean isAvailable() {
                    return true;
                }
            });
        } catch (Exception e) {
            Log.e("", "init mini dns error", e);
        }
    }

    private void initRdm(Context context) {
        try {
            // SYNC_INTERVAL is a static field on RdmManager, so a positive cacheTtl changes it for
            // every RdmManager; the default -1 leaves it untouched.
            if (config.cacheTtl > 0) {
                RdmManager.SYNC_INTERVAL = config.cacheTtl;
            }
            rdm = RdmManager.create(context, config);
            // Failures in create or start are only logged, leaving rdm null or not started.
            rdm.start();
        } catch (Exception e) {
            Log.e("", "init rdm error", e);
        }
    }

    private boolean isIpV4(String ip) {
        return InetAddressUtil.isIpV4Address(ip);
    }

    private boolean isIpV6(String ip) {
        return InetAddressUtil.isIpV6Address(ip);
    }

    /**
     * Queries A records through MiniDNS. Any failure, including an unsuccessful or empty result,
     * falls back to DoH, and a DoH failure falls back to resolveViaDnsProd, whose
     * UnknownHostException is the one that propagates.
     */
    private List<InetAddress> resolveViaMiniDns(String hostname) throws UnknownHostException {
        try {
            ResolverResult<A> result = api.resolve(hostname, A.class);
            if (!result.wasSuccessful()) {
                throw new RuntimeException("mini dns not successful");
            }
            List<InetAddress> iplist = new ArrayList<>();
            for (A a : result.getAnswers()) {
                // Each answer is tagged with the queried hostname, as in the other resolvers.
                iplist.add(InetAddress.getByAddress(hostname, a.getInetAddress().getAddress()));
            }
            if (iplist.isEmpty()) {
                throw new RuntimeException("mini dns return empty");
            }
            Log.i("", "mini dns success");
            return iplist;
        } catch (Exception e) {
            Log.e("", "mini dns error, try doh", e);
            try {
                return resolveViaDoh(hostname);
            } catch (Exception e1) {
                return resolveViaDnsProd(hostname);
            }
        }
    }

    /**
     * systemFirst picks the order: the platform resolver then the MiniDNS chain, or the MiniDNS
     * chain then the platform resolver. In each branch the exception from the second resolver
     * propagates. Platform results come back as a fixed-size list.
     */
    private List<InetAddress> resolveWithPreference(String hostname) throws UnknownHostException {
        if (config.systemFirst) {
            try {
                return Arrays.asList(InetAddress.getAllByName(hostname));
            } catch (Exception e) {
                Log.w("", "system dns error, try mini dns");
                return resolveViaMiniDns(hostname);
            }
        } else {
            try {
                return resolveViaMiniDns(hostname);
            } catch (Exception e) {
                return Arrays.asList(InetAddress.getAllByName(hostname));
            }
        }
    }

    /**
     * Resolves a host from rdm records first, then the configured resolvers,
     * falling back to the system resolver on failure.
     */
    @SneakyThrows
    public List<InetAddress> lookup(String hostname) {
        // @SneakyThrows lets this checked exception escape although the method declares no throws
        // clause.
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        // Literal addresses skip rdm, the resolvers and reporting.
        if (isIpV4(hostname) || isIpV6(hostname)) {
            return Collections.singletonList(InetAddress.getByName(hostname));
        }
        // Created before the try so the catch below can still report it.
        LookupRecord lr = new LookupRecord();
        lr.setHostname(hostname);
        try {
            RdmRecord cname = null;
            List<RdmRecord> records = new ArrayList<>();
            if (rdm != null) {
                List<RdmRecord> recs = rdm.getRecordsByName(hostname);
                // Only A records with IPv4 payloads are kept; when rdm has several CNAME records,
                // the last one in the list wins.
                for (RdmRecord r : recs) {
                    if (r.getType() == RdmRecord.TYPE.A && isIpV4(r.getPayload())) {
                        records.add(r);
                    }
                    if (r.getType() == RdmRecord.TYPE.CNAME) {
                        cname = r;
                    }
                }
            }
            // rdm A records take priority over a CNAME. For example, two A records for the host
            // give two addresses tagged with hostname and a success report, with no resolver call.
            if (!records.isEmpty()) {
                Log.w("", "rdm has a records");
                List<InetAddress> iplist = new ArrayList<>();
                for (RdmRecord record : records) {
                    iplist.add(InetAddress.getByAddress(hostname, InetAddress.getByName(record.getPayload()).getAddress()));
                }
                report(lr, "", true);
                return iplist;
            } else {
                String cname_str = null;
                if (cname != null && cname.getPayload() != null) {
                    Log.d("", "------>cname = " + cname.getPayload());
                    cname_str = cname.getPayload();
                }
                List<InetAddress> iplist = new ArrayList<>();
                // The CNAME target is resolved, and each result is tagged with the original
                // hostname so callers see the name they asked for.
                if (cname_str != null) {
                    List<InetAddress> results_cname = resolveWithPreference(cname_str);
                    if (results_cname != null && !results_cname.isEmpty()) {
                        Log.d("", "------>oh yes");
                        for (InetAddress ipa : results_cname) {
                            Log.d("", "------>hostname = " + hostname);
                            Log.d("", "------>InetAddress.getByAddress(..) = " + InetAddress.getByAddress(hostname, ipa.getAddress()));
                            iplist.add(InetAddress.getByAddress(hostname, ipa.getAddress()));
                        }
                    }
                } else {
                    Log.d("", "------>oh no, lookupStart(" + hostname + ")");
                    // With no usable rdm entry, the name itself goes through the resolver chain.
                    iplist = resolveWithPreference(hostname);
                }
                // This can be empty only on the CNAME path when the target resolves to nothing;
                // the throw lands in the catch below.
                if (iplist.isEmpty()) {
                    throw new UnknownHostException("unknown host " + hostname);
                }
                report(lr, "", true);
                return iplist;
            }
        } catch (Throwable e) {
            try {
                Log.e("", "system default dns resolver error, try rdns");
                report(lr, "SYSTEM", true);
                return Arrays.asList(InetAddress.getAllByName(hostname));
            } catch (Throwable ex0) {
                throw ex0;
            }
        }
    }

    /**
     * Returns the payload of the first RPL record rdm holds for the host, or null when rdm is
     * missing, holds none or throws.
     */
    public String lookupRpl(String hostname) {
        try {
            if (rdm == null) return null;
            List<RdmRecord> records = rdm.getRecordsByNameAndType(hostname, RdmRecord.TYPE.RPL);
            if (records == null || records.isEmpty()) {
                return null;
            }
            return records.get(0).getPayload();
        } catch (Throwable e) {
            Log.e("", "lookup rpl error", e);
            return null;
        }
    }

}
