/*
 * Creates a new HttpFetcher carrying the given user agent on each createClient call.
 */
package app.net.repeat;

import app.stream.proxy.HttpClient;
import app.stream.proxy.HttpClientFactory;

public class HttpFetcherFactory implements HttpClientFactory {
	
	@Override
	public HttpClient createClient(String userAgent) {
		return new HttpFetcher(userAgent);
	}

}
