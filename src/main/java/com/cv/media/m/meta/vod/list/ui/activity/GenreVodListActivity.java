/*
 * Opens and sets up the genre list screen. launchActivity packs the home-page type, the MetaItem
 * serialized as JSON and its extra map into an Intent. initFragment first reuses a list fragment
 * already in the container and otherwise builds a genre fragment. It then resets the fragment's
 * arguments, shows the fragment and finally creates the presenter, which is handed that fragment.
 */
package com.cv.media.m.meta.vod.list.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cv.media.server.model.MetaItem;
import com.cv.media.lib.common_utils.json.JsonUtils;
import com.cv.media.meta.ViewIds;
import com.cv.media.meta.MetaStringIds;
import com.cv.media.m.meta.vod.view2.VodListView;
import com.cv.media.m.meta.vodtype.mvp.model.entity.ListVersion;
import com.cv.media.m.meta.vod.list.presenter.GenreVodListPresenter;
import com.cv.media.m.meta.core.util.VodFragmentUtils;
import com.cv.media.meta.vod.app.VodHelper;
import com.cv.media.m.meta.vod.list.ui.fragment.VodListFragment;

import java.util.Map;

/**
 * 分类表页
 */
public class GenreVodListActivity extends VodListActivity {

    /**
     * 分类页面跳转
     */
    public static void launch(
            final Context context, final String uiType, final MetaItem item) {
        launchActivity(context, GenreVodListActivity.class, uiType, item, null);
    }

    /**
     * Shared by subclasses through cls; item must not be null because its extra map is read
     * unconditionally.
     */
    public static void launchActivity(final Context context,
                                      Class<? extends VodListActivity> cls, String uiType, MetaItem item, Bundle extras){
        final Intent intent = new Intent(context, cls);
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("homePage", uiType);
        // The whole item travels as a JSON string, so the receiving screen must parse it back with
        // a compatible Gson model.
        intent.putExtra("BASE_META", JsonUtils.getGson().toJson(item));
        intent.putExtra("extra", JsonUtils.getGson().toJson(item.getExtra()));
        // Caller extras are added last, so any key they share with homePage, BASE_META or extra
        // replaces that value.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected VodListView createPresenter(){
        return new GenreVodListPresenter(this, listFragment, homePage);
    }

    @Override
    protected VodListFragment createFragment(ListVersion type, long metaId, long menuId, long uiType, Map<String, String> extras2){
        return VodListFragment.createGenreFragment(type, metaId, menuId, uiType, extras2);
    }

    @Override
    protected void initFragment() {
        binding.titleBar.setTitle(VodHelper.getHomeTitle(this, homePage), metaTitle);
        // After recreation the fragment manager may already hold the fragment, so it is reused
        // instead of adding a second one.
        listFragment = (VodListFragment) getSupportFragmentManager().findFragmentById(ViewIds.vod_list_fragment_cont);
        if (listFragment == null){
            listFragment = createFragment(listType, metaId, menuItem, selectedItem, extras2);
            // A null result from the factory means the list type cannot be shown; the screen shows
            // an error and closes, and no presenter is created.
            if (listFragment == null){
                showErrorAndFinish(MetaStringIds.vod_no_detail_message);
                return;
            }
        }

        // Fragment.setArguments throws IllegalStateException when the fragment is already added
        // and its state saved; the exception is swallowed and the old arguments stay.
        try {
            Bundle args = VodListFragment.createArgs(
                    metaId, menuItem, selectedItem);
            listFragment.setArguments(args);
        } catch (Throwable e) {

        }

        VodFragmentUtils.showFragment(getSupportFragmentManager(), listFragment, ViewIds.vod_list_fragment_cont);

        // The presenter is created last because it takes listFragment, which is only settled
        // above.
        presenter = createPresenter();
    }
}
