/*
 * Collects the timeline of one OkHttp call. It records call start and end, when the interceptor
 * chain starts and finishes on the request side and on the response side, and one
 * ConnectionTracker for each pass through interceptorRequestChainDone. DNS, connect, header and
 * body events are forwarded to the newest tracker. The trace is completed by whichever of callEnd
 * and interceptorResponseChainDone comes second, or by callFailed or interceptorChainFail;
 * completion then releases the call through NetworkManager. Instances come from a pool, and
 * getDescription serializes the non-transient fields.
 */
package app.base.filter;

import com.cv.media.lib.common_utils.misc.JsonUtils;
import com.cv.media.lib.common_utils.pool.CaptionAdapter;
import com.cv.media.lib.common_utils.pool.Recyclable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class RequestTrace extends BaseTrace implements Recyclable, RequestInfo
{
    /**
     * Gson skips transient fields, so tag, isDone, currentRequest, debugTip and events never
     * appear in getDescription.
     */
    private transient int tag;
    private long interceptorRequestStartTs;
    private long interceptorRequestDoneTs;
    private long interceptorResponseStartTs;
    private long interceptorResponseDoneTs;

    private long startTs;
    private long endTs;
    private String errorMsg;
    private String path;
    private String method;
    /**
     * Gets one tracker per pass through the request chain, in order, so a request that is retried
     * keeps one entry per host tried.
     */
    private List<ConnectionTracker> hostRequests = new ArrayList<>();

    /**
     * callEnd and callFailed both throw if this flag is already set.
     */
    private transient volatile boolean isDone;

    private transient ConnectionTracker currentRequest;
    private transient String debugTip = "";
    private transient ArrayList<ResourceEntry> events = new ArrayList<>();

    public RequestTrace()
    {
        reset();
    }

    public void callCreated(Request request)
    {
        tag = request.hashCode();
        path = request.url().encodedPath();
        method = request.method();
    }


    @Override
    public void callEnd(Call call)
    {
        // Events that arrive before interceptorRequestChainDone has created a tracker are dropped
        // here and in the other forwarding methods.
        if (currentRequest != null)
        {
            currentRequest.callEnd(call);
        }

        // The response chain has started but not finished, so only the end time is recorded.
        // interceptorResponseChainDone will later see endTs set and complete the trace. If neither
        // response timestamp is set, nothing happens, and endTs is not set either.
        if (interceptorResponseStartTs != INVALID && interceptorResponseDoneTs == INVALID)
        {
            endTs = cts();
        } else if (interceptorResponseDoneTs != INVALID)
        {
            endTs = cts();
            if (isDone)
            {
                throw new RuntimeException("done before: " + debugTip);
            }
            isDone = true;
            NetworkManager.getInstance().releaseCall(call);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe)
    {
        if (isDone)
        {
            throw new RuntimeException("done before: " + debugTip);
        }
        if (currentRequest != null)
        {
            currentRequest.callFailed(call, ioe);
        }
        errorMsg = ioe.getMessage();
        this.debugTip = ioe.getMessage();
        isDone = true;
        NetworkManager.getInstance().releaseCall(call);
    }

    @Override
    public void callStart(Call call)
    {
        startTs = cts();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol)
    {
        if (currentRequest != null)
        {
            currentRequest.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe)
    {
        if (currentRequest != null)
        {
            currentRequest.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy)
    {
        if (currentRequest != null)
        {
            currentRequest.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection)
    {
        if (currentRequest != null)
        {
            currentRequest.connectionAcquired(call, connection);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection)
    {
        if (currentRequest != null)
        {
            currentRequest.connectionReleased(call, connection);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList)
    {
        if (currentRequest != null)
        {
            currentRequest.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName)
    {
        if (currentRequest != null)
        {
            currentRequest.dnsStart(call, domainName);
        }
    }

    @Override
    public String getDescription()
    {
        // Returns null until the trace is done. After that it returns a JSON string of the
        // non-transient fields, including every ConnectionTracker.
        return isDone ? JsonUtils.getGson().toJson(this) : null;
    }

    public String getMethod()
    {
        return method;
    }

    @Override
    public String getPath()
    {
        return path;
    }

    @Override
    public int getTag()
    {
        return tag;
    }

    @Override
    public long getTotalCost()
    {

        // Takes the later of the call end time and the request-chain-done time. Example: startTs
        // 1000, interceptorRequestDoneTs 1040 and endTs still INVALID (-1) give 40; once endTs is
        // 1300 the result is 300.
        return Math.max(endTs, interceptorRequestDoneTs) - startTs;
    }

    /**
     * Unlike callEnd and callFailed, this method marks the trace done and releases the call
     * without checking isDone first.
     */
    public void interceptorChainFail(Call call, Exception e)
    {
        debugTip = e.getMessage();
        errorMsg = e.getMessage();
        isDone = true;
        NetworkManager.getInstance().releaseCall(call);
    }

    public void interceptorRequestChainDone(Request request)
    {
        interceptorRequestDoneTs = cts();

        // Each pass starts a fresh pooled tracker and makes it current, so later events no longer
        // reach the older trackers.
        currentRequest = CaptionAdapter.obtain(ConnectionTracker.class);
        hostRequests.add(currentRequest);

        HttpUrl url = request.url();
        currentRequest.setHost(url.scheme() + "://" + url.host());

    }

    public void interceptorRequestChainStart(Request request)
    {
        interceptorRequestStartTs = cts();
        // Overwrites the path and method set by callCreated with those of the request seen at this
        // point.
        path = request.url().encodedPath();
        method = request.method();
    }

    public void interceptorResponseChainDone(Call call)
    {
        interceptorResponseDoneTs = cts();

        // If callEnd already ran and set endTs, this call is the second of the pair and completes
        // the trace.
        if (endTs != INVALID)
        {
            isDone = true;
            NetworkManager.getInstance().releaseCall(call);
        }
    }

    public void interceptorResponseChainStart(Call call)
    {
        interceptorResponseStartTs = cts();
    }

    @Override
    public void recycle()
    {
        // Trackers go back to the pool first. Events lose their description supplier, so a
        // ResourceEntry held elsewhere stops reading this object once it is reused. super.recycle
        // then resets this trace and releases it.
        for (ConnectionTracker request : hostRequests)
        {
            request.recycle();
        }
        for (ResourceEntry e : events)
        {
            e.setDescriptionSupplier(null);
        }
        super.recycle();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount)
    {
        if (currentRequest != null)
        {
            currentRequest.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void requestBodyStart(Call call)
    {
        if (currentRequest != null)
        {
            currentRequest.requestBodyStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request)
    {
        if (currentRequest != null)
        {
            currentRequest.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestHeadersStart(Call call)
    {
        if (currentRequest != null)
        {
            currentRequest.requestHeadersStart(call);
        }
    }

    @Override
    void reset()
    {
        tag = (int) INVALID;
        isDone = false;
        // Sets every timestamp to INVALID (-1), the value that callEnd and
        // interceptorResponseChainDone test for.
        startTs = endTs = interceptorRequestDoneTs = interceptorRequestDoneTs = interceptorRequestStartTs = interceptorResponseStartTs = interceptorResponseDoneTs = INVALID;
        errorMsg = null;
        path = null;
        method = null;
        hostRequests.clear();
        currentRequest = null;
        events.clear();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount)
    {
        if (currentRequest != null)
        {
            currentRequest.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseBodyStart(Call call)
    {
        if (currentRequest != null)
        {
            currentRequest.responseBodyStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response)
    {
        if (currentRequest != null)
        {
            currentRequest.responseHeadersEnd(call, response);
        }
    }

    @Override
    public void responseHeadersStart(Call call)
    {
        if (currentRequest != null)
        {
            currentRequest.responseHeadersStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake)
    {
        if (currentRequest != null)
        {
            currentRequest.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void secureConnectStart(Call call)
    {
        if (currentRequest != null)
        {
            currentRequest.secureConnectStart(call);
        }
    }

    /**
     * Copies path, method, tag and the current total cost into a ResourceEntry. The description is
     * read later through the supplier, so it is null until the trace is done and is no longer
     * available after recycle clears the supplier.
     */
    ResourceEntry transformToEvent()
    {
        ResourceEntry event = new ResourceEntry(path, method, tag, getTotalCost(), this::getDescription);
        events.add(event);
        return event;

    }
}
