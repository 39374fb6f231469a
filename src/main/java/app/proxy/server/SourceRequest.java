/*
 * Describes an upstream fetch: the URL and the byte offset to start reading from.
 */
package app.proxy.server;

public interface SourceRequest {
    long getOffset();

    String getUrl();
}
