/*
 * Parses an MP4 byte stream that arrives in successive chunks, walking the box tree up to the end
 * of moov to collect file-type, track-header, media-header and video sample-table data. Each feed
 * wraps its bytes in a ByteBuffer and passes them through parseBuffer and processBuffer into the
 * recursive parseBoxes. parseBoxes tracks the absolute file offset in parsePosition, queues boxes
 * that straddle a chunk boundary and keeps leftover bytes in carryOverBytes for the next call.
 * Once the video track's stts, stss, stsz, stsc and chunk-offset tables are in,
 * computeSyncSampleTimes and computeSyncSamplePositions turn them into per-sync-sample times and
 * offsets and drop the raw tables. All state lives in shared instance fields, so chunks must be
 * fed in file order.
 */
package app.mp4.box;

import app.log.Logger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class Mp4Parser {
    private static final String TAG = "d";
    /**
     * Caps how many stss entries are stored, through limitSampleCount. While it is positive,
     * getLastSyncPosition returns 0; a value of 0 or less keeps every entry.
     */
    int sampleLimit = 20;
    /**
     * Video duration in timescale ticks, copied from mdhdDuration when a vmhd box is met. If it is
     * still 0 once sync times exist, it takes the last sync sample's time instead.
     */
    long duration;
    /**
     * Duration from the most recent mdhd of any track. In the usual order mdhd precedes minf and
     * its vmhd, so the copy made at vmhd picks up the video track's own value.
     */
    private long mdhdDuration = 0;
    /**
     * Holds what setMdatSize receives, which parseBoxes passes as the mdat box's end offset
     * (header position plus declared size). When nonzero, getBitrate and getSampleDataSize prefer
     * it over totalSampleSize.
     */
    long mdatSize;
    /**
     * Full stss entry count before limiting; only the log lines use it.
     */
    long sampleCount = 0;
    interface Task extends Runnable { }
    /**
     * A box named here has only its 8-byte header consumed, after which parseBoxes recurses and
     * reads its body as further boxes instead of skipping it.
     */
    List<String> containerBoxes = Arrays.asList("moov", "trak", "mdia", "minf", "udta", "stbl");
    /**
     * If the oldest queued box at root level has one of these names, the unread tail of the buffer
     * is kept so the whole table can be read once the next chunk arrives.
     */
    List<String> leafBoxes = Arrays.asList("stsz", "stss", "co64", "stco", "stts", "stsc", "mdhd", "tkhd", "stsd");
    /**
     * Both flags start true. processBuffer clears one once more than 5120 bytes have gone by
     * without ftyp or moov, after which every later feed ends at once.
     */
    boolean isMp4 = true;
    boolean moovAtHead = true;
    /**
     * Media-header type of the track being parsed, set when its vmhd, smhd, hmhd or nmhd box is
     * met. Sample-table readers run only while it is "vmhd".
     */
    String trackType = "";
    /**
     * Set by readTkhdBox and null before the first tkhd. It is the key for trackTypes and
     * timescales, so a track's mdhd must come after its tkhd.
     */
    Long trackId = null;
    Map<Long, String> trackTypes = new HashMap<>();
    Map<Long, Long> timescales = new HashMap<>();
    /**
     * Grows in processBuffer by whatever is left in the buffer after a parse pass, and is compared
     * with 5120 to decide whether ftyp and moov should have been found.
     */
    long bytesParsed = 0;
    /**
     * Absolute offset of the next unread byte. Every reader must advance it by exactly the bytes
     * it consumes, because box ends are compared against it.
     */
    long parsePosition = 0; // 1st byte is at pos 0
    /**
     * Largest end offset among non-container boxes seen so far. Container ends never reach it,
     * because that branch continues before the update.
     */
    long pendingEnd = 0;
    /**
     * Unparsed tail of the previous buffer, prepended to the next one at root level.
     */
    byte[] carryOverBytes = null;
    /**
     * Zero means the box has not been seen. ftypEnd and moovEnd are absolute end offsets;
     * mdatStart is the offset just past the 8-byte mdat header.
     */
    long ftypEnd = 0;
    long moovEnd = 0;
    long mdatStart = 0;
    /**
     * Ticks per second of the video track, looked up through getVideoTimescale. It stays 0 until
     * some track has been tagged vmhd.
     */
    long timescale = 0;
    /**
     * Both arrays run parallel to syncSampleNumbers, holding absolute file offsets and decode
     * times in ticks, and each is built only once.
     */
    long[] syncSamplePositions = null;
    long[] syncSampleTimes = null;
    int frameCount = 0;
    /**
     * Fixed size from stsz. Zero means the sizes are listed per sample in sampleSizes.
     */
    long constantSampleSize = 0;
    long totalSampleSize = 0;
    long[] sampleSizes = null;
    long[] syncSampleSizes = null;
    long[] syncSampleNumbers = null;
    long[] chunkOffsets = null;
    List<SttsEntry> sttsEntries = null;
    List<StscEntry> stscEntries = null;
    /**
     * Parallel FIFO queues of boxes whose header was consumed but whose body runs past the buffer.
     * The second queue holds end offsets, not sizes.
     */
    Queue<String> pendingBoxTypes = new LinkedBlockingQueue<>();
    Queue<Long> pendingBoxSizes = new LinkedBlockingQueue<>();
    long parseTimeMs = 0;
    Task task = null;
    private boolean tkhdSeen = false;
    /**
     * Once true, feed returns at once and every parseBoxes loop exits.
     */
    private boolean parseDone = false;

    /**
     * The nested call shares buf and parsePosition and is not bounded by the container's end, so
     * the tree is in effect read as one flat run of headers. Level only decides whether the
     * carry-over merge at the start and the tail handling at the end take place.
     */
    private void parseBoxes(ByteBuffer buf, int level) {
        String pendingName = null;
        // Nested calls must not merge again, because they already read from the merged buffer.
        if (carryOverBytes != null && level <= 0) {
            // deal with carry-over bytes from previous call
            ByteBuffer nb = ByteBuffer.allocate(buf.remaining() + carryOverBytes.length);
            nb.put(carryOverBytes);
            nb.put(buf.array());
            // Reading restarts at the carried bytes, which begin at parsePosition because those
            // bytes were never counted as consumed.
            nb.rewind();
            buf = nb;
            carryOverBytes = null;
        }
        // At least 9 bytes are needed so a header plus one byte is present. The loop also stops
        // when the farthest known box end lies past the last 8 buffered bytes: with parsePosition
        // 1000 and 3096 bytes remaining, the limit is 4088, so pendingEnd 5000 stops it.
        while (buf.remaining() > 8 && !(pendingEnd > (parsePosition + buf.remaining() - 8)) && !parseDone) {
            String name;
            long boxEnd;
            // An empty queue means a fresh header follows; otherwise the oldest deferred box is
            // resumed without reading a header again.
            if (pendingBoxTypes.isEmpty()) {
                long size = Mp4Reader.readUInt32(buf);
                name = Mp4Reader.readFourCc(buf);
                // The end is computed before parsePosition moves, so it counts from the header
                // start: a header at 32 with size 1000 ends at 1032, and parsePosition becomes 40.
                boxEnd = size + parsePosition;
                parsePosition += 8;
                // A fourcc with any character that is not a letter or digit, or a size of 0,
                // aborts the whole parse with an unchecked exception that propagates out of feed.
                if (!isValidBoxType(name) || size <= 0) {
                    Logger.errorFormat(TAG, "mp4 parse error, invalid type [%s] or size[%d]", name, size);
                    throw new RuntimeException("mp4 parse error, invalid type or size");
                }
                if ("ftyp".equals(name)) {
                    ftypEnd = boxEnd;
                }
                else if ("moov".equals(name)) {
                    moovEnd = boxEnd;
                    Logger.debugFormat(TAG, "Got mp4 moov box end position:[%d], elapsed time:[%dms]", boxEnd, getParseTimeMs());
                }
                else if ("mdat".equals(name)) {
                    mdatStart = parsePosition;
                    setMdatSize(boxEnd);
                }
                else if("vmhd".equals(name)) {
                    trackType = "vmhd";
                    trackTypes.put(trackId, "vmhd");
                    timescale = getVideoTimescale();
                    duration = mdhdDuration;
                    double height = getHeight();
                    if (height > 0) {
                        aspectRatio = width / height;
                    }
                    // In header-only mode parsing ends here, before any sample table is read. The
                    // return leaves only this level; parseDone makes the outer loops exit too.
                    if (headerOnly) {
                        parseDone = true;
                        return;
                    }
                }
                else if ("smhd".equals(name)) {
                    trackType = "smhd";
                    trackTypes.put(trackId, "smhd");
                }
                else if ("hmhd".equals(name)) {
                    trackType = "hmhd";
                    trackTypes.put(trackId, "hmhd");
                }
                else if ("nmhd".equals(name)) {
                    trackType = "nmhd";
                    trackTypes.put(trackId, "nmhd");
                }
            }
            else {
                // Both queues are polled together so each name stays paired with its end.
                name = pendingBoxTypes.poll();
                boxEnd = pendingBoxSizes.poll();
            }
            // The continue skips the pendingEnd update below, so a large container such as moov
            // never holds back the loop.
            if (containerBoxes.contains(name)) {
                parseBoxes(buf, level + 1);
                continue;
            }
            // box is completely available in this buffer
            else if (parsePosition + buf.remaining() >= boxEnd) {
                System.currentTimeMillis();
                // tkhd, mdhd and stsd are read for every track, while the sample tables are read
                // only for the video track.
                if ("ftyp".equals(name)) {
                    readFtypBox(buf, boxEnd);
                }
                else if ("tkhd".equals(name) ) {
                    readTkhdBox(buf);
                    tkhdSeen = true;
                }
                else if ("mdhd".equals(name)) {
                    readMdhdBox(buf);
                    // Recomputed after each mdhd, but it stays 0 until some track has been tagged
                    // vmhd.
                    timescale = getVideoTimescale();
                }
                else if ("stsz".equals(name) && "vmhd".equals(trackType)) {
                    readStszBox(buf);
                }
                else if ("stss".equals(name) && "vmhd".equals(trackType)) {
                    readStssBox(buf);
                }
                else if ("stco".equals(name) && "vmhd".equals(trackType)) {
                    readStcoBox(buf);
                }
                else if ("co64".equals(name) && "vmhd".equals(trackType)) {
                    readCo64Box(buf);
                }
                else if ("stsc".equals(name) && "vmhd".equals(trackType)) {
                    readStscBox(buf);
                }
                else if ("stts".equals(name) && "vmhd".equals(trackType)) {
                    readSttsBox(buf);
                }
                else if ("stsd".equals(name)) {
                    readStsdBox(buf);
                }

                // skip unhandled box bytes
                while (parsePosition < boxEnd) {
                    buf.get();
                    parsePosition++;
                }
            }
            else {
                // The header is already consumed and the body is deferred, so the box is queued
                // for the next pass.
                pendingBoxTypes.offer(name);
                pendingBoxSizes.offer(boxEnd);
            }
            if (pendingEnd < boxEnd) {
                pendingEnd = boxEnd;
            }
        }
        // Tail handling runs only at root level and only when unread bytes remain.
        if (level == 0 && buf.remaining() > 0) {
            if (!pendingBoxTypes.isEmpty()) {
                // pendingEnd is reset to the end of the oldest deferred box rather than the
                // largest end seen.
                pendingName = pendingBoxTypes.peek();
                pendingEnd = pendingBoxSizes.peek();
            }
            // at root level, the last box does not fit in this buffer, keep its bytes for the next feed
            if (leafBoxes.contains(pendingName)) {
                // The copy starts at buf.position() in the backing array, which matches the
                // content because every buffer here comes from ByteBuffer.allocate.
                carryOverBytes = new byte[buf.remaining()];
                System.arraycopy(buf.array(), buf.position(), carryOverBytes, 0, buf.remaining());
            }
            else if (pendingEnd <= (parsePosition + buf.remaining()) && pendingEnd + 8 >= parsePosition){
                // last container box in buffer
                while(parsePosition < pendingEnd) {
                    parsePosition++;
                    buf.get();
                }
                carryOverBytes = new byte[buf.remaining()];
                System.arraycopy(buf.array(), buf.position(), carryOverBytes, 0, buf.remaining());
            }
            else {
                // Remaining bytes are counted as consumed without being kept, so the next buffer
                // is taken to start right after them.
                parsePosition += buf.remaining();
            }
        }
    }

    /**
     * Returns true when parsing should end: not MP4, moov not at the head, mdat already located in
     * mdat mode, or the position past moov's end.
     */
    private boolean processBuffer(ByteBuffer buf) {
        if (!isMp4 || !moovAtHead) {
            return true;
        }
        // once more than 5120 bytes were fed, both ftyp and moov are expected to have been found
        if ((ftypEnd == 0 || moovEnd == 0) && bytesParsed > 5120) {
            // For example, after 6000 bytes with ftyp found but no moov, isMp4 stays true,
            // moovAtHead turns false and parsing ends.
            isMp4 = ftypEnd > 0;
            moovAtHead = moovEnd > 0;
            if (!isMp4) {
                Logger.warn(TAG, "File is not mp4");
            }
            if (!moovAtHead) {
                Logger.warn(TAG, "Box moov is not in head.");
            }
            return true;
        }
        // Applies only after feedMdat has been called and mdat has been located.
        if (mdatSeen && mdatStart > 0) {
            Logger.debugFormat(TAG, "Got mdat@%d, fileSize:[%d]", mdatStart, mdatSize);
            return true;
        }
        long ts1 = System.currentTimeMillis();
        parseBoxes(buf, 0);
        // Both run after every pass; each returns early until its inputs are present and builds
        // its result only once.
        computeSyncSampleTimes();
        computeSyncSamplePositions();
        bytesParsed += buf.remaining();
        parseTimeMs += (System.currentTimeMillis() - ts1);
        ++ parseCount;
        if (moovEnd > 0 && parsePosition >= moovEnd) {
            return true;
        }
        else {
            return parseDone;
        }
    }

    private void parseBuffer(ByteBuffer buf) {
        // The assignment in the condition stores the result in parseDone, which stops later feeds.
        if ((parseDone = processBuffer(buf))) {
            Logger.debugFormat(TAG, "mp4 parse is done. parsed count[%d], parsed bytes[%d], elapsed time[%dms]",
                    parseCount, bytesParsed, getParseTimeMs());
        }
    }

    /**
     * Same layout as stco with 8-byte offsets, replacing chunkOffsets. For 3 entries parsePosition
     * moves 4 + 4 + 24 bytes.
     */
    private void readCo64Box(ByteBuffer bb) {
        BoxHeader header = readBoxHeader(bb);
        parsePosition += header.headerSize;
        long itemCount = Mp4Reader.readUInt32(bb);
        checkEntryCount(bb, itemCount, 8);
        int numberOfItems = Ints.toInt(itemCount);
        parsePosition += 4;
        chunkOffsets = new long[numberOfItems];
        for (int i = 0; i < chunkOffsets.length; i++) {
            chunkOffsets[i] = Mp4Reader.readUInt64(bb);
        }
        parsePosition += chunkOffsets.length * 8;
    }

    /**
     * size is the box's end offset, not its length. Compatible brands are joined with only
     * letters, digits and spaces kept, so "isom" and "avc1" give "isomavc1".
     */
    private void readFtypBox(ByteBuffer buf, long size) {
        String majorBrand = Mp4Reader.readFourCc(buf);
        parsePosition += 4;
        encoder = majorBrand;
        minorVersion = Mp4Reader.readUInt32(buf);
        parsePosition += 4;
        StringBuilder sb = new StringBuilder();
        while(parsePosition < size) {
            char ch = (char)buf.get();
            if ((ch >= 'a' && ch <= 'z') ||
                    (ch >= 'A' && ch <= 'Z') ||
                    (ch >= '0' && ch <= '9') ||
                    ch == ' ') {
                sb.append(ch);
            }
            parsePosition++;
        }
        encoderName = sb.toString();
    }

    /**
     * Version 1 uses 64-bit times and duration, version 0 uses 32-bit. The timescale is filed
     * under the trackId set by the preceding tkhd.
     */
    private void readMdhdBox(ByteBuffer bb) {
        BoxHeader header = readBoxHeader(bb);
        parsePosition += header.headerSize;
        long duration;
        if (header.version == 1) {
            createTime = TimeUtil.fromMacTime(Mp4Reader.readUInt64(bb));
            parsePosition += 8;
            modifyTime = TimeUtil.fromMacTime(Mp4Reader.readUInt64(bb));
            parsePosition += 8;
            long timescale = Mp4Reader.readUInt32(bb);
            parsePosition += 4;
            timescales.put(trackId, timescale);
            duration = bb.getLong();
            parsePosition += 8;
        }
        else {
            createTime = TimeUtil.fromMacTime(Mp4Reader.readUInt32(bb));
            parsePosition += 4;
            modifyTime = TimeUtil.fromMacTime(Mp4Reader.readUInt32(bb));
            parsePosition += 4;
            long timescale = Mp4Reader.readUInt32(bb);
            parsePosition += 4;
            timescales.put(trackId, timescale);
            // ByteBuffer.getInt is signed, so an all-ones field reads as -1, which the range check
            // below lets through.
            duration = bb.getInt();
            parsePosition += 4;
        }
        // lower value valid for duration field
        if (duration < -1)
            Logger.warn(TAG, "mdhd duration is not in expected range");
        mdhdDuration = duration;
        // Language and the final 16-bit field are read only to keep parsePosition aligned.
        Mp4Reader.readLanguage(bb);
        parsePosition += 2;
        Mp4Reader.readUInt16(bb);
        parsePosition += 2;
    }

    private void readStcoBox(ByteBuffer bb) {
        BoxHeader header = readBoxHeader(bb);
        parsePosition += header.headerSize;
        long itemCount = Mp4Reader.readUInt32(bb);
        checkEntryCount(bb, itemCount, 4);
        int numOfItems = Ints.toInt(itemCount);
        parsePosition += 4;
        chunkOffsets = new long[numOfItems];
        for (int i = 0; i < chunkOffsets.length; i++) {
            chunkOffsets[i] = Mp4Reader.readUInt32(bb);
        }
        parsePosition += chunkOffsets.length * 4;
    }

    /**
     * Each entry is first chunk, samples per chunk and description index, 12 bytes in all.
     */
    private void readStscBox(ByteBuffer buf) {
        BoxHeader header = readBoxHeader(buf);
        parsePosition += header.headerSize;
        long entryCount = Mp4Reader.readUInt32(buf);
        checkEntryCount(buf, entryCount, 12);
        int numberOfEntries = Ints.toInt(entryCount);
        parsePosition += 4;
        stscEntries = new ArrayList<StscEntry>(numberOfEntries);
        for (int i = 0; i < numberOfEntries; i++) {
            StscEntry stsc = new StscEntry(Mp4Reader.readUInt32(buf), Mp4Reader.readUInt32(buf),
                    Mp4Reader.readUInt32(buf));
            stscEntries.add(stsc);
        }
        parsePosition += numberOfEntries * 12;
    }

    /**
     * Only the entry count and the first entry's size and fourcc are read; parseBoxes skips the
     * rest of the box. Only the first video and first audio formats seen are kept.
     */
    private void readStsdBox(ByteBuffer bb) {
        BoxHeader box = readBoxHeader(bb);
        parsePosition += box.headerSize;
        long numOfEntries = Mp4Reader.readUInt32(bb);
        parsePosition += 4;
        long sampleSize = Mp4Reader.readUInt32(bb);
        String format = Mp4Reader.readFourCc(bb);
        parsePosition += 8;
        switch (trackType) {
            case "vmhd":
                if (videoFormat == null) {
                    videoFormat = format;
                }
                break;
            case "smhd":
                if (audioFormat == null) {
                    audioFormat = format;
                }
                break;
        }
    }

    private void readStssBox(ByteBuffer buf) {
        BoxHeader header = readBoxHeader(buf);
        parsePosition += header.headerSize;
        long syncCount = Mp4Reader.readUInt32(buf);
        checkEntryCount(buf, syncCount, 4);
        int entryCount = Ints.toInt(syncCount);
        parsePosition += 4;
        // For example, with 150 entries and a limit of 20, 20 numbers are read (80 bytes), the
        // buffer jumps 520 bytes, and parsePosition still moves 4 + 600 bytes.
        int sampleLimit2 = limitSampleCount(entryCount);
        syncSampleNumbers = new long[sampleLimit2];
        for (int i = 0; i < syncSampleNumbers.length; i++) {
            syncSampleNumbers[i] = Mp4Reader.readUInt32(buf);
        }
        if (sampleLimit2 < entryCount) {
            buf.position(buf.position() + (entryCount - sampleLimit2) * 4);
        }
        parsePosition += entryCount * 4;
        sampleCount = entryCount;
        // Called here and after stsz, so the sizes are filled whichever table arrives second.
        computeSyncSampleSizes();
    }

    private void readStszBox(ByteBuffer bb) {
        BoxHeader header = readBoxHeader(bb);
        parsePosition += header.headerSize;
        constantSampleSize = Mp4Reader.readUInt32(bb);
        parsePosition += 4;
        frameCount = Ints.toInt(Mp4Reader.readUInt32(bb));
        parsePosition += 4;
        // With per-sample sizes, sizes 100, 200 and 300 give a total of 600. With a fixed size of
        // 500 and 3 frames the total is 1500 and no table is read.
        if (constantSampleSize == 0) {
            checkEntryCount(bb, frameCount, 4);
            sampleSizes = new long[frameCount];
            long totalSize = 0;
            for (int i = 0; i < frameCount; i++) {
                sampleSizes[i] = Mp4Reader.readUInt32(bb);
                totalSize += sampleSizes[i];
            }
            totalSampleSize = totalSize;
            computeSyncSampleSizes();
            parsePosition += frameCount * 4;
        } else {
            totalSampleSize = constantSampleSize * frameCount;
        }
    }

    /**
     * Entries are pairs of sample count and delta in ticks, 8 bytes each.
     */
    private void readSttsBox(ByteBuffer bb) {
        BoxHeader header = readBoxHeader(bb);
        parsePosition += header.headerSize;
        long entryCount = Mp4Reader.readUInt32(bb);
        checkEntryCount(bb, entryCount, 8);
        int numberOfEntries = Ints.toInt(entryCount);
        parsePosition += 4;
        sttsEntries = new ArrayList<SttsEntry>(numberOfEntries);
        for (int i = 0; i < numberOfEntries; i++) {
            SttsEntry stts = new SttsEntry(Mp4Reader.readUInt32(bb), Mp4Reader.readUInt32(bb));
            sttsEntries.add(stts);
        }
        parsePosition += numberOfEntries * 8;
    }

    /**
     * Sets trackId for the mdhd and media-header boxes that follow in the same track. Width and
     * height are 16.16 fixed point, and only positive values overwrite, so an audio track's zero
     * size keeps the video size.
     */
    private void readTkhdBox(ByteBuffer bb) {
        BoxHeader header = readBoxHeader(bb);
        parsePosition += header.headerSize;
        long duration;
        if (header.version == 1) {
            Date creationTime = TimeUtil.fromMacTime(Mp4Reader.readUInt64(bb));
            parsePosition += 8;
            Date modificationTime = TimeUtil.fromMacTime(Mp4Reader.readUInt64(bb));
            parsePosition += 8;
            long trackId = Mp4Reader.readUInt32(bb);
            parsePosition += 4;
            long reserved = Mp4Reader.readUInt32(bb);
            parsePosition += 4;
            duration = bb.getLong();
            parsePosition += 8;
            this.trackId = trackId;
        }
        else {
            Date creationTime = TimeUtil.fromMacTime(Mp4Reader.readUInt32(bb));
            parsePosition += 4;
            Date modificationTime = TimeUtil.fromMacTime(Mp4Reader.readUInt32(bb));
            parsePosition += 4;
            long trackId = Mp4Reader.readUInt32(bb);
            parsePosition += 4;
            long reserved = Mp4Reader.readUInt32(bb);
            parsePosition += 4;
            duration = bb.getInt();
            parsePosition += 4;
            this.trackId = trackId;
        }
        // lower value valid for duration field
        if (duration < -1) {
            Logger.warn(TAG, "tkhd duration is not in expected range");
        }

        long res1 = Mp4Reader.readUInt32(bb);
        parsePosition += 4;
        long res2 = Mp4Reader.readUInt32(bb);
        parsePosition += 4;
        int layer = Mp4Reader.readUInt16(bb);
        parsePosition += 2;
        int alternateGroup = Mp4Reader.readUInt16(bb);
        parsePosition += 2;
        double volume = Mp4Reader.readFixed88(bb);
        parsePosition += 2;
        Mp4Reader.readUInt16(bb);
        parsePosition += 2;
        /* matrix */ Matrices.readMatrix(bb);
        // The matrix is nine 32-bit values, 36 bytes.
        parsePosition += 36;
        double width = Mp4Reader.readFixed1616(bb);
        parsePosition += 4;
        if (width > 0) {
            this.width = width;
        }
        double height = Mp4Reader.readFixed1616(bb);
        parsePosition += 4;
        if (height > 0) {
            this.height = height;
        }
    }

    private double width = 0;

    private double height = 0;

    /**
     * -1 means unknown; it is set at vmhd only when height is positive.
     */
    private double aspectRatio = -1;

    /**
     * Sync sample numbers are 1-based, so sync samples 1 and 31 take sampleSizes[0] and
     * sampleSizes[30].
     */
    private void computeSyncSampleSizes() {

        if (sampleSizes == null) {
            return;
        }

        if (syncSampleNumbers == null) {
            return;
        }

        syncSampleSizes = new long[syncSampleNumbers.length];

        for (int i = 0; i < syncSampleNumbers.length; i++) {
            syncSampleSizes[i] = sampleSizes[Ints.toInt(syncSampleNumbers[i] - 1)];
        }
    }

    /**
     * Walks stsc runs: each covers (next first chunk minus its first chunk) times samples per
     * chunk samples. Within a run it steps sample by sample, adding sizes and moving to the next
     * chunk whenever samples per chunk is reached. With stsc (1,2,1), chunks [1000,5000] and sizes
     * [10,20,30,40], sync sample 3 steps past samples 1 and 2, lands on chunk 2 at offset 0, and
     * gives 5000.
     */
    private void computeSyncSamplePositions() {
        if (syncSamplePositions != null) {
            return;
        }
        if (stscEntries == null) {
            return;
        }
        if (chunkOffsets == null) {
            return;
        }
        if (syncSampleNumbers == null) {
            return;
        }
        if (constantSampleSize == 0 && sampleSizes == null) {
            return;
        }
        // Checked again under the lock so only one caller builds the array.
        synchronized (this) {
            if (syncSamplePositions != null) {
                return;
            }
            long ts1 = System.currentTimeMillis();

            int len = syncSampleNumbers.length;
            long[] positions = new long[len];
            long currentSampleNumber = 1;
            int currentStscEntry = 0;
            long currentChunk = 1;
            // sample cursor, advanced up to each sync sample
            long currentChunkStart = 1;
            long currentSampleCount = 0;
            int currentEntry = 0;
            long currentPos = 0;
            int currSamp = 0;
            outer: for (long sampleNumber : syncSampleNumbers) {
                while (currentSampleNumber < sampleNumber) {
                    StscEntry stscEntry = stscEntries.get(currentStscEntry++);
                    currentSampleCount = stscEntry.samplesPerChunk;
                    currentChunk = stscEntry.firstChunk;

                    // The last stsc entry runs through the final chunk; chunkOffsets.length + 1 is
                    // one past the last chunk number.
                    long nextChunk = (currentStscEntry == stscEntries.size()) ? (chunkOffsets.length + 1)
                            : stscEntries.get(currentStscEntry).firstChunk;

                    currentChunkStart = currentSampleNumber;
                    currSamp = 0;
                    currentPos = 0;
                    // Advances to the first sample after this run, so the while exits once the run
                    // containing the sync sample is found.
                    currentSampleNumber += (nextChunk - stscEntry.firstChunk) * currentSampleCount;
                }
                if (constantSampleSize != 0) {
                    // all samples have the same size
                    for (; currentChunkStart < sampleNumber; currentChunkStart++) {
                        currSamp++;
                        if (currSamp == currentSampleCount) {
                            currentChunk++;
                            currSamp = 0;
                            currentPos = 0;
                        } else {
                            currentPos += constantSampleSize;
                        }
                    }
                } else {
                    // sample sizes come from the stsz table
                    for (; currentChunkStart < sampleNumber; currentChunkStart++) {
                        currSamp++;
                        if (currSamp == currentSampleCount) {
                            currentChunk++;
                            currSamp = 0;
                            currentPos = 0;
                        } else {
                            // Sample numbers are 1-based, hence the minus one.
                            currentPos += sampleSizes[Ints.toInt(currentChunkStart) - 1];
                        }
                    }
                }

                // Chunk numbers are 1-based as well.
                positions[currentEntry] = currentPos + chunkOffsets[Ints.toInt(currentChunk) - 1];
                if (currentEntry + 1 == len) {
                    break outer;
                }
                currentEntry++;
            }
            syncSamplePositions = positions;
            // After this, computeSyncSampleSizes can no longer fill syncSampleSizes, since
            // sampleSizes is dropped.
            sampleSizes = null;
            chunkOffsets = null;
            if (stscEntries != null) {
                stscEntries.clear();
                stscEntries = null;
            }
            Logger.debugFormat(TAG, "Got [%d/%d] mp4 sync sample position, elapsed time:[%dms]",
                    len, sampleCount, System.currentTimeMillis() - ts1);
        }
    }

    /**
     * Finds the stts run containing each sync sample, then adds one delta per earlier sample in
     * that run. With runs (10, 512) and (5, 1024), sync sample 12 lies in the second run, which
     * starts at 5120, and one step gives 6144.
     */
    private void computeSyncSampleTimes() {
        if (syncSampleTimes != null) {
            return;
        }
        if (sttsEntries == null) {
            return;
        }
        if (syncSampleNumbers == null) {
            return;
        }
        synchronized (this) {
            if (syncSampleTimes != null) {
                return;
            }
            long ts1 = System.currentTimeMillis();
            int len = syncSampleNumbers.length;
            long[] times = new long[len];
            long currentSample = 0;
            int currentTime = 0;
            int currentEntry = 0;
            long samplesBeforeEntry = 0;
            long elapsed = 0;
            long nextElapsed = 0;
            long currentSampleDelta = 0;
            outer: for (long sampleNumber : syncSampleNumbers) {
                while (currentSample < sampleNumber) {
                    SttsEntry stts = sttsEntries.get(currentEntry++);
                    currentSampleDelta = stts.sampleDelta;
                    samplesBeforeEntry = currentSample;
                    currentSample += stts.sampleCount;
                    elapsed = nextElapsed;
                    nextElapsed += stts.sampleCount * currentSampleDelta;
                }
                long time = elapsed;
                for (long sample = samplesBeforeEntry + 1; sample < sampleNumber; sample++) {
                    time += currentSampleDelta;
                }
                times[currentTime] = time;
                if (currentTime + 1 == len) {
                    break outer;
                }
                currentTime++;
            }
            syncSampleTimes = times;
            if (sttsEntries != null) {
                sttsEntries.clear();
                sttsEntries = null;
            }
            // Falls back to the last sync time when no vmhd supplied a duration.
            if (duration == 0) {
                duration = syncSampleTimes[syncSampleTimes.length - 1];
            }
            Logger.debugFormat(TAG, "Got [%d/%d] mp4 sync sample duration, elapsed time:[%dms]",
                    len, sampleCount, System.currentTimeMillis() - ts1);
        }
    }

    /**
     * Rejects counts whose entries cannot fit in the bytes left: with 100 bytes remaining and
     * 4-byte entries, at most 25 are accepted.
     */
    private void checkEntryCount(ByteBuffer bb, long count, int entrySize) {
        if (count < 0 || count > bb.remaining() / entrySize) {
            Logger.errorFormat(TAG, "mp4 parse error, entry count [%d] exceeds box size", count);
            throw new RuntimeException("mp4 parse error, invalid entry count");
        }
    }

    /**
     * For example, 2.5 seconds at timescale 90000 gives 225000.
     */
    private long secondsToTimescale(double ts) {
        return Math.round(ts * timescale);
    }

    private int limitSampleCount(int sampleCount) {
        return (sampleLimit > 0 && sampleLimit < sampleCount) ? sampleLimit : sampleCount;
    }

    /**
     * Binary search where sync index i covers positions after the end of sync sample i-1 up to its
     * own end (start plus size). Returns -1 if the tables are not built or the position lies
     * outside them.
     */
    private int findSyncIndexByPosition(long position) {
        if (syncSamplePositions == null) {
            return -1;
        }
        if (syncSampleTimes == null) {
            return -1;
        }
        int low = 0;
        int high = syncSamplePositions.length - 1;
        if (position < 0 || position > syncSamplePositions[high] + sampleSize(high)) {
            return -1;
        } else {
            while (low <= high) {
                int mid = (low + high) / 2;
                long end = syncSamplePositions[mid] + sampleSize(mid);
                long startPrev = mid > 0 ? (syncSamplePositions[mid - 1] + sampleSize(mid - 1)) : 0;
                if (end >= position && startPrev < position) {
                    return mid;
                } else if (startPrev > position) {
                    high = mid - 1;
                } else {
                    low = mid + 1;
                }
            }
            return -1;
        }
    }

    /**
     * Uses the per-sync size when present, otherwise constantSampleSize.
     */
    private long sampleSize(int syncIndex) {
        if (syncSampleSizes != null && syncIndex < syncSampleSizes.length) {
            return syncSampleSizes[syncIndex];
        }
        else {
            return constantSampleSize;
        }
    }

    /**
     * Index i covers times after time[i-1] up to time[i], so the first sync sample at or after the
     * time is chosen. With times [0, 90000, 180000] and ts 100000, the search settles on index 2.
     */
    private int findSyncIndexByTime(double seconds) {
        if (syncSampleTimes == null) {
            return -1;
        }
        if (timescale == 0) {
            return -1;
        }
        long ts = secondsToTimescale(seconds);
        int low = 0;
        int high = syncSampleTimes.length - 1;
        if (ts < 0 || ts > syncSampleTimes[high] + sampleSize(high)) {
            return -1;
        } else {
            while (low <= high) {
                int mid = (low + high) / 2;
                long end = syncSampleTimes[mid];
                long startPrev = mid > 0 ? syncSampleTimes[mid - 1] : 0;
                if (end >= ts && startPrev < ts) {
                    return mid;
                } else if (startPrev > ts) {
                    high = mid - 1;
                } else {
                    low = mid + 1;
                }
            }
            return -1;
        }
    }

    /**
     * Uses the default calendar and time zone, formatting as month/day/year.
     */
    private String formatDate(Date date) {
        if (date == null) {
            return "-------- --:--:--";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year1 = c.get(Calendar.YEAR);
        int month1 = c.get(Calendar.MONTH) + 1;
        int date1 = c.get(Calendar.DATE);
        int hour1 = c.get(Calendar.HOUR_OF_DAY);
        int minute1 = c.get(Calendar.MINUTE);
        int second1 = c.get(Calendar.SECOND);
        return String.format(Locale.ENGLISH, "%02d/%02d/%04d %02d:%02d:%02d", month1, date1, year1, hour1, minute1, second1);
    }

    /**
     * Returns the timescale of the first vmhd track found in HashMap order.
     */
    private long getVideoTimescale() {
        for (Map.Entry<Long, String> entry : trackTypes.entrySet()) {
            if ("vmhd".equals(entry.getValue())) {
                return timescales.get(entry.getKey());
            }
        }
        return 0;
    }

    /**
     * Only ASCII letters and digits pass, so names with spaces or symbols are rejected.
     */
    private boolean isValidBoxType(String type) {
        if (type == null || "".equals(type.trim())) {
            return false;
        }
        for (int i = 0; i < type.length(); i++) {
            char ch = type.charAt(i);
            if ((ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z') && (ch < '0' || ch > '9')) {
                return false;
            }
        }
        return true;
    }

    /**
     * encoder holds the major brand and encoderName the filtered compatible brands; bitrate and
     * fps are filled lazily by their getters.
     */
    private String encoder;
    private long minorVersion;
    String videoFormat;
    String audioFormat;
    private String encoderName;
    private double bitrate;
    private double fps;

    public boolean isParseDone() {
        return parseDone;
    }

    public boolean isMoovAtHead() {
        return moovAtHead;
    }

    public boolean isMp4() {
        return isMp4;
    }

    /**
     * Copies the given range into a fresh heap buffer and parses it. Empty input, or input after
     * parsing is done, is ignored. Chunks must be contiguous from the file start, because
     * parsePosition only moves forward.
     */
    public void feed(byte[] bytes, int bufOffset, int bufSize) {
        if (parseDone) {
            return;
        }
        else if (bytes == null || bytes.length == 0 || bufOffset >= bufSize) {
            return;
        }
        if (bufOffset < 0 || bufOffset + bufSize > bytes.length) {
            throw new IndexOutOfBoundsException(String.format(Locale.ENGLISH,
                    "bufOffset[%d],length[%d],bytes.length[%d]", bufOffset, bufSize, bytes.length));
        }
        ByteBuffer buff = ByteBuffer.allocate(bufSize - bufOffset);
        buff.put(bytes, bufOffset, bufSize);
        buff.rewind();
        parseBuffer(buff);
    }
    private boolean headerOnly = false;
    /**
     * The flag stays set for all later feeds, making parsing stop at the first vmhd.
     */
    public void feedHeader(byte[] bytes, int bufOffset, int bufSize) {
        if (!headerOnly) {
            headerOnly = true;
        }
        if (parseDone) {
            return;
        }
        feed(bytes, bufOffset, bufSize);
    }

    private boolean mdatSeen = false;

    /**
     * Once mdat has been located, the next feed ends parsing.
     */
    public void feedMdat(byte[] bytes, int bufOffset, int bufSize) {
        if (!mdatSeen) {
            mdatSeen = true;
        }
        if (parseDone) {
            return;
        }
        feed(bytes, bufOffset, bufSize);
    }

    /**
     * Reads only the full-box version and 24-bit flags, since parseBoxes has already consumed size
     * and type; headerSize tells callers to advance parsePosition by 4.
     */
    protected final BoxHeader readBoxHeader(ByteBuffer bb) {
        BoxHeader box = new BoxHeader();
        box.version = Mp4Reader.readUInt8(bb);
        box.flags = Mp4Reader.readUInt24(bb);
        box.headerSize = 4;
        return box;
    }

    static class BoxHeader {
        int version;
        int flags;
        int headerSize;
    }

    /**
     * Makes logSyncSampleAt log each sync sample at most once, moving forward only.
     */
    private int lastSyncIndex = -1;

    public void logSyncSampleAt(long offset) {
        // A miss returns -1, which is never above lastSyncIndex, so nothing is logged.
        int syncIndex = findSyncIndexByPosition(offset);
        if (syncIndex <= lastSyncIndex) {
            return;
        }
        lastSyncIndex = syncIndex;
        Logger.debug(TAG, "SyncSample found near @" + offset + ": {syncNum=" + (syncIndex + 1)
                + ", sampleNum=" + syncSampleNumbers[syncIndex] + ", beginPos="
                + syncSamplePositions[syncIndex] + ", size:" + syncSampleSizes[syncIndex]
                + ", time:" + ticksToSeconds(syncSampleTimes[syncIndex]) + "s}.");
    }

    public synchronized void setMdatSize(long mdatSize) {
        this.mdatSize = mdatSize;
    }

    public double getAspectRatio() {
        return aspectRatio;
    }


    /**
     * Bits per second are 8 × bytes × timescale / duration: 10,000,000 bytes over 80,000 ticks at
     * 1000 gives 1,000,000. The result is cached once positive.
     */
    public double getBitrate() {
        if (bitrate <= 0) {
            long mdatSize = this.mdatSize == 0 ? totalSampleSize : this.mdatSize;
            if (duration > 0) {
                bitrate = 8.0 * mdatSize * timescale / duration;
            }
        }
        return bitrate;
    }
    private int parseCount = 0;

    public long getParseTimeMs() {
        return parseTimeMs;
    }

    public long getSampleDataSize() {
        return this.mdatSize == 0 ? totalSampleSize : this.mdatSize;
    }

    /**
     * For example, 3000 frames with duration 9,000,000 at timescale 90000 (100 s) give 30 fps.
     */
    public double getFps() {
        if (fps <= 0) {
            if (duration > 0) {
                fps = 1.0 * frameCount * timescale / duration;
            }
        }
        return fps;
    }

    public double getHeight() {
        return height;
    }

    /**
     * With a positive sampleLimit the stored positions cover only the first sync samples, so 0 is
     * returned.
     */
    public long getLastSyncPosition() {
        return sampleLimit > 0 ? 0 :
                syncSamplePositions == null ? 0 : syncSamplePositions[syncSamplePositions.length - 1];
    }

    /**
     * Bitrate is shown in Mbps using 1024 × 1024, and both dimension placeholders depend on width
     * only.
     */
    public String describe() {
        double Mb = getBitrate() / 1024.0 / 1024.0;
        return String.format(Locale.ENGLISH,
                "major_brand | minor_version | encoder: %s | %d | %s | %s\n" +
                        "compatible_brands: %s\n" +
                        "width x height | fps | bps: %s x %s | %.2f fps | %.2f Mbps\n" +
                        "Key Frames | Frames: %d | %d\n" +
                        "duration | timescale: %d | %d\n" +
                        "Create | Modify Time: %s | %s",
                encoder, minorVersion, videoFormat, audioFormat, encoderName,
                width == 0 ? "----" : Integer.toString((int) width),
                width == 0 ? "---" : Integer.toString((int) height),
                getFps(), Mb,
                syncSampleNumbers == null ? 0 : syncSampleNumbers.length,
                frameCount, duration, timescale,
                formatDate(createTime), formatDate(modifyTime)
        );
    }
    Date createTime;
    Date modifyTime;

    public long getMoovEnd() {
        return moovEnd;
    }

    public double ticksToSeconds(long ts) {
        // Rounds to two decimals: 225000 ticks at 90000 gives 2.5. Without a timescale the ticks
        // come back unchanged.
        return timescale == 0 ? ts : Math.round(ts * 100. / timescale) / 100.;
    }

    public long getSyncPositionAtTime(double time) {
        int syncIndex = findSyncIndexByTime(time);
        if (syncIndex >= 0) {
            return syncSamplePositions[syncIndex];
        }
        return -1;
    }

    /**
     * A position of 0 falls back to getSamplePosition for the given index.
     */
    public long getSamplePositionAtTime(double time, int sampleIndex) {
        long pos = getSyncPositionAtTime(time);
        return pos == 0 ? getSamplePosition(sampleIndex) : pos;

    }

    public long getSamplePosition(int sampleIndex) {
        if (syncSamplePositions == null) {
            return 0;
        }
        // sampleIndex is a 1-based sync index clamped to the stored range: with 3 positions, 5
        // becomes syncIndex 2 and 0 becomes 0.
        int syncIndex = sampleIndex < 1 ? 0
                : (sampleIndex >= syncSamplePositions.length ? syncSamplePositions.length : sampleIndex) - 1;
        // Returns the end of that sync sample, its start plus its size.
        return constantSampleSize != 0 ? syncSamplePositions[syncIndex] + constantSampleSize :
                syncSamplePositions[syncIndex] + sampleSize(syncIndex);
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    public double getWidth() {
        return width;
    }

    static class StscEntry {
        long firstChunk;
        long samplesPerChunk;
        long sampleDescriptionIndex;

        public StscEntry(long firstChunk, long samplesPerChunk, long sampleDescriptionIndex) {
            this.firstChunk = firstChunk;
            this.samplesPerChunk = samplesPerChunk;
            this.sampleDescriptionIndex = sampleDescriptionIndex;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || StscEntry.class != o.getClass()) return false;

            StscEntry that = (StscEntry) o;

            if (firstChunk != that.firstChunk) return false;
            if (sampleDescriptionIndex != that.sampleDescriptionIndex) return false;
            if (samplesPerChunk != that.samplesPerChunk) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Each long is folded into an int by XOR of its high and low halves, then combined
            // with 31.
            int result = (int) (firstChunk ^ (firstChunk >>> 32));
            result = 31 * result + (int) (samplesPerChunk ^ (samplesPerChunk >>> 32));
            result = 31 * result + (int) (sampleDescriptionIndex ^ (sampleDescriptionIndex >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "StscEntry{" +
                    "firstChunk=" + firstChunk +
                    ", samplesPerChunk=" + samplesPerChunk +
                    ", sampleDescriptionIndex=" + sampleDescriptionIndex +
                    '}';
        }
    }

    static class SttsEntry {
        long sampleCount;
        long sampleDelta;

        public SttsEntry(long count, long delta) {
            this.sampleCount = count;
            this.sampleDelta = delta;
        }

        @Override
        public String toString() {
            return "SttsEntry{" +
                    "count=" + sampleCount +
                    ", delta=" + sampleDelta +
                    '}';
        }
    }
}
