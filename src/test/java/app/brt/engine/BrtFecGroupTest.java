package app.brt.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.fec.FecGroup;
import app.fec.Slice;
import app.live.packet2.LiveHeader;

import com.backblaze.erasure.ReedSolomon;

import common.log.LogSink;
import common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The BRT receive path after the UDP header is read: slices go into the connect engine's group
 * table (GroupTable.addSlice, as handleSlice does), each group is offered to the player queue (as
 * BrtEngine's onDuplicateGroup does), and the player takes the oldest ready group and writes it
 * (peekReady, isComplete, writeTo). Groups are 4 data + 2 parity shards of 100 bytes; every
 * sub-group starts with its 4-byte payload length. The request side (login) is encrypted with the
 * hidden key table, so no peer is run here.
 */
@RunWith(RobolectricTestRunner.class)
public class BrtFecGroupTest {
    private static final int DATA = 4, PARITY = 2, TOTAL = DATA + PARITY, SHARD = 100;

    private final GroupTable table = new GroupTable(20);
    private final GroupQueue queue = new GroupQueue();
    private final PerformanceMonitor monitor = new PerformanceMonitor(false);

    @Test
    public void lostDataSlicesAreRebuiltFromParityAndGroupsLeaveInOrder() throws Exception {
        Random random = new Random(7);
        byte[] a0 = bytes(random, 350), a1 = bytes(random, 200), b0 = bytes(random, 390);
        Slice[] groupA = fecGroup(5, a0, a1);
        Slice[] groupB = fecGroup(6, b0);

        // group 6 arrives whole, but group 5 is still missing slices: nothing may be played yet
        for (Slice s : groupB) {
            receive(s);
        }
        // of group 5, data 1 and 3 of sub-group 0 and data 0 (the length prefix) of sub-group 1 are lost
        for (int i : new int[]{0, 2, 4, 5, 7, 8}) {
            receive(groupA[i]);
        }
        assertNull(queue.peekReady());
        receive(groupA[10]);
        receive(groupA[11]);

        ByteArrayOutputStream played = new ByteArrayOutputStream();
        int groups = 0;
        for (FecGroup ready; (ready = queue.peekReady()) != null; groups++) {
            assertTrue(ready.isComplete());
            ready.writeTo("test", played);
            assertTrue(queue.remove(ready));
        }
        assertEquals(2, groups);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(a0);
        expected.write(a1);
        expected.write(b0);
        assertArrayEquals(expected.toByteArray(), played.toByteArray());
    }

    @Test
    public void groupShortOfDataCountIsNotPlayed() {
        Slice[] group = fecGroup(3, bytes(new Random(1), 300));
        // three of six shards: one short of what Reed-Solomon needs
        receive(group[1]);
        receive(group[4]);
        receive(group[5]);
        assertFalse(table.getGroup(3).isComplete());
        assertNull(queue.peekReady());
        // a slice already held is refused, as a duplicate resend would be
        assertFalse(table.addSlice(group[4], header(), "h", monitor, false));
        receive(group[0]);
        assertSame(table.getGroup(3), queue.peekReady());
    }

    @Test
    public void shortPayloadIsPlayedWithoutTheShardPadding() throws Exception {
        byte[] payload = bytes(new Random(5), 40);
        for (Slice s : fecGroup(8, payload)) {
            receive(s);
        }
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        queue.peekReady().writeTo("test", played);
        assertArrayEquals(payload, played.toByteArray());
    }

    @Test
    public void groupsEndingInTheSameMillisecondAreEachCounted() {
        String[] runs = new String[1];
        PerformanceMonitor.setListener(data -> runs[0] = data.get("h").get("totalRunCnt"));
        try {
            for (int g = 0; g < 10; g++) {
                receive(fecGroup(g, bytes(new Random(g), 40))[0]);
            }
            // as BrtConnectEngine does once each group is handed on, then the final report
            for (int g = 0; g < 10; g++) {
                monitor.endTaskLabeled("LiveSliceGroup", g, PerformanceMonitor.Priority.IMPORTANT, "h");
            }
            monitor.stop();
        } finally {
            PerformanceMonitor.setListener(null);
        }
        assertEquals("10", runs[0]);
    }

    /** What BrtConnectEngine.handleSlice and BrtEngine's listener do with one received slice. */
    private void receive(Slice slice) {
        assertTrue(table.addSlice(slice, header(), "h", monitor, false));
        queue.offer(table.getGroup(slice.groupNo));
    }

    private static LiveHeader header() {
        LiveHeader header = new LiveHeader();
        header.setAckNo(1);
        return header;
    }

    /** One FEC group as the server sends it: per sub-group, length-prefixed data shards plus parity. */
    private static Slice[] fecGroup(int groupNo, byte[]... payloads) {
        Slice[] slices = new Slice[payloads.length * TOTAL];
        ReedSolomon codec = ReedSolomon.create(DATA, PARITY);
        for (int sub = 0; sub < payloads.length; sub++) {
            byte[] body = ByteBuffer.allocate(DATA * SHARD).putInt(payloads[sub].length).put(payloads[sub]).array();
            byte[][] shards = new byte[TOTAL][SHARD];
            boolean[] present = new boolean[TOTAL];
            for (int k = 0; k < DATA; k++) {
                System.arraycopy(body, k * SHARD, shards[k], 0, SHARD);
                present[k] = true;
            }
            codec.decodeMissing(shards, present, 0, SHARD); // fills in the parity shards
            for (int k = 0; k < TOTAL; k++) {
                Slice s = new Slice();
                s.groupNo = groupNo;
                s.flags = slices.length;
                s.groupId = sub;
                s.sliceIndex = sub * TOTAL + k;
                s.dataCount = DATA;
                s.parityCount = PARITY;
                s.data = shards[k];
                slices[s.sliceIndex] = s;
            }
        }
        return slices;
    }

    private static byte[] bytes(Random random, int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    /** The engine's logger made without a tag names the class that logs. */
    @Test
    public void loggerWithoutTagNamesItsCaller() {
        String[] tags = new String[1];
        LogSink sink = Logger.getSink();
        Logger.setSink((level, tag, message, ex) -> tags[0] = tag);
        try {
            Logger.getLogger("").warn("no route");
        } finally {
            Logger.setSink(sink);
        }
        assertEquals("BrtFecGroupTest", tags[0]);
    }
}
