/*
 * Wraps a DatagramSocket that may be bound to a given local address and is aimed at one resolved
 * server address. send serializes a LivePacket with PacketCodec and sends it to that address;
 * receive waits up to the socket timeout for one datagram. close releases the socket.
 */
package app.net.udp;

import common.log.Logger;
import common.log.LoggerFactory;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import live.packet.LivePacket;
import live.packet.PacketCodec;

public class UdpChannel {
    private static Logger log;
    private InetSocketAddress remoteAddress;
    private String serverHost;
    private String localHost;
    private int port;
    private DatagramSocket socket;
    private int soTimeoutMs;
    private long createTime;

    /**
     * Host resolution and binding happen here, so an unknown host or an unusable local address
     * makes construction fail. Local port 0 lets the system pick a port. A receiveBufferSize of 0
     * or less keeps the system default, and the resulting size is logged either way.
     */
    public UdpChannel(String serverAddress, int port, String localAddress, int receiveBufferSize) throws SocketException, UnknownHostException {
        this.soTimeoutMs = 500;
        this.port = port;
        this.serverHost = serverAddress;
        this.localHost = localAddress;
        this.remoteAddress = new InetSocketAddress(InetAddress.getByName(serverAddress), port);
        if (localAddress != null) {
            InetSocketAddress localSocketAddress = new InetSocketAddress(localAddress, 0);
            this.socket = new DatagramSocket(localSocketAddress);
        } else {
            this.socket = new DatagramSocket();
        }
        // Each receive call blocks for at most 500 ms.
        this.socket.setSoTimeout(this.soTimeoutMs);
        if (receiveBufferSize > 0) {
            this.socket.setReceiveBufferSize(receiveBufferSize);
            log.info("UDP Socket Set ReceiveBufferSize %s, get size %s", Integer.valueOf(receiveBufferSize), Integer.valueOf(this.socket.getReceiveBufferSize()));
        } else {
            log.info("UDP Socket Default ReceiveBufferSize %s", Integer.valueOf(this.socket.getReceiveBufferSize()));
        }
        this.createTime = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("Init socket: serverAddress[%s:%s] localAddress[%s]", serverAddress, Integer.valueOf(port), localAddress);
        }
    }

    public void close() {
        DatagramSocket datagramSocket = this.socket;
        if (datagramSocket != null) {
            datagramSocket.close();
        }
    }

    public DatagramPacket receive() {
        // DatagramSocket cuts datagrams longer than 1372 bytes to that length. The address set
        // here is replaced by the sender's address when a datagram arrives.
        DatagramPacket pkt = new DatagramPacket(new byte[1372], 1372);
        pkt.setSocketAddress(this.remoteAddress);
        try {
            this.socket.receive(pkt);
            return pkt;
        } catch (SocketTimeoutException e) {
            return null;
        } catch (IOException e2) {
            throw sneakyThrow(e2);
        }
    }

    public void send(LivePacket packet) throws IOException {
        InetSocketAddress inetSocketAddress = this.remoteAddress;
        if (inetSocketAddress == null) {
            throw new IOException("UDP Socket server mode doesn't support send LivePacket directly");
        }
        byte[] bytes = PacketCodec.serialize(packet);
        DatagramPacket pkt = new DatagramPacket(bytes, bytes.length, inetSocketAddress);
        this.socket.send(pkt);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(e), so the
        // compiler treats that branch as ending.
        throw (T) thrown;
    }

    static {
        log = LoggerFactory.getLogger(UdpChannel.class.getSimpleName());
    }
}
