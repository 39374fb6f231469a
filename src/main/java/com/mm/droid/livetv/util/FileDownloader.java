/*
 * Downloads a URL into a local file with OkHttp, either on OkHttp's own thread or on the calling
 * thread, and reports progress, success or failure to an optional listener. Both modes run the
 * same Callback, so the writing, progress and cleanup logic exists once. The extension helper
 * works on the URL text alone.
 */
package com.mm.droid.livetv.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.apache.commons.io.IOUtils;


public class FileDownloader {

    private static final OkHttpClient client = new OkHttpClient();

    public static void download(String url,
                                final File file,
                                boolean async,
                                DownloadListener2 listener) {
        Request request = new Request.Builder().url(url).build();
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailure(e);
                }
            }

            @Override public void onResponse(Call call, Response response) {
                final byte[] buf = new byte[2048];
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // A non-2xx status becomes an exception so it takes the same failure path,
                    // which also deletes the target file.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected HTTP status " + response.code());
                    }
                    // contentLength is -1 when the server sends no length; the total > 0 check
                    // below then suppresses progress callbacks and only onSuccess fires.
                    long total = response.body().contentLength();
                    org.apache.commons.io.FileUtils.deleteQuietly(file);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Percentage written so far, truncated: 1024 of 4096 bytes gives
                            // (int)(0.25 * 100) = 25.
                            int progress = (int) (sum * 1.0f / total * 100);
                            if (listener != null) {
                                listener.onProgress(progress);
                            }
                        }
                    }
                    fos.flush();
                    if (listener != null) {
                        listener.onSuccess(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFailure(e);
                    }
                    // Removes the partial file so a failed download leaves no truncated data at
                    // the target path.
                    org.apache.commons.io.FileUtils.deleteQuietly(file);
                } finally {
                    IOUtils.closeQuietly(is);
                    IOUtils.closeQuietly(fos);
                }
            }
        };
        // In async mode listener methods run on an OkHttp background thread; in sync mode they run
        // on the caller's thread before download returns.
        if (async) {
            client.newCall(request).enqueue(callback);
        } else {
            Call call = client.newCall(request);
            try {
                Response response = call.execute();
                callback.onResponse(call, response);
            } catch (IOException e) {
                callback.onFailure(call, e);
            }
        }
    }

    public static String getFileExtension(String url) {
        if (org.apache.commons.lang3.StringUtils.lastIndexOf(url, '/') < org.apache.commons.lang3.StringUtils.lastIndexOf(url, '.')) {
            String ext = org.apache.commons.lang3.StringUtils.substring(url, org.apache.commons.lang3.StringUtils.lastIndexOf(url, "."));
            if (ext != null && ext.length() > 5) {
                return "";
            } else {
                return ext;
            }
        }
        return "";
    }

    public interface DownloadListener2 {
        void onFailure(Throwable e);

        void onSuccess(String path);

        void onProgress(int percentage);
    }
}
