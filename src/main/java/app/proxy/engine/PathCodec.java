/*
 * Turns one string into a list of decoded path levels: the whole input is Base64-decoded, split at
 * '/', and each part is Base64-decoded again. Inputs longer than 76 characters are first regrouped
 * into 76-character lines joined by CRLF. A static map keyed by tag holds instances, and evict
 * removes an entry from it; the private constructor keeps other classes from creating instances.
 */
package app.proxy.engine;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;

public class PathCodec
{
    private static final Map<String, PathCodec> instances = new HashMap<>();

    private PathCodec()
    {
    }

    /**
     * Returns an empty list for input that StringUtils.isEmpty rejects, otherwise one decoded string per
     * slash-separated part.
     */
    public static List<String> encodeSegments(String fullPath)
    {
        // Parse segments
        List<String> segments = new ArrayList<>();

        if (StringUtils.isEmpty(fullPath))
        {
            return segments;
        }

        String encodedPath = fullPath;
        // Rebuilds long input as CRLF-joined lines: a 200-character input becomes lines of 76, 76
        // and 48 characters, and a 152-character input becomes two lines of 76.
        if (fullPath.length() > 76)
        {
            // Split into lines of 76 characters
            encodedPath = "";
            int index = 0;
            while ((index + 76 ) < fullPath.length())
            {
                String line = fullPath.substring(index, index + 76);
                if (!encodedPath.equals(""))
                {
                    line = encodedPath + "\r\n" + line;
                }
                encodedPath = line;
                index += 76;
            }

            if (index < fullPath.length())
            {
                String lastLine = fullPath.substring(index);
                if (!encodedPath.equals(""))
                {
                    lastLine = encodedPath + "\r\n" + lastLine;
                }
                encodedPath = lastLine;
            }
        }

        // Flag 0 is Base64.DEFAULT; text that is not valid Base64 makes Base64.decode throw
        // IllegalArgumentException, which reaches the caller.
        encodedPath = new String(Base64.decode(encodedPath.getBytes(StandardCharsets.UTF_8),
                                         0), StandardCharsets.UTF_8);

        String[] pathSegments = encodedPath.split("/");
        // Each level is decoded on its own and kept in input order; an empty level between two
        // slashes becomes an empty string.
        for (String encLevel : pathSegments)
        {
            segments.add(new String(Base64.decode(encLevel.getBytes(StandardCharsets.UTF_8),
                                                             0), StandardCharsets.UTF_8));
        }

        return segments;
    }

    /**
     * An unknown tag returns at once; for a known tag, the removal is done while holding the map's
     * lock.
     */
    public static void evict(String tag)
    {
        PathCodec instance = instances.get(tag);
        if (instance == null)
        {
            return;
        }

        synchronized (instances)
        {
            instances.remove(tag);
        }
    }
}
