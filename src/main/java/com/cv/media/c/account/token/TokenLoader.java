/*
 * Reads a token string from a content provider and copies it into a ProviderParams object.
 * fillToken checks the provider URI and asks queryTokenValue to look up the row keyed by the
 * params' key token through the application's ContentResolver; only a non-empty result replaces
 * the token already held by the params.
 */
package com.cv.media.c.account.token;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.cv.media.account.login.ProviderParams;
import com.cv.media.lib.common_utils.provider.AppContextHolder;

public class TokenLoader {

    /**
     * Returns the first column of the first row whose _id equals keyToken. It returns null when
     * the cursor is null or empty, or when any exception is thrown, because the exception is
     * swallowed.
     */
    private static String queryTokenValue(String providerUri, String keyToken) {
        String tokenValue = null;
        try {
            ContentResolver contentResolver =
                    AppContextHolder.getApplication().getContentResolver();
            String[] PROJECTION = {"value_s"};
            String[] args = {keyToken};
            String whereClause = "_id=?";
            Cursor cursor =
                    contentResolver.query(Uri.parse(providerUri), PROJECTION, whereClause, args, null, null);
            // The cursor is closed on both branches, whether or not it held rows.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                if (cursor.moveToNext()) {
                    tokenValue = cursor.getString(0);
                }
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ignore) {
        }
        return tokenValue;
    }

    public static void fillToken(ProviderParams params) {
        if ((params == null) || TextUtils.isEmpty(params.getProviderUri())) {
            return;
        }
        final String tokenValue =
                queryTokenValue(params.getProviderUri(), params.getProviderKeyToken());
        // A null or empty lookup result leaves the params' existing token untouched.
        if (!TextUtils.isEmpty(tokenValue)) {
            params.setToken(tokenValue);
        }
    }
}
