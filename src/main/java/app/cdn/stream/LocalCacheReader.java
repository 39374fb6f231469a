/*
 * Produces block data for a CdnConnection on one worker thread, either by reading numbered block
 * files from a cache directory or by running a BlockDownloadTask. Each request is queued on a
 * single-thread executor and pushes whole blocks into a BlockDataListener. While the listener has
 * no room, the task waits one second and then retries the same block. stop sets a flag that the
 * file loop checks, stops any running download task and shuts the executor down, which interrupts
 * the worker.
 */
package app.cdn.stream;

import app.cache2.BlockRecord;
import app.cache.listener.BlockDataListener;
import app.log.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loading video cache block as video requested position
 */
public class LocalCacheReader {
    private static final String LOG_TAG = "b";
    /**
     * 4 MiB: a cached block's file offset is its index times this size.
     */
    private static final long BLOCK_SIZE = 4194304L;
    private ThreadPoolExecutor executor;
    private boolean stopped = false;
    private BlockDownloadTask downloadTask;

    public LocalCacheReader() {
        BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<Runnable>();
        // One core and one maximum thread over an unbounded queue, so submitted tasks run strictly
        // one after another. DiscardOldestPolicy only applies when a submission is rejected. For a
        // shut-down executor, that means the task is dropped without notice.
        this.executor = new ThreadPoolExecutor(1, 1, 1L,
                TimeUnit.SECONDS, blockingQueue,
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.DiscardOldestPolicy());

    }

    /**
     * A second call finds downloadTask null and the executor already shut down, so it changes
     * nothing further.
     */
    public void stop() {
        stopped = true;
        if (this.downloadTask != null) {
            downloadTask.stop();
            this.downloadTask = null;
        }

        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
    }



    /**
     * The task is built and started on the worker thread, and start blocks there until its
     * download loop exits. Any task queued later on this executor waits until then.
     */
    public void startDownload(final List<BlockRecord> blocks, final int startIndex, final HashMap<String, String> headers, final BlockDataListener listener) {
        if (this.executor != null) {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    downloadTask = new BlockDownloadTask(blocks, startIndex, headers, listener);
                    downloadTask.start();
                }
            });
        }
    }


    /**
     * request cache data and start reading
     *
     * @param curBlockIndex index of the first block to read
     * @param localPath directory holding the cached blocks
     * @param cdnDataListener receives the block data
     */
    public void requestLocalData(final int curBlockIndex, final String localPath, final BlockDataListener cdnDataListener) {
        Logger.infoFormat(LOG_TAG, "requestLocalData cdnDataListener: %s curBlockIndex: %s", cdnDataListener, curBlockIndex);
        if (this.executor != null) {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {

                    File videoDir = new File(localPath);
                    if (videoDir.exists()) {
                        BufferedInputStream in = null;
                        ByteArrayOutputStream data = null;
                        File[] childBlocks = videoDir.listFiles();
                        if (childBlocks != null) {
                            // one file is saved video.info
                            int totalBlock;

                            // The block count is the number of directory entries, less one when
                            // video.info is present. For example, 6 entries including video.info
                            // give blocks 0 to 4.
                            File videoInfo = new File(videoDir, "video.info");
                            if (videoInfo.exists()) {
                                totalBlock = childBlocks.length - 1;
                            } else {
                                totalBlock = childBlocks.length;
                            }

                            int curIndex = curBlockIndex;

                            Logger.infoFormat(LOG_TAG, "curIndex: %s totalBlock: %s",curIndex,totalBlock);
                            // curIndex grows only when the listener accepts a block, so a rejected
                            // block is read from disk again on the next pass. A block file that
                            // does not exist leaves curIndex unchanged, and the same path is
                            // checked again.
                            while (curIndex < totalBlock && !stopped) {
                                String filePath = localPath + File.separator + "block-" + curIndex + ".data";
                                File f = new File(filePath);

                                Logger.infoFormat(LOG_TAG, "requestCacheData filePath: %s , %s",filePath,f.exists());
                                if (f.exists()) {

                                    try {
                                        data = new ByteArrayOutputStream();
                                        in = new BufferedInputStream(new FileInputStream(f));
                                        int count = 0;
                                        byte[] buffer = new byte[8192];

                                        while ((count = in.read(buffer)) != -1) {
                                            data.write(buffer, 0, count);
                                        }


                                        byte[] cacheData = data.toByteArray();
                                        boolean isSucess = false;
                                        if (cdnDataListener != null) {

                                            // The block is offered only if there is room for the
                                            // whole file and the reader has not been stopped.
                                            // Otherwise the thread sleeps one second and the same
                                            // file is read again. The offset uses long arithmetic
                                            // because BLOCK_SIZE is long: index 3 gives
                                            // 12,582,912.
                                            if(cdnDataListener.getAvailableSpace()>=cacheData.length && !stopped){
                                                // read Cache data here
                                                isSucess = cdnDataListener.onData(cacheData, curIndex * BLOCK_SIZE);
                                            }else{
                                                try {
                                                    // An interrupt from shutdownNow is only printed
                                                    // here. The loop ends through the stopped flag, not
                                                    // through the interrupt.
                                                    Thread.sleep(1000);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }



                                        }

                                        Logger.infoFormat(LOG_TAG, "requestCacheData isSucess: %s", isSucess);
                                        if (isSucess) {
                                            curIndex++;
                                        }
                                    } catch (Exception e) {

                                        if (cdnDataListener != null) {
                                            // On a read error the listener closes the connection,
                                            // so this loop ends here.
                                            cdnDataListener.onError(e);
                                        }
                                        Logger.error(LOG_TAG, "requestCacheData failed!!!");
                                        e.printStackTrace();
                                        break;
                                    } finally {
                                        // The file stream is closed after every pass, whether or
                                        // not the block was accepted. The byte buffer is replaced
                                        // with a new one on the next pass.
                                        if (in != null) {
                                            try {
                                                in.close();
                                            } catch (Exception closeError) {
                                                closeError.printStackTrace();
                                            }
                                            in = null;
                                        }
                                    }
                                }
                            }


                        }
                    }

                }
            });

        }
    }

}
