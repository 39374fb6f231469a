/*
 * Stateless static helpers for the download code: progress floats are compared within fixed
 * tolerances, and a download's info object is stored as UTF-8 JSON beside its files.
 */
package app.threads;

import com.google.gson.Gson;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Helpers of the download tasks: quiet closing, progress comparison and the cache info file that
 * describes a finished download in its directory.
 */
public class StreamUtils {

    /** Name of the cache info file in a download directory. */
    public static final String CACHE_INFO_FILE = "cache.info";

    /** Progress values closer than this count as the same percentage. */
    private static final float PERCENT_EPSILON = 0.01f;

    /**
     * Differences below one millionth count as equal in floatEquals.
     */
    private static final float FLOAT_EPSILON = 0.000001f;

    public static void closeQuietly(Closeable closeable) {
        // Null is accepted and ignored, so a finally block can pass a stream that was never
        // opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean floatEquals(float a, float b) {
        return Math.abs(a - b) < FLOAT_EPSILON;
    }

    public static boolean isSamePercent(float a, float b) {
        // Example: 0.505 and 0.512 differ by 0.007, which is under 0.01, so they count as the same
        // percent.
        return Math.abs(a - b) < PERCENT_EPSILON;
    }

    /** Writes the info as JSON to the cache info file of the directory, replacing it. */
    public static void writeCacheInfo(Object info, File dir) {
        File file = new File(dir, CACHE_INFO_FILE);
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing cache.info, so the old content is gone before
            // the new JSON is written.
            out = new FileOutputStream(file);
            out.write(new Gson().toJson(info).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Failures are only printed; the method returns normally and the file may be missing
            // or partly written.
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }
}
