/*
 * Encodes a target URL as a path on the local proxy and decodes it back. buildProxyUrl() puts
 * protocol, host, port and optional user info, upstream proxy and cookie into prefixed path
 * segments ahead of the original path and query. parseProxyUrl() consumes those segments in order
 * into a ProxyAddress until one is not recognized, keeping the rest as path and query, and
 * toUrlString() rebuilds the target URL from that address.
 */
package app.stream.proxy;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;

public class ProxyUrlCodec
{
    /**
     * Returns false for a segment without a known prefix, which ends segment parsing in
     * parseProxyUrl().
     */
    private static boolean parseSegment(ProxyAddress address, String segment)
    {
        if(segment.startsWith("prot_"))
        {
            address.protocol = segment.substring(5);
            return true;
        }
        
        if(segment.startsWith("host_"))
        {
            // Reverses the host encoding by turning underscores into dots and then double dots
            // into underscores; e.g. a__b_c gives a..b.c, then a_b.c.
            address.host = segment.substring(5).replace("_", ".").replace("..", "_");
            return true;
        }
        
        if(segment.startsWith("port_"))
        {
            // A non-numeric port throws NumberFormatException out of parseProxyUrl().
            address.port = Integer.parseInt(segment.substring(5));
            return true;
        }
        
        if(segment.startsWith("user_"))
        {
            // The colon of the user info was encoded as a double underscore; the first part is the
            // user and a second part, if present, the password.
            String[] breakdown = segment.substring(5).split("__");
            address.user = breakdown[0];
            if(breakdown.length > 1)
                address.password = breakdown[1];
            
            return true;
        }
        
        if(segment.startsWith("proxy_"))
        {
            address.proxy = segment.substring(6);
            return true;
        }
        
        if(segment.startsWith("cookie_"))
        {
            address.cookie = segment.substring(7);
            return true;
        }
        
        return false;
    }
    
    /**
     * Each segment is URL-decoded before matching; e.g. /prot_http/host_a_b/port_80/x/y.ts?k=v
     * gives protocol http, host a.b, port 80, path x/y.ts and query k=v.
     */
    public static ProxyAddress parseProxyUrl(String url) throws UnsupportedEncodingException
    {
        if(url.startsWith("/"))
            url = url.substring(1);

        ProxyAddress address = new ProxyAddress();
        while(true)
        {
            int sep = url.indexOf("/");
            // An unrecognized segment is left in url, so it becomes the first part of the path.
            if(sep <= 0 || !parseSegment(address, URLDecoder.decode(url.substring(0, sep), "UTF-8")) || url.length() <= sep)
            {
                break;
            }

            url = url.substring(sep + 1);
        }
        
        int querySep = url.indexOf("?");
        if(querySep >= 0)
        {
            // The query is kept in its encoded form, so its delimiters keep their meaning.
            address.query = url.substring(querySep + 1);
            url = url.substring(0, querySep);
        }
        
        // The path is stored without a leading slash; toUrlString() adds one back.
        address.path = url;
        return address;
    }
    
    // Encodes the target URL's parts as path segments of a URL on the local proxy
    public static String buildProxyUrl(String url, String proxyHost, int proxyPort, String proxy, String cookie) throws MalformedURLException
    {
        // Throws MalformedURLException for an unparsable URL or unknown protocol.
        URL target = new URL(url);
        String protocol = target.getProtocol();
        String host = target.getHost();
        int port = target.getPort();
        // Without an explicit port the protocol default is used, e.g. 443 for https, so the port
        // segment is always written.
        if(port < 0)
            port = target.getDefaultPort();
        
        String path = target.getPath();
        if(path == null)
            path = "/";
        
        String query = target.getQuery();
        String userInfo = target.getUserInfo();
        String formattedProtocol = "prot_" + protocol;
        // Underscores are doubled before dots become underscores so parseSegment() can tell them
        // apart; e.g. a_b.c becomes a__b_c.
        String formattedHost = "host_" + host.replace("_", "__").replace(".", "_");
        String formattedPort = "port_" + port;
        String formattedUserInfo = null;
        if(userInfo != null)
        {
            userInfo = userInfo.replace(":", "__");
            formattedUserInfo = "user_" + userInfo;
        }

        // Locale.US keeps the port in ASCII digits whatever the device locale.
        String proxyUrl = String.format(Locale.US, "http://%s:%d/%s/%s/%s", proxyHost, proxyPort, formattedProtocol, formattedHost, formattedPort);
        if(formattedUserInfo != null)
            proxyUrl = proxyUrl + "/" + formattedUserInfo;
        
        // Proxy and cookie values are appended as given, while parseProxyUrl() URL-decodes each
        // segment when reading it back.
        if(proxy != null)
            proxyUrl = proxyUrl + "/proxy_" + proxy;
        
        if(cookie != null)
            proxyUrl = proxyUrl + "/cookie_" + cookie;
        
        // The original path keeps its leading slash, which separates it from the last prefixed
        // segment.
        proxyUrl = proxyUrl + path;
        if(query != null)
            proxyUrl = proxyUrl + "?" + query;
        
        return proxyUrl;
    }
    
    public static String toUrlString(ProxyAddress address)
    {
        // Writes the port even when it is the protocol default; user, password, proxy and cookie
        // are not part of the result.
        String url = address.protocol + "://" + address.host + ":" + address.port + "/" + address.path;
        if(address.query != null)
        {
            // Only spaces are escaped in the query; other characters are copied as stored.
            url = url + "?" + address.query.replaceAll(" ", "%20");
        }
        
        return url;
    }
    
    public static class ProxyAddress
    {
        public String protocol;
        public String host;
        public int port;
        public String user;
        public String password;
        public String proxy;
        public String path;
        public String query;
        public String cookie;
        public String tag;
    }
}
