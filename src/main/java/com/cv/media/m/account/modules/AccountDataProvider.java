/*
 * Static helpers for account data and image loading: the account list comes from the
 * AccountManager singleton, Glide's CircleCrop can be wrapped in RequestOptions so images load
 * circular, and the default base URL is taken from a comma-separated constant.
 */
package com.cv.media.m.account.modules;

import com.cv.media.account.login.AccountItem;
import com.cv.media.account.session.AccountManager;

import java.util.Arrays;
import java.util.List;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class AccountDataProvider {

    public static List<AccountItem> getAccountItems() {
        return AccountManager.getInstance().getAreaList();
    }

    public static BitmapTransformation createBitmapDecoder() {
        return new CircleCrop();
    }

    public static RequestOptions createRequestOptions(BitmapTransformation decoder) {
        return RequestOptions.bitmapTransform(decoder);
    }

    public static String getDefaultBaseUrl() {
        String baseUrl = "http://api.alpha.example:2052,http://api.beta.example:2052";
        // Only the first comma-separated entry is returned; this constant splits into two entries.
        List<String> addresses = Arrays.asList(baseUrl.split(","));
        if (addresses.size() == 0) return "";
        return addresses.get(0);
    }
}
