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
import shared.service.router.api.launcher.ServiceRouter;

import java.util.Arrays;

public class VodListFragmentV2 extends VodListFragment<MetaItem, MetaItem> {

    private final static String TAG3 = VodListFragmentV2.class.getSimpleName();

    //Show empty view...
    protected TextView emptyView2;

    private boolean pendingInit = false;

    public VodListFragmentV2() {
        //List item spacing -> normal mode
        normalDecoration = new SpacingItemDecoration(new Rect(0, 0,
                DimenUtils.getPixelSize(AppContextHolder.getContext(),
                        R.dimen.c_ui_sm_25) /* right */,
                DimenUtils.getPixelSize(AppContextHolder.getContext(),
                        R.dimen.c_ui_sm_24) /* bottom */));

        //List item spacing -> dense mode
        denseDecoration = new SpacingItemDecoration(new Rect(0, 0,
                DimenUtils.getPixelSize(AppContextHolder.getContext(),
                        R.dimen.c_ui_sm_27) /* right */,
                DimenUtils.getPixelSize(AppContextHolder.getContext(),
                        R.dimen.c_ui_sm_24) /* bottom */));

        firstPageSize = 12;
        pageSize = 12;
    }

    private void setupGrid() {

        mainGridView.setNumColumns(4);
        mainGridView.setColumnWidth(DimenUtils.getPixelSize(AppContextHolder.getContext(),
                R.dimen.c_ui_sm_306));

        // Starts with the NORMAL decoration, so displayMode is expected to begin as NORMAL for
        // setDisplayMode to remove the right decoration.
        mainGridView.addItemDecoration(normalDecoration);

        mainAdapter = new VodListAdapter<>(getActivity(), 1);
        mainAdapter.setOnItemClickListener(new VodListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int clickedPos) {
                // The clicked grid position is passed to the presenter as the column count.
                presenter.setColumnCount(clickedPos);
            }
        });

        mainGridView.setAdapter(mainAdapter);

        afterMainGridSetup();
    }

    private void bindViews() {
        emptyView2 = (TextView) getActivity().findViewById(R.id.vod_list_empty);
    }

    @Override
    public void setDisplayMode(MetaGroupType mode) {

        // An unchanged mode returns early, so the same decoration is never removed and added
        // twice.
        if (displayMode == mode) {
            return;
        }

        //Clean dis_spacing
        mainGridView.removeItemDecoration(getItemDecoration(displayMode));
        //create new spacing, add to the grid view
        mainGridView.addItemDecoration(getItemDecoration(mode));

        displayMode = mode;
        // NORMAL uses 4 columns and every other mode uses 7 narrower ones.
        if (mode == MetaGroupType.NORMAL) {
            mainGridView.setNumColumns(4);
            mainGridView.setColumnWidth(DimenUtils.getPixelSize(AppContextHolder.getContext(),
                    R.dimen.c_ui_sm_306));
        } else {
            mainGridView.setNumColumns(7);
            mainGridView.setColumnWidth(DimenUtils.getPixelSize(AppContextHolder.getContext(),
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
        IAccountSerivce accountSerivce = ServiceRouter.getInstance().getService(IAccountSerivce.class);
        // VIP users load the main playlist straight away; others only see the login hint.
        if (accountSerivce.getUserInfo().isVip()) {
            presenter.selectItem(mainPlaylistId);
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
        super.setupViews();

        //bind views
        bindViews();

        setupGrid();
    }

    @Override
    public void onPageInfoChanged() {
        Logger.info("dataReporting", "------>v2 mMainPlaylistId = " + mainPlaylistId);
        // Without a menu there is only one playlist, so every page change reports mainPlaylistId,
        // and no duration timing is done here.
        hostActivity.putExtra2(ActivityPageTracker.CONNECT_STATE, isConnected2() ? "connected" : "show all");
        hostActivity.putExtra2(ActivityPageTracker.PLAYLIST_ID, mainPlaylistId);
        hostActivity.putExtraForClass(mainPlaylistId);
        hostActivity.putExtra2(ActivityPageTracker.PLAYLIST_IDS, Arrays.asList(mainPlaylistId));
    }
}
