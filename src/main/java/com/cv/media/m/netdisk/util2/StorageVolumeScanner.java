/*
 * Lists storage mount points by running the df command and keeping each output token under
 * /mnt/media_rw/ or /storage/, except emulated and self paths. Each kept path becomes a
 * StorageVolume with fixed flags.
 */
package com.cv.media.m.netdisk.util2;

import com.cv.media.m.netdisk.model.StorageVolume;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageVolumeScanner {
  public static List<StorageVolume> listStorageVolumes() {
    List<String> ignoredVolumes = Arrays.asList(new String[]{"emulated", "self"});
    Process localProcess = null;
    List<StorageVolume> result = new ArrayList<>();
    try {
      localProcess = Runtime.getRuntime().exec("df");
      String line;
      BufferedReader localBufferedReader =
              new BufferedReader(new InputStreamReader(localProcess.getInputStream()));

      while ((line = localBufferedReader.readLine()) != null) {
        line = line.trim();
        if (line.trim().contains("/mnt/media_rw/") || line.contains("/storage/")) {
          // Splitting on single spaces leaves empty tokens between aligned columns; they contain
          // no path prefix, so they are skipped.
          String[] parts = line.split(" ");
          if(parts != null) {
            for (int i = 0; i < parts.length; i++) {

              if (parts[i].contains("/mnt/media_rw/") || parts[i].contains("/storage/")) {
                boolean isIgnored = false;
                for(String ignored : ignoredVolumes) {
                  // This is a substring match, so any path containing "self" or "emulated"
                  // anywhere is excluded.
                  if(parts[i].contains(ignored)) {
                    isIgnored = true;
                    break;
                  }
                }
                if(!isIgnored) {
                  result.add(new StorageVolume(parts[i].trim(),
                          false,
                          true,
                          0));
                }
              }
            }
          }
        }
      }
      localProcess.destroy();
    } catch (Throwable usbInfo1) {

    }
    return result;
  }
}
