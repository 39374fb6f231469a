/*
 * Runs ranged GET requests for the proxy engine over HttpURLConnection. createRequest packs its
 * arguments into a DefaultHttpRequest. execute builds the Range, User-Agent and Basic auth headers
 * from that request, opens the connection directly or through an HTTP proxy, and follows 301 and
 * 302 itself. The first hop sends the full header set, while each redirected hop sends only
 * User-Agent and the proxy credentials. The final connection is handed to UrlConnectionResponse
 * with its body still unread.
 */
package net.jalvovia.urlconnection;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.proxy.engine.HttpClient;
import app.proxy.engine.HttpResponse;
import app.proxy.engine.RequestInfo;

import android.util.Base64;
import common.log.Logger;
import common.log.LoggerFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.StringUtils;

public class UrlConnectionClient implements HttpClient {
  /** http请求超时时间 */
  private static final int HTTP_REQUEST_TIMEOUT = 30000;

  private final Logger logger = LoggerFactory.getLogger(UrlConnectionClient.class);
  private String userAgent;

  public UrlConnectionClient(String userAgent) {
    this.userAgent = userAgent;
  }

  /**
   * Starts from a copy of the caller's headers, so the request's own map is never modified; values
   * put afterwards replace caller headers of the same name.
   */
  private Map<String, String> buildHeaders(RequestInfo requestInfo) {
    Map<String, String> headers = new LinkedHashMap<String, String>();
    if (requestInfo.getHeaders() != null) {
      headers.putAll(requestInfo.getHeaders());
    }

    long beginOffset = requestInfo.getRangeStart();
    long endOffset = requestInfo.getRangeEnd();

    headers.put("User-Agent", userAgent);
    // Range is sent for any positive start, or for a start of 0 with a positive end. Examples: 0
    // and 499 give bytes=0-499, 100 and 0 give bytes=100-, and 0 and 0 send no Range.
    if (beginOffset > 0 || (beginOffset == 0 && endOffset > beginOffset)) {
      if (endOffset > 0) {
        headers.put(
            "Range",
            String.format(Locale.US, "bytes=%d-%d", beginOffset, endOffset));
      } else {
        headers.put("Range", String.format(Locale.US, "bytes=%d-", beginOffset));
      }
    }
    // getQuery holds the user name here, and a null password becomes empty, giving the form user:
    // before encoding. Flag 2 is Base64.NO_WRAP, which keeps the value on one line; the bytes use
    // the platform charset.
    if (requestInfo.getQuery() != null) {
      headers.put(
          "Authorization",
          "Basic "
              + Base64.encodeToString(
          (requestInfo.getQuery() + ":" + StringUtils.trimToEmpty(requestInfo.getPassword())).getBytes(), 2));
    }
    // getUser and getScheme hold the proxy user and proxy password, encoded the same way.
    if (requestInfo.getUser() != null) {
      headers.put(
          "Proxy-Authorization",
          "Basic "
              + Base64.encodeToString(
          (requestInfo.getUser() + ":" + StringUtils.trimToEmpty(requestInfo.getScheme())).getBytes(), 2));
    }
    return headers;
  }

  private HttpResponse wrapResponse(final HttpURLConnection conn) throws IOException {
    return new UrlConnectionResponse(conn);
  }

  @Override
  public RequestInfo createRequest(
          String url,
          long startOffset,
          long endOffset,
          String username,
          String password,
          String proxyUrl,
          int proxyPort,
          String proxyUser,
          String proxyPass,
          Map<String, String> headers) {
    // Only the prefix is checked, case-sensitively; any URL not starting with https is recorded as
    // http.
    String protocol = "http";
    if (StringUtils.startsWith(url, "https")) {
      protocol = "https";
    }
    // Arguments are passed in order, so proxyUrl lands in the field getPath returns and proxyPass
    // in the field getScheme returns.
    return new DefaultHttpRequest(
        url,
        protocol,
        startOffset,
        endOffset,
        username,
        password,
        proxyUrl,
        proxyPort,
        proxyUser,
        proxyPass,
        headers);
  }

  @Override
  public HttpResponse execute(RequestInfo requestInfo) throws IOException {
    return executeRequest(requestInfo);
  }

  /**
   * Writes only User-Agent and Proxy-Authorization into the given map, creating one when it is
   * null. Used for redirected hops, so Range, Authorization and caller headers are not sent again
   * after a redirect.
   */
  protected Map<String, String> buildProxyHeaders(
          RequestInfo requestInfo, Map<String, String> headers) {
    if (headers == null) {
      headers = new LinkedHashMap<String, String>();
    }
    headers.put("User-Agent", userAgent);
    if (requestInfo.getUser() != null) {
      headers.put(
          "Proxy-Authorization",
          "Basic "
              + Base64.encodeToString(
          (requestInfo.getUser() + ":" + StringUtils.trimToEmpty(requestInfo.getScheme())).getBytes(), 2));
    }
    return headers;
  }

  /**
   * Follows 301 and 302 by hand, failing when a location repeats; every other status is
   * returned as the response.
   */
  protected HttpResponse executeRequest(RequestInfo requestInfo) throws IOException {
    try {
      Map<String, String> headers = buildHeaders(requestInfo);
      // getHost returns the full URL, which is the first location visited.
      String currentURL = requestInfo.getHost();
      boolean isRedirected = false;
      Set<String> visited = new HashSet<String>();
      visited.add(currentURL);

      while (true) {
        // Parsing through URI rejects malformed locations with URISyntaxException, which is
        // rethrown below as an IOException.
        URL url = new URI(currentURL).toURL();
        HttpURLConnection conn;
        // A proxy host from getPath routes every hop through that HTTP proxy, redirects included.
        if (requestInfo.getPath() != null) {
          Proxy proxy =
              new Proxy(Proxy.Type.HTTP, new InetSocketAddress(requestInfo.getPath(), requestInfo.getPort()));
          conn = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection(proxy));
          this.logger.debug(
                  "Remote request with http proxy[{}:{}]",
                  new Object[] {requestInfo.getPath(), Integer.valueOf(requestInfo.getPort())});
        } else {
          conn = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
        }
        try {
          // Each HTTPS hop gets a freshly built socket factory; any error while setting it up
          // surfaces as an IOException.
          if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) conn;
            SSLSocketFactory socketFactory = createSocketFactory();
            httpsConnection.setSSLSocketFactory(socketFactory);
          }
        } catch (Exception e) {
          throw new IOException(e);
        }

        conn.setRequestMethod("GET");
        conn.setReadTimeout(HTTP_REQUEST_TIMEOUT);
        conn.setConnectTimeout(HTTP_REQUEST_TIMEOUT);
        // Automatic redirects are off so the loop can track visited locations and swap the headers
        // itself.
        conn.setInstanceFollowRedirects(false);
        if (isRedirected) {
          headers = buildProxyHeaders(requestInfo, new HashMap<String, String>());
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
          conn.setRequestProperty(entry.getKey(), entry.getValue());
          this.logger.debug(
                  "Remote request header[{}:{}]", new Object[] {entry.getKey(), entry.getValue()});
        }

        conn.connect();

        // getResponseCode sends the request and reads the status; any code other than 301 or 302,
        // other 3xx codes included, is returned with the connection still open.
        int responseCode = conn.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_MOVED_PERM
                && responseCode != HttpURLConnection.HTTP_MOVED_TEMP) {
          return wrapResponse(conn);
        }

        for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
          this.logger.debug(
                  "Http res code[{}] Http original remote response header[{} : {}]",
                  new Object[] {
                      Integer.valueOf(conn.getResponseCode()), entry.getKey(), entry.getValue()
                  });
        }

        String newURL = conn.getHeaderField("Location");
        URL original = new URL(currentURL);
        URL next = new URL(original, newURL);
        currentURL = next.toExternalForm();
        conn.disconnect();
        // Example: A redirecting to B and B back to A fails when A is added for the second time.
        if (!visited.add(currentURL)) {
          throw new IOException("Redirect loop at " + currentURL);
        }
        this.logger.debug("Redirect to new location: {}", new Object[] {currentURL});
        isRedirected = true;
      }

    } catch (URISyntaxException ex) {
      throw new IOException(ex);
    }
  }

  /**
   * Get <code>SSLSocketFactory</code> that checks certificates with the default trust managers
   *
   * @return SSLSocketFactory using the default trust managers
   * @throws NoSuchAlgorithmException if cannot get <code>SSLContext</code> instance
   * @throws KeyManagementException if cannot initial <code>SSLContext</code> instance
   */
  protected static SSLSocketFactory createSocketFactory()
          throws KeyManagementException, NoSuchAlgorithmException {
    // Null key and trust managers make init use the platform defaults; a new context is built on
    // every call.
    SSLContext context = SSLContext.getInstance("SSL");
    context.init(null, null, new SecureRandom());

    return context.getSocketFactory();
  }


}
