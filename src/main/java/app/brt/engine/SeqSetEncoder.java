/*
 * Packs a set of sequence numbers into a little-endian byte array, choosing whichever body is
 * smaller: a 2-byte-per-value list, or a bitmap over the span from the smallest to the largest
 * value, with ties going to the list. Both methods write the type, the smallest value, the largest
 * value and the count as 16-bit fields; the second also appends page index and channel id, giving
 * a 12-byte header instead of 8. An empty set throws IndexOutOfBoundsException, and only the low
 * 16 bits of each value are kept.
 */
package app.brt.engine;

import app.fec.ChannelSelection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SeqSetEncoder {

    public SeqSetEncoder() {
    }

    public static byte[] encodeSeqSet(Set<Integer> seqSet) {
        List<Integer> seqList = new ArrayList<>(seqSet);
        Collections.sort(seqList);
        int count = seqList.size();
        int listSize = 2 * count;
        // After sorting, highWater holds the smallest value and lowWater the largest.
        int highWater = seqList.get(0);
        int lowWater = seqList.get(count - 1);
        int bitSize = lowWater - highWater + 1;
        // Rounds the span up to whole bytes; a span of 96 needs 12 bytes and a span of 4 needs 1.
        bitSize = (bitSize >>> 3) + ((bitSize & 7) == 0 ? 0 : 1);
        // {5, 100} takes 4 list bytes against 12 bitmap bytes, so it gets type 2; {10, 11, 12, 13}
        // takes 8 list bytes against 1 bitmap byte, so it gets type 3.
        int type = listSize <= bitSize ? 0x02 : 0x03; // 2: list encoding, 3: bitmap encoding
        byte[] seqs;
        if (type == 2) {
            seqs = new byte[listSize + 8];
            for (int i = 0; i < count; i++) {
                int seq = seqList.get(i);
                // Equal to 8 + 2i, so the list begins right after the 8-byte header.
                int loc = (i + 4) << 1;
                seqs[loc] = (byte)(seq & 0xFF);
                seqs[loc+1] = (byte)(seq >>> 8);
            }
        } else {
            seqs = new byte[bitSize + 8];
            Arrays.fill(seqs, (byte)0);
            for (int seq : seqList) {
                int pos = seq - highWater;
                int idx = (pos >>> 3) + 8;
                // Bit 0 of each byte is the lowest value in it; {10..13} sets byte 8 to 0x0F.
                seqs[idx] |= 1 << (pos & 7);
            }
        }
        seqs[0] = (byte)(type & 0xFF);
        seqs[1] = (byte)(type >>> 8);
        seqs[2] = (byte)(highWater & 0xFF);
        seqs[3] = (byte)(highWater >>> 8);
        seqs[4] = (byte)(lowWater & 0xFF);
        seqs[5] = (byte)(lowWater >>> 8);
        seqs[6] = (byte)(count & 0xFF);
        seqs[7] = (byte)(count >>> 8);
        return seqs;
    }

    public static byte[] encodeSeqSetWithHeader(ChannelSelection selection) {
        List<Integer> seqList = new ArrayList<>(selection.getSelectedKeys());
        Collections.sort(seqList);
        int count = seqList.size();
        int listSize = 2 * count;
        int highWater = seqList.get(0);
        int lowWater = seqList.get(count - 1);
        int bitSize = lowWater - highWater + 1;
        bitSize = (bitSize >>> 3) + ((bitSize & 7) == 0 ? 0 : 1);
        // Same choice as encodeSeqSet, but the type codes are 4 and 5 so a reader can tell that
        // the longer header is present.
        int type = listSize <= bitSize ? 0x04 : 0x05; // 4: list encoding, 5: bitmap encoding
        byte[] seqs;
        if (type == 4) {
            seqs = new byte[listSize + 12];
            for (int i = 0; i < count; i++) {
                int seq = seqList.get(i);
                // Equal to 12 + 2i, which puts the list after the 12-byte header.
                int loc = (i + 6) << 1;
                seqs[loc] = (byte)(seq & 0xFF);
                seqs[loc+1] = (byte)(seq >>> 8);
            }
        } else {
            seqs = new byte[bitSize + 12];
            Arrays.fill(seqs, (byte)0);
            for (int seq : seqList) {
                int pos = seq - highWater;
                int idx = (pos >>> 3) + 12;
                seqs[idx] |= 1 << (pos & 7);
            }
        }
        seqs[0] = (byte)(type & 0xFF);
        seqs[1] = (byte)(type >>> 8);
        seqs[2] = (byte)(highWater & 0xFF);
        seqs[3] = (byte)(highWater >>> 8);
        seqs[4] = (byte)(lowWater & 0xFF);
        seqs[5] = (byte)(lowWater >>> 8);
        seqs[6] = (byte)(count & 0xFF);
        seqs[7] = (byte)(count >>> 8);
        seqs[8] = (byte)(selection.getPageIndex() & 0xFF);
        seqs[9] = (byte)(selection.getPageIndex() >>> 8);
        seqs[10] = (byte)(selection.getChannelId() & 0xFF);
        seqs[11] = (byte)(selection.getChannelId() >>> 8);
        return seqs;
    }
}
