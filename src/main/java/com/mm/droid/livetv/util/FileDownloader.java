package com.mm.droid.livetv.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import k.Call;
import k.Callback;
import k.OkHttpClient;
import k.Request;
import k.Response;
import m.a.a.b.IOUtils;

/**
 * Downloads a URL into a file through one shared HTTP client, reporting progress, success or
 * failure to an optional listener.
 */
public class FileDownloader {

    private static final OkHttpClient client = new OkHttpClient();

    public static void download(String url,
                                final File file,
                                boolean async,
                                DownloadListener2 listener) {
        // The request is built once and used by both the async and blocking paths below.
        Request request = new Request.Builder().i(url).b();
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailure(e);
                }
            }

            // In the blocking path this runs on the caller's thread; in the async path it runs on
            // the HTTP client's callback thread.
            @Override public void onResponse(Call call, Response response) {
                final byte[] buf = new byte[2048];
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = response.c().c();
                    long total = response.c().m();
                    // The target file is cleared before writing so a partial earlier download is
                    // not appended to.
                    m.a.a.b.FileUtils.c(file);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is reported only when the body length is known; an unknown or
                        // zero length yields no progress calls, only success.
                        if (total > 0) {
                            // Example: 1024 bytes of 4096 gives 0.25 * 100 = 25 percent.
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
                    // A failed download leaves no partial file behind.
                    m.a.a.b.FileUtils.c(file);
                } finally {
                    IOUtils.b(is);
                    IOUtils.c(fos);
                }
            }
        };
        // With async false this method blocks until the whole body is written or fails.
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

    /**
     * An extension counts only if the last dot comes after the last slash, so a dot in a host name
     * is ignored.
     */
    public static String getFileExtension(String url) {
        if (m.a.a.c.StringUtils.x(url, '/') < m.a.a.c.StringUtils.x(url, '.')) {
            String ext = m.a.a.c.StringUtils.P(url, m.a.a.c.StringUtils.y(url, "."));
            // Anything after the dot longer than five characters is treated as no extension.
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
