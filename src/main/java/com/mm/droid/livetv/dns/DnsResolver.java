/*
 * Resolves host names to IPv4 addresses through a chain of fallbacks, held as a process-wide
 * singleton. Construction installs an ExtendedResolver built from the configured server list as
 * dnsjava's default, so resolve() first tries a plain dnsjava lookup. If that throws
 * UnknownHostException, it queries the DNS-over-HTTPS JSON endpoint. If that also fails, it
 * queries the plain HTTP endpoint built from dnsUrl, and only that last step's exception reaches
 * the caller. Literal IPv4 strings skip every lookup, and both HTTP paths keep only answers that
 * pass the same IPv4 check.
 */
package com.mm.droid.livetv.dns;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.util.GsonHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;


import org.xbill.DNS.Address;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.SimpleResolver;
import okhttp3.Request;
import okhttp3.OkHttpClient;
import timber.log.Timber;

public class DnsResolver {
    private static DnsResolver instance;
    private static Pattern ipv4Pattern = Pattern.compile("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");
    /**
     * String.format fills this template with the raw host name, and resolveDoh parses the JSON
     * reply into DnsResponse.
     */
    private static String dohUrl = "https://dns.google.com/resolve?name=%s";
    // the dns.servers setting points the HTTP DNS and the servers below at other hosts, e.g. this machine
    private static String dnsUrl = "http://" + System.getProperty("dns.servers", "119.29.29.29").split(",")[0] + "/d?dn=%s";
    /**
     * Runs once per process because getInstance caches the instance; the resolver it installs
     * belongs to dnsjava globally and is not held by this object.
     */
    private DnsResolver() {
        initResolver();
    }

    /**
     * Lazily creates the single instance with double-checked locking; the first call also reads
     * AccountManager configuration through initResolver.
     */
    public static DnsResolver getInstance() {
        if (instance == null) {
            synchronized (DnsResolver.class) {
                if (instance == null) {
                    instance = new DnsResolver();
                }
            }
        }
        return instance;
    }

    /**
     * A set dns.servers system property replaces the configured dns_extended_server list entirely.
     * Entries that are not valid IPv4 literals, such as host names, IPv6 text or values padded
     * with spaces, are skipped silently, and the ExtendedResolver is installed even if every entry
     * was skipped.
     */
    private void initResolver(){
        try {
            ExtendedResolver extendedResolver = new ExtendedResolver();

            String[] dnss = TextUtils.split(System.getProperty("dns.servers", AccountManager.getInstance().getCfgString("dns_extended_server", "8.8.8.8,8.8.4.4,208.67.222.222,208.67.220.220,205.251.198.30")),",");
            for (String str : dnss) {
                if (isValidIp(str)) {
                    SimpleResolver simpleResolver = new SimpleResolver(str);
                    extendedResolver.addResolver(simpleResolver);
                }
            }
            Lookup.setDefaultResolver(extendedResolver);
        } catch (UnknownHostException we) {
            Timber.e("init dns java");
        }
    }

    private boolean isValidIp(String ip) {
        return !TextUtils.isEmpty(ip) && (ip.length() >= 7 && ip.length() <= 15) && ipv4Pattern.matcher(ip).matches();
    }

    /**
     * Tries each source in turn; the dnsjava path yields exactly one address, while the HTTP paths
     * may return several. Throws UnknownHostException only when the plain HTTP fallback also
     * fails, and the exception carries that step's message.
     */
    public List<InetAddress> resolve(String hostname) throws UnknownHostException {
        if (isValidIp(hostname)) {
            // InetAddress parses an IP literal locally, with no network query.
            return Collections.singletonList(InetAddress.getByName(hostname));
        }
        try {
            // Goes through the dnsjava default resolver installed by initResolver.
            return Collections.singletonList(Address.getByName(hostname));
        } catch (UnknownHostException ex) {
            Timber.e(ex, "dns java error try dns over https");
            try {
                return resolveDoh(hostname);
            } catch (UnknownHostException dohUnknownHostException) {
                // The DoH failure is dropped here; resolveDoh has already logged its cause.
                return resolveDnsPod(hostname);
            }
        }
    }

    /**
     * Fetches the JSON answer with 15-second connect and read timeouts and keeps only type-1 (A
     * record) answers whose data is a valid IPv4 literal. Every failure, I/O errors included, is
     * rethrown as UnknownHostException so resolve() can fall through to the next source.
     */
    private List<InetAddress> resolveDoh(String hostname) throws UnknownHostException {
        HttpURLConnection connection = null;
        InputStream stream = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(String.format(dohUrl, hostname));
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection)connection).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });
            }
            // Any status outside 2xx, redirects included, becomes an UnknownHostException with the
            // code in its message.
            int responseCode = connection.getResponseCode();
            if (responseCode >= 200 && responseCode < 300) {
                stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                DnsResponse dnsResponse = GsonHolder.getGson().fromJson(reader, DnsResponse.class);
                List<InetAddress> addresses = new ArrayList<>();
                if (dnsResponse != null && dnsResponse.getAnswers() != null) {
                    for (DnsResponse.DnsAnswer answer : dnsResponse.getAnswers()) {
                        if (answer.getType() == 1) {
                            if (isValidIp(answer.getData())) {
                                // getByAddress pairs the parsed bytes with the queried hostname,
                                // so the returned InetAddress reports that name.
                                addresses.add(InetAddress.getByAddress(hostname, InetAddress.getByName(answer.getData()).getAddress()));
                            }
                        }
                    }
                }
                // A reply holding only CNAME or other non-A records leaves the list empty and
                // counts as a failure.
                if (addresses.size() == 0) {
                    throw new UnknownHostException("dns over https result has no valid data for " + hostname);
                } else {
                    Timber.e("dns over https sucess for %s",hostname);
                }
                return addresses;
            } else {
                throw new UnknownHostException("dns over https response code error " + responseCode + " for " + hostname);
            }
        } catch (IOException e) {
            Timber.e(e, "dns over https error for %s", hostname);
            throw new UnknownHostException("dns over https error for " + hostname + " error message: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (stream != null) {
                    stream.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException eio) {
            }
        }
    }
    private List<InetAddress> resolveDnsPod(String hostname) throws UnknownHostException {
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS).build();
            Request request = new Request.Builder().url(String.format(dnsUrl,hostname)).build();
            String dohResult = client.newCall(request).execute().body().string();
            Timber.i("dns over dnsprod for [%s] is [%s]",hostname, dohResult);
            if (TextUtils.isEmpty(dohResult)) {
                Timber.e("dns over dnsprod for [%s] return empty", hostname);
                throw new UnknownHostException("dns over dnsprod get empty for " + hostname);
            }
            String[] ips=dohResult.split(";");
            List<InetAddress> addresses = new ArrayList<>();
            for(String str:ips){
                if(isValidIp(str)) {
                    addresses.add(InetAddress.getByAddress(hostname, InetAddress.getByName(str).getAddress()));
                }
            }
            if (addresses.isEmpty()) {
                Timber.e("dns over dnsprod for [%s] invalid ip is empty",hostname);
                throw new UnknownHostException("dns over dnsprod invalid ip is empty for " + hostname);
            } else {
                Timber.e("dns over dnsprod for [%s] OK [%s]",hostname, dohResult);
            }
            return addresses;
        } catch (Exception e) {
            Timber.e(e, "dns over dnsprod error for %s", hostname);
            if(e instanceof ConnectException){
                throw new UnknownHostException("dns over dnsprod error for " + hostname + " error message: " + "DNS parsing failed");
            } else {
                throw new UnknownHostException("dns over dnsprod error for " + hostname + " error message: " + e.getMessage());
            }
        }
    }
}
