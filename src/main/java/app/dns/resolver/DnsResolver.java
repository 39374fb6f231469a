/*
 * Resolves host names through a chain of fallbacks. A literal IPv4 host is returned as is;
 * otherwise dnsjava is asked through a default resolver built from the configured server list,
 * then a JSON DNS-over-HTTPS query is tried, then a plain HTTP query that returns
 * semicolon-separated addresses. Each stage reports failure with UnknownHostException, which
 * resolve catches before moving on, so only the last stage's error reaches the caller. The
 * singleton's constructor installs the dnsjava resolver once, so later changes to the server list
 * are not picked up.
 */
package app.dns.resolver;

import android.text.TextUtils;

import com.cv.media.lib.common_utils.json.JsonUtils;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.xbill.DNS.Address;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.SimpleResolver;

public class DnsResolver {

    private static Pattern IPV4_PATTERN = Pattern.compile("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");
    private static String DNS_OVER_HTTPS_URL = "https://dns.google.com/resolve?name=%s";
    // the dns.servers setting points the HTTP DNS and the servers below at other hosts, e.g. this machine
    private static String DNSPOD_URL = "http://" + System.getProperty("dns.servers", "119.29.29.29").split(",")[0] + "/d?dn=%s";


    private static DnsResolver instance;

    private DnsResolver() {
        configureResolver();
    }

    public static DnsResolver getInstance() {
        if(instance == null) {
            synchronized (DnsResolver.class) {
                if(instance == null) {
                    instance = new DnsResolver();
                }
            }
        }
        return instance;
    }

    /**
     * A dns.servers system property overrides the DnsConfig list. Only IPv4 entries become
     * SimpleResolvers. If an UnknownHostException is thrown, it is swallowed and Lookup's default
     * resolver is left untouched.
     */
    private void configureResolver() {
        try {
            ExtendedResolver extendedResolver = new ExtendedResolver();
            String dnsServersStr = System.getProperty("dns.servers", DnsConfig.getInstance().getDnsServers());
            String[] dnsServers = TextUtils.split(dnsServersStr, ",");
            for (String dns : dnsServers) {
                if (isIpv4(dns)) {
                    extendedResolver.addResolver(new SimpleResolver(dns));
                }
            }
            Lookup.setDefaultResolver(extendedResolver);
        } catch (UnknownHostException ignored) {
        }
    }

    private boolean isIpv4(String input) {
        return !TextUtils.isEmpty(input) && input.length() >= 7 && input.length() <= 15 && IPV4_PATTERN.matcher(input).matches();
    }

    /**
     * Resolves the host with the configured DNS servers, then DNS over HTTPS, then DNSPod.
     */
    public List<InetAddress> resolve(String host) throws UnknownHostException {

        // A literal address needs no lookup and skips every stage below.
        if(isIpv4(host)) {
            return Collections.singletonList(InetAddress.getByName(host));
        }

        try {
            // Address.getByName yields one address, so this stage never returns more than one,
            // even if the name has several.
            return Collections.singletonList(Address.getByName(host));
        } catch (UnknownHostException ignored) {}

        try {
            return queryDnsOverHttps(host);
        } catch (UnknownHostException ignored) {}

        return queryDnsPod(host);
    }

    private List<InetAddress> queryDnsOverHttps(String dnsName) throws UnknownHostException {
        HttpURLConnection connection = null;
        InputStream input = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(String.format(DNS_OVER_HTTPS_URL, dnsName));
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // Both timeouts are 15 seconds. Any non-2xx code, an answer list with no usable entry,
            // or an IOException becomes UnknownHostException, so resolve can move on to the next
            // stage.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                input = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(input));
                DnsResponse result = JsonUtils.getGson().fromJson(reader, DnsResponse.class);
                List<InetAddress> list = new ArrayList<>();
                if(result != null && result.getAnswers() != null) {
                    for (DnsResponse.DnsAnswer answer : result.getAnswers()) {
                        if (answer.getType() == 1 && isIpv4(answer.getData())) {
                            list.add(InetAddress.getByAddress(dnsName, InetAddress.getByName(answer.getData()).getAddress()));
                        }
                    }
                }
                if(list.size() == 0) {
                    throw new UnknownHostException("dns over https result has no valid data for " + dnsName);
                }
                return list;
            }else {
                throw new UnknownHostException("dns over https response code error "+ code +" for " + dnsName);
            }
        }catch (IOException e) {
            throw new UnknownHostException("dns over https error for " + dnsName + " error message: " + e.getMessage());
        }finally {
            // The connection and streams are released on every path. A failure while closing is
            // ignored, so it cannot replace the result or the exception already thrown.
            try {
                if(connection != null) {
                    connection.disconnect();
                }
                if(input != null) {
                    input.close();
                }
                if(reader != null) {
                    reader.close();
                }
            }catch (IOException ignored) {}
        }
    }

    private List<InetAddress> queryDnsPod(String dnsName) throws UnknownHostException {
        try {

            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();

            String result = FirebasePerfOkHttpClient.execute(client.newCall(builder.url(String.format(DNSPOD_URL, dnsName)).build())).body().string();
            if(TextUtils.isEmpty(result)) {
                throw new UnknownHostException("dns over dnsprod get empty for " + dnsName);
            }

            String[] ipList = result.split(";");
            List<InetAddress> list = new ArrayList<>();

            for(String ip : ipList) {
                if(isIpv4(ip)) {
                    list.add(InetAddress.getByAddress(dnsName, InetAddress.getByName(ip).getAddress()));
                }
            }

            if(list.isEmpty()) {
                throw new UnknownHostException("dns over dnsprod invalid ip is empty for " + dnsName);
            }

            return list;
        }catch (Exception e) {
            // Any failure, including HTTP errors and the empty-result exceptions thrown above, is
            // rewrapped with its message, so callers see only UnknownHostException.
            throw new UnknownHostException("dns over dnsprod error for " + dnsName + " error message: " + e.getMessage());
        }
    }
}
