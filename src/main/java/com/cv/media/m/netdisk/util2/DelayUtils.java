/*
 * Static helpers for the net disk screens: a blocking sleep, drawable lookup by name, date and
 * time formatting in the device locale, and building the labels of accounts, sites and import
 * results. buildImportOptions builds each row from formatAccount and from
 * CloudUtils.getImportMessage.
 */
package com.cv.media.m.netdisk.util2;

import android.content.Context;
import android.util.Pair;

import com.cv.media.m.netdisk.model.CloudAccount;
import com.cv.media.m.netdisk.model.CloudLoginInfo;
import com.cv.media.m.netdisk.model.CloudProvider;
import com.cv.media.m.netdisk.model.ImportResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Waiting, resource lookup and formatting helpers of the net disk pages.
 */
public final class DelayUtils {

    private DelayUtils() {
    }

    /** Blocks the calling thread for the given milliseconds; an interrupt ends the wait early. */
    public static void delay(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Catching InterruptedException clears the interrupt flag, so it is set again here for
            // code after the wait to see.
            Thread.currentThread().interrupt();
        }
    }

    /** Id of the app drawable with this name, 0 when there is none. */
    public static int getIconId(Context context, String drawableName) {
        // Resources.getIdentifier returns 0 when no drawable has this name, so callers must check
        // for 0 before using the id.
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    /** The day of the date, as year-month-day. */
    public static String formatDate(Date date) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads. The default locale decides the digits and separators used.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /** A moment in milliseconds as year-month-day hours:minutes. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** The account login as shown in the lists; empty for none. */
    public static String formatAccount(String account) {
        // Leading and trailing whitespace is trimmed, so " a@b " and "a@b" show the same.
        return account == null ? "" : account.trim();
    }

    /** Icon resource of the site, given by its CloudProvider name. */
    public static int getSiteName(Context context, String site) {
        // CloudProvider.valueOf throws IllegalArgumentException for a name that matches no
        // constant, and NullPointerException for null. The ordinal of the matching constant then
        // picks the icon.
        return CloudUtils.getSiteIconRes(CloudProvider.valueOf(site).ordinal());
    }

    /** Menu label of a packaged login: its user name, or its user id when it has no name. */
    public static String describeAccount(Context context, CloudLoginInfo loginInfo) {
        String name = loginInfo.getUsername();
        // A null or empty user name falls back to the user id.
        return name == null || name.isEmpty() ? loginInfo.getUserId() : name;
    }

    /**
     * One line per imported account, its login and the import result, for the options dialog
     * that closes an import of the package of that login.
     */
    public static CharSequence[] buildImportOptions(List<Pair<CloudAccount, ImportResult>> results,
                                                    CloudLoginInfo loginInfo, Context context) {
        CharSequence[] items = new CharSequence[results.size()];
        for (int i = 0; i < results.size(); i++) {
            Pair<CloudAccount, ImportResult> result = results.get(i);
            // Row i describes results.get(i), so an index clicked in the dialog maps straight back
            // to the list.
            items[i] = formatAccount(result.first.getAccessToken()) + ": "
                    + CloudUtils.getImportMessage(context, result.second);
        }
        return items;
    }
}
