/*
 * Adapts an open HttpURLConnection to the engine's HttpResponse. The constructor reads the status,
 * the reason phrase, the status-line protocol and the headers once, and detects chunked transfer.
 * The body stream and the content length are taken from the connection on each call. Closing the
 * response does not touch the connection.
 */
package net.jalvovia.urlconnection;

import app.proxy.engine.HttpResponse;
import common.log.Logger;
import common.log.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class UrlConnectionResponse implements HttpResponse {
  private final Logger logger = LoggerFactory.getLogger(UrlConnectionResponse.class);
  private HttpURLConnection connection;
  private int statusCode;
  private String statusMessage;
  private String protocol;
  private Map<String, List<String>> headers;
  private boolean chunked = false;

  /**
   * getResponseCode sends the request if that has not happened yet, and its IOException
   * propagates; a blank reason phrase is replaced by OK.
   */
  public UrlConnectionResponse(final HttpURLConnection connection) throws IOException {
    this.connection = connection;
    this.statusCode = connection.getResponseCode();
    this.statusMessage = StringUtils.trimToEmpty(connection.getResponseMessage());
    if (StringUtils.isEmpty(this.statusMessage)) {
      this.statusMessage = "OK";
    }
    Map<String, List<String>> httpOriginalHeaders = connection.getHeaderFields();
    Map<String, List<String>> headers = new HashMap<String, List<String>>();
    for (Map.Entry<String, List<String>> originalHeader : httpOriginalHeaders.entrySet()) {
      List<String> values = originalHeader.getValue();
      // Example: a status line of HTTP/1.1 206 Partial Content yields the protocol HTTP/1.1; a
      // line with no space is kept whole and upper-cased.
      if (originalHeader.getKey() == null) { // maybe the first line start with HTTP/1.1 ...
        for (String str : values) {
          if (StringUtils.isEmpty(str) || !str.startsWith("HTTP")) {
            continue;
          }
          int idx = str.indexOf(" ");
          if (idx > 0) {
            this.protocol = str.substring(0, idx).toUpperCase();
          } else {
            this.protocol = str.toUpperCase();
          }
        }
      } else {
        // Headers whose value list is null or empty are dropped; keys keep the connection's case,
        // so the lookups below are case-sensitive.
        if (values != null && values.size() > 0) {
          headers.put(originalHeader.getKey(), values);
        }
      }
    }
    this.headers = headers;

    // Only the first Transfer-Encoding value is checked, ignoring its case.
    List<String> transferEncodingList = this.headers.get("Transfer-Encoding");
    if (transferEncodingList != null
        && transferEncodingList.size() > 0
        && "chunked".equalsIgnoreCase(transferEncodingList.get(0))) {
      this.chunked = true;
      this.logger.debug("Http response stream is chunked type");
    }
  }

  /**
   * Does nothing: the connection stays open and its stream is not closed.
   */
  @Override
  public void close() {
  }

  @Override
  public Map<String, List<String>> getHeaders() {
    return headers;
  }

  @Override
  public InputStream getInputStream() throws IOException {
    InputStream inputStream;
    this.connection.getContentEncoding();
    // For 400 and above the error body is preferred; if there is none, getInputStream is called,
    // and HttpURLConnection answers that with an IOException for such codes.
    inputStream = this.statusCode >= HttpURLConnection.HTTP_BAD_REQUEST ? this.connection.getErrorStream() : null;
    if (inputStream == null) {
      inputStream = this.connection.getInputStream();
    }
    return inputStream;
  }

  @Override
  public String getReasonPhrase() {
    return statusMessage;
  }

  @Override
  public int getStatusCode() {
    return statusCode;
  }

  /**
   * Returns the protocol parsed from the status line, such as HTTP/1.1, or null if none was seen;
   * it is not the Content-Type header.
   */
  @Override
  public String getContentType() {
    return protocol;
  }

  @Override
  public long getContentLength() {
    // fall back to the headers when the connection reports no length
    long length = this.connection.getContentLength();
    // The connection reports -1 when the length is unknown or does not fit in an int; the
    // Content-Length header is then parsed as a long.
    if (length <= 0) {
      try {
        String contentLengthStr = this.connection.getHeaderField("Content-Length");
        if (!StringUtils.isEmpty(contentLengthStr)) {
          length = Long.parseLong(contentLengthStr);
        }
      } catch (Throwable e) {
        this.logger.warn("fail to get Content-Length", e);
      }
    }
    if (length <= 0) {
      try {
        String contentRangeStr = StringUtils.trimToEmpty(this.connection.getHeaderField("Content-Range"));
        int index = contentRangeStr.lastIndexOf("/");
        if (index > 0) {
          length = Long.parseLong(contentRangeStr.substring(index + 1));
        }
      } catch (Throwable e) {
        this.logger.warn("fail to get Content-Length", e);
      }
    }
    return length;
  }

  @Override
  public boolean isChunked() {
    return this.chunked;
  }
}
