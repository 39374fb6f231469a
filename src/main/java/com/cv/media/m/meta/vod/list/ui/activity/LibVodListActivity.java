/*
 * Opens the library category list. start stores the category id under key_cid and the home-page
 * name in the Intent. parseIntentExtras reads both back and fixes the list type to V1, and the
 * presenter is built with that cid.
 */
package com.cv.media.m.meta.vod.list.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.cv.media.m.meta.vod.view2.VodListView;
import com.cv.media.m.meta.vodtype.mvp.model.entity.ListCategory;
import com.cv.media.m.meta.vodtype.mvp.model.entity.ListVersion;
import com.cv.media.m.meta.vod.list.presenter.LibVodListPresenter;

/**
 * 图书馆分类列表页
 */
public class LibVodListActivity extends VodListActivity {

    private String cid;
    @Autowired(name = "cid")
    String cidParam = "";

    public static void start(Context context, String homePage, String cid) {
        startWithClass(context, LibVodListActivity.class, homePage, null, cid);
    }

    /**
     * Caller extras go in after key_cid and homePage, so a matching key in extras overrides them.
     */
    public static void startWithClass(Context context,
                                      Class<? extends VodListActivity> cls, String homePage, Bundle extras, String cid) {
        final Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_cid", cid);
        intent.putExtra("homePage", homePage);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected VodListView createPresenter(){
        return new LibVodListPresenter(this, listFragment, homePage, cid);
    }

    @Override
    protected boolean parseIntentExtras(){
        try {
            Intent intent = getIntent();
            // ListCategory.valueOf throws on a null or unknown name; the catch then leaves cid and
            // listType at their previous values.
            homePage = ListCategory.valueOf(intent.getStringExtra("homePage"));
            cid = intent.getStringExtra("key_cid");
            listType = ListVersion.TYPE_LIST_V1;
        } catch (Throwable e) {
            // Both the failure path and the success path return true, so a parsing failure is
            // never reported to the caller.
            return true;
        }
        return true;
    }
}
