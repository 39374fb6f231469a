/*
 * Creates an HttpClient for a session string, or throws IOException.
 */
package app.stream.proxy;

import java.io.IOException;

public interface HttpClientFactory
{
    HttpClient createClient(String session) throws IOException;
}
