/*
 * Runs a variant of the VOD list screen that has no left menu. It shows a single grid (4 columns
 * in NORMAL mode, 7 otherwise) and looks up an empty-state TextView. For premium accounts, the
 * playlistId from the arguments goes straight to presenter.selectItem. Clicks on grid items pass
 * the clicked position to presenter.setColumnCount. Each page info change writes tracker extras
 * for playlistId.
 */
package com.cv.media.m.meta.vod.list.ui.fragment;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.server.model.MetaItem;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.meta.R;
import com.cv.media.m.meta.core.util.DimenUtils;
import com.cv.media.m.meta.vod.view2.MetaGroupType;
import com.cv.media.m.meta.genre.VodListAdapter;
import com.cv.media.m.meta.vod.list.widget.SpacingItemDecoration;

import app.analytics.ActivityPageTracker;
import app.log.Logger;
import app.toast.ToastUtils;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Arrays;

public class VodListFragmentV2 extends VodListFragment<MetaItem, MetaItem> {

    private final static String TAG3 = VodListFragmentV2.class.getSimpleName();

    //Show empty view...
    protected TextView emptyView2;

    private boolean pendingInit = false;

    /**
     * Normal mode uses right spacing c_ui_sm_25 and dense mode uses c_ui_sm_27. Every page,
     * including the first, holds 12 items. normalSelectedPos 4 and packageSelectedPos 7 equal the
     * column counts that setDisplayMode sets.
     */
    public VodListFragmentV2() {
        //List item spacing -> normal mode
        normalDecoration = new SpacingItemDecoration(new Rect(0, 0,
                DimenUtils.getPixelSize(AppContextHolder.getContext(),
                        R.dimen.c_ui_sm_25) /* right */,
                DimenUtils.getPixelSize(AppContextHolder.getContext(),
                        R.dimen.c_ui_sm_24) /* bottom */));

        //List item spacing -> dense mode
        packageDecoration = new SpacingItemDecoration(new Rect(0, 0,
                DimenUtils.getPixelSize(AppContextHolder.getContext(),
                        R.dimen.c_ui_sm_27) /* right */,
                DimenUtils.getPixelSize(AppContextHolder.getContext(),
                        R.dimen.c_ui_sm_24) /* bottom */));

        firstPageSize = 12;
        pageSize = 12;
        normalSelectedPos = 4;
        packageSelectedPos = 7;
    }

    private void setupGrid() {

        // 4 columns of width c_ui_sm_306 are the same values setDisplayMode applies for NORMAL.
        vodListGrid.setNumColumns(4);
        vodListGrid.setColumnWidth(DimenUtils.getPixelSize(AppContextHolder.getContext(),
                R.dimen.c_ui_sm_306));

        // Starts with the NORMAL decoration, so listMode is expected to begin as NORMAL for
        // setDisplayMode to remove the right decoration.
        vodListGrid.addItemDecoration(normalDecoration);

        vodAdapter = new VodListAdapter<>(getActivity(), 1);
        // The click listener is set on the adapter before bindVodGridListeners runs.
        vodAdapter.setOnItemClickListener(new VodListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int clickedPos) {
                presenter.setColumnCount(clickedPos);
            }
        });

        vodListGrid.setAdapter(vodAdapter);

        bindVodGridListeners();
    }

    private void bindViews() {
        // Searched for on the activity's view tree, like the menu lookup in the menu variant.
        emptyView2 = (TextView) getActivity().findViewById(R.id.vod_list_empty);
    }

    @Override
    public void setDisplayMode(MetaGroupType mode) {

        // Follows the same remove-then-add steps as the menu variant. listMode must match the
        // decoration on the grid, or the wrong decoration is removed. Dense mode sets 7 columns of
        // width c_ui_sm_176.
        if (listMode == mode) {
            return;
        }

        //Clean dis_spacing
        vodListGrid.removeItemDecoration(getItemDecoration(listMode));
        //create new spacing, add to the grid view
        vodListGrid.addItemDecoration(getItemDecoration(mode));

        listMode = mode;
        if (mode == MetaGroupType.NORMAL) {
            vodListGrid.setNumColumns(4);
            vodListGrid.setColumnWidth(DimenUtils.getPixelSize(AppContextHolder.getContext(),
                    R.dimen.c_ui_sm_306));
        } else {
            vodListGrid.setNumColumns(7);
            vodListGrid.setColumnWidth(DimenUtils.getPixelSize(AppContextHolder.getContext(),
                    R.dimen.c_ui_sm_176));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_vod_list_no_menu;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        IAccountSerivce accountSerivce = ARouter.getInstance().navigation(IAccountSerivce.class);
        // Premium accounts select playlistId directly through the presenter, because there is no
        // menu to choose from. Other accounts only get a toast.
        if (accountSerivce.getAccountService().isPremium()) {
            presenter.selectItem(playlistId);
        } else {
            //login not available.
            ToastUtils.showTextWithDuration(getActivity(), getString(R.string.vod_vip_login_hint), R.drawable.toast_smile);
        }

    }

    /**
     * @VodListFragmentV1: here we should bind left menu
     * @VodListFragmentV2 here we should use empty view
     */
    @Override
    protected void setupViews() {
        // bindViews and setupGrid run after the base setup, so the base views exist when the grid
        // is configured.
        super.setupViews();

        //bind views
        bindViews();

        setupGrid();
    }

    @Override
    public void onPageInfoChanged() {
        Logger.info("dataReporting", "------>v2 mMainPlaylistId = " + playlistId);
        // Without a menu there is only one playlist, so every page change reports playlistId,
        // and no duration timing is done here.
        activity.putExtra(ActivityPageTracker.CONNECT_STATE, isConnected() ? "connected" : "show all");
        activity.putExtra(ActivityPageTracker.PLAYLIST_ID, playlistId);
        activity.putExtraForClass(playlistId);
        activity.putExtra(ActivityPageTracker.PLAYLIST_IDS, Arrays.asList(playlistId));
    }
}
