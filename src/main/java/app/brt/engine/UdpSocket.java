/*
 * Wraps one DatagramSocket that talks to a fixed list of servers. The constructor resolves each
 * server to an address, using EngineConfig.serverPort when the port is not positive, then binds to
 * the given local host or to an interface the OS chooses, and applies a read timeout. receive()
 * waits for one datagram, send() encodes a LivePacket once and sends the same bytes to every
 * server, and close() releases the socket.
 */
package app.brt.engine;

import app.fec.DownloadPlan;
import app.live.packet2.LivePacket;
import app.live.packet2.LivePacketCodec;
import app.log2.Logger;
import app.log2.LoggerFactory;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import lombok.SneakyThrows;

public class UdpSocket {

    private static Logger log = LoggerFactory.getLogger(UdpSocket.class.getSimpleName());
    private DatagramSocket socket;
    private List<InetSocketAddress> socketAddrs;
    private List<DownloadPlan.HostPort> servers;
    private String bindAddress;
    private long createdAt;

    /**
     * SneakyThrows lets host resolution and socket creation failures leave the constructor without
     * being declared.
     */
    @SneakyThrows
    public UdpSocket(List<DownloadPlan.HostPort> servers, String host, int bufferSize) {
        this.servers = servers;
        this.bindAddress = host;
        this.socketAddrs = new ArrayList<>();
        for (DownloadPlan.HostPort server : servers) {
            int port = server.port > 0 ? server.port : EngineConfig.serverPort;
            socketAddrs.add(new InetSocketAddress(InetAddress.getByName(server.host), port));
        }
        if (host != null) {
            // Bind specific network interface
            InetSocketAddress bindPoint = new InetSocketAddress(host, 0);
            this.socket = new DatagramSocket(bindPoint);
        } else {
            // Let OS to choose network interface
            this.socket = new DatagramSocket();
        }
        // Without this timeout, each receive attempt would block until a datagram arrived.
        this.socket.setSoTimeout(EngineConfig.sot);
        if (bufferSize > 0) {
            this.socket.setReceiveBufferSize(bufferSize);
            log.info("UDP Socket Set ReceiveBufferSize %s, get size %s", bufferSize, socket.getReceiveBufferSize());
        } else {
            log.info("UDP Socket Default ReceiveBufferSize %s", socket.getReceiveBufferSize());
        }
        this.createdAt = System.currentTimeMillis();
    }

    public void close() {
        if (this.socket != null) {
            this.socket.close();
        }
    }

    @SneakyThrows
    public DatagramPacket receive() {
        // One 1377-byte buffer is reused across attempts; per DatagramSocket rules, any longer
        // datagram is cut off at that length.
        byte[] data = new byte[1377];
        // Makes one timed receive per configured server, so with N servers it can wait up to N
        // timeouts before returning null. An empty list returns null at once. The packet accepts a
        // datagram from any sender, and receive overwrites the target address with the real
        // source.
        for (int i = 0; i < socketAddrs.size(); ++i) {
            InetSocketAddress socketAddr = socketAddrs.get(i);
            DatagramPacket packet = new DatagramPacket(data, data.length, socketAddr);
            try {
                socket.receive(packet);
                return packet;
            } catch (SocketTimeoutException expected) {
            } catch (SocketException e) {
                throw e;
            }
        }
        return null;
    }

    @SneakyThrows
    public void send(LivePacket data) {
        // An empty server list means there is no destination to send to.
        if (this.socketAddrs.isEmpty()) {
            throw new IOException("UDP Socket server mode doesn't support send LivePacket directly");
        }
        byte[] raw = LivePacketCodec.encodePacket(data);
        for (int i = 0; i < socketAddrs.size(); ++i) {
            InetSocketAddress socketAddr = socketAddrs.get(i);
            DatagramPacket packet = new DatagramPacket(raw, raw.length, socketAddr);
            socket.send(packet);
        }
    }
}
