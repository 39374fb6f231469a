/*
 * Packs a list of files into one zip archive at the given path, with each file as a flat entry
 * named by its file name. It returns the archive, or null on any failure. Copying reuses one
 * buffer, and the finally block deletes the sources and closes the streams after the return value
 * has been chosen.
 */
package com.mm.droid.livetv.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileZipper {
    // The source files are deleted afterwards, only when zipping succeeded.
    public static File compressFiles(String zipFileString, List<File> srcFiles) {
        File zipFile = new File(zipFileString);
        boolean zipped = false;
        // Any file already at the target path is removed before the new archive is written.
        if (zipFile.exists()) {
            zipFile.delete();
        }
        ZipOutputStream out = null;
        BufferedInputStream origin = null;
        try {
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFileString)));
            int bufferSize = 10 * 1024; // File zipping buffer size: 10 KB
            byte data[] = new byte[bufferSize];

            for (int i = 0; i < srcFiles.size(); i++) {
                // Entries use only the file name. Two sources with the same name in different
                // folders make putNextEntry throw a ZipException; the method then returns null and
                // deletes no source.
                ZipEntry entry = new ZipEntry(srcFiles.get(i).getName());
                out.putNextEntry(entry);

                FileInputStream fi = new FileInputStream(srcFiles.get(i));
                origin = new BufferedInputStream(fi, bufferSize);
                int count;

                while ((count = origin.read(data, 0, bufferSize)) != -1) {
                    out.write(data, 0, count);
                }
            }

            zipped = true;
            return zipFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Sources are deleted before the streams are closed, on success only.
                for (File file : srcFiles) {
                    if (zipped) {
                        file.delete();
                    }
                }
                if (origin != null) {
                    origin.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
