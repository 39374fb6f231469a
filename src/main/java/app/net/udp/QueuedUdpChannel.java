/*
 * Sends LivePackets to one server address resolved at construction and receives datagrams on the
 * same socket. The constructor opens the socket and then starts a max-priority thread that runs
 * receiveLoop. That loop calls receivePacket repeatedly and offers each datagram to receiveQueue,
 * dropping it when the queue is full; callers take datagrams with pollPacket. sendPacket
 * serializes and sends on the caller's thread through writePacket, and stats times each send under
 * a total tag and a per-message tag. The closed flag is shared by both threads: shutdown sets it,
 * or the receive thread sets it when it stops, and from then on pollPacket throws.
 */
package app.net.udp;

import common.log.Logger;
import common.log.LoggerFactory;
import live.packet.LivePacket;
import live.packet.PacketCodec;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Datagram channel to one server address. A background thread fills a bounded receive queue, which
 * callers drain with pollPacket; sends go straight to the socket on the calling thread.
 */
public class QueuedUdpChannel {

	private static Logger LOG = LoggerFactory.getLogger(QueuedUdpChannel.class.getSimpleName());

	/**
	 * In milliseconds, used both as the socket receive timeout and as the longest wait in
	 * pollPacket, so a caller polling an idle channel gets null about every 500 ms.
	 */
	private int timeout = 500;
	/**
	 * This is only ever set to true, so a closed channel cannot be restarted and a new instance is
	 * needed.
	 */
	private boolean closed = false;

	private int port;
	private String serverHost;
	private String localHost;
	private InetSocketAddress serverAddress;
	private DatagramSocket socket;
	/**
	 * Only the receive thread adds to this queue and only pollPacket takes from it. Because each
	 * entry holds its own 1372-byte buffer, a capacity of 1000 holds about 1372000 bytes of
	 * payload buffers.
	 */
	private ArrayBlockingQueue<DatagramPacket> receiveQueue;
	private LinkedBlockingQueue<LivePacket> sendQueue;
	/**
	 * Must be positive, because both blocking queue constructors throw IllegalArgumentException
	 * for zero or less. That also means the usage percentages never divide by zero.
	 */
	private int queueCapacity;
	/**
	 * Must not be null, because receivePacket and writePacket call it on every datagram.
	 */
	private PerfMonitor stats;
	private long startTime;

	public QueuedUdpChannel(String server, int port, String local, int queueCapacity, PerfMonitor monitor) throws SocketException, UnknownHostException {
		// Uses a 1 MiB (1048576-byte) socket receive buffer by default.
		this(server, port, local, queueCapacity, 1048576, monitor);
	}

	/**
	 * Steps run in a fixed order: resolve, open the socket, set the timeout, create the queues,
	 * size the buffer, and only then start the thread. This way receiveLoop finds socket and
	 * receiveQueue already set. A bad server name throws UnknownHostException, and a failing bind
	 * or socket option throws SocketException; in both cases no receive thread has been started
	 * yet.
	 */
	public QueuedUdpChannel(String server, int port, String local, int queueCapacity, int reciveBuffer, PerfMonitor monitor) throws SocketException, UnknownHostException {
		this.port = port;
		this.serverHost = server;
		this.localHost = local;
		this.stats = monitor;

		// The server name is resolved once here, so a failed lookup throws before any socket is
		// opened.
		this.serverAddress = new InetSocketAddress(InetAddress.getByName(server), port);

		if (localHost != null) {
			// Port 0 lets the system pick a free local port on the given interface.
			InetSocketAddress localAddress = new InetSocketAddress(localHost, 0);
			socket = new DatagramSocket(localAddress);
		} else {
			// With no local host the socket binds to the wildcard address on a port the system
			// picks.
			socket = new DatagramSocket();
		}

		// A 500 ms receive timeout makes the receive thread wake up regularly to check the closed
		// flag.
		socket.setSoTimeout(timeout);
		this.queueCapacity = queueCapacity;
		// Both queues share one capacity, which is the divisor of the usage percentages.
		this.receiveQueue = new ArrayBlockingQueue<DatagramPacket>(queueCapacity);
		this.sendQueue = new LinkedBlockingQueue<LivePacket>(queueCapacity);

		// 设置ReceiveBuffer大小
		if (reciveBuffer > 0) {
			// The system may grant a different size, so the size actually granted is logged next
			// to the requested one.
			socket.setReceiveBufferSize(reciveBuffer);
			LOG.info("UDP Socket Set ReceiveBufferSize %s, get size %s", reciveBuffer, socket.getReceiveBufferSize());

		} else {
			// A size of zero or less leaves the system default untouched and only logs it.
			LOG.info("UDP Socket Default ReceiveBufferSize %s", socket.getReceiveBufferSize());
		}

		this.startTime = System.currentTimeMillis();

		// Start receive stream
		Thread thread;
		// The thread gets no name and its reference is not kept, so the only way to stop it is
		// through closed and the socket.
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				receiveLoop();
			}
		});
		// The receive thread starts inside the constructor, so receiveLoop can run before the
		// caller gets the object back.
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();

		if (LOG.isDebugEnabled()) {
			LOG.debug("Init socket@%d: serverAddress[%s:%s] localAddress[%s]",
					this.hashCode(), serverHost, port, localHost);
		}

		// Logged at warn level with the hashCode, which is the same value the close message in
		// shutdown logs, so opens and closes can be paired in the log.
		LOG.warn("create mrt socket[%d]", this.hashCode());
	}

	/**
	 * 断开连接,由<code>DatagramSocket</code>关闭连接。
	 */
	public synchronized void shutdown() {
		// The flag is set before closing the socket so the receive thread treats the resulting
		// SocketException as a normal stop.
		this.closed = true;

		if (socket != null) {
			LOG.warn("shutdown udp socket begin");
			// Closing the socket makes a receive that is blocked on the other thread throw a
			// SocketException at once, instead of waiting out the timeout.
			socket.close();
			LOG.warn("close mrt socket[%d]", this.hashCode());
			LOG.warn("shutdown udp socket end");
			// Clearing the field makes a later receivePacket return null and writePacket skip the
			// send. A second shutdown call finds it null and only sets closed again.
			socket = null;
		}
	}

	/**
	 * 获取receiveQueue中的总缓存百分比。
	 * @return	接收队列利用率(%)
	 */
	public int getReceiveQueueUsage() {
		// Whole percent, rounded down; for example 37 queued out of a capacity of 100 gives 37.
		return (int) (100d * receiveQueue.size() / queueCapacity);
	}

	/**
	 * 获取远程地址。
	 * @return	远程服务器<code>InetAddress<code>
	 */
	public InetAddress getRemoteAddress() {
		// After shutdown this returns null even though serverAddress is still set.
		if (socket == null)
			return null;
		// The socket is never connected, so the address comes from the resolved server address.
		return serverAddress.getAddress();
	}

	/**
	 * 获取sendQueue中的总缓存百分比。
	 * @return 发送队列利用率(%)
	 */
	public int getSendQueueUsage() {
		return (int) (100d * sendQueue.size() / queueCapacity);
	}

	/**
	 * 获取包
	 * @return 接收到的报文，超时为null
	 * @throws IOException
	 */
	public DatagramPacket pollPacket() throws IOException {
		// Once the receive loop or shutdown has set closed, every call fails, even if packets are
		// still queued.
		if (closed) {
			throw new IOException("UDP Socket closed");
		}

		try {
			// Waits up to timeout ms; null means nothing arrived, not end of stream.
			return receiveQueue.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException ie) {
			// The interruption is wrapped so that callers only have to handle IOException.
			throw new IOException(ie);
		}
	}

	/**
	 * 发送报文。
	 * @param packet 报文
	 * @throws IOException
	 */
	public void sendPacket(LivePacket packet) throws IOException {
		if (serverAddress == null) {
			throw new IOException("UDP Socket server mode doesn't support send LivePacket directly");
		}

		// Runs on the calling thread and can block inside socket.send.
		writePacket(packet);
	}

	/**
	 * Runs on the receive thread until closed. Any I/O error other than a SocketException also
	 * ends the loop and marks the channel closed.
	 */
	protected void receiveLoop() {
		// Each pass waits at most the 500 ms socket timeout, so a closed flag set without closing
		// the socket is noticed within about one timeout.
		while (!closed) {
			// A new buffer for each datagram, because the queued packet keeps a reference to it.
			// Larger datagrams are cut to 1372 bytes.
			byte[] buffer = new byte[1372];
			try {
				// A null result means the receive timed out, or that the channel was closed or the
				// socket cleared.
				DatagramPacket packet = receivePacket(buffer);

				// 队列已满时丢弃报文
				if (packet != null) {
					// When the queue is full the datagram is dropped instead of blocking receive.
					if (receiveQueue.remainingCapacity() != 0) {
						// The check and the offer are not one atomic step, but only this thread
						// adds to the queue. Pollers can only free space in between, so the offer
						// cannot fail here.
						receiveQueue.offer(packet);
					}
				}
			} catch (SocketException e) {
				// A socket-closed message means shutdown happened and ends the loop; other
				// SocketExceptions are printed and receiving goes on.
				String msg = StringUtils.defaultString(e.getMessage());

				// A null message becomes the empty string through defaultString, so it counts as
				// an ordinary error and the loop goes on.
				if (msg.contains("Socket closed") || msg.contains("Socket is closed")) {
					break;
				}

				// The loop retries at once, so an error that persists is printed on every pass.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// Any other I/O failure stops receiving for good, and closed is then set below.
				break;
			}
		}

		// Reached on every way out of the loop, so pollPacket starts throwing once receiving
		// stops, whatever the cause.
		this.closed = true;
	}

	/**
	 * 
	 * @param buffer	接收数据缓存
	 * @return			<code>DatagramPacket<code>报文
	 * @throws IOException
	 */
	protected DatagramPacket receivePacket(byte[] buffer) throws IOException {
		// The target address is only set so the packet is complete; receive overwrites it with the
		// sender's address.
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length, serverAddress);
		try {
			// Every begin below is matched by an end, except on the early null returns.
			stats.beginLevel("receive", PerfMonitor.Level.IMPORTANT);
			if (closed) {
				return null;
			}

			if (socket == null)
				return null;

			// Blocks for at most the socket timeout.
			socket.receive(packet);

			// Zero-length datagrams are counted under their own tag but still returned.
			if (packet.getLength() == 0) {
				// For example, an empty datagram is tagged receive_0 and is still returned and
				// queued.
				stats.endByTag("receive", "receive_0");
			} else {
				stats.endTaggedBytes("receive", "receive_OK", packet.getLength());
			}
		} catch (SocketTimeoutException ste) {
			// On an idle link this path runs about twice a second, so receive_timeout roughly
			// counts idle half-seconds.
			stats.endWithLevel("receive", PerfMonitor.Level.IMPORTANT, "receive_timeout");
			return null;
		} catch (SocketException se) {
			// The exception message becomes part of the stats tag, so each distinct message gets
			// its own counter.
			stats.endWithLevel("receive", PerfMonitor.Level.IMPORTANT, "receive_" + se.getMessage());
			// Rethrown so that receiveLoop can decide from the message whether to stop.
			throw se;
		}

		// getLength now gives the bytes actually received, at most 1372, and getAddress gives the
		// sender.
		return packet;
	}

	/**
	 * 发送报文。
	 * @param packet	报文
	 * @throws IOException
	 */
	protected void writePacket(LivePacket packet) throws IOException {
		// This only logs; the send below still runs, and the socket null check then skips it.
		if (closed) {
			LOG.info("socket is close, send[%d] is ignored.", packet.getHeader().getMessageCode());
		}

		if (LOG.isDebugEnabled()) {
			// Checked first so the reflective dump of the header is built only when debug logging
			// is on.
			LOG.debug("Client send data: %s", ToStringBuilder.reflectionToString(packet.getHeader(), ToStringStyle.JSON_STYLE));
		}

		byte[] data = PacketCodec.serialize(packet);
		// Every datagram carries serverAddress, because the socket is never connected to the
		// server.
		DatagramPacket datagram = new DatagramPacket(data, data.length, serverAddress);

		String tag = "send";
		// Chooses a per-message stats tag. Each name gets a "-1" suffix when subCode is -1, for
		// example 54171 with subCode -1 gives "send_MSGCODE_PingRequest54171-1".
		switch(packet.getHeader().getMessageCode()){
		case 54171:
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_PingRequest54171-1" : "send_MSGCODE_PingRequest54171";
			break;
		case 54193:
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_ClientHeartbeatRequest54193-1" : "send_MSGCODE_ClientHeartbeatRequest54193";
			break;
		case 54172:
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_PingResponse54172-1" : "send_MSGCODE_PingResponse54172";
			break;
		case 54180:
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_ServerAuthOK54180-1" : "send_MSGCODE_ServerAuthOK54180";
			break;
		case 54183:
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_ClientFinishRequest54183-1" : "send_MSGCODE_ClientFinishRequest54183";
			break;
		case 54186:
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_ServerHBRequest54186-1" : "send_MSGCODE_ServerHBRequest54186";
			break;
		case 54187:
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_ClientHBReqResponse54187-1" : "send_MSGCODE_ClientHBReqResponse54187";
			break;
		case 54188:
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_ServerDataResponse54188-1" : "send_MSGCODE_ServerDataResponse54188";
			break;
		case 54189:
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_ClientDataResendRequest54189-1" : "send_MSGCODE_ClientDataResendRequest54189";
			break;
		case 54190:
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_ServerDataResendResponse54190-1" : "send_MSGCODE_ServerDataResendResponse54190";
			break;
		case 57343:
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_ClientAuthRequest57343-1" : "send_MSGCODE_ClientAuthRequest57343";
			break;
		case 62250:
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_ServerErrCodeDisconnected62250-1" : "send_MSGCODE_ServerErrCodeDisconnected62250";
			break;
		case 62256:
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_ServerErrCodeGetDataFailed62256-1" : "send_MSGCODE_ServerErrCodeGetDataFailed62256";
			break;
		case 62258:
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_ServerErrCodeAuthExpired62258-1" : "send_MSGCODE_ServerErrCodeAuthExpired62258";
			break;
		case 62260:
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_ServerErrCodeUnauthorised62260-1" : "send_MSGCODE_ServerErrCodeUnauthorised62260";
			break;
		case 62262:
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_ServerErrCodeResourceNotFound62262-1" : "send_MSGCODE_ServerErrCodeResourceNotFound62262";
			break;
		case 62264:
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_ServerErrCodeStreamDiscontinueServer62264-1" : "send_MSGCODE_ServerErrCodeStreamDiscontinueServer62264";
			break;
		case 62266:
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_ServerErrCodeSessionExpired62266-1" : "send_MSGCODE_ServerErrCodeSessionExpired62266";
			break;
		default:
			// Any code not listed gets a numeric tag, such as "send_MSGCODE_12345".
			tag = packet.getHeader().getFlags() == -1 ? "send_MSGCODE_" + packet.getHeader().getMessageCode() + "-1" : "send_MSGCODE_" + packet.getHeader().getMessageCode();
			break;
		}

		// Send time is recorded both under the total "send" counter and under the per-message tag.
		stats.begin("send");
		stats.begin(tag);
		// After shutdown the send is silently skipped, but the bytes are still counted in stats.
		if (socket != null) {
			socket.send(datagram);
		}
		// The same datagram length is added to both the total send counter and the per-message
		// counter.
		stats.endWithBytes("send", 0L, datagram.getLength());
		stats.endWithBytes(tag, 0L, datagram.getLength());
	}
}
