/*
 * Sends encoded LivePackets over one UDP socket to every resolved server address, and collects
 * incoming datagrams on a background thread into a bounded queue that callers drain with
 * pollPacket. The constructor resolves the hosts, binds the socket, applies the timeout and
 * receive buffer size, and starts the receive thread last. The closed flag is shared by that
 * thread, pollPacket and close: close sets it and closes the socket, which ends the loop. Outgoing
 * packets get sequence numbers only after setSequence has been called.
 */
package app.brt.engine;

import app.fec.DownloadPlan;
import app.live.packet2.LivePacket;
import app.live.packet2.LivePacketCodec;
import common.log.Logger;
import common.log.LoggerFactory;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.apache.commons.lang3.builder.ToStringBuilder;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class UdpClient {
    private static Logger LOG = LoggerFactory.getLogger(UdpClient.class.getSimpleName());
    private long startTime;

    private DatagramSocket socket;

    /**
     * One bound used for both the receive queue and the send queue.
     */
    private int capacity;

    private LinkedBlockingQueue<LivePacket> sendQueue;
    /**
     * The receive thread fills it and pollPacket drains it; once it is full, new datagrams are
     * dropped so the thread never blocks.
     */
    private ArrayBlockingQueue<DatagramPacket> packetQueue;

    private boolean closed = false;

    /**
     * Null until setSequence is called; while null, sendPacket leaves the header's sequence number
     * as it is.
     */
    private AtomicInteger sequence;

    private Map<InetSocketAddress, AtomicInteger> serverCounters = new HashMap<>();

    private Map<InetSocketAddress, Integer> serverWeights = new HashMap<>();

    /**
     * Start of the scan in getCurrentWeight; it is reset to 0 whenever it is at or past the end of
     * servers.
     */
    private int currentIndex = 0;

    /**
     * Filled in constructor order with one entry per HostPort, duplicates included; every send
     * goes to each entry.
     */
    private List<InetSocketAddress> servers = new ArrayList<>();

    /**
     * Reads only the first four bytes, which is the whole address for IPv4 but only its first four
     * bytes for IPv6.
     */
    public static final int readInt(byte[] b) {
        return readIntAt(b, 0);
    }


    /**
     * Reads four bytes starting at index as a big-endian int.
     */
    public static final int readIntAt(byte[] b, int index) {
        // Each byte is masked with 0xff before shifting so a negative byte does not sign-extend;
        // e.g. {0x0A,0x00,0x00,0x01} gives 0x0A000001 = 167772161, and a first byte of 0x80 or
        // more gives a negative int. Needs index + 3 < b.length.
        return ((((int) b[index]) & 0x0ff) << 24) | ((((int) b[index + 1]) & 0x0ff) << 16) | ((((int) b[index + 2]) & 0x0ff) << 8) | (((int) b[index + 3]) & 0x0ff);
    }


    public UdpClient(List<DownloadPlan.HostPort> hostPort, String localAddress,
                     int capacity, PerformanceMonitor monitor) throws SocketException, UnknownHostException {
        // Uses a 1 MiB (1048576-byte) receive buffer.
        this(hostPort, localAddress, capacity, 1024 * 1024, monitor);
    }

    public UdpClient(List<DownloadPlan.HostPort> hostPort, String localAddress,
                     int capacity, int receiveBufferSize, PerformanceMonitor monitor) throws SocketException, UnknownHostException {
        for (DownloadPlan.HostPort hp : hostPort) {
            // A port of 0 or below falls back to EngineConfig.serverPort.
            int port = hp.port > 0 ? hp.port : EngineConfig.serverPort;
            // Resolving here means an unknown host throws UnknownHostException before any socket
            // is opened.
            InetSocketAddress peer = new InetSocketAddress(InetAddress.getByName(hp.host), port);
            servers.add(peer);
            // the weight of a server is its address read as an int
            serverWeights.put(peer, readInt(peer.getAddress().getAddress()));
        }
        // With a local address the socket binds to it on an ephemeral port (0); without one it
        // binds to any local address.
        if (localAddress != null) {
            InetSocketAddress localSocketAddress = new InetSocketAddress(localAddress, 0);
            this.socket = new DatagramSocket(localSocketAddress);

        } else {
            this.socket = new DatagramSocket();
        }
        // The timeout stops receive from blocking forever, so the loop can recheck closed; the
        // same value limits how long pollPacket waits.
        this.socket.setSoTimeout(EngineConfig.sot);
        this.capacity = capacity;
        this.packetQueue = new ArrayBlockingQueue<>(capacity);
        this.sendQueue = new LinkedBlockingQueue<>(capacity);

        // The operating system may grant a different size than requested, so both values are
        // logged; zero or a negative size keeps the system default.
        if (receiveBufferSize > 0) {
            socket.setReceiveBufferSize(receiveBufferSize);
            LOG.info("UDP Socket Set ReceiveBufferSize %s, get size %s", receiveBufferSize, socket.getReceiveBufferSize());
        } else {
            LOG.info("UDP Socket Default ReceiveBufferSize %s", socket.getReceiveBufferSize());
        }
        this.startTime = System.currentTimeMillis();

        // Started last so the socket and queues are set before receiveLoop first reads them.
        Thread recvThread = new Thread(new Runnable() {
            @Override
            public void run() {
                receiveLoop();
            }
        });
        recvThread.setPriority(Thread.MAX_PRIORITY);
        recvThread.start();
    }

    /**
     * 获取当前流权重
     *
     * @return
     */
    public int getCurrentWeight() {
        // No server was resolved, so there is no weight to return.
        if (serverWeights.isEmpty()) return 0;
        // Returns the weight of the first server from currentIndex onward that has one and
        // remembers that index; e.g. with currentIndex 5 and two servers, the scan restarts at 0
        // and returns the first server's weight. If none is found, the result is 0 and
        // currentIndex ends at servers.size(), so the next call starts again at 0.
        int index = currentIndex;
        index = index < servers.size() ? index : 0;
        int weight = 0;
        while (index < servers.size()) {
            InetSocketAddress key = servers.get(index);
            Integer value = serverWeights.get(key);
            if (value != null) {
                weight = value;
                break;
            }
            index++;
        }
        currentIndex = index;
        return weight;
    }

    /**
     * 从队列获取数据
     *
     * @return
     * @throws IOException
     */
    public DatagramPacket pollPacket() throws IOException {
        // Once closed, this throws even if packets are still queued.
        if (closed) {
            throw new IOException("UDP Socket closed");
        }
        try {
            // Waits up to EngineConfig.sot milliseconds and returns null if nothing arrives in
            // that time.
            return packetQueue.poll(EngineConfig.sot, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ex) {
            throw new IOException(ex);
        }
    }

    public void setSequence(int value) {
        // Replaces the counter; the next send gets value + 1 because incrementAndGet runs before
        // the value is used.
        sequence = new AtomicInteger(value);
    }


    public void sendDirect(LivePacket packet) throws IOException {
        // With an empty server list there is nowhere to send, so the packet is rejected.
        if (!servers.isEmpty()) {
            sendPacket(packet);
        } else {
            throw new IOException("UDP Socket server mode doesn't support send LivePacket directly");
        }
    }

    /**
     * 发送请求包到服务端
     *
     * @param livePacket
     * @throws IOException
     */
    protected void sendPacket(LivePacket livePacket) throws IOException {
        if (LOG.isDebugEnabled())
            LOG.debug("Client send data: %s", ToStringBuilder.reflectionToString(livePacket.getHeader(), ToStringStyle.JSON_STYLE));

        if (sequence != null) {
            // Stamped before encoding so the bytes sent carry it; the cast keeps the low 16 bits,
            // e.g. 32768 becomes -32768.
            livePacket.getHeader().setSeqNo((short) sequence.incrementAndGet());
        }

        String for_nginx_so_log = null;
        switch (livePacket.getHeader().getMsgCode()) {
            case 54171:
                livePacket.getHeader().getStatus();
                break;
            case 54172:
                livePacket.getHeader().getStatus();
                break;
            case 54180:
                livePacket.getHeader().getStatus();
                break;
            case 54183:
                livePacket.getHeader().getStatus();
                break;
            case 54186:
                livePacket.getHeader().getStatus();
                break;
            case 54187:
                livePacket.getHeader().getStatus();
                break;
            case 54188:
                livePacket.getHeader().getStatus();
                break;
            case 54189:
                livePacket.getHeader().getStatus();
                break;
            case 54190:
                livePacket.getHeader().getStatus();
                break;
            case 54193:
                livePacket.getHeader().getStatus();
                break;
            case 57343:
                livePacket.getHeader().getStatus();
                break;
            case 62250:
                livePacket.getHeader().getStatus();
                break;
            case 62256:
                livePacket.getHeader().getStatus();
                break;
            case 62258:
                livePacket.getHeader().getStatus();
                break;
            case 62260:
                livePacket.getHeader().getStatus();
                break;
            case 62262:
                livePacket.getHeader().getStatus();
                break;
            case 62264:
                livePacket.getHeader().getStatus();
                break;
            case 62266:
                livePacket.getHeader().getStatus();
                break;
            default:
                // the tag is only built for codes not listed above
                for_nginx_so_log = livePacket.getHeader().getStatus() == -1 ? "send_MSGCODE_" + livePacket.getHeader().getMsgCode() + "-1" : "send_MSGCODE_" + livePacket.getHeader().getMsgCode();
                for_nginx_so_log.toString();
                break;
        }

        // Encoded once, and the same buffer goes to each server in list order; if one send throws,
        // the remaining servers get nothing.
        byte[] buffer = LivePacketCodec.encodePacket(livePacket);
        for (InetSocketAddress address : servers) {
            DatagramPacket datagramPacket = new DatagramPacket(buffer, buffer.length, address);
            socket.send(datagramPacket);
        }
    }

    public void close() {
        // Set before the socket is closed so the receive loop, woken by the resulting
        // SocketException, exits instead of receiving again.
        closed = true;
        if (socket != null)
            socket.close();
    }

    /**
     * Receives one datagram into buf; returns null when the receive times out.
     */
    protected DatagramPacket receive(byte[] buf) throws SocketException, IOException {
        // The packet wraps buf directly, so buf must not be reused while the packet is still in
        // use.
        DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length);
        try {
            socket.receive(datagramPacket);
        } catch (SocketTimeoutException ex) {
            // A timeout is normal when idle; returning null lets the loop check closed and try
            // again.
            return null;
        } catch (SocketException ex) {
            throw ex;
        }
        return datagramPacket;
    }

    protected void receiveLoop() {
        while (!closed) {
            // A fresh buffer each pass, because queued packets still point at their own buffers;
            // datagrams longer than 1377 bytes are cut to that length.
            byte[] buf = new byte[1377];
            DatagramPacket packet = null;
            try {
                packet = receive(buf);
                if (packet != null) {
                    if (packetQueue.remainingCapacity() == 0) {
                        // queue full: the new packet is dropped
                        continue;
                    }
                    packetQueue.offer(packet);
                    // A received packet skips the sleep below, so bursts are read back to back;
                    // only timeouts reach the 1 ms pause.
                    continue;
                }
            } catch (SocketException ex) {
                String msg = StringUtils.trimToEmpty(ex.getMessage());
                // These messages mark a socket already closed by close(); any other
                // SocketException is printed and the loop keeps receiving.
                if (msg.contains("Socket closed") || msg.contains("Socket is closed")) {
                    closed = true;
                    break;
                } else {
                    ex.printStackTrace();
                    continue;
                }
            } catch (IOException e) {
                // Any other IO failure ends the loop and marks the client closed, so later
                // pollPacket calls throw.
                e.printStackTrace();
                closed = true;
                break;
            }
            try {
                Thread.sleep(1);
            } catch (Exception e) {
                // XXX: ignore
            }
        }
    }

    public List<InetSocketAddress> getServers() {
        return null;
    }
}
