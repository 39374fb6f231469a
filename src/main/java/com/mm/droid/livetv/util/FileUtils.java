/*
 * Small file helpers: channel-based copy, single and batch delete, and whole-file text read and
 * write in the platform default charset. Deletes act only on regular files. The read reports
 * errors by returning whatever text it gathered rather than throwing.
 */
package com.mm.droid.livetv.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.List;
import timber.log.Timber;


public class FileUtils {
    public static void copyFile(File src,File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src); //读入原文件
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        // Copies the whole source from offset 0; the destination was already truncated, because
        // FileOutputStream opens it for overwrite.
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();
    }

    /**
     * Returns false for a missing path or a directory, so directories are never removed here.
     */
    public static boolean deleteFile(File file) {
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean deleteFileByPath(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Timber.d("delete [" + filePath + "] success");
                return true;
            } else {
                Timber.d("delete [" + filePath + "] failed");
                return false;
            }
        } else {
            Timber.d("delete failed [" + filePath + "] no exists");
            return false;
        }
    }

    /**
     * After the first failed delete, success is false and the short-circuit on !success skips
     * deleteFile for every later file, leaving them on disk; an empty list returns true.
     */
    public static boolean deleteFiles(List<File> files) {
        boolean success = true;
        for (File file : files) {
            if (!success || !deleteFile(file)) {
                success = false;
            }
        }
        return success;
    }

    public static String readFileToString(File file) {
        String fileContent = "";
        if (file.isDirectory()) {
            Log.d("TestFile", "The File doesn't not exist.");
        } else {
            try {
                InputStream instream = new FileInputStream(file);
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                while ((line = buffreader.readLine()) != null) {
                    // Every line, the last included, gets a trailing newline, so a file holding
                    // "a\nb" reads back as "a\nb\n"; an IOException partway through returns the
                    // lines read so far.
                    fileContent += line + "\n";
                }
                instream.close();
            } catch (FileNotFoundException e) {
                Log.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                Log.d("TestFile", e.getMessage());
            }
        }
        return fileContent;
    }


    public static void writeStringToFile(File file,String content) throws IOException {
        // Null or empty content returns without creating or truncating the file, so an existing
        // file keeps its old text.
        if (org.apache.commons.lang3.StringUtils.isEmpty(content)) {
            return;
        }
        // getParent is null for a bare file name, and new File(null) then throws
        // NullPointerException, so callers must pass a path with a directory part.
        File createFile = new File(file.getParent());
        if (!createFile.exists()) {
            createFile.mkdirs();
        }
        FileWriter writer = new FileWriter(file);
        try {
            writer.write(content);
        } finally {
            writer.close();
        }
    }
}
