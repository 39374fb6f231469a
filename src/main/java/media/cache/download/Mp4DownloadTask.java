/*
 * Downloads a fixed list of blocks one at a time, saving each as block-<index>.data in the save
 * directory, and reports progress, size and completion to the listener. start and resume both go
 * through seekToDownload, which shuts down any previous single-thread executor, builds a new one
 * and runs the download loop on it; pause and stop shut that executor down. The loop reads
 * curBlockIndex, which caller threads also set, and skips blocks whose file already exists.
 * Completion means every block file is present, after which the download info is written to the
 * save directory on a pool thread.
 */
package media.cache.download;

import app.cache2.BlockRecord;
import app.log.Logger;
import app.threads.FileUtil;
import app.threads.HttpConnections;
import app.threads.M3u8Util;
import app.threads.StreamUtils;
import app.threads.ThreadPoolHelper;
import app.cloud.play.DownloadCallback;
import app.cache.listener.BlockDataListener;
import app.model.CacheConfig;
import app.model.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 视频下载
 */

public class Mp4DownloadTask extends DownloadTask {
    private static final String TAG = M3u8Util.class.getSimpleName();

    private BlockDataListener cacheListener;

    private List<BlockRecord> blocks = new ArrayList<>();
    private HashMap<String, String> blockHeaders;

    private volatile int curBlockIndex = 0;
    private int totalBlocks;
    private long totalSize;
    private boolean running = true;
    private boolean paused = false;
    private CountDownLatch blockLatch;
    private ThreadPoolExecutor downloadExecutor;

    /**
     * Rejects a null or empty list and a start index outside it, then copies the references into
     * its own list, so later changes to the caller's list do not reach this task; the info starts
     * with cachedTs equal to startIndex.
     */
    public Mp4DownloadTask(CacheConfig config, DownloadInfo info, List<BlockRecord> blocks, int startIndex, HashMap<String, String> headers, BlockDataListener listener) {
        super(config, info, headers);
        if (blocks == null || blocks.size() <= 0 || startIndex >= blocks.size() || startIndex < 0) {
            throw new RuntimeException("create MP4DownloadTask failed");
        }

        this.blocks.addAll(blocks);
        curBlockIndex = startIndex;
        totalBlocks = blocks.size();
        cacheListener = listener;
        blockHeaders = headers;
        if (info != null) {
            info.setTotalTs(totalBlocks);
            info.setCachedTs(curBlockIndex);
        }
    }

    private void startDownloadLoop() {
        Logger.infoFormat(TAG, "startDownloadTask isRunning: %s isPaused: %s", running, paused);
        // The loop keeps its own executor, so after seekToDownload replaces downloadExecutor an
        // older loop still stops when the executor it was started on is shut down.
        final ThreadPoolExecutor loopExecutor = downloadExecutor;
        downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (running && !loopExecutor.isShutdown()) {
                    blockLatch = new CountDownLatch(1);

                    if (!paused) {
                        BlockRecord mpsBlock;

                        Logger.infoFormat(TAG, "startDownloadTask mCurBlockIndex: %d size: %d",
                                curBlockIndex, blocks.size());

                        // Running past the list ends the loop; after the last block,
                        // notifyCacheProgress has moved the index to totalBlocks, so a finished
                        // run exits here.
                        if (curBlockIndex < 0 || curBlockIndex >= blocks.size()) {
                            break;
                        }

                        mpsBlock = blocks.get(curBlockIndex);
                        Logger.infoFormat(TAG, "startDownloadTask mpsBlock:%s", mpsBlock);
                        if (mpsBlock == null) {
                            break;
                        }

                        String blockName = "block-" + curBlockIndex + ".data";
                        Logger.infoFormat(TAG, "startDownloadTask blockName: %s", blockName);

                        File blockFile = new File(saveDir, blockName);
                        // An existing file counts as a finished block, because saveFile deletes a
                        // file whose copy failed.
                        if (blockFile.exists()) {
                            notifyCacheProgress();
                            ++curBlockIndex;
                            blockLatch.countDown();
                        } else {
                            // Runs on the loop thread itself, so the loop moves on only after this
                            // block has finished or failed; the index advances only on success, so
                            // a failed block is requested again on the next pass.
                            downloadBlock(mpsBlock, blockFile);
                        }
                    } else {
                        // While paused the latch is released at once, so the loop does not block
                        // here; it ends once pause or stop shuts the executor down.
                        blockLatch.countDown();
                    }

                    try {
                        // The wait is interrupted when pause or stop calls shutdownNow; the loop
                        // then re-checks running and whether its executor is shut down.
                        blockLatch.await();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Sets the completion flag from whether every block's file exists, looked up by each block's
     * own index field, and writes the cache info when all of them do.
     */
    private void updateCompletedState() {
        boolean complete = true;
        for (BlockRecord block : blocks) {
            String blockName = "block-" + block.index+ ".data";
            File blockFile = new File(saveDir, blockName);
            if (!blockFile.exists()) {
                complete = false;
                break;
            }
        }

        info.setIsCompleted(complete);

        if (complete) {
            writeProxyCacheInfo();
        }
    }

    private void writeProxyCacheInfo() {
        // Once a completed info has been written the status is WRITED and later calls return here,
        // so after completion the info is written once; while the download is incomplete, each
        // call writes it again.
        if (status == DownloadState.WRITED) return;

        ThreadPoolHelper.submit(new Runnable() {
            @Override
            public void run() {
                info.setPort(config.getPort());

                Logger.infoFormat(TAG, "writeProxyCacheInfo : %s", info);
                StreamUtils.writeCacheInfo(info, saveDir);
            }
        });

        if (status == DownloadState.DEFAULT && info.getIsCompleted()) {
            status = DownloadState.WRITED;
        }
    }

    private void downloadBlock(BlockRecord mpsBlock, File saveFile) {
        HttpURLConnection connection = null;
        InputStream inputStream  = null;
        try {
            Logger.infoFormat(TAG, "downloadBlockTask url: %s filePath: %s", mpsBlock.path, saveFile.getAbsolutePath());

            // A null connection is turned into an exception so that it takes the same failure path
            // through notifyFailed.
            connection = HttpConnections.openConnection(mpsBlock.path, blockHeaders);
            if (connection != null) {
                int responseCode = connection.getResponseCode();
                if (responseCode == 200) {
                    inputStream = connection.getInputStream();
                    boolean isSucess = saveFile(inputStream, saveFile);
                    Logger.infoFormat(TAG, "downloadBlockTask isSucess:%s", isSucess);
                    if (isSucess) {
                        notifyCacheProgress();
                        ++curBlockIndex;
                    }
                } else {
                    // A non-200 reply is only logged; the index stays, so the loop asks for the
                    // same block again.
                    Logger.errorFormat(TAG, "download bloack failed, responseCode: %d", responseCode);
                }
            } else {
                throw new RuntimeException("Download MP4 Fail");
            }
        } catch (Exception e) {
            Logger.error(TAG, "download block task failed!!!");
            e.printStackTrace();
            notifyFailed(e);
        } finally {
            // Counting the latch down on every outcome keeps the loop's await from waiting
            // forever.
            if (blockLatch != null) {
                blockLatch.countDown();
            }
            if (connection != null) {
                connection.disconnect();
            }
            StreamUtils.closeQuietly(inputStream);
        }
    }

    private void notifyCacheFinished(long finalSize) {
        Logger.infoFormat(TAG, "notifyCacheFinished size: %s", finalSize);
        // Without a listener nothing is checked; with one, the completion flag is refreshed first,
        // and the size goes out only if every block file exists.
        if (listener != null) {
            updateCompletedState();

            if (info.getIsCompleted()) {
                listener.onSize(finalSize);
            }
        }
    }

    private void notifyCacheProgress() {
        Logger.infoFormat(TAG, "notifyCacheProgress mCurBlockIndex: %s mTotalBlocks: %s",
                curBlockIndex, totalBlocks);
        if (listener != null) {
            currentSize = 0;
            // The sum runs through curBlockIndex inclusive, and it counts the block just finished
            // because the caller advances the index only afterwards. For example, with offsets 5
            // and 7 and index 1, currentSize is 12. The sum stops at the end of the list, so a
            // call after the index has reached totalBlocks counts every block.
            for (int i = 0; i <= curBlockIndex && i < blocks.size(); i++) {
                BlockRecord blockInfo = blocks.get(i);
                currentSize += blockInfo.offset;
            }
            Logger.infoFormat(TAG, "notifyCacheProgress mCurrentCachedSize: %s", currentSize);
            // When the offsets sum to 0, the size on disk of the save directory is used instead.
            if (currentSize == 0) {
                currentSize = FileUtil.getFileSize(saveDir);
            }

            if (info.getIsCompleted()) {
                curBlockIndex = totalBlocks;
                if (!StreamUtils.isSamePercent(100.0f, percent)) {
                    listener.onProgressDetail(100.0f, currentSize, null);
                }

                percent = 100.0f;
                totalSize = currentSize;
                listener.onSize(totalSize);

                Logger.infoFormat(TAG, "notifyCacheProgress tsTotalSize: %s", FileUtil.getDataFileSize(saveDir));
            } else {
                // The last block counts as the end: with 4 blocks, finishing index 3 sets the
                // index to 4 so the percent reaches 100, and the loop then stops at its range
                // check.
                if (curBlockIndex >= (totalBlocks - 1)) {
                    curBlockIndex = totalBlocks;
                }

                info.setCachedTs(curBlockIndex);
                // Percent is the share of blocks before the index: with 4 blocks and index 1 it is
                // 25. The listener and info are updated only when it differs from the last
                // reported value according to isSamePercent.
                float tempPercent = (curBlockIndex * 1.0f * 100) / totalBlocks;
                if (!StreamUtils.isSamePercent(tempPercent, percent)) {
                    listener.onProgressDetail(tempPercent, currentSize, null);
                    percent = tempPercent;
                    info.setPercent(tempPercent);
                    info.setCachedLength(currentSize);
                }

                // Same file check as updateCompletedState; on completion the summed size becomes
                // the total length and the info is written.
                boolean complete = true;
                for (BlockRecord block : blocks) {
                    String blockName = "block-" + block.index+ ".data";
                    File blockFile = new File(saveDir, blockName);
                    if (!blockFile.exists()) {
                        complete = false;
                        break;
                    }
                }

                info.setIsCompleted(complete);

                if (complete) {
                    info.setTotalLength(currentSize);
                    totalSize = currentSize;
                    listener.onSize(totalSize);
                    writeProxyCacheInfo();
                }
            }
        }

    }


    private void notifyFailed(Exception ex) {
        Logger.info(TAG, "notifyFailed");
        // SocketTimeoutException is a subclass of InterruptedIOException, so a read timeout is
        // tested inside this branch and restarts from the current block via resume; other
        // interruptions, such as those raised by shutdownNow, pause and save the info.
        if ((ex instanceof InterruptedException) || (ex instanceof InterruptedIOException)) {
            if (ex instanceof SocketTimeoutException) {
                Logger.error(TAG, "MP4VideoDownloadTask notifyFailed");
                resume();
            } else {
                pause();
                writeProxyCacheInfo();
            }
        } else if (ex instanceof MalformedURLException) {
            if (ex.toString().contains("no protocol: ")) {
                // The offset 13 is the length of "no protocol: ", so the log shows only the text
                // after it.
                Logger.error("%s not existed.", ex.toString().substring(ex.toString().indexOf("no protocol: ") + 13));
            }
            pause();
            if (null != listener) {
                listener.onError(ex);
            }
        } else {
            // Other errors only reach the listener; the loop keeps the index and retries the same
            // block.
            if (null != listener) {
                listener.onError(ex);
            }
        }
    }

    /**
     * Runs the progress and finish reports on a pool thread; any exception from them is logged and
     * dropped.
     */
    private void finishCache() {
        //异步通知缓存进度与完成
        ThreadPoolHelper.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    notifyCacheProgress();
                    notifyCacheFinished(totalSize);
                } catch (Exception e) {
                    Logger.error(TAG, "MP4VideoDownloadThread createMP4File failed.");
                }
            }
        });
    }

    /**
     * Copies the stream in 8 KiB chunks and returns false on an IO error after deleting the
     * partial file, which keeps the loop's file-exists check from treating it as finished; both
     * streams are closed on every path.
     */
    private boolean saveFile(InputStream in, File saveFile) {
        FileOutputStream out = null;
        try {
            Logger.debugFormat(TAG, "saveFile file:%s", saveFile.getAbsolutePath());
            out = new FileOutputStream(saveFile);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            Logger.error(TAG, "saveFile failed!!!");
            if (saveFile.exists()) {
                saveFile.delete();
            }

            return false;
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);

        }

        return true;
    }

    public void seekToDownload(int curDownloadBlockIndex, DownloadCallback callback) {
        Logger.infoFormat(TAG, "seekToDownload curDownloadBlockIndex: %d", curDownloadBlockIndex);
        // A finished download starts no loop and only sends the final progress and size.
        if (info.getIsCompleted()) {
            Logger.info(TAG, "mp4 video download finish!!!.");
            finishCache();
        } else {
            if (downloadExecutor != null && !downloadExecutor.isShutdown()) {
                downloadExecutor.shutdownNow();
            }
            paused = false;

            startProgressTimer();

            curBlockIndex = curDownloadBlockIndex;

            LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
            // A single thread, so blocks are fetched strictly in order; the download loop is the
            // only task given to it.
            downloadExecutor = new ThreadPoolExecutor(1,
                    1,
                    1,
                    TimeUnit.SECONDS, workQueue,
                    Executors.defaultThreadFactory(),
                    new ThreadPoolExecutor.DiscardOldestPolicy());

            startDownloadLoop();

            // Reports the size known so far; onSize is called only if every block file already
            // exists.
            notifyCacheFinished(currentSize);
        }
    }

    @Override
    public void pause() {
        Logger.info(TAG, "pauseDownload");
        paused = true;
        if (downloadExecutor != null && !downloadExecutor.isShutdown()) {
            downloadExecutor.shutdownNow();
            // The speed timer is stopped through cancelTask, which acts only when a listener is
            // set.
            cancelTask();
        }

        updateCompletedState();
    }

    @Override
    public void resume() {
        beginTask();
        // Restarts from the current index on a fresh executor; blocks already on disk are skipped
        // by the loop.
        seekToDownload(curBlockIndex, null);
    }

    @Override
    public void start(DownloadCallback callback) {
        // The listener must be set before seekToDownload, because progress and size reports are
        // dropped while it is null.
        listener = callback;
        if (listener != null) {
            listener.onFileReady(info.getUrl());
        }
        started = false;
        Logger.infoFormat(TAG, "startDownload = %s", curBlockIndex);
        seekToDownload(curBlockIndex, callback);
    }

    @Override
    public void stop() {
        Logger.info(TAG, "stopDownload");
        // Clearing running also makes a loop that is still mid-pass exit at its next check.
        running = false;
        paused = true;
        if (downloadExecutor != null && !downloadExecutor.isShutdown()) {
            downloadExecutor.shutdownNow();
            cancelTask();
        }
        updateCompletedState();
        cacheListener = null;
    }
}
