/*
 * Packs a set of sequence numbers into bytes. The output starts with an 8-byte header of four
 * little-endian 16-bit fields (type, min, max, count). After it comes either a list of 16-bit
 * values (type 2) or a bitmap over min..max (type 3), whichever is not larger.
 */
package app.net.udp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SeqSetEncoder {
    /**
     * The set must not be empty, because its first element is read without a check. Values are
     * written in 16 bits, so only their low 16 bits are kept.
     */
    public static byte[] encodeSeqSet(Set<Integer> seqs) {
        List<Integer> seqList = new ArrayList<Integer>(seqs);
        Collections.sort(seqList);

        int seqCount = seqList.size();
        int sparseSize = seqCount << 1;

        int min = seqList.get(0);
        int max = seqList.get(seqCount - 1);

        int span = max - min + 1;

        int bitmapSize = (span >>> 3) + ((span & 7) == 0 ? 0 : 1);

        // Example: {5, 9, 100} needs 6 list bytes against 12 bitmap bytes, so it uses type 2. The
        // range 10..17 needs 16 against 1, so it uses type 3 with a single 0xFF byte.
        int type = sparseSize <= bitmapSize ? 2 : 3;

        byte[] bytes;
        if (type == 2) {
            // 稀疏编码
            bytes = new byte[8 + sparseSize];

            for (int i = 0; i < seqCount; i++) {
                int v = seqList.get(i);
                // (4 + i) * 2 = 8 + 2i places entry i straight after the header, low byte first.
                int off = 4 + i;
                int pos = off << 1;
                bytes[pos] = (byte) (v & 0xff);
                bytes[pos + 1] = (byte) (v >>> 8);
            }
        } else {
            // 位图编码
            bytes = new byte[8 + bitmapSize];
            Arrays.fill(bytes, (byte) 0);
            for (int seq : seqList) {
                int idx = seq - min;
                int byteIdx = idx >>> 3;
                int bitIdx = idx & 7;
                int pos = 8 + byteIdx;
                bytes[pos] |= (byte) (1 << bitIdx);
            }
        }

        // Header（8字节）
        // type (2)
        bytes[0] = (byte) (type & 0xff);
        bytes[1] = (byte) (type >>> 8);

        // min (2)
        bytes[2] = (byte) (min & 0xff);
        bytes[3] = (byte) (min >>> 8);

        // max (2)
        bytes[4] = (byte) (max & 0xff);
        bytes[5] = (byte) (max >>> 8);

        // count (2)
        bytes[6] = (byte) (seqCount & 0xff);
        bytes[7] = (byte) (seqCount >>> 8);

        return bytes;
    }
}
