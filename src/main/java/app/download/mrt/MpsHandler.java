/*
 * Turns a text playlist of #EXT tags and slice URLs into DownloadBlock slices with contiguous byte
 * ranges, then feeds downloaded slices to a client stream. parseSlices builds the list and checks
 * its total against the declared size, reporting the key and length through callbacks. copySlices
 * and findSliceIndex pick slices by index or by byte position, and the reader from
 * createBlockWriter pushes each successful block's bytes into the session queue, skipping bytes
 * before the client's requested start.
 */
package app.download.mrt;

import android.util.Pair;

import app.common.callback.Callback;
import app.log.Logger;
import org.apache.commons.lang3.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class MpsHandler {
    /**
     * Each #EXTINF line opens a slice whose range follows the previous one, and the next http or
     * mrt line (case-insensitive) completes and stores it. Example: #EXTINF:100, then #EXTINF:50,
     * give ranges 0-99 and 100-149, so #EXT-X-SIZE must be 150.
     */
    public static List<DownloadBlock> parseSlices(InputStream inputStream, Callback<String> keyCallback, Callback<Long> lengthCallback) throws IOException {
        String line;
        long mpsLength = 0L;
        long totalSliceSize = 0L;
        List<DownloadBlock> slices = new ArrayList<DownloadBlock>();
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        DownloadBlock slice = null;
        while ((line = in.readLine()) != null) {
            line = StringUtils.trim(line);
            if (line.length() == 0)
                continue;

            if (!line.startsWith("#")) {
                // EXTINF sliceNextLine
                if ((StringUtils.startsWithIgnoreCase(line, "http") || StringUtils.startsWithIgnoreCase(line, "mrt")) && slice != null) {
                    // Only spaces are escaped; a URL line that arrives with no open slice is
                    // dropped.
                    slice.url = line.replaceAll(" ", "%20");
                    slices.add(slice);
                    slice = null;
                }
            } else if (line.startsWith("#EXT-X-SIZE")) {
                // A later #EXT-X-SIZE replaces an earlier one.
                mpsLength = parseLength(line.replace("#EXT-X-SIZE", ""));
            } else if (line.startsWith("#EXTINF")) {
                long exInfLength = parseLength(line.replace("#EXTINF", "").replace(",", "")); //直接使用EXTINF的长度
                slice = new DownloadBlock();
                slice.priority = 0;
                // fileOffset holds the slice's length, not a position.
                slice.fileOffset = exInfLength;
                slice.startOffset = 0;
                // index counts only slices already completed with a URL.
                slice.index = slices.size();
                slice.rangeStart = totalSliceSize;
                // The running total counts every #EXTINF, including one never followed by a URL.
                totalSliceSize += exInfLength;
                slice.rangeEnd = totalSliceSize - 1;
            } else if (line.startsWith("#EXT-X-KEY")) {
                // All colons are removed and the rest trimmed before the key reaches keyCallback.
                String key = stripColons(line.replace("#EXT-X-KEY", ""));
                if(StringUtils.isEmpty(key)){
                    Logger.error(TAG, "MpsHandler.parseSlices:decodeKey is empty");
                } else {
                    if (null != keyCallback) {
                        keyCallback.call(key);
                    } else {
                        Logger.error(TAG, "MpsHandler.parseSlices:decodeKeyListener is null");
                    }
                }
            }
        }
        in.close();

        // With no #EXT-X-SIZE and no #EXTINF both are zero, so an empty list passes and
        // lengthCallback receives 0.
        if (mpsLength != totalSliceSize) {
            throw new IOException("invalid length, length=" + mpsLength + ", totalSliceSize=" + totalSliceSize);
        }
        if (null != lengthCallback) {
            lengthCallback.call(mpsLength);
        }
        return slices;
    }

    /**
     * 剔除干扰字符
     */
    private static String stripColons(String key) {
        return key.replace(":", "").trim();
    }

    /**
     * Any parse failure, such as a decimal like 10.5, becomes an IOException carrying the text as
     * passed in.
     */
    private static long parseLength(String lengthString) throws IOException {
        try {
            return Long.parseLong(stripColons(lengthString));
        } catch (Exception e) {
            throw new IOException("invalid length:" + lengthString, e);
        }
    }

    /**
     * Case-sensitive, unlike the http/mrt test in parseSlices; a null url gives false.
     */
    public static boolean isMrtUrl(String url) {
        return StringUtils.startsWith(url, "mrt://");
    }

    private static final String TAG = "i";

    /**
     * Copies the inclusive range min..max through DownloadBlock's copy constructor; a null or
     * empty source returns an empty list before the bounds are checked.
     */
    public static List<DownloadBlock> copySlices(List<DownloadBlock> pendingSlices, int min, int max) {
        List<DownloadBlock> slices = new ArrayList<>();
        if (pendingSlices == null || pendingSlices.isEmpty()) {
            return slices;
        }
        if (min < 0 || max < min || max >= pendingSlices.size()) {
            throw new IndexOutOfBoundsException(String.format(Locale.ENGLISH, "index out of bounds:startIndex[%d] endIndex[%d], blockListSize[%d]", min, max, pendingSlices.size()));
        }

        for (int i = min; i <= max; i++) {
            DownloadBlock sliceItem = new DownloadBlock(pendingSlices.get(i));
            slices.add(sliceItem);
        }
        return slices;
    }

    /**
     * Sorts the caller's list in place by DownloadBlock's own ordering, then binary-searches the
     * inclusive ranges, so the result indexes the sorted list. Example: ranges 0-99 and 100-149,
     * pos 120: med 0 fails (120>99), med 1 matches, returns 1; pos 150 returns -1.
     */
    public static int findSliceIndex(long pos, List<DownloadBlock> slices) {
        if (slices == null || slices.isEmpty())
            return -1;

        //二分查找
        Collections.sort(slices);
        int start = 0, end = slices.size() - 1;
        int med;
        while (start <= end) {
            med = (start + end) / 2;
            DownloadBlock sliceItem = slices.get(med);
            if (pos > sliceItem.rangeEnd) {
                start = med + 1;
            } else if (pos < sliceItem.rangeStart) {
                end = med - 1;
            } else {
                return med;
            }
        }
        return -1;
    }

    /**
     * The returned reader is called per chunk of a block; block.priority counts that block's bytes
     * already seen, and session.queue receives only bytes at or after the client's start offset.
     */
    public static BufferReader createBlockWriter(final StreamSession session) {
        return new BufferReader() {
            private void releaseCloseLatch() {
                // Counting down only while the latch is open makes repeated calls harmless.
                if (session.closeLatch.getCount() > 0) {
                    session.closeLatch.countDown();
                }
            }

            private void waitForBind() throws IOException, InterruptedException, TimeoutException {
                // Waits up to 30 seconds; the TimeoutException is handled by read's catch.
                boolean complete = session.waitForBind(30000, TimeUnit.MILLISECONDS);
                if (!complete) {
                    throw new TimeoutException("wait for client binding timeout");
                }
            }

            @Override
            public int read(DownloadBlock block, byte[] data, int offset, int remain) {
                // A stopped session writes nothing.
                if (session.closeIfStopped()) {
                    return 0;
                }
                if (session.state == StreamSession.State.DOWNLOADING) {
                    session.state = StreamSession.State.WRITING;
                }
                // Thrown before the try, so this failure reaches the caller instead of stopping
                // the session.
                if (block.getState() != DownloadState.DOWNLOAD_SUCCEED) {
                    throw new IllegalStateException(String.format(Locale.ENGLISH, "mpsBlock status is %s , can not write to client", block.getState()));
                }
                try {
                    if (session.bindLatch.getCount() > 0) { //wait for client binding
                        releaseCloseLatch();
                        waitForBind();
                    }
                    //确定需要发送的数据
                    int priority = 0;
                    // Only the first pending chunk carries the client's start offset, which
                    // becomes the number of bytes to skip and is also stored in
                    // session.retryCount.
                    if (block.equals(session.pendingChunks.get(0))) { //先收到第一个mpsBlock才能知道客户需要的起始位置
                        if (block.startOffset > 0) {
                            priority = block.startOffset;
                            session.retryCount = priority;
                        }
                    }
                    int size = remain;
                    int shift;
                    if (priority > block.priority) {
                        // shift reduces to priority minus block.priority. Example: start offset
                        // 300, chunks of 256: first call shift 300, size -44, nothing pushed;
                        // second call shift 44, size 212, pushed from offset+44; later calls have
                        // shift 0.
                        shift = remain - (block.priority + remain - priority);
                        size = remain - shift;
                    } else {
                        shift = 0;
                    }
                    if (size > 0) {
                        if (block.totalBytes == 0) {
                            // totalBytes is set once, to the time of the first push.
                            block.totalBytes = System.currentTimeMillis();
                        }
                        session.queue.push(new Pair<>(block, data), offset + shift, size);
                    }
                    // Advanced by the whole chunk, skipped bytes included, so later shifts shrink.
                    block.priority += remain;
                    return size;
                } catch (Exception e) {
                    block.setState(DownloadState.READ_FAILED);
                    if (!StringUtils.contains(e.getMessage(), "PipelineInputStream was closed")) {
                        Logger.errorFormat(TAG, "sessionId: %d, fail to write mpsBlock %d to client, block[%s].", session.session.getSessionId(), block.index, block);
                    }
                    session.session.stop();
                    return 0;
                }
            }
        };
    }
}
