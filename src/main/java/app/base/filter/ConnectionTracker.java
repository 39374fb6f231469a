/*
 * Splits one call's network events into ConnectionEvent records. dnsStart always opens a new
 * record marked "new". connectionAcquired opens one marked "old" only when none is current. Every
 * other event goes to the current record and is dropped when there is none. callEnd and callFailed
 * forward the event and then clear the current record, so the next call's events cannot land in
 * it. All records stay in the list until reset, and recycle recycles each of them.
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
 * Not thread safe; callers must synchronize. Forwards network events to the connection event
 * currently in progress, starting a new one on a DNS lookup or when a connection is acquired
 * without a prior lookup.
 */
public class ConnectionTracker extends BaseTrace {

    /**
     * Set only through setHost; reset clears it.
     */
    private String host;
    /**
     * Record that receives forwarded events; null before the first DNS lookup or acquisition and
     * after the call ends.
     */
    private transient ConnectionEvent currentConnectionEvent;
    /**
     * Records in creation order; a lookup followed by a retry after failure yields two entries.
     */
    private List<ConnectionEvent> connections;

    public ConnectionTracker() {
        connections = new ArrayList<>();
        reset();
    }

    @Override
    public void callEnd(Call call) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.callEnd(call);
        }
        // Cleared after forwarding so a later connectionAcquired starts a fresh "old" record
        // rather than extending this one.
        currentConnectionEvent = null;
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.callFailed(call, ioe);
        }
        currentConnectionEvent = null;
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
        if (currentConnectionEvent != null) {
            currentConnectionEvent.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(
            Call call,
            InetSocketAddress inetSocketAddress,
            Proxy proxy,
            Protocol protocol,
            IOException ioe) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // connectStart is forwarded only after a record exists; with no current record the attempt
        // is not recorded.
        if (currentConnectionEvent != null) {
            currentConnectionEvent.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.connectionAcquired(call, connection);
        } else {
            currentConnectionEvent = ObjectPool.obtain(ConnectionEvent.class);
            currentConnectionEvent.setDes("old");
            currentConnectionEvent.connectionAcquired(call, connection);
            // Added after connectionAcquired so the record already carries host, port, ip and
            // protocol.
            connections.add(currentConnectionEvent);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.connectionReleased(call, connection);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        // A new record is opened even if one is current, so each lookup, including one for a
        // retry, gets its own record.
        currentConnectionEvent = ObjectPool.obtain(ConnectionEvent.class);
        currentConnectionEvent.setDes("new");
        // Listed before dnsStart is forwarded; dnsStart then sets the host and start stamp.
        connections.add(currentConnectionEvent);
        currentConnectionEvent.dnsStart(call, domainName);
    }

    @Override
    public void recycle() {
        // Each record recycles its own ConnectionTimings nodes before this tracker's own recycle.
        for (ConnectionEvent o : connections) {
            o.recycle();
        }
        super.recycle();
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.requestBodyStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.requestHeadersStart(call);
        }
    }

    @Override
    void reset() {
        host = null;
        connections.clear();
        // Dropping the current record prevents events after a reset from reaching a record from an
        // earlier use.
        currentConnectionEvent = null;
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.responseBodyStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.responseHeadersEnd(call, response);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.responseHeadersStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.secureConnectStart(call);
        }
    }
}
