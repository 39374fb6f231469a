package com.cv.media.m.account.modules;

import com.cv.media.account.login.AccountItem;
import com.cv.media.account.session.AccountManager;

import java.util.Arrays;
import java.util.List;

public class AccountDataProvider {

    public static List<AccountItem> getAccountItems() {
        return AccountManager.getInstance().getAreaList();
    }

    public static com.bumptech.glide.load.p.d.f_2 createBitmapDecoder() {
        return new com.bumptech.glide.load.p.d.k_2();
    }

    public static com.bumptech.glide.s.i_2 createRequestOptions(com.bumptech.glide.load.p.d.f_2 decoder) {
        return com.bumptech.glide.s.i_2.v0(decoder);
    }

    /**
     * Only the first address of the comma-separated list is returned.
     */
    public static String getDefaultBaseUrl() {
        String baseUrl = "http://api.alpha.example:2052,http://api.beta.example:2052";
        List<String> addresses = Arrays.asList(baseUrl.split(","));
        // split never yields an empty array for this non-empty literal, so the guard does not
        // trigger here.
        if (addresses.size() == 0) return "";
        return addresses.get(0);
    }
}
