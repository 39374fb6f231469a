/*
 * A stateless singleton. The three report helpers pass straight to LogFileCollector.
 * captureLogcatFile starts the given command with its output going into a new file in the log
 * directory, waits up to the time limit, then destroys the process and returns the file. The
 * capture blocks the calling thread for up to the given number of seconds.
 */
package app.diagnostics;

import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.feedback.logs.LogFileCollector;

/**
 * Gathers the files of a problem report: device info, recent server errors and a short logcat
 * capture, plus the name of the archive they go into (see LogFileCollector).
 */
public class DiagnosticsManager {

    private static final DiagnosticsManager INSTANCE = new DiagnosticsManager();

    public static DiagnosticsManager getInstance() {
        return INSTANCE;
    }

    private DiagnosticsManager() {
    }

    /** A new file with the device info; null when it cannot be written. */
    public File dumpDeviceInfo() {
        return LogFileCollector.getLatestDeviceInfoFile();
    }

    /** A new file with the collected error reports; null when it cannot be written. */
    public File dumpResponses() {
        return LogFileCollector.getLatestResponseFile();
    }

    /** Path of the zip archive for a report. */
    public String buildArchiveName() {
        return LogFileCollector.buildZipFileName();
    }

    /**
     * Runs the logcat command for the given seconds and returns the file its output went to;
     * null when it could not run.
     */
    public File captureLogcatFile(String command, int seconds) {
        // Names are exact to the second, so two captures within the same second write the same
        // file and the second one overwrites it.
        File file = new File(StoragePaths.getLogDir(AppContextHolder.getApplication()),
                "logcat_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".txt");
        Process process = null;
        try {
            // The command is split on whitespace with no quoting: "logcat -d -v time" becomes
            // logcat, -d, -v and time, and a quoted argument with spaces is split apart. A null
            // command throws here and returns null.
            process = new ProcessBuilder(Arrays.asList(command.trim().split("\\s+")))
                    .redirectErrorStream(true)
                    .redirectOutput(file)
                    .start();
            // The result of waitFor is ignored: a command that ends early and one still running at
            // the limit both go on to the return. For example, logcat without -d runs until the
            // limit and is then destroyed.
            process.waitFor(seconds, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (process != null) {
                // Runs on every path, so a command that is still running is stopped even when the
                // capture failed.
                process.destroy();
            }
        }
        // The file exists once the output has been redirected into it, even if the command printed
        // nothing.
        return file.exists() ? file : null;
    }
}
