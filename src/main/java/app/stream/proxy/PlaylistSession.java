/*
 * Static helpers for playlist handling: decoding a key that holds Base64-encoded URLs, turning
 * Set-Cookie headers into name=value pairs, and keeping one session object per playlist URL in a
 * shared map. Sessions carry no state here; getInstance() creates them only for URLs containing
 * .m3u8? or .mps?, and remove() drops them.
 */
package app.stream.proxy;

import android.util.Base64;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaylistSession
{
    /**
     * Keyed by the full URL string, query included, so URLs differing only in their query get
     * separate sessions.
     */
    private static final Map<String, PlaylistSession> instances = new HashMap();
    
    private PlaylistSession() {}
    
    /**
     * The key is decoded from Base64 into a slash-separated string, and each part from splitting
     * on slashes is decoded from Base64 again into one URL.
     */
    public static List<String> decodeUrls(String key)
    {
        List<String> urls = new ArrayList<>();
        if(org.apache.commons.lang3.StringUtils.isEmpty(key))
            return urls;
        
        // long keys are wrapped into 76 character lines before decoding
        String decodedKey = "";
        // E.g. a 200-character key becomes lines of 76, 76 and 48 characters joined by CRLF.
        if(key.length() > 76)
        {
            int i = 0;
            while(i + 76 < key.length())
            {
                String line = key.substring(i, i + 76);
                if(!decodedKey.equals(""))
                    decodedKey = decodedKey + "\r\n" + line;
                else
                    decodedKey = line;
                
                i += 76;
            }
            
            if(i < key.length())
            {
                String line = key.substring(i);
                if(decodedKey.equals(""))
                    decodedKey = line;
                else
                    decodedKey = decodedKey + "\r\n" + line;
            }
        }
        else
        {
            decodedKey = key;
        }
        
        String decoded = new String(Base64.decode(decodedKey.getBytes(org.apache.commons.io.Charsets.UTF_8), 0), org.apache.commons.io.Charsets.UTF_8);
        String[] parts = decoded.split("/");
        for(String part : parts)
        {
            decoded = new String(Base64.decode(part.getBytes(org.apache.commons.io.Charsets.UTF_8), 0), org.apache.commons.io.Charsets.UTF_8);
            urls.add(decoded);
        }
        
        return urls;
    }
    
    /**
     * Only headers named Set-Cookie in any letter case are read; each value parsed by OkHttp
     * against the URI becomes name=value, attributes dropped, and values it cannot parse are
     * skipped.
     */
    public static List<String> extractCookies(URI uri, Map<String, List<String>> headers)
    {
        List<String> cookies = new ArrayList();
        // A null URI or header map yields an empty list instead of an error.
        if(uri == null || headers == null)
            return cookies;
        
        for(String key : headers.keySet())
        {
            List<String> values = headers.get(key);
            if("Set-Cookie".equalsIgnoreCase(key) && values != null && !values.isEmpty())
            {
                for(String value : values)
                {
                    okhttp3.Cookie parser = okhttp3.Cookie.parse(okhttp3.HttpUrl.get(uri), value);
                    if(parser != null)
                    {
                        cookies.add(parser.name() + "=" + parser.value());
                    }
                }
            }
        }
        
        return cookies;
    }
    
    public static PlaylistSession getInstance(String url)
    {
        if(org.apache.commons.lang3.StringUtils.isEmpty(url))
            return null;
        
        // Only URLs with a query directly after a .m3u8 or .mps path get a session; others return
        // null.
        if(!url.contains(".m3u8?") && !url.contains(".mps?"))
            return null;
        
        // The second lookup under the lock makes concurrent callers for one URL share a single new
        // instance.
        PlaylistSession instance = instances.get(url);
        if(instance == null)
        {
            synchronized(instances)
            {
                instance = (PlaylistSession)instances.get(url);
                if(instance == null)
                {
                    instance = new PlaylistSession();
                    instances.put(url, instance);
                }
            }
        }
        
        return instance;
    }
    
    /**
     * Unknown names return at once; the removal itself runs under the map lock.
     */
    public static void remove(String name)
    {
        PlaylistSession instance = instances.get(name);
        if(instance == null)
            return;
        
        synchronized(instances)
        {
            instances.remove(name);
        }
    }
}
