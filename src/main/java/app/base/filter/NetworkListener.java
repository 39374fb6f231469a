/*
 * A pair of callbacks for a request's start and end, each given the request's RequestInfo.
 */
package app.base.filter;

public interface NetworkListener
{
    void onRequestStart(RequestInfo info);

    void onRequestEnd(RequestInfo info);

}
