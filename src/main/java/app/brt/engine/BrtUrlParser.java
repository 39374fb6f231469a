package app.brt.engine;

import app.fec.DownloadPlan;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BrtUrlParser {

    public static DownloadPlan parseBrtUrl(final String uri) throws Exception {
        final String urlStr = org.apache.commons.lang3.StringUtils.trimToNull(uri);
        if (urlStr == null) {
            throw new Exception("Brt url is null");
        }

        if (!urlStr.startsWith("brt://")) {
            throw new Exception("Invalid brt url format");
        }

        final String rawsrc = urlStr.substring(6);
        final int sep = rawsrc.indexOf('/');
        if (sep < 0) {
            throw new Exception("Invalid brt url format");
        }

        final String src = rawsrc.substring(0, sep);
        final String rawresc = rawsrc.substring(sep);

        final List<List<DownloadPlan.HostPort>> hosts = toHosts(splitGroups(src));

        final int ii = rawresc.indexOf('?');
        int idx = ii < 0 ? rawresc.length() : ii;
        final String resc = rawresc.substring(0, idx);
        Map<String, String> params = new HashMap<>();

        // rawresc always begins with '/', so a '?' can never sit at index 0 and this test matches
        // every URL that has a query.
        if (ii > 0) {
            idx ++;
            params = parseQuery(rawresc.substring(idx));
        }

        return new DownloadPlan("brt", hosts, resc, params);
    }

    private static List<List<DownloadPlan.HostPort>> toHosts(final List<List<String>> groups) throws Exception {
        final List<List<DownloadPlan.HostPort>> out = new ArrayList<>();

        for (final List<String> group : groups) {
            final List<DownloadPlan.HostPort> groupOut = new ArrayList<>();

            for (final String host : group) {
                // Exactly one ':' is required; a non-numeric port makes Integer.parseInt throw
                // NumberFormatException.
                final String[] hp = host.split(":");
                if (hp.length != 2) {
                    throw new Exception("Invalid host format:" + host);
                }

                final String ip = hp[0];
                final int port = Integer.parseInt(hp[1]);

                groupOut.add(new DownloadPlan.HostPort(ip, port));
            }

            out.add(groupOut);
        }

        return out;
    }

    private static List<String> expandHost(final String group) throws Exception {
        final List<String> out = new ArrayList<>();

        if (org.apache.commons.lang3.StringUtils.isEmpty(group)) {
            return out;
        }

        final String[] parts = group.split(",");
        for (final String part : parts) {
            if (part.contains("*")) {
                int idx = part.indexOf(":");
                if (idx < 0) {
                    throw new Exception("Invalid host format:" + part);
                }

                final String tail = part.substring(idx);
                // "*" stands for "/" of a subnet, which is expanded to all its addresses
                final String pat = part.replace("*", "/").substring(0, idx);

                // Every address SubnetUtils lists for the range is emitted with the same port.
                for (String ip : new org.apache.commons.net.util.SubnetUtils(pat).getInfo().getAllAddresses()) {
                    out.add(ip + tail);
                }
            } else {
                out.add(part);
            }
        }

        return out;
    }

    private static List<List<String>> splitGroups(final String src) throws Exception {
        final List<List<String>> out = new ArrayList<>();

        if (org.apache.commons.lang3.StringUtils.isEmpty(src)) {
            return out;
        }

        // An empty group between two '-' in a row adds an empty list rather than being skipped.
        final String[] parts = src.split("-");

        for (final String group : parts) {
            out.add(expandHost(group));
        }

        return out;
    }

    private static Map<String, String> parseQuery(final String query) throws UnsupportedEncodingException {
        final Map<String, String> params = new LinkedHashMap<>();

        if (org.apache.commons.lang3.StringUtils.trimToNull(query) == null) {
            return params;
        }

        final String[] ps = query.split("&");
        for (final String p : ps) {
            final int idx = p.indexOf("=");
            // A bare key maps to an empty value. A repeated key keeps its first position but takes
            // the last value, and URLDecoder turns '+' into a space.
            if (idx < 0) {
                params.put(URLDecoder.decode(p, "UTF-8"), "");
                continue;
            }
            params.put(URLDecoder.decode(p.substring(0, idx), "UTF-8"), URLDecoder.decode(p.substring(idx + 1), "UTF-8"));
        }

        return params;
    }
}
