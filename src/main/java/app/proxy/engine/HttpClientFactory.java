/*
 * Creates an HttpClient for one host and a set of client options.
 */
package app.proxy.engine;

public interface HttpClientFactory
{
    HttpClient createClient(String host, HttpClient.ClientOptions opts);
}
