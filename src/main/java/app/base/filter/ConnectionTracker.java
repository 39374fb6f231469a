package app.base.filter;

import com.cv.media.lib.common_utils.pool.ObjectPool;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import k.a0;
import k.c0;
import k.e0;
import k.e_2;
import k.j_2;
import k.t;

/**
 * Not thread safe; callers must synchronize. Forwards network events to the connection event
 * currently in progress, starting a new one on a DNS lookup or when a connection is acquired
 * without a prior lookup.
 */
public class ConnectionTracker extends BaseTrace {

    private String host;
    /**
     * The event that receives forwarded callbacks. It is null between calls, and any events that
     * arrive then are dropped.
     */
    private transient ConnectionEvent currentConnectionEvent;
    /**
     * Holds every event opened for this tracker, in order. recycle() returns each one to the pool.
     */
    private List<ConnectionEvent> connections;

    public ConnectionTracker() {
        connections = new ArrayList<>();
        // Runs after the list exists because reset() clears it.
        reset();
    }

    @Override
    public void callEnd(e_2 call) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.callEnd(call);
        }
        // Cleared so the next call's events open a fresh ConnectionEvent instead of being appended
        // to this one.
        currentConnectionEvent = null;
    }

    @Override
    public void callFailed(e_2 call, IOException ioe) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.callFailed(call, ioe);
        }
        currentConnectionEvent = null;
    }

    @Override
    public void callStart(e_2 call) {
    }

    @Override
    public void connectEnd(
            e_2 call,
            InetSocketAddress inetSocketAddress,
            Proxy proxy,
            a0 protocol) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(
            e_2 call,
            InetSocketAddress inetSocketAddress,
            Proxy proxy,
            a0 protocol,
            IOException ioe) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectStart(e_2 call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void connectionAcquired(e_2 call, j_2 connection) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.connectionAcquired(call, connection);
        } else {
            // No DNS lookup opened this exchange. The event is labelled "old" and its record
            // starts at connection acquisition.
            currentConnectionEvent = ObjectPool.obtain(ConnectionEvent.class);
            currentConnectionEvent.setDes("old");
            currentConnectionEvent.connectionAcquired(call, connection);
            connections.add(currentConnectionEvent);
        }
    }

    @Override
    public void connectionReleased(e_2 call, j_2 connection) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.connectionReleased(call, connection);
        }
    }

    @Override
    public void dnsEnd(e_2 call, String domainName, List<InetAddress> inetAddressList) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void dnsStart(e_2 call, String domainName) {
        // Each DNS lookup opens a new event labelled "new" and replaces the current one, even if
        // that one has not ended. The earlier event stays in connections.
        currentConnectionEvent = ObjectPool.obtain(ConnectionEvent.class);
        currentConnectionEvent.setDes("new");
        connections.add(currentConnectionEvent);
        currentConnectionEvent.dnsStart(call, domainName);
    }

    @Override
    public void recycle() {
        // Every event owned by this tracker goes back to the pool together with it.
        for (ConnectionEvent o : connections) {
            o.recycle();
        }
        super.recycle();
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public void requestBodyEnd(e_2 call, long byteCount) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void requestBodyStart(e_2 call) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.requestBodyStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(e_2 call, c0 request) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestHeadersStart(e_2 call) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.requestHeadersStart(call);
        }
    }

    @Override
    void reset() {
        host = null;
        connections.clear();
        currentConnectionEvent = null;
    }

    @Override
    public void responseBodyEnd(e_2 call, long byteCount) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseBodyStart(e_2 call) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.responseBodyStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(e_2 call, e0 response) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.responseHeadersEnd(call, response);
        }
    }

    @Override
    public void responseHeadersStart(e_2 call) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.responseHeadersStart(call);
        }
    }

    @Override
    public void secureConnectEnd(e_2 call, t handshake) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void secureConnectStart(e_2 call) {
        if (currentConnectionEvent != null) {
            currentConnectionEvent.secureConnectStart(call);
        }
    }
}
