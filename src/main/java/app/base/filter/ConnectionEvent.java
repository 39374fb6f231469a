/*
 * Keeps the record of one connection used by an OkHttp call. DNS start sets the host, and each
 * connectStart opens a new ConnectionTimings node from ObjectPool. Later connect and TLS events go
 * to that newest node. connectionAcquired fills in only the identity fields still null, so a
 * pooled connection that skipped DNS and connect still gets a host, port, ip and protocol. Header
 * and body events store cts() readings and byte counts. reset returns every field to INVALID, null
 * or -1 and empties the node list. recycle recycles each node before its own state.
 */
package app.base.filter;

import com.cv.media.lib.common_utils.pool.ObjectPool;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;

/**
 * Records the DNS, connection and request/response timings of one call's network activity.
 * Each connection attempt is kept as a ConnectionTimings node. Not thread safe.
 */
public class ConnectionEvent extends BaseTrace {

    /**
     * Label supplied through setDes; ConnectionTracker passes "new" when the record begins with a
     * DNS lookup and "old" when it begins at connectionAcquired.
     */
    private String des;

    /**
     * Domain name from dnsStart, or the route's host name when no lookup happened.
     */
    private String host;
    /**
     * Overwritten on every connectStart, so after a retry it holds the last attempt's port.
     */
    private String port;
    private String protocol;
    private String ip;
    /**
     * One node per connectStart, in attempt order; a failed attempt followed by a retry leaves two
     * nodes.
     */
    private final ArrayList<ConnectionTimings> connectionNodes;

    /**
     * Both DNS stamps stay INVALID when the call reuses a connection and no lookup runs.
     */
    private long dnsStartTs;
    private long dnsEndTs;

    private long requestHeaderSentStartTs;
    private long requestHeaderSentDoneTs;
    private long requestBodySentStartTs;
    private long requestBodySentDoneTs;
    /**
     * Byte count passed to requestBodyEnd; stays INVALID for calls that send no body.
     */
    private long requestBodySentDataLength;
    private long responseHeaderReceiveStartTs;
    private long responseHeaderReceiveDoneTs;
    /**
     * -1 means no response headers have been seen.
     */
    private int responseCode;
    private long responseBodyReceiveStartTs;
    private long responseBodyReceiveDoneTs;
    private long responseBodyReceiveDataLength;

    /**
     * Text of the IOException from callFailed; null while the call has not failed.
     */
    private String callErrorMsg;

    /**
     * Target for connect and secure-connect events; null until the first connectStart, so those
     * events are dropped before it.
     */
    private transient ConnectionTimings currentConnectionNode;

    public ConnectionEvent() {
        connectionNodes = new ArrayList<>();
        // The list must be assigned first because reset() calls clear() on it.
        reset();
    }

    @Override
    public void callEnd(Call call) {
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // A later failure overwrites the earlier message; only the last one is kept.
        callErrorMsg = ioe.toString();
    }

    @Override
    public void callStart(Call call) {

    }

    @Override
    public void connectEnd(
            Call call,
            InetSocketAddress inetSocketAddress,
            Proxy proxy,
            Protocol protocol) {
        // Without a prior connectStart there is no node to close, so the event is ignored.
        if (currentConnectionNode != null) {
            currentConnectionNode.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(
            Call call,
            InetSocketAddress inetSocketAddress,
            Proxy proxy,
            Protocol protocol,
            IOException ioe) {
        if (currentConnectionNode != null) {
            currentConnectionNode.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // Port and address come from the socket address being dialed, replacing values from any
        // earlier attempt.
        port = String.valueOf(inetSocketAddress.getPort());
        ip = inetSocketAddress.getAddress().getHostAddress();
        // A fresh node per attempt keeps each attempt's timings apart.
        currentConnectionNode = ObjectPool.obtain(ConnectionTimings.class);
        currentConnectionNode.connectStart(call, inetSocketAddress, proxy);
        // Added after connectStart so the node already holds its start stamp.
        connectionNodes.add(currentConnectionNode);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        // Each field is filled only when still null, so values from dnsStart or connectStart win;
        // for a pooled connection reached on port 443 with no lookup, port becomes "443" here.
        if (host == null) {
            host = connection.route().socketAddress().getAddress().getHostName();
        }
        if (port == null) {
            port = String.valueOf(connection.route().socketAddress().getPort());
        }
        if (ip == null) {
            ip = connection.route().socketAddress().getAddress().getHostAddress();
        }
        // protocol is set only here; the protocol from connectEnd goes into the attempt node
        // instead.
        if (protocol == null) {
            protocol = connection.protocol().toString();
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        dnsEndTs = cts();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        host = domainName;
        dnsStartTs = cts();
    }


    @Override
    public void recycle() {
        // Child nodes are recycled before this object's own recycle.
        for (ConnectionTimings o : connectionNodes) {
            o.recycle();
        }
        super.recycle();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        requestBodySentDoneTs = cts();
        requestBodySentDataLength = byteCount;
    }

    @Override
    public void requestBodyStart(Call call) {
        requestBodySentStartTs = cts();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        requestHeaderSentDoneTs = cts();
    }

    @Override
    public void requestHeadersStart(Call call) {
        requestHeaderSentStartTs = cts();
    }

    @Override
    void reset() {
        des = null;
        host = null;
        ip = null;
        port = null;
        protocol = null;
        currentConnectionNode = null;
        // INVALID marks stages that never ran.
        dnsStartTs = dnsEndTs = INVALID;
        connectionNodes.clear();
        // All request and response stamps and both byte counts share the INVALID sentinel.
        requestHeaderSentStartTs = requestHeaderSentDoneTs = requestBodySentStartTs = requestBodySentDoneTs = requestBodySentDataLength =
                responseHeaderReceiveStartTs = responseHeaderReceiveDoneTs = responseBodyReceiveStartTs = responseBodyReceiveDoneTs =
                        responseBodyReceiveDataLength = INVALID;
        responseCode = -1;
        callErrorMsg = null;
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        responseBodyReceiveDoneTs = cts();
        responseBodyReceiveDataLength = byteCount;
    }

    @Override
    public void responseBodyStart(Call call) {
        responseBodyReceiveStartTs = cts();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        responseHeaderReceiveDoneTs = cts();
        // Replaces the -1 sentinel with the real HTTP status once headers are read.
        responseCode = response.code();
    }

    @Override
    public void responseHeadersStart(Call call) {
        responseHeaderReceiveStartTs = cts();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        if (currentConnectionNode != null) {
            currentConnectionNode.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        if (currentConnectionNode != null) {
            currentConnectionNode.secureConnectStart(call);
        }
    }

    public void setDes(String des) {
        this.des = des;
    }
}
