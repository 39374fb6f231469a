/*
 * Runs a loop that takes blocks from a download session and fills each one with bytes from one of
 * three places: an in-memory LRU cache, a slice-based SDK download, or a plain HTTP request made
 * through a proxy client. run() pulls a block, marks it as downloading and counts the attempt,
 * then starts the download asynchronously and moves on to the next block. The results land in
 * callbacks that check the byte count against block.fileOffset, store a full block in both
 * session.blockData and the cache, and set the block's state. Both network paths forward the
 * received bytes to a StreamSink and add MrtTrace marks under the block's index. The session is
 * shared state: callbacks write its error and downloader fields and may close it, which ends the
 * run loop and any stream read in progress.
 */
package app.download.mrt;

import android.util.Pair;

import app.stream.proxy.ProxyResponse;
import app.stream.proxy.ProxyUtils;
import app.stream.proxy.HttpClient;
import app.stream.proxy.StreamSink;
import app.common.callback.Callback;
import app.live.slice.Slice;
import app.log.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Blocks its calling thread in run() until the session is closed or complete, while each download
 * finishes on RxJava io threads or wherever the SDK client calls back.
 */
public class MpsDownloader implements Runnable {
    private static final String TAG = MpsDownloader.class.getSimpleName();

    /**
     * Keyed by block. A hit in run() completes the block without any request, and both success
     * paths put the finished buffer here.
     */
    private LruCache<DownloadBlock, Pair<DownloadBlock, byte[]>> blockCache;

    private DownloadSession session;
    /**
     * Supplies cookies, the SDK client, per-URL file sources and status reporting.
     */
    private MpsBlockCache client;

    public MpsDownloader(MpsBlockCache client,
                         DownloadSession session,
                         LruCache<DownloadBlock, Pair<DownloadBlock, byte[]>> blockCache) {

        this.client = client;
        this.session = session;
        this.blockCache = blockCache;
    }

    /**
     * Wraps one HTTP fetch of the block in a cold Observable, so nothing is requested until run()
     * subscribes on the io scheduler. It emits a single response and then completes, or it emits
     * an error.
     */
    private io.reactivex.Observable<ProxyResponse> buildDownloadObservable(final DownloadBlock block) {

        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<ProxyResponse>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<ProxyResponse> emitter) {

                ProxyResponse response = null;

                try {
                    // Checked at subscribe time because the subscription may start after another
                    // block's failure has already closed the session.
                    if (MpsDownloader.this.session.isClosed()) {
                        emitter.onError(new Throwable("download session is close"));
                        return;
                    }


                    MrtTrace.getInstance(MpsDownloader.this.session.sessionId).addMark(block.index, "DL_START");

                    response = requestWithRedirects(block);

                    // A null result means the request limit ran out or a 301 had no Location
                    // header.
                    if (response == null) {
                        Logger.error(TAG, "unexpected response");
                        emitter.onError(new RuntimeException("unexpected response"));
                        return;
                    }

                    emitter.onNext(response);

                    emitter.onComplete();

                } catch (Throwable e) {
                    MrtTrace.getInstance(MpsDownloader.this.session.sessionId).addMark(block.index, "DL_ERR:" + e.getMessage());

                    // This is only non-null if the failure came after a response was obtained; its
                    // stream is closed here because no consumer will receive it.
                    if (response != null) {
                        try {
                            org.apache.commons.io.IOUtils.closeQuietly(response.getInputStream());
                        } catch (Exception ignored) {

                        }
                    }

                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Hands the block URL to the SDK client. Each Slice[] it delivers goes to
     * onSliceArrayDownloaded and each error goes to onDownloadError; onComplete and onSubscribe do
     * nothing.
     */
    private void downloadBySdk(final DownloadBlock block) {

        try {
            client.getMrtClient().download(session.sessionId, System.currentTimeMillis(), block.url, session.config, new io.reactivex.Observer<Slice[]>() {

                @Override
                public void onNext(Slice[] value) {

                    onSliceArrayDownloaded(block).call(value);
                }

                @Override
                public void onError(Throwable e) {
                    onDownloadError(block).call(e);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {

                }
            });
        } catch (Throwable throwable) {
            // Errors thrown while starting the SDK download are handled the same way as errors it
            // reports later.
            onDownloadError(block).call(throwable);
        }
    }

    // follows at most three permanent redirects
    private ProxyResponse requestWithRedirects(DownloadBlock block) throws IOException {

        // Counts requests rather than redirects. The loop makes at most three requests, so two
        // 301s are followed, and a 301 on the third request makes the method return null.
        int i = 3;
        String blockUrl = block.url;

        while (i-- > 0) {
            Map<String, String> requestHeaders = new HashMap<String, String>();
            // Rebuilt on each pass so every request, including one to a redirect target, carries
            // the client's current cookies.
            requestHeaders.put("Cookie", ProxyUtils.joinHeaderValues(null, client.getCookies()));

            // The file source is always looked up by the original block.url, while the request
            // itself goes to blockUrl.
            HttpClient proxyHttpClient = client.getMrtFileSource(block.url).createClient(session.url);

            // block.fileOffset is passed after a 0 argument; the rest of this class treats
            // fileOffset as the expected byte length of the block.
            ProxyResponse response =
                    (proxyHttpClient.execute(proxyHttpClient.createRequest(session.sessionId,
                            blockUrl,
                            0L,
                            block.fileOffset,
                            null,
                            null,
                            null,
                            0,
                            null,
                            null,
                            false,
                            requestHeaders,
                            session.config
                    )));

            // Any status other than 301, including errors and other redirect codes, is returned to
            // the caller unchanged.
            if (HttpURLConnection.HTTP_MOVED_PERM != response.getStatusCode()) {
                Logger.debugFormat(TAG, "code: %s", response.getStatusCode());
                return response;
            }

            List<String> redirectUrlList = response.getHeaders().get("Location");

            if (redirectUrlList == null || redirectUrlList.size() <= 0) {
                break;
            }

            // Only the first Location value is followed.
            blockUrl = redirectUrlList.get(0);
        }

        return null;
    }

    /**
     * Builds the failure handler for one block. It is created at the moment of the error, so
     * startTime and the logged duration cover only the handling itself.
     */
    private Callback<Throwable> onDownloadError(final DownloadBlock block) {

        return new Callback<Throwable>() {
            long startTime = System.currentTimeMillis();

            @Override
            public void call(Throwable throwable) {
                // A DownloadException closes the session at once and skips the block state,
                // session.error and all the logging below.
                if(throwable instanceof DownloadException) {
                    session.close();
                    return;
                }

                Logger.errorFormat(TAG,
                        "download session[%d]: downloader get block[%d] response error",
                        session.sessionId,
                        block.index);


                MrtTrace.getInstance(session.sessionId).addMark(block.index, "DL_ERR1:" + throwable.getMessage());


                // Stored on the shared session, where run() prints its stack trace if
                // nextDownloadBlock later throws.
                session.error = throwable;

                setBlockState(block, DownloadState.DOWNLOAD_FAILED);

                // These errors end the whole session instead of leaving the block for a retry.
                // containsIgnoreCase returns false for a null message, so a throwable without a
                // message only matches by type or attempt count. For example, the third failed
                // attempt of a block (attempts == 3) closes the session whatever the exception
                // type.
                if (throwable instanceof NullPointerException
                        || throwable instanceof FileNotFoundException
                        || org.apache.commons.lang3.StringUtils.containsIgnoreCase(throwable.getMessage(), "Concurrent request")
                        || block.attempts >= 3) {
                    // Avoids closing and logging twice when another block has already closed the
                    // session.
                    if (session.state != DownloadSession.SessionState.CLOSED) {
                        Logger.errorFormat(TAG,
                                "download session[%d] is closed by exception[%s] in downloadFromRemote()",
                                session.sessionId,
                                throwable.getMessage());

                        session.close();
                    }
                }

                long endTime = System.currentTimeMillis();
                // Concurrent-request failures skip the timing log.
                if (!org.apache.commons.lang3.StringUtils.containsIgnoreCase(throwable.getMessage(), "Concurrent request")) {
                    Logger.errorFormat(TAG,
                            "TimePrint[%d], duration[%d], sessionId: %d, download failed, mrtUrlInfo %d",
                            endTime, endTime - startTime, session.sessionId, block.index);
                }
            }
        };
    }

    /**
     * Consumes the HTTP response body for one block. It copies the body into a buffer sized to the
     * block and mirrors every chunk to the response's StreamSink.
     */
    private Callback<ProxyResponse> onStreamDownloaded(final DownloadBlock block) {

        return new Callback<ProxyResponse>() {

            final long startTime = System.currentTimeMillis();

            @Override
            public void call(ProxyResponse response) {

                Logger.infoFormat(TAG,
                        "download session[%d]: downloader get block[%d] response",
                        session.sessionId,
                        block.index);

                byte[] chunk = new byte[8192];

                int read = 0, length = 0;

                // Sized from block.fileOffset cast to int, so the expected length must fit in an
                // int.
                byte[] buffer = new byte[(int) block.fileOffset];

                MrtTrace.getInstance(session.sessionId).addMark(block.index, "DL_OK");

                // Publishes the response on the session while it is being read.
                session.downloader = response;

                InputStream in = null;

                try {
                    if (response != null) {
                        in = response.getInputStream();
                    }

                    if (in != null) {
                        StreamSink streamWriter = response.getSource();

                        if (streamWriter != null) {
                            streamWriter.setFilterClass(ProxySession.class);
                        }

                        // The CLOSED check lets another thread stop the read. In that case the
                        // loop exits with read still holding a positive count, which is how the
                        // code below tells an interruption from the end of the stream.
                        while ((read = in.read(chunk)) != -1
                                && session.state != DownloadSession.SessionState.CLOSED) {

                            // bytes beyond the expected block size are counted but not kept
                            if (length + read <= buffer.length) {
                                System.arraycopy(chunk, 0, buffer, length, read);
                            }

                            // length keeps counting past the buffer, so an oversized body is
                            // caught by the size check after the loop. For example, 10000 bytes
                            // for an 8192-byte block leaves length at 10000.
                            length += read;

                            if (streamWriter != null) {
                                try {
                                    // Sink failures are swallowed, so a failing sink does not stop
                                    // the block download.
                                    streamWriter.write(ProxySession.class, chunk, 0, read);
                                } catch (Exception ignored) {

                                }
                            }
                        }

                        // At end of stream (read == -1), a wrong total, whether short or long,
                        // marks the data invalid. Otherwise the session was closed mid-read and
                        // the block is marked interrupted.
                        if (length != block.fileOffset) {
                            if (read == -1) {

                                setBlockState(block, DownloadState.DOWNLOAD_DATA_INVALID);

                                Logger.errorFormat(TAG,
                                        "sessionId: %d, failed in downloading mrtUrlInfo %d:expect length:%d, downloaded length:%d, read:%d",
                                        session.sessionId,
                                        block.index,
                                        block.fileOffset,
                                        length,
                                        read);
                            } else {
                                setBlockState(block, DownloadState.DOWNLOAD_INTERRUPTED);
                                Logger.infoFormat(TAG,
                                        "sessionId: %d, failed in downloading mrtUrlInfo %d:expect length:%d, downloaded length:%d, read:%d",
                                        session.sessionId,
                                        block.index,
                                        block.fileOffset,
                                        length,
                                        read);
                            }

                        } else {

                            // Only an exact-length body reaches the session and the cache.
                            session.blockData.put(block, buffer);

                            setBlockState(block, DownloadState.DOWNLOAD_SUCCEED);
                            blockCache.put(block, new Pair<DownloadBlock, byte[]>(block, buffer));

                            MrtTrace.getInstance(session.sessionId).addMark(block.index, "BUFFER");
                        }
                    } else {
                        // A null response and a null input stream both land here.
                        setBlockState(block, DownloadState.DOWNLOAD_FAILED);
                        Logger.infoFormat(TAG,
                                "sessionId: %d, download %s failed:%s",
                                session.sessionId,
                                block,
                                "input stream is null");
                    }

                } catch (Throwable th) {

                    session.error = th;

                    setBlockState(block, DownloadState.DOWNLOAD_FAILED);

                    Logger.errorFormat(TAG,
                            "sessionId: %d, download failed, mrtUrlInfo %d.",
                            session.sessionId,
                            block.index);
                } finally {
                    // Closes both the response and its stream whatever the outcome.
                    if (response != null) {
                        ProxyUtils.closeQuietly(response);
                        try {
                            org.apache.commons.io.IOUtils.closeQuietly(response.getInputStream());
                        } catch (Exception ignored) {

                        }
                    }

                    Logger.infoFormat(TAG,
                            "session[%d] close input stream, mrtUrlInfo[%d]",
                            session.sessionId,
                            block.index);
                }

                long endTime = System.currentTimeMillis();

                Logger.debugFormat(TAG,
                        "TimePrint[%d], duration[%d], sessionId: %d, download finished, mrtUrlInfo %d, read buffer end:%s",
                        endTime, endTime - this.startTime, session.sessionId, block.index,
                        block);

            }
        };
    }

    /**
     * Handles one Slice[] delivery from the SDK. The slices must be consecutive by seq and add up
     * to the block size; they are then copied in order into a fresh buffer and forwarded to
     * session.config as a StreamSink.
     */
    private Callback<Slice[]> onSliceArrayDownloaded(final DownloadBlock block) {

        return new Callback<Slice[]>() {

            final long startTime = System.currentTimeMillis();

            // Used only to list the seq values in error messages.
            private List<Integer> sliceSeqs(Slice[] slices) {

                List<Integer> seqList = new ArrayList<>();

                for (Slice slice : slices) {
                    seqList.add(slice.seq);
                }

                return seqList;
            }

            // Returns false for a repeat delivery and throws IOException for a broken one, which
            // call() turns into DOWNLOAD_FAILED.
            private boolean validateSlices(Slice[] slices) throws IOException {

                // the block is already complete, so this data is a duplicate
                if (block.failures == block.fileOffset) {
                    // bytesRead holds the time run() started the attempt, and downloadEnd holds
                    // the time setBlockState last ran.
                    Logger.warnFormat(TAG, "sessionId[%d]: mrt validate, mpsBlock[%s] begin at[%d], was completed at[%d], receive duplicated data after[%dms], ignored.",
                            session.sessionId,
                            block,
                            block.bytesRead,
                            block.downloadEnd,
                            System.currentTimeMillis() - block.downloadEnd);
                    return false;
                }

                int dataLength = 0;

                for (int i = 0; i < slices.length; i++) {
                    // Each seq must be exactly one more than the one before: 7, 8, 9 passes, while
                    // 7, 9 throws at i = 0. Gaps, repeats and reordering are all rejected.
                    if (i + 1 < slices.length && (slices[i].seq + 1) != slices[i + 1].seq) {
                        throw new IOException(String.format(Locale.ENGLISH,
                                "sessionId[%d]: mrt validate, Invalid seq order in mpsBlock[%d], slice[%d].seq[%d], slice[%d].seq[%d], groupCount[%d], sliceSeqs[%s]",
                                session.sessionId,
                                block.index,
                                i,
                                slices[i].seq,
                                i + 1,
                                slices[i + 1].seq,
                                slices.length,
                                sliceSeqs(slices)));
                    }

                    dataLength += slices[i].data.length;
                }

                // Slices whose data add up to, say, 4000 bytes for a 4096-byte block are rejected
                // here, before anything is copied.
                if (dataLength != block.fileOffset) {
                    throw new IOException(String.format(Locale.ENGLISH,
                            "sessionId[%d]: mrt validate, sliceSize mismatch with mpsBlock, mpsBlock[%d], mpsBlock.size[%d], dataLength[%d], groupCount[%d], sliceSeqs[%s].",
                            session.sessionId,
                            block.index,
                            block.fileOffset,
                            dataLength,
                            slices.length,
                            sliceSeqs(slices)));
                }

                Logger.debugFormat(TAG, "sessionId[%d]: mrt validate, mpsBlock[%s] begin at[%d] is valid", session.sessionId, block, block.bytesRead);

                return true;
            }

            @Override
            public void call(Slice[] slices) {

                Logger.debugFormat(TAG,
                        "download session[%d]: downloader get block[%d] response",
                        session.sessionId,
                        block.index);

                byte[] buffer = new byte[(int) block.fileOffset];

                MrtTrace.getInstance(session.sessionId).addMark(block.index, "DL_OK");

                // No response stream exists on this path, so the session's downloader is cleared.
                session.downloader = null;

                try {
                    if (slices != null && slices.length != 0) {

                        // A duplicate returns early; the finally block still logs, but the timing
                        // log is skipped.
                        if (!validateSlices(slices)) {
                            return;
                        }

                        // Slice data is mirrored to session.config rather than to a response
                        // source.
                        StreamSink streamWriter = session.config;

                        if (streamWriter != null) {
                            streamWriter.setFilterClass(ProxySession.class);
                        }

                        int downloadLength = 0;

                        for (Slice slice : slices) {

                            // block.failures is the write offset. run() sets it to 0 before each
                            // attempt, and after the last slice it equals fileOffset, which
                            // validateSlices treats as already complete. For slices of 1000 and
                            // 3096 bytes, the copies land at 0 and 1000, leaving failures at 4096.
                            System.arraycopy(slice.data, 0, buffer, block.failures, slice.data.length);

                            block.failures += slice.data.length;

                            if (streamWriter != null) {
                                try {
                                    streamWriter.write(ProxySession.class, slice.data, 0, slice.data.length);
                                } catch (Exception ignored) {
                                }
                            }

                            downloadLength += slice.data.length;
                        }

                        if (downloadLength != block.fileOffset) {
                            if (downloadLength > block.fileOffset) {
                                setBlockState(block, DownloadState.DOWNLOAD_DATA_INVALID);

                                Logger.errorFormat(TAG,
                                        "sessionId: %d, failed in downloading mrtUrlInfo %d:expect length:%d, downloaded length:%d",
                                        session.sessionId,
                                        block.index,
                                        block.fileOffset,
                                        downloadLength);
                            } else {
                                setBlockState(block, DownloadState.DOWNLOAD_INTERRUPTED);
                                Logger.infoFormat(TAG,
                                        "sessionId: %d, failed in downloading mrtUrlInfo %d:expect length:%d, downloaded length:%d",
                                        session.sessionId,
                                        block.index,
                                        block.fileOffset,
                                        downloadLength);
                            }

                        } else {

                            session.blockData.put(block, buffer);

                            setBlockState(block, DownloadState.DOWNLOAD_SUCCEED);
                            blockCache.put(block, new Pair<DownloadBlock, byte[]>(block, buffer));

                            MrtTrace.getInstance(session.sessionId).addMark(block.index, "BUFFER");
                        }
                    } else {
                        // A null or empty array fails the block.
                        setBlockState(block, DownloadState.DOWNLOAD_FAILED);
                        Logger.infoFormat(TAG,
                                "sessionId: %d, download %s failed:%s",
                                session.sessionId,
                                block,
                                "input stream is null");
                    }
                } catch (Throwable th) {

                    // Validation IOExceptions and copy errors are recorded on the session and fail
                    // the block without closing the session.
                    session.error = th;

                    setBlockState(block, DownloadState.DOWNLOAD_FAILED);

                    Logger.errorFormat(TAG,
                            "sessionId: %d, download failed, mrtUrlInfo %d.",
                            session.sessionId,
                            block.index);
                } finally {
                    Logger.debugFormat(TAG,
                            "session[%d] close input stream, mrtUrlInfo[%d]",
                            session.sessionId,
                            block.index);
                }

                long endTime = System.currentTimeMillis();

                Logger.debugFormat(TAG,
                        "TimePrint[%d], duration[%d], sessionId: %d, download finished, mrtUrlInfo %d, read buffer end:%s",
                        endTime, endTime - this.startTime, session.sessionId, block.index,
                        block
                );
            }
        };
    }

    /**
     * Both timestamps are set to the current time, so downloadEnd always reflects the last state
     * change.
     */
    private void setBlockState(DownloadBlock block, DownloadState state) {
        block.downloadStart = System.currentTimeMillis();
        block.downloadEnd = System.currentTimeMillis();
        block.setState(state);
    }

    /**
     * Pauses 100 ms, ignoring any interruption.
     */
    private void sleepBriefly() {
        try {
            Thread.sleep(100L);
        } catch (Exception ignored) {

        }
    }

    /**
     * Loops until the session is closed or complete. Each pass starts one block and does not wait
     * for its download to finish.
     */
    @Override
    public void run() {

        Logger.info(TAG, "MPS: MpsDownloader start");

        while (!session.isClosed() && !session.isComplete()) {

            final DownloadBlock block;

            try {
                block = session.nextDownloadBlock();

                // No block is ready yet, so wait and poll again.
                if (block == null) {
                    sleepBriefly();
                    continue;
                }

                MrtTrace.getInstance(session.sessionId).beginTrace(block.index);

            } catch (Exception e) {

                // Both branches log the same message; when the session has a recorded error, its
                // stack trace is printed as well.
                if (session.error != null) {
                    session.error.printStackTrace();
                    Logger.errorFormat(TAG,
                            "download session[%d] is closed by exception[%s] in nextDownloadBlock()",
                            session.sessionId,
                            e.getMessage());
                } else {
                    Logger.errorFormat(TAG,
                            "download session[%d] is closed by exception[%s] in nextDownloadBlock()",
                            session.sessionId,
                            e.getMessage());
                }

                session.close();

                return;
            }

            // The limit is checked before the attempt is counted, so a block gets at most three
            // downloads: attempts 0, 1 and 2 start, and the next pick with attempts == 3 closes
            // the session.
            if (block.attempts >= 3) {
                session.close();

                return;
            }

            // so set state as downloading
            block.setState(DownloadState.DOWNLOADING);
            block.attempts += 1;
            block.priority = 0;
            // Resets the slice write offset that validateSlices and onSliceArrayDownloaded rely
            // on.
            block.failures = 0;

            // bytesRead stores the attempt's start time, which the slice path logs as "begin at".
            block.bytesRead = System.currentTimeMillis();

            client.reportStatus();

            // A cached buffer completes the block at once. failures is set to the buffer's length,
            // which equals fileOffset because only exact-length buffers are cached, so a later SDK
            // delivery for this block is ignored as a duplicate.
            Pair<DownloadBlock, byte[]> p = blockCache.get(block);

            if (p != null) {
                block.failures = p.second.length;
                block.downloadEnd = System.currentTimeMillis();

                session.blockData.put(block, p.second);

                setBlockState(block, DownloadState.DOWNLOAD_SUCCEED);
            } else {
                    // MRT URLs go to the SDK; everything else is fetched over HTTP on RxJava io
                    // threads.
                    if (MpsHandler.isMrtUrl(block.url)) {
                        downloadBySdk(block);
                    } else {
                        buildDownloadObservable(block).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.functions.Consumer<ProxyResponse>() {
                            @Override
                            public void accept(ProxyResponse proxyResponse) {
                                onStreamDownloaded(block).call(proxyResponse);
                            }
                        }, new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                onDownloadError(block).call(throwable);
                            }
                        });
                    }

                // Only a cache miss pauses here, spacing new requests 100 ms apart; a cache hit
                // moves straight on to the next block.
                sleepBriefly();

                Logger.debugFormat(TAG,
                        "download session[%d]: downloader post block[%d] request",
                        session.sessionId,
                        block.index);
            }
        }
    }
}
