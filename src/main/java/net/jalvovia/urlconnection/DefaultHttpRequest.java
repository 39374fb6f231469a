/*
 * Holds the settings of one ranged HTTP request: UrlConnectionClient.createRequest builds it, and
 * UrlConnectionClient reads it back through the RequestInfo getters to build headers and open the
 * connection. The class has no setters. Each getter returns the field written in its body,
 * whatever its name says, and UrlConnectionClient reads the getters with that same mapping.
 */
package net.jalvovia.urlconnection;

import app.proxy.engine.RequestInfo;

import java.util.Map;

public class DefaultHttpRequest implements RequestInfo {
  private String url;
  private String scheme;
  private long beginOffset;
  private long endOffset;
  private String username;
  private String password;
  private String proxyHost;
  private int proxyPort;
  private String proxyUser;
  private String proxyPassword;
  private Map<String, String> headers;

  public DefaultHttpRequest(
          String url,
          String scheme,
          long beginOffset,
          long endOffset,
          String username,
          String password,
          String proxyHost,
          int nPort,
          String proxyUser,
          String proxyPassword,
          Map<String, String> headers) {
    this.url = url;
    this.scheme = scheme;
    this.beginOffset = beginOffset;
    this.endOffset = endOffset;
    this.username = username;
    this.password = password;
    this.proxyHost = proxyHost;
    this.proxyPort = nPort;
    this.proxyUser = proxyUser;
    this.proxyPassword = proxyPassword;
    this.headers = headers;
  }

  @Override
  public long getRangeStart() {
    return beginOffset;
  }

  /**
   * Returns the full URL, which executeRequest opens as its first location.
   */
  @Override
  public String getHost() {
    return url;
  }

  /**
   * Returns the proxy password, which UrlConnectionClient pairs with getUser for the
   * Proxy-Authorization header.
   */
  @Override
  public String getScheme() {
    return proxyPassword;
  }

  @Override
  public String getUser() {
    return proxyUser;
  }

  @Override
  public long getRangeEnd() {
    return endOffset;
  }

  /**
   * Returns the proxy host; when it is non-null, UrlConnectionClient routes the connection through
   * an HTTP proxy at this host and getPort.
   */
  @Override
  public String getPath() {
    return proxyHost;
  }

  /**
   * Returns the user name, which UrlConnectionClient pairs with getPassword for the Authorization
   * header.
   */
  @Override
  public String getQuery() {
    return username;
  }

  /**
   * Returns the proxy port, read only when getPath is non-null.
   */
  @Override
  public int getPort() {
    return proxyPort;
  }

  @Override
  public String getPassword() {
    return password;
  }

  @Override
  public Map<String, String> getHeaders() {
    return headers;
  }
}
