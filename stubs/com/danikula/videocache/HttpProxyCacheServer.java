/*
 * Stand-in for com.danikula.videocache.HttpProxyCacheServer (AndroidVideoCache, which no
 * registry the build reaches serves). Only the called members: Builder(Context), cacheDirectory,
 * maxCacheSize, build and getProxyUrl. A local HTTP proxy on 127.0.0.1: the first full request
 * of a url is fetched from its origin, passed to the player and written to the cache folder; a
 * url cached whole is served from the file (ranges included); the folder is trimmed to the
 * maximum size, oldest files first. Ranged requests of a url not yet cached go to the origin
 * without caching.
 */
package com.danikula.videocache;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";
    private static final String HOST = "127.0.0.1";
    private static final Pattern RANGE = Pattern.compile("[Rr]ange:\\s*bytes=(\\d*)-(\\d*)");

    private final File cacheRoot;
    private final long maxCacheSize;
    private final ServerSocket serverSocket;
    private final int port;
    private final ExecutorService clients = Executors.newCachedThreadPool();

    private HttpProxyCacheServer(File cacheRoot, long maxCacheSize) {
        this.cacheRoot = cacheRoot;
        this.maxCacheSize = maxCacheSize;
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(HOST));
            port = serverSocket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        Thread waiter = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptClients();
            }
        }, "VideoCacheProxy");
        waiter.setDaemon(true);
        waiter.start();
    }

    /**
     * The url the player opens instead of the origin url.
     */
    public String getProxyUrl(String url) {
        try {
            // Always returns the proxy url in this stub. The library returns a file url for a url
            // that is already cached whole, and the original url when the proxy is not alive.
            return String.format(Locale.US, "http://%s:%d/%s", HOST, port, URLEncoder.encode(url, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptClients() {
        while (!Thread.currentThread().isInterrupted() && !serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                clients.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                Log.w(TAG, "accept failed", e);
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "utf-8"));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            long rangeStart = -1;
            long rangeEnd = -1;
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                Matcher m = RANGE.matcher(line);
                if (m.find()) {
                    rangeStart = m.group(1).isEmpty() ? 0 : Long.parseLong(m.group(1));
                    rangeEnd = m.group(2).isEmpty() ? -1 : Long.parseLong(m.group(2));
                }
            }
            String[] parts = requestLine.split(" ");
            String url = URLDecoder.decode(parts[1].substring(1), "utf-8");
            // The cache file name here is the bare MD5 hex of the url. The library's default name
            // generator also appends the url's file extension when it has one.
            File cached = new File(cacheRoot, md5(url));
            OutputStream out = socket.getOutputStream();
            if (cached.isFile()) {
                cached.setLastModified(System.currentTimeMillis());
                serveFile(cached, rangeStart, rangeEnd, out);
            } else {
                serveOrigin(url, cached, rangeStart, rangeEnd, out);
            }
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "serving request failed", e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serveFile(File file, long rangeStart, long rangeEnd, OutputStream out) throws IOException {
        long length = file.length();
        long start = rangeStart < 0 ? 0 : rangeStart;
        long end = rangeEnd < 0 || rangeEnd >= length ? length - 1 : rangeEnd;
        StringBuilder head = new StringBuilder();
        head.append(rangeStart < 0 ? "HTTP/1.1 200 OK\r\n" : "HTTP/1.1 206 PARTIAL CONTENT\r\n");
        head.append("Accept-Ranges: bytes\r\n");
        head.append("Content-Length: ").append(end - start + 1).append("\r\n");
        if (rangeStart >= 0) {
            head.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes("utf-8"));
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            raf.seek(start);
            byte[] buffer = new byte[8192];
            long left = end - start + 1;
            int read;
            while (left > 0 && (read = raf.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                out.write(buffer, 0, read);
                left -= read;
            }
        } finally {
            raf.close();
        }
    }

    private void serveOrigin(String url, File cached, long rangeStart, long rangeEnd, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (rangeStart >= 0) {
            connection.setRequestProperty("Range", "bytes=" + rangeStart + "-" + (rangeEnd < 0 ? "" : String.valueOf(rangeEnd)));
        }
        int code = connection.getResponseCode();
        long length = connection.getContentLengthLong();
        String mime = connection.getContentType();
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(code).append(code == 206 ? " PARTIAL CONTENT" : " OK").append("\r\n");
        head.append("Accept-Ranges: bytes\r\n");
        if (length >= 0) {
            head.append("Content-Length: ").append(length).append("\r\n");
        }
        String contentRange = connection.getHeaderField("Content-Range");
        if (contentRange != null) {
            head.append("Content-Range: ").append(contentRange).append("\r\n");
        }
        if (mime != null) {
            head.append("Content-Type: ").append(mime).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes("utf-8"));
        // Only a whole 200 answer is cached; the temp file becomes the cache file when complete.
        boolean caching = code == 200 && (cacheRoot.isDirectory() || cacheRoot.mkdirs());
        File temp = new File(cacheRoot, cached.getName() + ".download");
        InputStream in = connection.getInputStream();
        FileOutputStream fileOut = caching ? new FileOutputStream(temp) : null;
        long written = 0;
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (fileOut != null) {
                    fileOut.write(buffer, 0, read);
                    written += read;
                }
            }
        } finally {
            in.close();
            connection.disconnect();
            if (fileOut != null) {
                fileOut.close();
                if (length < 0 || written == length) {
                    temp.renameTo(cached);
                    trimCache();
                } else {
                    temp.delete();
                }
            }
        }
    }

    private synchronized void trimCache() {
        File[] files = cacheRoot.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= maxCacheSize) {
                break;
            }
            long size = f.length();
            if (!f.getName().endsWith(".download") && f.delete()) {
                total -= size;
            }
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {

        private File cacheRoot;
        private long maxCacheSize = 512 * 1024 * 1024;

        public Builder(Context context) {
            // This stub always uses the app's internal cache folder. The library's default is a
            // video-cache folder in the external cache directory when that is usable, and falls
            // back to internal storage otherwise.
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot, maxCacheSize);
        }
    }
}
