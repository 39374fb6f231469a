/*
 * Writes a list of files into one flat zip archive, naming each entry by the file's name only,
 * then deletes the sources once the archive is complete. Two inputs with the same name produce a
 * duplicate entry, which ZipOutputStream rejects with a ZipException; that is an IOException, so
 * the method returns null.
 */
package com.cv.media.lib.common_utils.utils.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Any existing zip at the path is replaced. Source files are deleted in the finally block
     * only when zipping succeeds, so after an IOException the inputs are kept and null is
     * returned.
     */
    public static File zipFiles(String zipFileString, List<File> inputFile) {
        File zipFile = new File(zipFileString);
        // The result of delete is ignored; FileOutputStream truncates the file anyway if it
        // remains.
        if (zipFile.exists()) {
            zipFile.delete();
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        ZipOutputStream zipoutputStream = null;
        // Files are copied in 1024-byte chunks; a 2500-byte file is written as 1024, 1024 and 452
        // bytes.
        int BUFFER = 1024;
        boolean zipped = false;

        try {
            byte data[] = new byte[BUFFER];
            outputStream = new FileOutputStream(zipFileString);

            zipoutputStream = new ZipOutputStream(outputStream);
            for (int i = 0; i < inputFile.size(); i++) {
                // A missing input throws FileNotFoundException, so null is returned and a partly
                // written archive stays at the path.
                inputStream = new FileInputStream(inputFile.get(i));

                zipoutputStream.putNextEntry(new ZipEntry(inputFile.get(i).getName()));

                int count;
                while ((count = inputStream.read(data)) > 0) {
                    zipoutputStream.write(data, 0, count);
                }
                zipoutputStream.closeEntry();
                inputStream.close();
            }
            // Closing the zip stream writes the archive's central directory; zipped becomes true
            // only after that succeeds.
            zipoutputStream.close();
            outputStream.close();
            zipped = true;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // 成功时删除源文件，并关闭流
            try {
                // The finally block also runs after the catch returns null, but zipped is still
                // false then, so no source is deleted. Closing streams that are already closed
                // does nothing.
                for (File file : inputFile) {
                    if (zipped) {
                        file.delete();
                    }
                }
                if (zipoutputStream != null) {
                    zipoutputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns the File built from the requested path.
        return zipFile;
    }
}
