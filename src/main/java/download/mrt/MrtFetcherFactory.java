/*
 * Hands out MrtFetcher clients that share one MrtDownloader and content length, and throws an
 * IOException once that downloader is closed, so no new fetcher starts on a closed downloader.
 */
package download.mrt;

import app.download.mrt.MrtDownloader;
import app.stream.proxy.HttpClient;
import app.stream.proxy.HttpClientFactory;

import java.io.IOException;

public class MrtFetcherFactory implements HttpClientFactory {
	
	private MrtDownloader client;
	private long contentLength;
	
	public MrtFetcherFactory(MrtDownloader client, long contentLength) {
		this.client = client;
		this.contentLength = contentLength;
	}

	@Override
	public HttpClient createClient(String userAgent) throws IOException {
		if(client.isClosed()) {
			throw new IOException("mrt client is close");
		}
		return new MrtFetcher(userAgent, client, contentLength);
	}

}
