/*
 * Holds a fixed set of values given to the constructor and returns them through the HttpRequest
 * getters without computing anything; no field is reassigned after construction.
 */
package app.net.repeat;

import app.stream.proxy.HttpRequest;
import app.stream.proxy.StreamSink;

import java.util.Map;

public class CachedResponse implements HttpRequest {
  private long time;
  private String name;
  private long offset;
  private long length;
  private String contentType;
  private String message;
  private String etag;
  private String mimeType;
  private int code;
  private String path;
  private String lastModified;
  private boolean cached;
  private Map<String, String> headers;
  private StreamSink handler;

  /**
   * Each argument is stored into the field of the same name, but the parameter order differs from
   * the field order: path is third, and code comes before mimeType, so callers must follow this
   * signature.
   */
  public CachedResponse(long time, String name, String path, long offset, long length, String contentType, String message,
                        String etag, int code, String mimeType, String lastModified, boolean cached,
                        Map<String, String> headers, StreamSink handler) {
    this.time = time;
    this.name = name;
    this.path = path;
    this.offset = offset;
    this.length = length;
    this.contentType = contentType;
    this.message = message;
    this.etag = etag;
    this.mimeType = mimeType;
    this.code = code;
    this.lastModified = lastModified;
    this.headers = headers;
    this.handler = handler;
    this.cached = cached;
  }

  /**
   * Each getter returns one stored field, and the pairing does not follow the names: getMethod
   * yields lastModified, getClientIp yields mimeType, getPort yields code and getEndOffset yields
   * time.
   */
  @Override
  public long getStartOffset() {
    return offset;
  }

  @Override
  public String getUri() {
    return name;
  }

  @Override
  public String getMethod() {
    return lastModified;
  }

  @Override
  public String getClientIp() {
    return mimeType;
  }

  @Override
  public long getContentLength() {
    return length;
  }

  @Override
  public String getQuery() {
    return etag;
  }

  @Override
  public String getReferer() {
    return contentType;
  }

  @Override
  public int getPort() {
    return code;
  }

  @Override
  public String getProtocol() {
    return message;
  }
  @Override
  public Map<String, String> getHeaders() {
    return headers;
  }

  @Override
  public StreamSink getSource() {
    return handler;
  }

  @Override
  public boolean isRangeRequest() {
    return cached;
  }

  @Override
  public long getEndOffset() {
    return time;
  }
}
