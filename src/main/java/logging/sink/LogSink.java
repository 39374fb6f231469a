/*
 * write resolves the external files directory, creates its log subfolder if needed and appends one
 * line to the file for the current day, named yyyyMMdd.log, closing it after every line. Being
 * static and synchronized, two threads of the process never write into the file at the same time.
 */
package logging.sink;

import android.content.Context;
import android.util.Log;

import com.cv.media.lib.common_utils.provider.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to a daily file in the app's external "log" directory, the directory that
 * app.log.Logger.getLogFiles lists for feedback uploads.
 */
public class LogSink {

    /**
     * Writes one line "time level message"; does nothing while no context or storage is available.
     */
    public static synchronized void write(String msg, int level) throws Exception {
        Context ctx = AppContextHolder.getContext();
        // getExternalFilesDir can return null while shared storage is unavailable; that or a
        // missing context ends the call with nothing written.
        if (ctx == null || ctx.getExternalFilesDir(null) == null) return;
        File dir = new File(ctx.getExternalFilesDir(null).getAbsolutePath() + File.separator + "log");
        if (!dir.exists() && !dir.mkdirs()) return;
        // One Date feeds both formats, so a line written at midnight carries a time that belongs
        // to the day of its file.
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        // true opens the file for appending; finally closes it even when the write throws, and the
        // exception still reaches the caller.
        FileWriter writer = new FileWriter(new File(dir, day + ".log"), true);
        try {
            writer.write(time + " " + levelName(level) + " " + msg + "\n");
        } finally {
            writer.close();
        }
    }

    private static String levelName(int level) {
        switch (level) {
            case Log.ERROR: return "E";
            case Log.WARN: return "W";
            case Log.INFO: return "I";
            case Log.DEBUG: return "D";
            // VERBOSE and any other value, such as ASSERT, are written as V.
            default: return "V";
        }
    }
}
