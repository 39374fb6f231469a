/*
 * Turns a proxy path into a ParsedUrl and back into a URL string. parseUrl reads leading path
 * levels such as "prot_http/host_media_local/port_80/" as long as applyParam knows their prefix,
 * and stores each in its field. The rest becomes the path and the raw query. buildUrl joins
 * protocol, host, port, path and query into one string.
 */
package app.proxy.engine;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ProxyUrlParser
{
    public static class ParsedUrl
    {
        public String protocol;
        public String host;
        public int port;

        public String user;
        public String password;

        public String path;
        public String query;

        public String proxy;

        public String cookie;
    }

    public static String buildUrl(ParsedUrl url)
    {
        String urlLine = url.protocol + "://" + url.host + ":" + url.port + "/" + url.path;
        if (url.query != null)
        {
            // Only spaces are escaped here; parseUrl keeps the query in its encoded form.
            urlLine += ("?" + url.query.replaceAll(" ", "%20"));
        }

        return urlLine;
    }


    /**
     * Fills one field from a decoded level and returns true; an unknown prefix returns false,
     * which ends parseUrl's loop.
     */
    private static boolean applyParam(ParsedUrl url, String param)
    {
        if (param.startsWith("prot_"))
        {
            url.protocol = param.substring("prot_".length());
        }
        else if (param.startsWith("host_"))
        {
            url.host = param.substring("host_".length());
            // Underscores stand for dots and a double underscore for a literal underscore:
            // "my__host_lan" becomes "my..host.lan" and then "my_host.lan".
            url.host = url.host.replace("_",".");
            url.host = url.host.replace("..", "_");
        }
        else if (param.startsWith("port_"))
        {
            // A non-numeric port throws NumberFormatException out of parseUrl.
            url.port = Integer.parseInt(param.substring("port_".length()));
        }
        else if (param.startsWith("user_"))
        {
            // Splits at "__": "u1__p1" gives user u1 and password p1; with no "__" the password
            // stays null.
            String[] pair = param.substring("user_".length()).split("__");
            url.user = pair[0];
            if (pair.length > 1)
            {
                url.password = pair[1];
            }
        }
        else if (param.startsWith("proxy_"))
        {
            url.proxy = param.substring("proxy_".length());
        }
        else if (param.startsWith("cookie_"))
        {
            url.cookie = param.substring("cookie_".length());
        }
        else
        {
            return false;
        }

        return true;
    }

    public static ParsedUrl parseUrl(String path) throws UnsupportedEncodingException
    {
        // Strip leading slash
        if (path.startsWith("/"))
        {
            path = path.substring(1);
        }

        ParsedUrl url = new ParsedUrl();

        // 循环查找所有的,url参数
        while (true)
        {
            int pos = path.indexOf("/");
            // pos > 0 needs a '/' with text before it, so the last level, which has no slash after
            // it, is never read as a param.
            if (pos > 0 && applyParam(url, URLDecoder.decode(path.substring(0, pos), "UTF-8")))
            {
                // Consume the param
                if (path.length() > pos)
                {
                    path = path.substring(pos + 1);
                }
            }
            else
            {
                break;
            }
        }

        int qPos = path.indexOf("?");
        if (qPos >= 0)
        {
            // The query is kept in its encoded form, so its delimiters keep their meaning.
            url.query = path.substring(qPos + 1);
            path = path.substring(0, qPos);
        }

        // Unlike the param levels, the remaining path is not URL-decoded.
        url.path = path;

        return url;
    }
}
