/*
 * Stores the timing of one connection attempt. connectStart records its start. Either connectEnd
 * or connectFailed records its end, so connectEndTs is set whatever the outcome; a non-null
 * errorString marks a failed attempt. The secure-connect stamps stay INVALID unless a TLS
 * handshake runs. reset, called by the constructor, restores every field.
 */
package app.base.filter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Protocol;
import okhttp3.Call;

public class ConnectionTimings extends BaseTrace {

    private long connectStartTs;
    private long connectEndTs;
    private long secureConnectStartTs;
    private long secureConnectEndTs;
    private String errorString;
    private String protocol;

    public ConnectionTimings() {
        reset();
    }

    @Override
    public void connectEnd(
            Call call,
            InetSocketAddress inetSocketAddress,
            Proxy proxy,
            Protocol protocol) {
        connectEndTs = cts();
        // A null protocol leaves the field null rather than failing on toString.
        if (protocol != null) {
            this.protocol = protocol.toString();
        }
    }

    @Override
    public void connectFailed(
            Call call,
            InetSocketAddress inetSocketAddress,
            Proxy proxy,
            Protocol protocol,
            IOException ioe) {
        // The failure time is stored in the same field as a normal end.
        connectEndTs = cts();
        this.errorString = ioe.toString();
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStartTs = cts();
    }

    @Override
    void reset() {
        connectStartTs = connectEndTs = secureConnectStartTs = secureConnectEndTs = INVALID;
        errorString = null;
        protocol = null;
    }

    @Override
    public void secureConnectEnd(Call call, okhttp3.Handshake handshake) {
        secureConnectEndTs = cts();
    }

    @Override
    public void secureConnectStart(Call call) {
        secureConnectStartTs = cts();
    }
}
