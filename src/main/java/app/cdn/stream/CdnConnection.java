/*
 * Opens a read stream over a video file that starts at a requested byte offset and is backed by a
 * bounded in-memory pipe. startRequest aligns the offset down to a multiple of 16, picks the
 * starting block and starts a LocalCacheReader. That reader either reads cached block files or
 * downloads blocks, and both paths push bytes through the inner CdnDataListener. The listener
 * drops bytes that lie before the aligned offset and writes the rest into the pipe. getInputStream
 * exposes the pipe's reading end, wrapped by the source's decorator when there is one, and close
 * tears down the pipe, the reader and the block list.
 */
package app.cdn.stream;

import app.cache.listener.BlockDataListener;
import app.cache2.BlockRecord;
import app.log.Logger;
import app.proxy.stream.PipeOutputStream;
import app.stream.proxy.ChannelInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;

/**
 * Feeds a video file into a pipe, either from locally cached blocks or by downloading the blocks.
 */
public class CdnConnection {
    private static final String LOG_TAG = "a";
    /**
     * 4 MiB, the size used to map an offset to a block index for cached sources.
     */
    private static final long BLOCK_SIZE = 4194304L;

    private ChannelInfo dataSource;

    private Cookie cookie;
    private LocalCacheReader localLoader;
    private List<BlockRecord> blocks = new ArrayList<BlockRecord>();
    private long requestOffset;
    private long alignedOffset;
    private long fileSize;
    private long offsetInBlock=0;
    private PipeOutputStream buffer;
    private InputStream inputStream;

    private CdnDataListener dataListener = new CdnDataListener();

    /**
     * The request starts at once, so constructing the object already sets a producer task going.
     */
    public CdnConnection(ChannelInfo dataSource, long offset, Cookie cookie, List<BlockRecord> list) throws IOException {
        this.dataSource = dataSource;
        this.fileSize = dataSource.getFileSize();
        // The pipe holds 10 MiB plus 32 bytes, and producers wait and retry while a block does not
        // fit.
        this.buffer = new PipeOutputStream(10 * 1024 * 1024 + 32);
        if (list != null && list.size() > 0) {
            this.blocks.addAll(list);
        }
        this.cookie = cookie;
        this.startRequest(offset);
    }


    /**
     * For a cached source the index is plain division: offset 9,000,000 divided by 4,194,304 gives
     * 2. Otherwise the result is the index of the first record whose position is at most rOffset
     * and whose length field is at least rOffset. No match, or an empty list, yields -1.
     */
    private int findBlockIndex(long rOffset) {

        Logger.infoFormat(LOG_TAG, "getRequestBlockIndex mptBlocks:%s requestOffset: %d isCDNCached: %s", this.blocks, rOffset, this.dataSource.isCdnCached());

        int index = (int) (rOffset / BLOCK_SIZE);
        if (this.dataSource.isCdnCached()) {
            return index;
        } else {
            if (this.blocks != null && this.blocks.size() > 0) {
                for (BlockRecord bl : this.blocks) {
                    if (rOffset >= bl.position && rOffset <= bl.length) {
                        return bl.index;
                    }
                }
            }
        }

        return -1;
    }


    private void startRequest(long offset) throws IOException {
        requestOffset = offset;
        // align the request offset down to a multiple of 16
        alignedOffset = offset - (offset % 16);
        offsetInBlock = requestOffset -alignedOffset;
        if (dataSource.getSource() != null) {
            // The decorator receives the aligned offset because that is where the pipe's first
            // byte sits in the file.
            inputStream = this.dataSource.getSource().decorateInputStream(alignedOffset, buffer.getInputStream());
        } else {
            inputStream = buffer.getInputStream();
        }

        int curBlockIndex = findBlockIndex(alignedOffset);

        // An index of -1 aborts the constructor with a RuntimeException before any reader is
        // created.
        if (curBlockIndex < 0) {
            throw new RuntimeException("get current block index failed!!!");
        }

        Logger.infoFormat(LOG_TAG, "request requestOffset: %s requestOffsetAlign16: %s curBlockIndex: %s",offset,alignedOffset,curBlockIndex);

        localLoader = new LocalCacheReader();


        if (this.dataSource.isCdnCached()) {
            if(this.dataSource.getRequestHook()!=null){
                this.dataSource.getRequestHook().prepareCdn();
            }

            localLoader.requestLocalData(curBlockIndex, this.dataSource.getLocalPath(), this.dataListener);
        } else {
            if(this.dataSource.getRequestHook()!=null){
                this.dataSource.getRequestHook().prepareLocal();
            }
            HashMap<String, String> headers = new HashMap<String, String>();
            // cookie must be non-null on this path, because toString is called on it without a
            // check.
            headers.put("Cookie", cookie.toString());
            localLoader.startDownload(this.blocks, curBlockIndex, headers, this.dataListener);
        }

    }



    /**
     * Closes the pipe's reading end and then its writing end, then stops the reader. This method
     * is also invoked from CdnDataListener.onError on the producer's thread. It nulls dataSource
     * and blocks, so the object cannot be reused afterwards.
     */
    public void close() {
        Logger.infoFormat(LOG_TAG, "CDNConnection(%d) closed", hashCode());
        try {
            this.buffer.getInputStream().close();
            this.buffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.dataSource = null;
        if (this.localLoader != null) {
            this.localLoader.stop();
            this.localLoader = null;
        }


        if (this.blocks != null) {
            this.blocks.clear();
            this.blocks = null;
        }
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    /**
     * The number of bytes between the aligned start of the stream and the requested offset, from 0
     * to 15.
     */
    public long getOffsetInBlock() {
        return offsetInBlock;
    }

    /**
     * Connects the block producers to the pipe. Returning false tells the producer to keep the
     * block and offer it again later.
     */
    private class CdnDataListener implements BlockDataListener {


        @Override
        public int getAvailableSpace() {
            return buffer.getAvailableSpace();
        }

        @Override
        public boolean onData(byte[] data, long offset) {

            Logger.info(LOG_TAG, "onDataAvail offsetInFile:" + offset + ",length:" + data.length + ",fileSize:" + fileSize);
            // A block that ends before alignedOffset holds no wanted bytes and is refused.
            if (offset + data.length < alignedOffset) {
                Logger.warn(LOG_TAG, "onData with unexpected data block");
                return false;
            }
            int dataOffset;

            // Example: a block at 4,194,304 with alignedOffset 4,194,400 skips its first 96 bytes,
            // so the pipe begins exactly at the aligned offset.
            if (offset < alignedOffset) {
                dataOffset = (int) (alignedOffset - offset);
            } else {
                dataOffset = 0;
            }
            // Room is checked only for the bytes that will actually be written, which can be fewer
            // than the whole block the producers check against.
            if (buffer.getAvailableSpace() < data.length - dataOffset) {
                Logger.warn(LOG_TAG, "no available free buffer");
                return false;
            }

            try {
                Logger.info(LOG_TAG, "onDataAvail offset:" + dataOffset + "," + (data.length - dataOffset));
                buffer.write(data, dataOffset, data.length - dataOffset);
                // The block that ends exactly at fileSize closes the pipe's writing end, so
                // readers reach end of stream.
                if (offset + data.length == fileSize) {
                    buffer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Logger.error("onData failed!!! e:%s", e.getMessage());
            }

            return true;
        }

        @Override
        public void onError(Exception e) {
            close();
        }
    }


}
