/*
 * Downloads a list of blocks one after another over HTTP and hands each block's bytes to a
 * listener, which decides whether to accept them. downloadAll loops on the calling thread and
 * fetches the block at currentBlock. The index advances only when the listener's onData returns
 * true, so a block that is rejected, fails or finds too little room is fetched again on a later
 * pass. The loop ends when stop clears running or the index passes the last block, and stop also
 * drops the listener, after which no block is delivered.
 */
package app.cdn.stream;

import app.cache2.BlockRecord;
import app.cache.listener.BlockDataListener;
import app.log.Logger;
import app.threads.HttpConnections;
import app.threads.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class BlockDownloadTask {
    private static final String LOG_TAG = "c";
    private List<BlockRecord> blocks = new ArrayList<BlockRecord>();
    /**
     * Starts at the constructor's startBlockIndex and grows by one for each accepted block.
     */
    private volatile int currentBlock = 0;
    private boolean running = true;
    private boolean paused = false;
    private BlockDataListener dataListener;
    private HashMap<String, String> requestHeaders;
    private CountDownLatch latch;

    /**
     * A null or empty list, or a start index outside the range 0 to size minus 1, ends in a
     * RuntimeException. The list's elements are copied into a new list, so later changes to the
     * caller's list are not seen here.
     */
    public BlockDownloadTask(List<BlockRecord> list, int startBlockIndex, HashMap<String, String> httpHeaders, BlockDataListener listener) {
        if (list != null && list.size() > 0 && startBlockIndex < list.size() && startBlockIndex >= 0) {
            this.blocks.addAll(list);
            this.currentBlock = startBlockIndex;
            this.dataListener = listener;
            this.requestHeaders = httpHeaders;
            return;
        }
        throw new RuntimeException("create CDNMP4VideoPlayTask failed");
    }

    /**
     * The whole response body is read into memory through an 8 KiB buffer before it is offered, so
     * a block is delivered in one onData call or not at all.
     */
    private void downloadBlock(BlockRecord mpsBlock) {
        ByteArrayOutputStream data = null;
        InputStream is = null;
        HttpURLConnection con = null;
        try {

            Logger.infoFormat(LOG_TAG, "downloadBlockTask url: %s", mpsBlock.path);

            con = HttpConnections.openConnection(mpsBlock.path, this.requestHeaders);
            if (con != null) {

                // Only status 200 counts. Any other code is logged, and the same block is
                // requested again on the next loop pass without a pause.
                int respCode = con.getResponseCode();

                if (respCode == 200) {

                    is = con.getInputStream();

                    int count = 0;
                    byte[] buffer = new byte[8192];
                    data = new ByteArrayOutputStream();

                    while ((count = is.read(buffer)) != -1) {
                        data.write(buffer, 0, count);
                    }

                    boolean sucess = false;
                    if (this.dataListener != null) {

                        byte[] blockData = data.toByteArray();
                        int bufferFree = this.dataListener.getAvailableSpace();
                        Logger.infoFormat(LOG_TAG, "downloadBlockTask bufferFree: %d length: %d",bufferFree,blockData.length);
                        // The block is offered only when the listener reports room for all of it.
                        // Otherwise the thread waits one second and the loop retries the same
                        // block.
                        if (bufferFree >= blockData.length) {
                            Logger.info(LOG_TAG, "downloadBlockTask onDataAvail");
                            // The offset passed is the block's recorded position, taken from its
                            // BlockRecord rather than computed from a fixed block size.
                            sucess =  this.dataListener.onData(blockData, this.getBlockOffset(this.currentBlock));
                        }else{
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Logger.infoFormat(LOG_TAG, "downloadBlockTask isSucess:%s", sucess);
                    if (sucess) {
                        this.currentBlock++;
                    }

                } else {
                    Logger.errorFormat(LOG_TAG, "download bloack failed, responseCode: %d", respCode);
                }


            } else {
                // A null connection is turned into an exception so it takes the same catch path:
                // log, wait one second, then retry.
                throw new RuntimeException("Download MP4 Fail");
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "download block task failed!!!");
            e.printStackTrace();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        } finally {
            // Counting down here releases the latch that downloadAll awaits right after this call.
            // Without it, that await would block forever.
            if (this.latch != null) {
                latch.countDown();
            }
            if (con != null) {
                con.disconnect();
            }

            StreamUtils.closeQuietly(is);
            StreamUtils.closeQuietly(data);
        }
    }

    private long getBlockOffset(int index) {
        if (index >= 0 && index < this.blocks.size()) {
            return this.blocks.get(index).position;
        }
        return 0;
    }

    /**
     * Runs on the caller's thread until running is cleared or the index goes out of range. While
     * paused, the latch is released at once and the loop keeps cycling without downloading.
     */
    private void downloadAll() {
        Logger.infoFormat(LOG_TAG, "startDownloadTask isRunning: %s isPaused: %s", running, paused);

        while (running) {
            // A fresh latch is made on each pass because a CountDownLatch cannot be reset once it
            // reaches zero.
            latch = new CountDownLatch(1);

            if (paused) {
                latch.countDown();
            } else {
                Logger.infoFormat(LOG_TAG, "startDownloadTask mCurBlockIndex: %d size: %d", currentBlock, blocks.size());
                if (currentBlock < 0 || currentBlock >= blocks.size()) {
                    return;
                }
                BlockRecord mpsBlock = blocks.get(currentBlock);
                Logger.infoFormat(LOG_TAG, "startDownloadTask mpsBlock:%s", mpsBlock);
                if (mpsBlock == null) {
                    return;
                }
                this.downloadBlock(mpsBlock);
            }


            try {
                latch.await();
            } catch (Exception e) {
                // no op
            }

        }
    }


    /**
     * Blocks the calling thread until the download loop exits.
     */
    public void start() {
        Logger.infoFormat(LOG_TAG, "startDownload mCurBlockIndex: %d", currentBlock);
        paused = false;
        this.downloadAll();
    }

    /**
     * Only sets flags, so a request already under way still completes. Because the listener is
     * cleared, a block fetched after this point is not delivered.
     */
    public void stop() {
        Logger.info(LOG_TAG, "stopDownload");
        running = false;
        paused = true;
        dataListener = null;
    }
}
