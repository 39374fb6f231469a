/*
 * Turns a TrailerTask into a cached video file. It first checks for an existing copy and free
 * space, then resolves a direct play URL, then downloads it with OkDownload. The file name is the
 * MD5 of the trailer URL. Data is written to a .temp file and renamed to .video only after a
 * completed download. Because of this, a partial download never passes the cache check. URL
 * resolution uses blocking calls, so resolve holds its calling thread until it either queues the
 * download or fails.
 */
package app.trailer.cache;

import android.text.TextUtils;

import app.prefs.PreferenceStore;
import app.trailer.PlayUrlResult;
import app.net.model.ApiResponse;
import app.trailer.TrailerFacade;
import app.trailer.cache.storage.CaptionAdapter;

import com.cv.media.lib.common_utils.helper.Md5Utils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;

public class TrailerDownloader implements TrailerResolver {

    private CaptionAdapter storage;

    /**
     * Holds the most recent task, so the connected callback can cancel it.
     */
    private DownloadTask downloadTask;

    public TrailerDownloader(CaptionAdapter storage) {
        this.storage = storage;
    }

    @Override
    public void resolve(TrailerTask task, DownloadCallback callback) {
        // A null task or an empty URL fails at once. The callback must be non-null, because every
        // path calls it.
        if (task == null || TextUtils.isEmpty(task.getTrailer())) {
            callback.onError(new RuntimeException("url is empty!"));
            return;
        }

        // The cached file is checked before the storage check, so an existing copy is returned
        // even when free space is low.
        File local = getLocalFile(task.getTrailer());
        if (local.exists() && local.isFile()) {
            callback.onSuccess(local.getAbsolutePath());
            return;
        }

        if (!StorageChecker.hasEnoughStorage()) {
            callback.onError(new RuntimeException("no enough storage!"));
            return;
        }

        try {
            // Every later lookup uses the encoded URL. The raw URL is kept only for hashing file
            // names.
            String origin = TrailerFacade.getInstance().encodeUrl(task.getTrailer());

            boolean youtubeUrl = TrailerFacade.getInstance().isYoutubeUrl(origin);
            String url = null;

            // For YouTube URLs, the trailer_parse_gateway preference (false by default) picks
            // which resolver goes first. With the flag on, the gateway API is tried first and
            // YoutubeUtils is the fallback; with it off, the order is reversed.
            if (youtubeUrl) {
                boolean parseByApi = PreferenceStore.getInstance().getBoolean("trailer_parse_gateway", false);
                if (parseByApi) {
                    url = TrailerFacade.getInstance().resolvePlayUrl(origin,
                            "SETBOX",
                            TextUtils.isEmpty(task.getTrailerSource()) ? "youtube" : task.getTrailerSource());
                    if (TextUtils.isEmpty(url)) {
                        url = TrailerFacade.getInstance().getRealUrl(origin);
                    }
                } else {
                    url = TrailerFacade.getInstance().getRealUrl(origin);
                    if (TextUtils.isEmpty(url)) {
                        url = TrailerFacade.getInstance().resolvePlayUrl(origin,
                                "SETBOX",
                                TextUtils.isEmpty(task.getTrailerSource()) ? "youtube" : task.getTrailerSource());
                    }
                }
            } else {
                // For other URLs, the gateway is the only resolver. SETBOX is sent as appId, and
                // an empty trailer source defaults to youtube.
                ApiResponse<PlayUrlResult> data = TrailerFacade.getInstance().requestPlayUrl(
                        origin,
                        "SETBOX",
                        TextUtils.isEmpty(task.getTrailerSource()) ? "youtube" : task.getTrailerSource()
                ).blockingFirst();
                if (data != null && data.getResult() != null) {
                    url = data.getResult().getPlayUrl();
                }
            }



            // An empty result from every resolver ends the task with an error, and no download is
            // queued.
            if (TextUtils.isEmpty(url)) {
                callback.onError(new RuntimeException("parse url from youtube failed!"));
                return;
            }

            // Uses the same hash as getLocalFile, so the temp and final files share a base name
            // and differ only in extension.
            String tempFile = Md5Utils.md5String(task.getTrailer()) + ".temp";
            DownloadTask.Builder topicBuilder = new DownloadTask.Builder(url, storage.getCacheDir(), tempFile);
            topicBuilder.addHeader("Referer", "http://trailer-referer.example");
            // Uses one connection, and progress callbacks come at most every 500 ms. Listener
            // methods run on the UI thread. Results reported from taskEnd arrive there, while the
            // earlier errors come on the caller's thread.
            downloadTask = topicBuilder.setPassIfAlreadyCompleted(true)
                    .setAutoCallbackToUIThread(true)
                    .setConnectionCount(1)
                    .setMinIntervalMillisCallbackProcess(500)
                    .build();

            downloadTask.enqueue(new DownloadListener1() {
                @Override
                public void retry(DownloadTask task, ResumeFailedCause info) {

                }

                @Override
                public void taskEnd(DownloadTask task, EndCause cause, Exception realCause,
                        Listener1Assist.Listener1Model model) {
                    File temp = new File(storage.getCacheDir(), tempFile);
                    // Any end other than COMPLETED, including a cancel, removes the temp file so
                    // that no partial data stays in the cache directory.
                    if (!cause.equals(EndCause.COMPLETED)) {
                        temp.delete(); // clean temp file on failure
                        callback.onError(new RuntimeException("download failed!"));
                    } else {
                        try {
                            // The rename gives the file its final .video name, which the cache
                            // check at the start looks for.
                            temp.renameTo(local);
                            callback.onSuccess(local.getAbsolutePath());
                        } catch (Exception e) {
                            temp.delete(); // clean temp file on failure
                            callback.onError(new RuntimeException("download failed!"));
                        }
                    }
                }

                @Override
                public void taskStart(DownloadTask task, Listener1Assist.Listener1Model info) {

                }

                @Override
                public void connected(DownloadTask task, int blockIndex, long increaseBytes, long totalBytes) {
                    // stop when the cache cannot hold the whole file (size in MB)
                    if (storage.isOverLimit((int) (totalBytes / 1024 / 1024))) {
                        try {
                            downloadTask.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        callback.onError(new RuntimeException("no enough storage!"));
                    }
                }

                @Override
                public void progress(DownloadTask task, long currentOffset, long totalLength) {

                }

            });
        } catch (Exception ex) {
            // Any exception thrown while resolving or building the task, such as from
            // blockingFirst, is passed to the callback.
            callback.onError(ex);
            ex.printStackTrace();
        }
    }

    private File getLocalFile(String url) {
        return new File(storage.getCacheDir(),
                Md5Utils.md5String(url) + ".video");
    }
}
