/*
 * Creates a UrlConnectionClient for the given user agent; the client options are not read.
 */
package net.jalvovia.urlconnection;

import app.proxy.engine.HttpClient;
import app.proxy.engine.HttpClientFactory;

public class UrlConnectionClientFactory implements HttpClientFactory {
  @Override
  public HttpClient createClient(String userAgent, HttpClient.ClientOptions options) {
    return new UrlConnectionClient(userAgent);
  }
}
