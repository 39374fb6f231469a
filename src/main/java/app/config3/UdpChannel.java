/*
 * Sends encoded LivePackets over UDP to every configured server address and collects incoming
 * datagrams on a background thread. The constructor resolves the addresses, opens the socket with
 * a read timeout and starts the receive thread. That thread reads through receivePacket and fills
 * a bounded receiveQueue, which callers drain with pollPacket. doSend encodes a packet once,
 * optionally stamps a sequence number, and records timing and byte counts in the
 * PerformanceMonitor under a per-message-code name. close sets the closed flag and closes the
 * socket, which ends the receive thread and stops later sends and polls.
 */
package app.config3;

import common.log.Logger;
import common.log.LoggerFactory;
import app.live.packet.LivePacket;
import app.live.packet.LivePacketCodec;
import app.live.slice.GroupMeta;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class UdpChannel {
    private static Logger log = LoggerFactory.getLogger(UdpChannel.class.getSimpleName());

    /**
     * Set by close and by receiveLoop on fatal socket errors; once it is true, sends are skipped,
     * polls throw and the receive thread exits.
     */
    private boolean closed;
    private PerformanceMonitor monitor;

    private DatagramSocket socket;

    /**
     * Used both as the socket read timeout and as the poll wait, so the receive thread rechecks
     * closed about every 500 ms per server address.
     */
    private int receiveTimeout = 500;
    private int queueCapacity;

    private List<InetSocketAddress> serverAddresses;
    private ArrayBlockingQueue<DatagramPacket> receiveQueue;
    private LinkedBlockingQueue<LivePacket> sendQueue;

    /**
     * Null until setSequenceStart is called; while it is null, packets keep whatever seq they
     * already carry.
     */
    private AtomicInteger sendSeq;
    private long startTime;

    /**
     * Uses a receive buffer size of 1048576 bytes.
     */
    public UdpChannel(GroupMeta.ItemList serverAddress, String localAddress, int pktPoolSize, PerformanceMonitor monitor) throws SocketException, UnknownHostException {
        this(serverAddress, localAddress, pktPoolSize, 1048576, monitor);
    }

    public UdpChannel(GroupMeta.ItemList serverAddress, String localAddress, int pktPoolSize, int receiveBufferSize, PerformanceMonitor monitor) throws SocketException, UnknownHostException {
        this.closed = false;
        this.monitor = monitor;
        this.serverAddresses = new ArrayList<>();

        for (GroupMeta.Key addr : serverAddress.items) {
            // An index of 0 or less falls back to EngineConfig.servicePort. A name that fails to
            // resolve throws UnknownHostException before any socket is opened.
            int port = addr.index <= 0 ? EngineConfig.servicePort : addr.index;

            this.serverAddresses.add(new InetSocketAddress(InetAddress.getByName(addr.name), port));
        }

        // Port 0 binds an ephemeral port on the given local address; without an address, the
        // socket binds any local address.
        if (localAddress != null) {
            InetSocketAddress saddr = new InetSocketAddress(localAddress, 0);
            this.socket = new DatagramSocket(saddr);
        } else {
            this.socket = new DatagramSocket();
        }

        // Without this timeout receive would block indefinitely, and the receive thread could not
        // notice closed.
        this.socket.setSoTimeout(receiveTimeout);

        this.queueCapacity = pktPoolSize;
        // Both queues take pktPoolSize as capacity, which the usage getters divide by; a value of
        // 0 or less makes the queue constructors throw IllegalArgumentException.
        this.receiveQueue = new ArrayBlockingQueue<>(pktPoolSize);
        this.sendQueue = new LinkedBlockingQueue<>(pktPoolSize);

        // A value of 0 or less keeps the system default. Otherwise the size granted may differ
        // from the size asked for, so both are logged.
        if (receiveBufferSize > 0) {
            this.socket.setReceiveBufferSize(receiveBufferSize);
            log.info("UDP Socket Set ReceiveBufferSize %s, get size %s", receiveBufferSize, socket.getReceiveBufferSize());
        } else {
            log.info("UDP Socket Default ReceiveBufferSize %s", socket.getReceiveBufferSize());
        }

        startTime = System.currentTimeMillis();
        // start
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                receiveLoop();
            }
        });
        thread.setPriority(Thread.MAX_PRIORITY);
        // Started from the constructor, so datagrams can be queued before the caller first polls;
        // the thread runs until closed becomes true.
        thread.start();

        if (log.isDebugEnabled()) {
            log.debug("Init socket@%d: serverAddress[%s] localAddress[%s]", hashCode(), serverAddress.toString(), localAddress);
        }
        log.notice("create mrt socket[%d]", this.hashCode());
    }

    /**
     * Sending after close is logged and skipped without an exception.
     */
    protected void doSend(LivePacket packet) throws IOException {
        if (closed) {
            log.info("socket is close, send[%d] is ignored.", packet.getHeader().getMsgCode());
            return;
        }

        if (log.isDebugEnabled()) {
            log.debug("Client send data: %s", ToStringBuilder.reflectionToString(packet.getHeader(), ToStringStyle.JSON_STYLE));
        }

        // Stamped before encoding so the encoded bytes carry it; the first stamped value is the
        // start given to setSequenceStart plus one.
        if (sendSeq != null) {
            packet.getHeader().setSeq(sendSeq.incrementAndGet());
        }

        String msgName;
        // Builds the monitor task name from the message code, adding a -1 suffix when flags equal
        // -1; unlisted codes use the numeric code, so each code gets its own timing bucket.
        switch (packet.getHeader().getMsgCode()) {
            case 54171:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_PingRequest54171-1" :
                          "send_MSGCODE_PingRequest54171";
                break;
            case 54172:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_PingResponse54172-1" :
                          "send_MSGCODE_PingResponse54172";
                break;
            case 57343:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_ClientAuthRequest57343-1" :
                          "send_MSGCODE_ClientAuthRequest57343";
                break;
            case 54180:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_ServerAuthOK54180-1" :
                          "send_MSGCODE_ServerAuthOK54180";
                break;
            case 54183:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_ClientFinishRequest54183-1" :
                          "send_MSGCODE_ClientFinishRequest54183";
                break;
            case 54186:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_ServerHBRequest54186-1" :
                          "send_MSGCODE_ServerHBRequest54186";
                break;
            case 54187:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_ClientHBReqResponse54187-1" :
                          "send_MSGCODE_ClientHBReqResponse54187";
                break;
            case 54188:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_ServerDataResponse54188-1" :
                          "send_MSGCODE_ServerDataResponse54188";
                break;
            case 54189:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_ClientDataResendRequest54189-1" :
                          "send_MSGCODE_ClientDataResendRequest54189";
                break;
            case 54190:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_ServerDataResendResponse54190-1" :
                          "send_MSGCODE_ServerDataResendResponse54190";
                break;
            case 54193:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_ClientHeartbeatRequest54193-1" :
                          "send_MSGCODE_ClientHeartbeatRequest54193";
                break;
            case 62250:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_ServerErrCodeDisconnected62250-1" :
                          "send_MSGCODE_ServerErrCodeDisconnected62250";
                break;
            case 62258:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_ServerErrCodeAuthExpired62258-1" :
                          "send_MSGCODE_ServerErrCodeAuthExpired62258";
                break;
            case 62260:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_ServerErrCodeUnauthorised62260-1" :
                          "send_MSGCODE_ServerErrCodeUnauthorised62260";
                break;
            case 62262:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_ServerErrCodeResourceNotFound62262-1" :
                          "send_MSGCODE_ServerErrCodeResourceNotFound62262";
                break;
            case 62264:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_ServerErrCodeStreamDiscontinueServer62264-1" :
                          "send_MSGCODE_ServerErrCodeStreamDiscontinueServer62264";
                break;
            case 62266:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_ServerErrCodeSessionExpired62266-1" :
                          "send_MSGCODE_ServerErrCodeSessionExpired62266";
                break;
            case 62256:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_ServerErrCodeGetDataFailed62256-1" :
                          "send_MSGCODE_ServerErrCodeGetDataFailed62256";
                break;
            default:
                msgName = packet.getHeader().getFlags() == -1 ?
                          "send_MSGCODE_" + packet.getHeader().getMsgCode() + "-1" :
                          "send_MSGCODE_" + packet.getHeader().getMsgCode();
        }

        monitor.startTask("send");
        monitor.startTask(msgName);
        byte[] encoded = LivePacketCodec.encode(packet);
        // The same encoded bytes go to each address in order; if one send throws, the remaining
        // addresses are skipped and the exception propagates.
        for (InetSocketAddress addr : serverAddresses) {
            socket.send(new DatagramPacket(encoded, encoded.length, addr));
        }

        monitor.endTaskBytes("send", 0L, encoded.length);
        monitor.endTaskBytes(msgName, 0L, encoded.length);
    }

    /**
     * Synchronized, so concurrent calls close the socket only once. closed is set first so that
     * doSend and the loop stop. Closing the socket wakes a blocked receive with a SocketException,
     * which receiveLoop matches by its message. Nulling the field makes receivePacket and
     * getServerAddress treat the socket as gone.
     */
    public synchronized void close() {
        closed = true;

        if (this.socket != null) {
            log.notice("shutdown udp socket begin");
            this.socket.close();
            log.notice("close mrt socket[%d]", this.hashCode());
            log.notice("shutdown udp socket end");
            this.socket = null;
        }
    }

    /**
     * Returns the datagram, or null when closed, when the socket is gone or on a read timeout;
     * other SocketExceptions are labelled in the monitor and rethrown. receive replaces the
     * packet's address with the sender's, so the address passed in does not restrict the source.
     */
    protected DatagramPacket receivePacket(byte[] buffer, InetSocketAddress inetSocketAddress) throws IOException {
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length, inetSocketAddress);

        try {
            monitor.startTaskPriority("receive", PerformanceMonitor.Priority.IMPORTANT);

            if (closed) return null; // 主动关闭的

            // A local copy, so a close that nulls the field mid-call cannot cause a
            // NullPointerException here.
            final DatagramSocket socket = this.socket;
            if (socket == null) return null; //已被关闭了

            socket.receive(packet);

            // A zero-length datagram is still returned; it is only labelled differently.
            if (packet.getLength() == 0) {
                monitor.endTaskAs("receive", "receive_0");
            } else {
                monitor.endTaskAsBytes("receive", "receive_OK", packet.getLength());
            }

            return packet;
        } catch (SocketTimeoutException ex) {
            monitor.endTaskLabelPriority("receive", PerformanceMonitor.Priority.IMPORTANT, "receive_timeout");
            return null;
        } catch (SocketException ex) {
            monitor.endTaskLabelPriority("receive", PerformanceMonitor.Priority.IMPORTANT, "receive_" + ex.getMessage());
            throw ex;
        }
    }

    /**
     * Fill level as a whole percentage; e.g. 50 packets in a capacity of 200 gives 25.
     */
    public int getReceiveQueueUsage() {
        return (int) (receiveQueue.size() * 100.0 / queueCapacity);
    }

    /**
     * Address of the first server, or null once closed or when no servers are configured.
     */
    public InetAddress getServerAddress() {
        final DatagramSocket socket = this.socket;
        return socket == null || serverAddresses.isEmpty() ? null : serverAddresses.get(0).getAddress();
    }

    public int getSendQueueUsage() {
        return (int) (sendQueue.size() * 100.0 / queueCapacity);
    }

    /**
     * Waits up to receiveTimeout ms and returns null when nothing arrived. After close it throws
     * even if packets remain queued, and an interrupt is wrapped in IOException.
     */
    public DatagramPacket pollPacket() throws IOException {
        if (closed) throw new IOException("UDP Socket closed");
        try {
            return receiveQueue.poll(receiveTimeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ex) {
            throw new IOException(ex);
        }
    }

    /**
     * Each pass makes one receive attempt per server address, so with n addresses a single pass
     * can wait up to n timeouts.
     */
    protected void receiveLoop() {
        while (!closed) {
            for (InetSocketAddress addr : serverAddresses) {
                // A fresh buffer for each attempt, because the queued packet keeps referring to
                // it; datagrams longer than 1376 bytes are truncated to that size.
                byte[] buffer = new byte[1376];
                try {
                    DatagramPacket pkt = receivePacket(buffer, addr);
                    // When the queue is full the datagram is dropped instead of blocking the
                    // reader.
                    if (pkt != null && receiveQueue.remainingCapacity() != 0) {
                        receiveQueue.offer(pkt);
                    }
                } catch (SocketException ex) {
                    String msg = StringUtils.trimToEmpty(ex.getMessage());
                    // Only a closed-socket message stops the loop; other SocketExceptions are
                    // printed and reading continues. break leaves only the address loop, and the
                    // while then sees closed.
                    if (msg.contains("Socket closed") || msg.contains("Socket is closed")) {
                        closed = true;
                        break;
                    } else {
                        ex.printStackTrace();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    closed = true;
                    break;
                }
            }
        }
    }

    /**
     * The constructor always creates this list, so the check rejects only a channel built with no
     * server items.
     */
    public void send(LivePacket packet) throws IOException {
        if (serverAddresses == null || serverAddresses.isEmpty())
            throw new IOException("UDP Socket server mode doesn't support send LivePacket directly");

        doSend(packet);
    }

    /**
     * Replaces any earlier counter; the next send is stamped seq + 1.
     */
    public void setSequenceStart(int seq) {
        this.sendSeq = new AtomicInteger(seq);
    }
}
