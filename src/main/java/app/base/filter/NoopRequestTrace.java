/*
 * A RequestTrace whose listener callbacks, interceptor callbacks, reset and recycle all have empty
 * bodies, so it records no timings and no per-host trackers. callCreated, interceptorChainFail,
 * the getters and transformToEvent are inherited unchanged, so they still set tag, path and
 * method, mark the trace done and release the call.
 */
package app.base.filter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

class NoopRequestTrace extends RequestTrace
{
    @Override
    public final void callEnd(Call call)
    {
    }

    @Override
    public final void callFailed(Call call, IOException ioe)
    {
    }

    @Override
    public final void callStart(Call call)
    {
    }

    @Override
    public final void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol)
    {
    }

    @Override
    public final void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe)
    {
    }

    @Override
    public final void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy)
    {
    }

    @Override
    public final void connectionAcquired(Call call, Connection connection)
    {
    }

    @Override
    public final void connectionReleased(Call call, Connection connection)
    {
    }

    @Override
    public final void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList)
    {
    }

    @Override
    public final void dnsStart(Call call, String domainName)
    {
    }

    /**
     * Empty, so no ConnectionTracker is ever created and currentRequest stays null.
     */
    @Override
    public final void interceptorRequestChainDone(Request request)
    {
    }

    @Override
    public final void interceptorRequestChainStart(Request request)
    {
    }

    public final void interceptorResponseChainDone()
    {
    }

    @Override
    public final void interceptorResponseChainDone(Call call)
    {
    }

    @Override
    public final void interceptorResponseChainStart(Call call)
    {
    }

    /**
     * Does not call super.recycle, so reset is skipped and the object is not released to the pool.
     */
    @Override
    public final void recycle()
    {
    }

    @Override
    public final void requestBodyEnd(Call call, long byteCount)
    {
    }

    @Override
    public final void requestBodyStart(Call call)
    {
    }

    @Override
    public final void requestHeadersEnd(Call call, Request request)
    {
    }

    @Override
    public final void requestHeadersStart(Call call)
    {
    }

    /**
     * The RequestTrace constructor calls reset, and this override is empty, so the timestamps and
     * tag stay at 0 instead of INVALID. It is the only override here that is not final.
     */
    @Override
    void reset()
    {
    }

    @Override
    public final void responseBodyEnd(Call call, long byteCount)
    {
    }

    @Override
    public final void responseBodyStart(Call call)
    {
    }

    @Override
    public final void responseHeadersEnd(Call call, Response response)
    {
    }

    @Override
    public final void responseHeadersStart(Call call)
    {
    }

    @Override
    public final void secureConnectEnd(Call call, Handshake handshake)
    {
    }

    @Override
    public final void secureConnectStart(Call call)
    {
    }
}
