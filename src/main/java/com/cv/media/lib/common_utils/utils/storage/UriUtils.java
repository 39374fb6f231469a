/*
 * Works on content uris from the document picker. The name comes from the provider's DISPLAY_NAME,
 * with the uri path as fallback. Content is streamed into a local file, which is deleted if the
 * copy fails.
 */
package com.cv.media.lib.common_utils.utils.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads files picked through the system document picker: their display name and their content.
 */
public class UriUtils {

    /**
     * The display name the provider gives for a content uri, or the last path segment of any
     * other uri; null when neither is known.
     */
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // The projection asks only for DISPLAY_NAME to keep the query small.
                cursor = context.getContentResolver().query(uri,
                        new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                // An empty cursor leaves name null and triggers the fallback below.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    // getColumnIndex returns -1 when the provider lacks the column.
                    if (index >= 0) {
                        name = cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                // Any provider failure, such as lost permission, falls through to the path
                // fallback instead of reaching the caller.
                name = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return name;
    }

    /**
     * Copies the content behind the uri into the file. On failure the partly written file is
     * removed, so the file exists only after a full copy.
     */
    public static boolean copyToFile(Context context, Uri uri, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // Returns before the file is opened, so no empty file is left behind.
            if (in == null) {
                return false;
            }
            // Creates or truncates the target.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException | SecurityException e) {
            if (out != null) {
                // Closed before delete, and set to null so the finally does not close it a second
                // time.
                closeQuietly(out);
                out = null;
            }
            // Removes the partial file; its own result is ignored.
            file.delete();
            return false;
        } finally {
            // Both close on every path; closeQuietly ignores nulls.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
