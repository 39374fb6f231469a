/*
 * Finds this device's storage value by trying sources in order: files at three paths, a shell read
 * of sysfs unifykeys, an Android system property, then a content provider query. loadStorageInfo
 * runs the sequence after it rebuilds the shared path list and drops the primary file when that
 * file decodes to no token for this device's MAC. The result records whether a file (LOCAL) or a
 * later source (UNIFY) supplied the value.
 */
package com.cv.media.module.account.storage;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.cv.media.lib.common_utils.crypto.AesCipher;
import com.cv.media.lib.common_utils.crypto.LicenseBox;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.util.JsonUtils;
import com.cv.media.lib.common_utils.util.ShellUtils;
import com.cv.media.lib.common_utils.util.io.StreamUtils;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;
import com.google.gson.reflect.TypeToken;

import app.device.info2.NetworkMonitor;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class StorageUtils2 {
    /**
     * All three files are named "st" under different base directories; resetStoragePaths adds them
     * in this order, which sets lookup priority.
     */
    static final String primaryStoragePath = StoragePaths.getStorageDir() + "st";
    static final String secondaryStoragePath = StoragePaths.getSystemPath() + "st";
    static final String tertiaryStoragePath = StoragePaths.getOdmPath() + "st";
    /**
     * Shared static search list that each load clears, refills with all three paths and may prune;
     * loadStorageInfo is synchronized because it changes this list.
     */
    static final ArrayList<String> storagePaths = new ArrayList<String>();
    private static final Uri storageUri = Uri.parse("content://com.bb.ota.StorageProvider/storage");

    /**
     * Returns the st entry only when the text AES-decrypts with the LicenseBox key into JSON
     * holding mac, date and st, the mac equals this device's normalized MAC, and st is non-empty.
     * Null or empty input and a failed decryption yield null. The date must be present, but its
     * value is not checked.
     */
    public static String decodeStorageToken(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        String json = null;
        Map<String, String> map = null;

        try {
            json = AesCipher.decrypt(text, LicenseBox.getInstance().getKeyThree());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        map = JsonUtils.getGson().fromJson(json, type);
        if (!map.containsKey("mac") || !map.containsKey("date") || !map.containsKey("st")) {
            return null;
        }

        // Final Check
        String mac = NetworkMonitor.getInstance().getNormalizedMac();
        if (!TextUtils.equals(map.get("mac"), mac)) {
            return null;
        }
        if (TextUtils.isEmpty(map.get("st"))) {
            return null;
        }

        return map.get("st");
    }

    /**
     * Read errors are ignored, so a missing or unreadable primary file gives null text, which
     * fails decoding and counts as invalid.
     */
    private static void cleanupStorageFile() {
        String text = null;
        File file = new File(primaryStoragePath);
        try {
            text = readStorageFile(file);
        } catch (Exception e) {
            // ignore
        }

        // isValid starts true, so an exception while decoding keeps both the file and its path;
        // only a null result deletes the file and removes the primary path from this load's
        // search.
        boolean isValid = true;
        try {
            String json = decodeStorageToken(text);
            if (json != null) {
                isValid = true;
            } else {
                isValid = false;
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!isValid) {
                storagePaths.remove(primaryStoragePath);
            }
        }
    }

    public static String getStorageValue() {
        String st = getSystemStorage();
        if (TextUtils.isEmpty(st)) {
            st = queryProviderStorage();
        }
        return st;
    }

    private static String queryProviderStorage() {
        ContentResolver cr = AppContextHolder.getApplication().getContentResolver();
        Cursor cursor = cr.query(storageUri, null, "st", null, null, null);
        // Starts empty, so a null cursor or one with no rows yields "" rather than null; only the
        // first column of the first row is read.
        String storage = "";
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    storage = cursor.getString(0);
                }
            }
            cursor.close();
        }
        return storage;
    }

    private static String getSystemStorage() {
        String st = SystemProperties.get("persist.sys.ax.by");
        return st;
    }

    /**
     * Example: the primary file fails to decode and is removed, the secondary is absent and the
     * tertiary holds text, giving LOCAL with that text. With no file text and a null unifykeys
     * read, the provider's "" default can still give UNIFY with value "".
     */
    public static synchronized StorageInfo loadStorageInfo() throws IOException {
        resetStoragePaths();
        cleanupStorageFile();

        StorageInfo storageInfo = new StorageInfo();
        storageInfo.mode = StorageMode.LOCAL;

        String st = readFirstStorageFile();
        if (st == null) {
            st = readUnifyKey();
            if (st == null) {
                st = getStorageValue();
            }
            storageInfo.mode = st != null ? StorageMode.UNIFY : storageInfo.mode;
        }
        storageInfo.value = st == null ? "" : st;

        return storageInfo;
    }

    static void resetStoragePaths() {
        storagePaths.clear();
        storagePaths.add(primaryStoragePath);
        storagePaths.add(secondaryStoragePath);
        storagePaths.add(tertiaryStoragePath);
    }

    private static String readStorageFile(File file) throws IOException {
        if (file != null && file.exists()) {
            FileReader fileReader = new FileReader(file);
            String text = StreamUtils.readText(fileReader);
            StreamUtils.close(fileReader);
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return null;
    }

    /**
     * Returns the first non-null text in list order, as read from disk and not decoded.
     */
    private static String readFirstStorageFile() throws IOException {
        for (String path : storagePaths) {
            File file = new File(path);
            String text = readStorageFile(file);
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    private static String readUnifyKey() {
        String text = null;
        String command = "echo usid > /sys/class/unifykeys/name";
        ShellUtils.execForOutput(command);
        command = "cat /sys/class/unifykeys/read";
        text = ShellUtils.execForOutput(command);
        if (text != null) {
            // Output containing a space is rejected as null; a null read is passed on unchanged.
            if (text.contains(" ")) {
                return null;
            }
        }
        return text;
    }
}
