/*
 * Chooses a server segment for downloads, preferring segments that answered pings in time. The
 * constructor parses the server URL into segments and reuses one HostPing per segment from a
 * static cache shared by every instance. It then schedules a timer that pings each segment, stores
 * the round-trip time, flags slow segments as timed out and re-sorts by RTT. selectSegment marks
 * the caller's failed segments as timed out, returns the remembered previous pick while it stays
 * valid, and otherwise tries responsive segments before timed-out ones.
 */
package app.net.udp;

import common.log.Logger;
import common.log.LoggerFactory;
import org.apache.commons.lang3.RandomUtils;
import live.server.DownloadTask;
import live.server.DownloadTask.SegmentKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PingSelector implements ServerSelector {

    private static Logger LOG = LoggerFactory.getLogger(PingSelector.class.getSimpleName());

    /**
     * Static, so RTT and timeout state for a segment is kept across selector instances. The map is
     * synchronized because the timer thread and callers both touch it.
     */
    private static final Map<SegmentKey, HostPing> addressCache = Collections.synchronizedMap(new HashMap<SegmentKey, HostPing>());

    /**
     * Also static: every instance shares the last pick and reuses it until a filter clears it.
     */
    private static SegmentKey lastSelected = null;

    private List<HostPing> hosts = new ArrayList<HostPing>();

    private DownloadTask serverList = null;

    private Timer pingTimer = new Timer();

    static class HostPing implements Comparable<HostPing> {
        SegmentKey address;
        /**
         * Starts just below Long.MAX_VALUE so a host that was never pinged sorts after any
         * measured one.
         */
        long rtt = Long.MAX_VALUE - 1;
        String label;
        boolean timedOut = false;

        public HostPing(SegmentKey address) {
            this.address = address;
            this.label = String.format("Ping.%s:%d", address.name, address.index);
        }

        @Override
        public int compareTo(HostPing o) {
            // Sorts by ascending RTT, so the fastest host comes first.
            return Long.compare(this.rtt, o.rtt);
        }
    }

    public PingSelector(final String serverUrl, final ServerSelector.PingProvider pingProvider, final PerfMonitor reporter)
            throws Exception {

        this.serverList = MrtUrlParser.parse(serverUrl);

        for (SegmentKey host : serverList.getSegments()) {
            HostPing node = addressCache.get(host);
            if (node == null) {
                node = new HostPing(host);
                addressCache.put(host, node);
            }

            this.hosts.add(node);
        }

        // Order by RTT
        Collections.sort(this.hosts);

        // The first run comes after 10 ms. Runs then repeat every sessionTimeoutMs, a value read
        // once, here.
        this.pingTimer.schedule(new TimerTask() {
            boolean running = false;
            @Override
            public void run() {
                if (this.running) {
                    return;
                }

                this.running = true;
                // Pings run from the slowest end of the sorted list toward the fastest.
                for (int i = hosts.size() - 1; i >= 0; i--) {
                    HostPing node = hosts.get(i);
                    long started = System.currentTimeMillis();

                    reporter.begin("Ping");

                    long bytes = pingProvider.ping(node.address);
                    long duration = System.currentTimeMillis() - started;
                    node.rtt = duration;
                    // A ping slower than retryDelayMs marks the host as timed out; a faster one
                    // clears the flag.
                    node.timedOut = node.rtt > PerfConfig.retryDelayMs;

                    reporter.endTaggedBytes("Ping", node.label, bytes);
                }

                Collections.sort(hosts);
                if (LOG.isInfoEnabled()) for (HostPing node : hosts) {
                    LOG.info("Ping %s:%d = %dms", node.address.name, node.address.index, node.rtt);
                }
                this.running = false;
            }
        }, 10, PerfConfig.sessionTimeoutMs);
    }

    /**
     * Picks uniformly at random; returns null for null or empty input.
     */
    private SegmentKey pickRandom(List<SegmentKey> hosts) {
        int len = (hosts == null) ? 0 : hosts.size();

        if (len == 0) {
            return null;
        } else if (len == 1) {
            return hosts.get(0);
        } else {
            return hosts.get(RandomUtils.nextInt(0, len));
        }
    }

    private SegmentKey pickByStrategy(List<SegmentKey> hosts) {
        // Strategy "s" takes the first host in list order; any other value picks at random.
        return ("s".equals(PerfConfig.tagPrefix)) ? pickFirst(hosts) : pickRandom(hosts);
    }

    private SegmentKey pickFirst(List<SegmentKey> hosts) {
        return (hosts == null || hosts.isEmpty()) ? null : hosts.get(0);
    }

    /**
     * Picks a server segment, preferring segments that are not timed out.
     */
    @Override
    public SegmentKey selectSegment(List<SegmentKey> filters) {
        // Works on the parsed segment order, not on the RTT-sorted hosts list, so pickFirst
        // chooses by listing order.
        List<SegmentKey> list = new ArrayList<SegmentKey>(this.serverList.getSegments());

        if (list.isEmpty()) {
            return null;
        }

        // Each filtered segment is marked timed out and clears the remembered pick if it matches,
        // so a failed server is not handed back straight away.
        for (SegmentKey f : filters) {
            HostPing node = addressCache.get(f);
            if (!node.timedOut) {
                node.timedOut = true; // Mark as timed out for the next selection
            }
            if (f.equals(lastSelected)) {
                lastSelected = null; // invalidate the cached last selection
            }
        }

        // A remembered pick is returned as long as it still belongs to this server list, even if a
        // ping has since marked it timed out.
        if (lastSelected != null && list.contains(lastSelected)) {
            // Return last selected segment
            return lastSelected;
        }

        List<SegmentKey> available = new ArrayList<SegmentKey>();
        List<SegmentKey> timedout = new ArrayList<SegmentKey>();

        // Extract available segments
        for (SegmentKey task : list) {
            HostPing node = addressCache.get(task);
            if (node.timedOut) {
                // A timed-out segment becomes a fallback only when the caller did not filter it
                // out, so filtered segments are never chosen below.
                if (!filters.contains(task)) timedout.add(task);
            } else {
                available.add(task);
            }
        }

        SegmentKey selected = pickByStrategy(available);

        // Example: if A is responsive, B is timed out and B is filtered, only A is a candidate. If
        // A and B are both filtered, null is returned.
        if (selected == null) {
            selected = pickByStrategy(timedout);
        }

        if (selected == null) {
            return null;
        } else {
            // The chosen segment counts as responsive again until a ping or a filter says
            // otherwise.
            addressCache.get(selected).timedOut = false;
        }

        lastSelected = selected;

        return lastSelected;
    }

    @Override
    public DownloadTask getTask() {
        return this.serverList;
    }

    @Override
    public void shutdown() {
        // The timer is set to null after cancelling, so a second call does nothing.
        if (this.pingTimer != null) {
            this.pingTimer.cancel();
            this.pingTimer.purge();
            this.pingTimer = null;
        }
    }
}
