/*
 * Gathers diagnostic files into one log directory for the feedback upload: a timed logcat capture
 * run through a shell, a copy of the ANR trace file, and a JSON dump of device info. It can also
 * list another log directory. A single shared instance fixes the directory when it is first
 * created. The logcat and device-info methods do their work when subscribed, while the trace copy
 * happens at call time. Each collect method emits the produced file, or null when it could not be
 * made.
 */
package com.mm.droid.livetv.feedback;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.device.DeviceManager;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.util.FileUtils;
import com.mm.droid.livetv.util.GsonHolder;
import com.mm.droid.livetv.util.StoragePaths;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logging.Logger;


import android.os.SystemProperties;
import rx.Observable;
import rx.functions.Func1;

public class FeedbackLogCollector {

    /**
     * Shared instance, created by the first getInstance call.
     */
    private static FeedbackLogCollector instance;
    private int pid;
    private String directory;

    /**
     * Uses the given directory, or the StoragePaths log directory when the argument is null or
     * empty, and creates the directory if it is missing.
     */
    private FeedbackLogCollector(String dir) {
        pid = android.os.Process.myPid();
        if (TextUtils.isEmpty(dir)) {
            directory = StoragePaths.getLogDir();
        } else {
            directory = dir;
        }
        File destDir = new File(directory);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }

    /**
     * Only the first call's dir takes effect; later calls return the existing instance and ignore
     * their argument, so getInstance(null) after setup simply fetches it.
     */
    public static FeedbackLogCollector getInstance(String dir) {
        if (instance == null) {
            instance = new FeedbackLogCollector(dir);
        }
        return instance;
    }

    public String getDirectory() {
        return directory;
    }

    /**
     * Copies the file when called rather than when subscribed, and emits the copy, or null when
     * the trace file is absent or cannot be copied.
     */
    public Observable<File> collectTraceFile() {
        String traceFilePath = SystemProperties.get("dalvik.vm.stack-trace-file", "/data/anr/traces.txt");
        File traceFile = new File(traceFilePath);
        if (traceFile.exists()) {
            File destFile = new File(getDirectory(), AccountManager.getInstance().getDeviceId() + "-trace-" + LiveConfig.serverKey + "-" + ServerClock.getInstance().currentTimeMillis());
            try {
                FileUtils.copyFile(traceFile, destFile);
                return Observable.just(destFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Observable.just(null);
    }

    /**
     * Lists the files in the StoragePaths plog directory, returning null when it does not exist or
     * is not a directory.
     */
    public List<File> listLogFiles() {
        File logDir = new File(StoragePaths.getPlogDir());
        if (logDir.exists() && logDir.isDirectory()) {
            return Arrays.asList(logDir.listFiles());
        }
        return null;
    }

    /**
     * Writes the device info map as JSON to a file named by device id and server time, with the
     * name joined directly onto the directory string; on IOException it emits null.
     */
    public Observable<File> collectDeviceInfo() {
        return Observable.just(1).map(new Func1<Integer, File>() {
            @Override
            public File call(Integer integer) {
                File destFile = null;
                try {
                    destFile = new File(directory + AccountManager.getInstance().getDeviceId() + "-device-info-" + ServerClock.getInstance().currentTimeMillis());
                    String infoStr = GsonHolder.getGson().toJson(DeviceManager.getInstance().collectDeviceInfoMap(), new TypeToken<Map<String, String>>() {
                    }.getType());
                    FileUtils.writeStringToFile(destFile, infoStr);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                return destFile;
            }
        });
    }

    /**
     * Runs logcat through an sh process fed over stdin. With duration 5, logcat runs in the
     * background writing to the file, this thread waits 5 seconds, the logcat processes are killed
     * and the file is returned. With 0 or less, -d dumps the buffer once and there is no wait. Any
     * exception is logged and null is emitted.
     */
    public Observable<File> collectLogcat(final int duration) {
        return Observable.just(null).map(new Func1<Object, File>() {
            @Override
            public File call(Object obj) {
                DataOutputStream os = null;
                try {
                    // The first command sets logcat's prune list to this process id; the same
                    // option is sent again with an empty argument before exit.
                    String cmdOff = String.format("logcat -P '%s'", android.os.Process.myPid());
                    String cmd = "logcat -v threadtime";
                    boolean runOnce = false;
                    if (duration <= 0) {
                        runOnce = true;
                        cmd += " -d";
                    }

                    // The output file is named by device id, 0, server key and server time, with
                    // the directory string joined directly to the name.
                    String filePath = directory + AccountManager.getInstance().getDeviceId() + "-0-" + LiveConfig.serverKey + "-" + ServerClock.getInstance().currentTimeMillis();
                    Process process = new ProcessBuilder("sh")
                            .redirectErrorStream(true)
                            .start();
                    os = new DataOutputStream(process.getOutputStream());
                    os.writeBytes(cmdOff);
                    os.writeBytes("\n");

                    // Without a duration, dump the buffer once; otherwise let logcat run in the background
                    os.writeBytes(cmd + " > " + filePath + (runOnce ? "" : " &"));
                    // Ends the capture command line written just above.
                    os.writeBytes("\n");
                    os.flush();
                    if (duration > 0) {
                        final CountDownLatch latch = new CountDownLatch(1);
                        // Nothing counts this latch down, so await acts as a timed sleep of
                        // duration seconds unless the thread is interrupted.
                        latch.await(duration, TimeUnit.SECONDS);

                        // Stop the background logcat once the gather time has passed
                        os.writeBytes(String.format("ps|grep logcat|awk -F' ' {'print \"kill \"$2'}|sh\n"));
                        // Each pipeline lists processes, keeps lines matching logcat, turns the
                        // second column into a kill command and runs it; the pipeline is sent once
                        // with ps and once with ps -ef.
                        os.writeBytes(String.format("ps -ef|grep logcat|awk -F' ' {'print \"kill \"$2'}|sh\n"));

                    }
                    // Grants all users read, write and execute permission on the capture file.
                    os.writeBytes("chmod 777 " + filePath);
                    os.writeBytes("\n");
                    os.writeBytes("logcat -P ''");
                    os.writeBytes("\n");
                    os.writeBytes("exit\n");
                    os.flush();
                    os.close();
                    // Closing stdin after exit lets the shell finish, and waitFor blocks until it
                    // has, so the capture is done before the file is returned.
                    process.waitFor();
                    return new File(filePath);

                } catch (Exception e) {
                    Logger.error(e, "logcat");
                } finally {
                    try {
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached only after an exception, so the emitted value is null.
                return null;
            }
        });
    }

}
