/*
 * Gathers diagnostic files for a feedback upload. It writes device info and collected error
 * reports as new JSON text files in the log directory, and it copies the newest ANR trace into app
 * data. It also returns the metric and crash directories when they hold entries, and it packs
 * chosen files into one zip. Generated names combine the normalized MAC, the app version code and
 * a timestamp to the second. Methods return null on the failures they catch, and zipFiles deletes
 * its source files once an archive has been fully written.
 */
package app.feedback.logs;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;

import app.device.info2.NetworkMonitor;
import app.prefs.PreferenceStore;

import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.tools.AppInfo;
import com.cv.media.lib.common_utils.tools.ErrorLog;
import com.cv.media.lib.common_utils.utils.storage.FileUtils;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;
import com.cv.media.lib.hardware.device.DeviceInfo;
import com.cv.media.lib.hardware.device.DeviceInfoProvider;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Collects various log files into zip package.
 *
 */
public class LogFileCollector {

    /**
     * Serializes the current DeviceInfo with Gson into a new file named
     * mac_device_version-timestamp.json in the log directory and returns it, or returns null if
     * any step throws.
     */
    public static File createDeviceInfoFile() {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            String logPath = StoragePaths.getLogDir(AppContextHolder.getApplication()) +
                    NetworkMonitor.getInstance().getNormalizedMac() +
                    "_device" +
                    "_" + AppInfo.getVersionCode() +
                    "-" +
                    new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) +
                    ".json";
            // nothing else makes the log directory before the first archive is written there
            new File(logPath).getParentFile().mkdirs();
            // The file is opened in append mode, so two calls in the same second write into one
            // file and leave two JSON documents back to back.
            fileWriter = new FileWriter(logPath, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            DeviceInfo deviceInfo = DeviceInfoProvider.getInstance().getDeviceInfo();
            bufferedWriter.write(new Gson().toJson(deviceInfo));
            // The writers are still open here; the finally block closes them and flushes the
            // buffered text before the caller receives the file.
            return new File(logPath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the metric directory only when it exists and lists at least one entry; a missing,
     * empty or unreadable directory gives null.
     */
    public static File getLogDirectory(){
        try{
            File dir = new File(StoragePaths.getMetricDir(AppContextHolder.getContext()));
            if(dir.exists() && dir.isDirectory() && dir.listFiles() != null && dir.listFiles().length > 0){
                return dir;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    //获取ANR日志文件
    public static File getAnrTraceFile(Context context){
        // Copies the most recent ANR trace into the app data directory as
        // mac_traces_version_timestamp.txt and returns the copy, or null when no trace exists or
        // the copy fails.
        File test_anr_trace_file = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            //Android系统9.0以上版本取traces需要从data/anr的anr文件读取
            String anr_trace_dir = SystemProperties.get("dalvik.vm.stack-trace-dir", "/data/anr");
            File trace = new File(anr_trace_dir);
            if (trace.exists() && trace.isDirectory()){
                //目标文件，复制最新的anr文件到该文件
                File zip = new File(StoragePaths.getAppDataDir(context),
                        NetworkMonitor.getInstance().getNormalizedMac()  +
                                "_traces_" +
                                AppInfo.getVersionCode() +
                                "_" +
                                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+
                                ".txt");
                FileFilter filter = new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        // Matching is on the full path, so only files whose absolute path starts
                        // with /data/anr/anr_ are accepted, whatever directory is listed.
                        if (pathname.toString().startsWith("/data/anr/anr_")){
                            return true;
                        }
                        return false;
                    }
                };
                File[] files = trace.listFiles(filter);
                // listFiles returns null when the directory cannot be read, and that case is
                // treated like an empty listing.
                if (files == null || files.length == 0){
                    return null;
                }else if (files.length == 1){
                    test_anr_trace_file = files[0];
                }else if (files.length >= 2){
                    // 按修改时间从新到旧排序
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            // Sorts newest first by returning only the sign of the difference,
                            // which avoids truncating the long to an int; with o1 at 100 and o2 at
                            // 200, diff is 100 and the result 1 puts o2 ahead.
                            long diff = o2.lastModified() - o1.lastModified();
                            if (diff > 0)
                                return 1;
                            if (diff == 0)
                                return 0;
                            return -1;
                        }
                    });
                    test_anr_trace_file = files[0];
                }

                try {
                    // The copy is returned rather than the system file, so the caller may delete
                    // or zip it without touching the original trace.
                    FileUtils.copyFile(test_anr_trace_file,zip);
                    return zip;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached when the trace directory is missing or the copy throws.
            return null;
        } else {
            //9.0以下可直接从安卓/data/anr/traces.txt读取
            String anr_trace_file_path = SystemProperties.get("dalvik.vm.stack-trace-file", "/data/anr/traces.txt");
            // Only this one file is checked, so no filtering or sorting applies; if it is absent,
            // null is returned.
            test_anr_trace_file = new File(anr_trace_file_path);
            if (test_anr_trace_file.exists()){
                File zip = new File(StoragePaths.getAppDataDir(context),
                        NetworkMonitor.getInstance().getNormalizedMac()  +
                                "_traces_" +
                                AppInfo.getVersionCode() +
                                "_" +
                                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+
                                ".txt");
                try {
                    FileUtils.copyFile(test_anr_trace_file,zip);
                    return zip;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns the crash directory only when it holds at least one entry; if the listing fails,
     * listFiles returns null, and the exception that follows is caught and also gives null.
     */
    public static File getCacheLogDirectory(Context context){
        try{
            File dir = new File(StoragePaths.getCrashDir(context));
            if(dir.exists() && dir.isDirectory() && dir.listFiles().length > 0){
                return dir;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Despite the name, this writes a new device info file on each call and returns it after
     * checking that it exists as a regular file.
     */
    public static File getLatestDeviceInfoFile() {
        try {
            File dataFile = LogFileCollector.createDeviceInfoFile();
            if (dataFile != null && dataFile.exists() && dataFile.isFile()) {
                return dataFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like getLatestDeviceInfoFile, this creates a new response log on each call and returns null
     * if creation failed.
     */
    public static File getLatestResponseFile() {
        try {
            File dataFile = LogFileCollector.createResponseLogFile();
            if (dataFile != null && dataFile.exists() && dataFile.isFile()) {
                return dataFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the reports held by ErrorLog as a Gson JSON array to
     * mac_response_version_timestamp.txt in the log directory; unlike createDeviceInfoFile it
     * creates no parent directories, so if the log directory is missing null is returned.
     */
    public static File createResponseLogFile() {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            String logPath = StoragePaths.getLogDir(AppContextHolder.getApplication())+
                    NetworkMonitor.getInstance().getNormalizedMac() +
                    "_response"+
                    "_" + AppInfo.getVersionCode()+
                    "_" +
                    new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+
                    ".txt";
            fileWriter=new FileWriter(logPath,true);
            bufferedWriter=new BufferedWriter(fileWriter);
            List<ErrorLog.ReportItem> logInfo = ErrorLog.getInstance().collectReports();
            bufferedWriter.write(new Gson().toJson(logInfo));
            return new File(logPath);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(bufferedWriter!=null){
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fileWriter!=null){
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception, since the try block returns on success.
        return null;
    }

    /**
     * Builds the archive path as mac-uid-common-version-timestamp.zip in the log directory, where
     * uid is the stored sso_uid or 0 when that preference is absent.
     */
    public static String buildZipFileName() {
        String mac = NetworkMonitor.getInstance().getNormalizedMac();
        long uid = PreferenceStore.getInstance().getLong("sso_uid",0);
        String filePath = StoragePaths.getLogDir(AppContextHolder.getApplication()) +
                mac +
                "-" +
                uid +
                "-common" +
                "-" +
                AppInfo.getVersionCode() +
                "-" +
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+
                ".zip";
        return filePath;
    }

    /**
     * 压缩文件，压缩后删除源文件
     * @param zipfile 压缩文件路径
     * @param srcfile 待压缩的文件
     * @return 压缩文件，失败时为null
     */
    public static File zipFiles(String zipfile,List<File> srcfile){
        // len and buffer move each source's contents into its zip entry in chunks of up to 1024
        // bytes.
        int len;
        byte[] buffer = new byte[1024];
        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        File zip=new File(zipfile);
        boolean zipped = false;
        if (zip.exists()){
            zip.delete();
        }
        File zipParent=zip.getParentFile();
        zipParent.mkdirs();
        try {
            fos = new FileOutputStream(zipfile);
            zos = new ZipOutputStream(fos);
            for (int i = 0; i < srcfile.size(); i++) {
                FileInputStream in =new FileInputStream(srcfile.get(i));
                // Entries are named by file name only, so two sources with the same name in
                // different directories cause a duplicate-entry ZipException; it is caught below,
                // and every source stays in place.
                ZipEntry entry = new ZipEntry(srcfile.get(i).getName());
                zos.putNextEntry(entry);
                while ( (len = in.read(buffer)) > 0){
                    zos.write(buffer, 0, len);
                }
                zos.closeEntry();
                in.close();
            }
            // Both streams are closed before zipped is set, so the sources are deleted only after
            // the archive is complete on disk.
            zos.close();
            fos.close();
            zipped = true;
            return zip;
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            try{
                for (File f:
                        srcfile) {
                    // Deletion runs only on success, after zos and fos were already closed, where
                    // closing them again has no effect.
                    if (zipped) {
                        f.delete();
                    }
                }
                if(zos!=null){
                    zos.close();
                }
                if(fos!=null){
                    fos.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Returned after any IOException; the partly written archive stays at the path and the
        // sources are kept.
        return null;
    }
}
