/*
 * Single shared EventListener that follows each traced request. startCall takes a RequestTrace
 * from ObjectPool, parks it in pendingRecorders by tag and sends onRequestStart to listeners.
 * callStart moves it to activeRecorders keyed by the Call, after which every OkHttp and
 * interceptor event is routed to it by recorderFor. releaseCall removes the trace. With no
 * listeners it recycles the trace at once; otherwise it hands the trace to a background task that
 * sends onRequestEnd to each listener and then recycles it. The listener list is copied under the
 * lock before each notification pass, so listeners added or removed during a pass do not disturb
 * it.
 */
package app.base.filter;

import com.cv.media.lib.common_utils.misc.LazyValue;
import com.cv.media.lib.common_utils.pool.ObjectPool;
import com.cv.media.lib.common_utils.thread.ThreadUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;

class NetworkManager extends EventListener {

    /**
     * The instance is built on the first getInstance call.
     */
    private static final LazyValue<NetworkManager> sharedInstance = new LazyValue<NetworkManager>() {
        @Override
        protected NetworkManager createValue() {
            return new NetworkManager();
        }
    };

    /**
     * Holds a trace from callStart until releaseCall.
     */
    private final ConcurrentHashMap<Call, RequestTrace> activeRecorders;

    /**
     * Holds a trace from startCall until callStart claims it; entries never claimed stay here.
     */
    private final ConcurrentHashMap<Integer, RequestTrace> pendingRecorders;

    /**
     * Guarded by this; readers copy it under the lock before iterating.
     */
    private final ArrayList<NetworkListener> listeners;

    /**
     * Returned for untracked calls so every event handler can forward without a null check;
     * releaseCall detects it by identity.
     */
    private final RequestTrace noOpRecorder;

    NetworkManager() {
        activeRecorders = new ConcurrentHashMap<>();
        pendingRecorders = new ConcurrentHashMap<>();
        listeners = new ArrayList<>();
        noOpRecorder = new NoopRequestTrace();
    }

    /**
     * 这里有一个垃圾回收的问题。万一没释放呢。
     * 应该启动一个超时监视。
     */

    private synchronized RequestTrace recorderFor(Call call) {
        // Calls that never matched a pending trace in callStart get the no-op trace, so their
        // events are ignored.
        RequestTrace temp = activeRecorders.get(call);
        return temp == null ? noOpRecorder : temp;
    }

    public static NetworkManager getInstance() {
        return sharedInstance.get();
    }

    /**
     * Runs on a ThreadUtils worker; each listener receives its own transformToEvent result, and
     * the trace is recycled only after every listener has returned.
     */
    private void dispatch(RequestTrace temp) {
        List<NetworkListener> names;
        synchronized (this) {
            names = new ArrayList<>(listeners);
        }
        for (NetworkListener l : names) {
            l.onRequestEnd(temp.transformToEvent());
        }
        temp.recycle();
    }

    synchronized void addListener(NetworkListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void startCall(Request request) {
        RequestTrace temp = ObjectPool.obtain(RequestTrace.class);
        // callCreated runs before put so getTag already returns the key under which callStart will
        // look it up.
        temp.callCreated(request);
        pendingRecorders.put(temp.getTag(), temp);
        List<NetworkListener> names;
        synchronized (this) {
            names = new ArrayList<>(listeners);
        }
        for (NetworkListener l : names) {
            l.onRequestStart(temp.transformToEvent());
        }
    }

    @Override
    public void callEnd(Call call) {
        recorderFor(call).callEnd(call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        recorderFor(call).callFailed(call, ioe);
    }

    @Override
    public void callStart(Call call) {
        // The trace is found only if the tag it got in callCreated equals this request's hashCode;
        // otherwise the call runs untraced.
        RequestTrace temp = pendingRecorders.remove(call.request().hashCode());
        if (temp != null) {
            activeRecorders.put(call, temp);
            temp.callStart(call);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        recorderFor(call).connectEnd(call, inetSocketAddress, proxy, protocol);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        recorderFor(call).connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        recorderFor(call).connectStart(call, inetSocketAddress, proxy);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        recorderFor(call).connectionAcquired(call, connection);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        recorderFor(call).connectionReleased(call, connection);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        recorderFor(call).dnsEnd(call, domainName, inetAddressList);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        recorderFor(call).dnsStart(call, domainName);
    }

    public void interceptorFailed(Call call, Exception e) {
        recorderFor(call).interceptorChainFail(call, e);
    }

    /**
     * Lookup and removal run under the same lock as recorderFor, so if releaseCall runs twice for
     * one call, only the first gets the trace and the second sees the no-op one and returns.
     */
    void releaseCall(Call call) {
        if (listeners.isEmpty()) {
            RequestTrace temp;
            synchronized (this) {
                temp = recorderFor(call);
                if (temp == noOpRecorder) return;
                activeRecorders.remove(call);
            }
            // No one needs the trace once it is removed, so it is recycled at once on the calling
            // thread.
            temp.recycle();
        } else {
            RequestTrace temp;
            synchronized (this) {
                temp = recorderFor(call);
                if (temp == noOpRecorder) return;
                activeRecorders.remove(call);
            }
            // Notification and recycling run off the calling thread, after the trace has left
            // activeRecorders.
            ThreadUtils.execute(() -> {
                dispatch(temp);
            });
        }
    }

    synchronized void removeListener(NetworkListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void interceptorRequestStart(Request request, Call call) {
        recorderFor(call).interceptorRequestChainStart(request);
    }

    public void interceptorRequestDone(Request request, Call call) {
        recorderFor(call).interceptorRequestChainDone(request);
    }


    public void interceptorResponseStart(Response response, Call call) {
        recorderFor(call).interceptorResponseChainStart(call);
    }

    public void interceptorResponseDone(Response response, Call call) {
        recorderFor(call).interceptorResponseChainDone(call);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        recorderFor(call).requestBodyEnd(call, byteCount);
    }

    @Override
    public void requestBodyStart(Call call) {
        recorderFor(call).requestBodyStart(call);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        recorderFor(call).requestHeadersEnd(call, request);
    }

    @Override
    public void requestHeadersStart(Call call) {
        recorderFor(call).requestHeadersStart(call);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        recorderFor(call).responseBodyEnd(call, byteCount);
    }

    @Override
    public void responseBodyStart(Call call) {
        recorderFor(call).responseBodyStart(call);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        recorderFor(call).responseHeadersEnd(call, response);
    }

    @Override
    public void responseHeadersStart(Call call) {
        recorderFor(call).responseHeadersStart(call);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        recorderFor(call).secureConnectEnd(call, handshake);
    }

    @Override
    public void secureConnectStart(Call call) {
        recorderFor(call).secureConnectStart(call);
    }
}
