/*
 * Measures download bandwidth by reading up to 10 MB from a URL on an AsyncTask. The read loop
 * keeps byte counts and timestamps in TransferStats and publishes a six-value snapshot each time a
 * second has passed or the target size is reached. On the UI thread, onProgressUpdate turns each
 * snapshot into KB/s figures and a percentage in the shared SpeedTestResult and passes it to the
 * listener. Set a listener before start, since both callbacks call it.
 */
package speedtest.engine;

import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 测试带宽进程
 */
public class SpeedTest {
    private final static String TAG = "a";

    private String testUrl = "http://speedtest.fremont.linode.com/100MB-fremont.bin";

    private SpeedTestListener listener;

    private SpeedTestResult result;

    /**
     * Only the read loop checks this flag, between reads. A stop takes effect after the current
     * read returns, and onComplete still fires.
     */
    private boolean stopped = false;

    public void setListener(SpeedTestListener listener) {
        this.listener = listener;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * One result object is reused and zeroed before each run, then a new download task is started.
     */
    public void start(String url) {
        if (result == null) {
            result = new SpeedTestResult();
        }
        result.reset();
        new DownloadTask().execute(url);
    }

    public void stop() {
        stopped = true;
    }

    private class DownloadTask extends AsyncTask<String, Long, String> {

        //下载文件大小最大为10M
        private final int MAX_BYTES = 10 * 1024 * 1024;

        private TransferStats stats = new TransferStats();

        @Override
        protected String doInBackground(String... strings) {
            int bytesRead;
            byte[] buf = new byte[1024];
            InputStream downloadStream = null;
            try {
                long now = System.nanoTime();
                URL url = new URL(strings[0]);
                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setUseCaches(false);
                // Time taken to open the connection object, converted from nanoseconds to
                // milliseconds.
                long connectionLatency = (System.nanoTime() - now) / 1_000_000;
                Logger.debug(TAG, "Connection latency = " + connectionLatency);

                // Set the socket timeout for connect and read operations.
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);

                downloadStream = connection.getInputStream();
                // The target is the reported length capped at 10 MB, or 10 MB when the length is
                // unknown (negative). For example, a 100 MB file stops after 10,485,760 bytes,
                // while a 2 MB file is read in full.
                stats.contentLength = connection.getContentLength() < 0 ? MAX_BYTES : Math.min(connection.getContentLength(), MAX_BYTES);
                stats.startNanos = System.nanoTime();
                stats.lastSampleNanos = stats.startNanos;
                stats.bytesSinceSample = 0;
                do {
                    bytesRead = downloadStream.read(buf);
                    if (bytesRead == -1) {
                        break;
                    }
                    stats.nowNanos = System.nanoTime();
                    stats.totalRead += bytesRead;
                    stats.bytesSinceSample += bytesRead;

                    // Publishes when at least 1e9 ns (one second) has passed since the last sample
                    // or the target is reached, so the final interval up to the target is
                    // reported. The interval counters then restart.
                    if (stats.nowNanos - stats.lastSampleNanos >= 1e9 || stats.totalRead >= stats.contentLength) {
                        publishProgress(stats.toSamples());
                        stats.bytesSinceSample = 0;
                        stats.lastSampleNanos = stats.nowNanos;
                    }

                    Logger.debug(TAG, "download test finished bytes:" + stats.totalRead);

                } while (stats.totalRead < stats.contentLength && !stopped);

            } catch (MalformedURLException e) {
                Logger.error(TAG, "MalformedURLException,test download exception" + e.getMessage());
            } catch (IOException e) {
                Logger.error(TAG, "IOException,test download exception" + e.getMessage());
            } finally {
                if (downloadStream != null) {
                    try {
                        downloadStream.close();
                    } catch (IOException ignored) {}
                }
            }

            // I/O and URL errors are logged and swallowed, so onComplete fires after a failed run
            // too.
            return "done";
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            listener.onComplete();
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
            Logger.info(TAG, "onProgressUpdate values:" + values[0] + " " + values[1] + " " + values[2] + " " + values[3] + " " + values[4] + " " + values[5]);
            // values[4] is the time since the previous sample. When it is zero, a fixed 1000 is
            // stored instead of dividing by zero.
            if (values[4] == 0) {
                result.setLatestSpeed(1000);
            } else {
                // Interval bytes over 1024, divided by interval nanoseconds and multiplied by 1e9,
                // gives KB/s. For example, 2,097,152 bytes in 1e9 ns gives 2048.
                result.setLatestSpeed((values[5] / 1024.0 / values[4] * 1e9));
            }
            // The average uses all bytes since start over the elapsed time. For example, 5,242,880
            // bytes in 2.5e9 ns gives 5120 KB over 2.5 s, which is 2048 KB/s.
            result.setDownloadSpeed(values[1] / 1024.0 / (values[3] - values[2]) * 1e9);
            // Progress is bytes read over the target; for example, 5,242,880 of 10,485,760 gives
            // 50. Values above 100 are capped at 100.
            int progress = (int) (values[1] * 1.0 / values[0] * 100);
            result.setProgress(progress > 100 ? 100 : progress);
            listener.onProgress(result);
        }
    }

    /**
     * One instance is updated in place and handed to the listener on every update, so values it
     * holds change between callbacks.
     */
    public class SpeedTestResult {

        // 实时下载速度 kb/s
        private double latestSpeed;

        // 总体下载速度 kb/s
        private double downloadSpeed;

        //完成百分比
        private int progress;

        public double getDownloadSpeed() {
            return downloadSpeed;
        }

        public double getLatestSpeed() {
            return latestSpeed;
        }

        public int getProgress() {
            return progress;
        }

        public void reset() {
            progress = 0;
            downloadSpeed = 0;
            latestSpeed = 0;
        }

        public void setDownloadSpeed(double downloadSpeed) {
            this.downloadSpeed = downloadSpeed;
        }

        public void setLatestSpeed(double latestSpeed) {
            this.latestSpeed = latestSpeed;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    private static class TransferStats {
        public int totalRead = 0;       // 总共读取的字节数

        public int contentLength = 0;   // 总字节数
        public int pending = 0;

        public long startNanos = 0;     // 开始时间
        public long lastSampleNanos = 0;// 最后一次采样的时间
        public long nowNanos = 0;       // 当前时间

        public int bytesSinceSample = 1; // 从最后一次采样开始计数读取的字节数

        public Long[] samples = new Long[10];   // 包含总的字节数，总的读取的字节数，开始采样时间，当前采样时间，从上次采样后经过的时间，从上次采样后读取的字节数

        /**
         * Fills slots 0 to 5 in the order onProgressUpdate reads them: target length, total read,
         * start time, current time, interval time, interval bytes. The same array object is
         * returned on every call.
         */
        public Long[] toSamples() {
            samples[0] = (long) contentLength;
            samples[1] = (long) totalRead;
            samples[2] = startNanos;
            samples[3] = nowNanos;
            samples[4] = nowNanos - lastSampleNanos;
            samples[5] = (long) bytesSinceSample;
            return samples;
        }
    }

    public interface SpeedTestListener {
        void onProgress(SpeedTestResult result);

        void onComplete();
    }


}
