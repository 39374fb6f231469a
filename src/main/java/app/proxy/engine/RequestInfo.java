/*
 * Read-only view of one upstream request: byte range, scheme, credentials, host, port, path, query
 * and headers.
 */
package app.proxy.engine;

import java.util.Map;

public interface RequestInfo
{
    long getRangeEnd();
    long getRangeStart();
    String getScheme();
    String getUser();
    String getPassword();
    String getHost();
    int getPort();
    String getPath();
    String getQuery();

    Map<String,String> getHeaders();
}
