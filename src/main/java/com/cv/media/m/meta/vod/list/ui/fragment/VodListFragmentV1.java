/*
 * Runs a VOD list screen that pairs a vertical left menu of playlist entries with a grid of
 * titles. The presenter fills the menu through showMetasWithId, and a click on an entry asks the
 * presenter either to show that entry's details or to switch the view. After the first layout pass
 * that has children, focus is restored once, 100 ms later, to position 0 or to the index of the
 * default selected id. lastSelectedPos, currentMetaId and defaultSelectedItem are shared by the
 * click handler, the focus restore and the selection update. onPageInfoChanged, onResume and
 * onStop share startTime to time how long each playlist was shown and to report that duration.
 */
package com.cv.media.m.meta.vod.list.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.server.model.MetaItem;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.ui.recyclerview.LinearLayoutManagerTV;
import com.cv.media.meta.R;
import com.cv.media.m.meta.core.util.DimenUtils;
import com.cv.media.m.meta.core.util.PlayStatsReporter;
import com.cv.media.m.meta.vod.view2.MetaGroupType;
import com.cv.media.m.meta.genre.GenreMenu;
import com.cv.media.m.meta.genre.VodListAdapter;
import com.cv.media.m.meta.vod.list.ui.activity.VodListActivity;
import com.cv.media.m.meta.vod.list.widget.SpacingItemDecoration;
import com.cv.media.m.meta.vod.recycle.BaseRecycleAdapter;
import com.cv.media.m.meta.vod.recycle.listener.OnItemSelectedListener;
import com.cv.media.m.meta.vod.view.MetaRecyclerViewTV;

import app.pornhub.PornHubUtils;
import app.analytics.ActivityPageTracker;
import app.log.Logger;
import app.toast.ToastUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.lib.common_utils.util.StringUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class VodListFragmentV1 extends VodListFragment<MetaItem, MetaItem> {

    /**
     * Log tag used only by the menu's focus listener.
     */
    private final static String TAG2 = VodListFragmentV1.class.getSimpleName();

    /**
     * Looked up from the activity's view tree in bindViews, so it stays null until setupViews has
     * run.
     */
    protected MetaRecyclerViewTV leftMenuView;

    /**
     * Read here only for its id in the focus log message.
     */
    protected FrameLayout mainLeftLayout;

    /**
     * Backs leftMenuView; showMetasWithId appends to its item list and onItemClick reads that list
     * by position.
     */
    protected GenreMenu leftMenuAdapter;


    /**
     * Lets restoreFocus be scheduled on only the first layout pass that has children; nothing in
     * this class sets it back to false.
     */
    protected boolean initialFocusDone = false;

    /** Start of the current playlist's timing window; 0 until the first page is shown. */
    private long startTime;

    /**
     * Starts at 0, so a first selection of position 0 does not hide the filter view.
     */
    public int lastSelectedPos = 0;


    /**
     * Holds the meta id of the last clicked entry whose URL passed the check in onItemClick; stays
     * -1 until such a click.
     */
    public long currentMetaId = -1;

    /**
     * Both decorations use the same right and bottom spacing, so switching modes changes only the
     * column count and column width. The first page holds 10 items and later pages hold 12.
     * normalSelectedPos 3 and packageSelectedPos 6 equal the column counts that setDisplayMode
     * sets.
     */
    public VodListFragmentV1() {

        //List item spacing -> normal mode
        normalDecoration = new SpacingItemDecoration(new Rect(0, 0,
                DimenUtils.getPixelSize(AppContextHolder.getContext(),
                        R.dimen.c_ui_sm_21) /* right */,
                DimenUtils.getPixelSize(AppContextHolder.getContext(),
                        R.dimen.c_ui_sm_24) /* bottom */));


        //List item spacing -> dense mode
        packageDecoration = new SpacingItemDecoration(new Rect(0, 0,
                DimenUtils.getPixelSize(AppContextHolder.getContext(),
                        R.dimen.c_ui_sm_21) /* right */,
                DimenUtils.getPixelSize(AppContextHolder.getContext(),
                        R.dimen.c_ui_sm_24) /* bottom */));

        firstPageSize = 10;
        pageSize = 12;//初始值 12;
        normalSelectedPos = 3;
        packageSelectedPos = 6;
    }


    /**
     * Bind the left menu views
     */
    private void bindViews() {
        // Searches the activity rather than the fragment's own view, so the activity's layout must
        // already contain these ids when setupViews runs.
        leftMenuView = (MetaRecyclerViewTV) getActivity().findViewById(R.id.left_menu);

        mainLeftLayout = (FrameLayout) getActivity().findViewById(R.id.main_left);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration(MetaGroupType mode) {
        // Any mode other than NORMAL gets the dense decoration.
        if (mode == MetaGroupType.NORMAL) {
            return normalDecoration;
        } else {
            return packageDecoration;
        }
    }


    /**
     * Both list view getters return the left menu, not the grid.
     */
    @Override
    public View getListView() {
        return leftMenuView;
    }

    @Override
    public View getVodListView() {
        return leftMenuView;
    }

    @Override
    public void setDisplayMode(MetaGroupType mode) {
        // Returning early keeps the same decoration from being removed and added again. The
        // decoration to remove is found from listMode, so listMode must always match the
        // decoration currently on the grid. Example: NORMAL to dense removes normalDecoration,
        // adds packageDecoration and sets 6 columns of width c_ui_sm_170.
        if (listMode == mode) {
            return;
        }

        //Clean dis_spacing
        vodListGrid.removeItemDecoration(getItemDecoration(listMode));
        //create new spacing, add to the grid view
        vodListGrid.addItemDecoration(getItemDecoration(mode));

        listMode = mode;

        if (mode == MetaGroupType.NORMAL) {
            vodListGrid.setNumColumns(3);
            vodListGrid.setColumnWidth(DimenUtils.getPixelSize(AppContextHolder.getContext(),
                    R.dimen.c_ui_sm_341));
        } else {
            vodListGrid.setNumColumns(6);
            vodListGrid.setColumnWidth(DimenUtils.getPixelSize(AppContextHolder.getContext(),
                    R.dimen.c_ui_sm_170));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_vod_list_with_menu;
    }

    @Override
    protected void readArguments() {
        // The base class reads the arguments first, which sets playlistId. The account service
        // comes from ARouter. Only premium accounts pass playlistId to the presenter; other
        // accounts get a toast, and this method leaves the presenter's current playlist unset.
        super.readArguments();
        IAccountSerivce accountSerivce = ARouter.getInstance().navigation(IAccountSerivce.class);
        if (accountSerivce.getAccountService().isPremium()) {
            presenter.setCurrentPlaylistId(playlistId);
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
        // The base views are set up first, then the menu views are bound, because
        // setupMenuAndGrids needs both.
        super.setupViews();
        bindViews();

        setupMenuAndGrids();
    }

    /**
     * Marks the position as selected in the menu adapter, then routes on the item's "url" extra. A
     * URL that passes the check makes the presenter show the details and the total pages for that
     * position, and records currentMetaId. Any other URL, or none, calls
     * presenter.setViewMode(position). A null item skips the presenter but still updates the
     * selected position.
     */
    private void onItemClick(MetaRecyclerViewTV parent, View view, int position) {
        MetaItem clickedItem = null;
        leftMenuAdapter.selectItem(position);

        // List.get throws IndexOutOfBoundsException when position is outside the menu's items.
        clickedItem = leftMenuAdapter.getItems().get(position);

        MetaItem _clickedItem = clickedItem;
        if (_clickedItem != null) {

            final Map<String, String> extra = _clickedItem.getExtra();
            if (extra != null && !StringUtils.isEmpty(extra.get("url"))) {
                if (PornHubUtils.isYouPornUrl(extra.get("url"))) {
                    presenter.showMetaDetail(_clickedItem);
                    presenter.showTotalPages(position);
                    if (currentMetaId != _clickedItem.getMetaId()) {
                        currentMetaId = _clickedItem.getMetaId();
                    }
                } else {
                    presenter.setViewMode(position);
                }
            } else {
                presenter.setViewMode(position);
            }
        }

        //Update status surely
        updateSelectedPosition(position);
    }

    private void setupMenuAndGrids() {
        //Left Menu List Control
        leftMenuView.setLayoutManager(new LinearLayoutManagerTV(activity, RecyclerView.VERTICAL, false) {

            // With no default id, position 0 is selected, the view mode is set, and 0 is focused.
            // With a default id, the presenter gives its index; an index that is not found (below
            // 0) falls back to 0. For example, indexOfId returning -1 gives pos 0. That branch
            // does not call setViewMode.
            private void  restoreFocus(){

                if(!hasDefaultSelection()){
                    final int pos = 0;
                    ((BaseRecycleAdapter) leftMenuView.getAdapter()).selectItem(pos);
                    presenter.setViewMode(pos);
                    updateSelectedPosition(pos);
                    focusItem(pos);
                }else{
                    /**
                     * 获取默认id的索引
                     * 保持视觉状态
                     */
                    final int index = presenter.indexOfId(defaultSelectedItem);
                    final int pos = index < 0 ? 0 : index;
                    // The chosen position is handed to the menu as its pending focus position
                    // before the item is selected and focused.
                    leftMenuView.setPendingFocusPos(pos);

                    ((BaseRecycleAdapter) leftMenuView.getAdapter()).selectItem(pos);
                    updateSelectedPosition(pos);
                    focusItem(pos);
                }
            }

            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                // onLayoutCompleted runs after every layout. The child-count check waits until the
                // adapter has items, and initialFocusDone allows only one restore. Posting with a
                // 100 ms delay runs restoreFocus after the current layout pass has finished.
                if (leftMenuView.getChildCount() > 0) {
                    if (!initialFocusDone) {
                        initialFocusDone = true;
                        leftMenuView.postDelayed(this::restoreFocus, 100L);
                    }

                }

            }
        });
        // Menu rows are separated only by a bottom gap of c_ui_sm_6.
        leftMenuView.addItemDecoration(new SpacingItemDecoration(new Rect(0, 0, 0, DimenUtils.getPixelSize(AppContextHolder.getContext(),
                R.dimen.c_ui_sm_6))));
        // With no item animator, selection changes and notifyDataSetChanged redraw without
        // animation.
        leftMenuView.setItemAnimator(null);

        leftMenuView.setOnItemClickListener((parent, view, position) -> {
            onItemClick(parent, view, position);
        });

        leftMenuView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.info(TAG2, "LeftMenuView focus changed...mainLeftMenuId : " + mainLeftLayout.getId());
                if (hasFocus) {
                    // When the menu gets focus back, the adapter's current selection is applied
                    // again, so the highlight follows focus.
                    leftMenuAdapter.selectItem(leftMenuAdapter.getSelectedPosition());
                }

            }
        });

        // keeps the scroll offset of the selected menu text
        leftMenuView.setOnItemListener(new OnItemSelectedListener() {

            // One offset is shared by all menu items. The first non-zero horizontal scroll seen on
            // a selected item's text is recorded. After that, any selected item whose text sits at
            // 0 is moved to that offset. The offset is never reset.
            int scrollOffset = 0;

            @Override
            public void onItemSelected(MetaRecyclerViewTV parent, View view, int position) {
                // Every menu item layout must contain a TextView with id menu_item; without one,
                // menuText is null and getScrollX throws.
                TextView menuText = (TextView) view.findViewById(R.id.menu_item);
                if (0 == scrollOffset) {
                    if (0 != menuText.getScrollX()) {
                        scrollOffset = menuText.getScrollX();
                    }
                } else {
                    if (0 == menuText.getScrollX()) {
                        menuText.setScrollX(scrollOffset);
                    }
                }
            }
        });

        // The adapter comes from an overridable factory, so a subclass can supply its own menu
        // adapter.
        leftMenuAdapter = createLeftMenuAdapter();
        leftMenuView.setAdapter(leftMenuAdapter);

        /**
         * Setup GridView...
         */
        vodListGrid.setNumColumns(3);
        // The main grid starts with the NORMAL column count and width, while the decoration added
        // follows listMode.
        vodListGrid.setColumnWidth(DimenUtils.getPixelSize(AppContextHolder.getContext(), R.dimen.c_ui_sm_341));
        vodListGrid.addItemDecoration(getItemDecoration(listMode));
        vodAdapter = new VodListAdapter<>(getActivity(), 0);
        vodListGrid.setAdapter(vodAdapter);

        // Grid listeners are bound after the adapter is attached.
        bindVodGridListeners();

        /**
         * setup secondary grid views
         */
        pornHubGrid.setNumColumns(3);
        // The secondary grid has a fixed 3-column layout with its own spacing; setDisplayMode does
        // not change it.
        pornHubGrid.setColumnWidth(DimenUtils.getPixelSize(AppContextHolder.getContext(), R.dimen.c_ui_sm_341));
        pornHubGrid.addItemDecoration(new SpacingItemDecoration(new Rect(0, 0, DimenUtils.getPixelSize(AppContextHolder.getContext(), R.dimen.c_ui_sm_21),
                DimenUtils.getPixelSize(AppContextHolder.getContext(),
                        R.dimen.c_ui_sm_24))));
        pornHubAdapter = new VodListAdapter<>(getActivity(), 4);
        pornHubGrid.setAdapter(pornHubAdapter);

        bindPornHubListeners();
    }

    @Override
    public void showMetasWithId(List<MetaItem> metas, long defaultSelectId) {
        // New entries are appended, not swapped in, so calling this again with the same metas adds
        // duplicates to the menu.
        leftMenuAdapter.getItems().addAll(metas);
        leftMenuAdapter.notifyDataSetChanged();

        leftMenuView.requestFocus();

        // Only a positive id replaces the stored default; 0 or a negative id keeps the previous
        // defaultSelectedItem.
        if (defaultSelectId >0) {
            defaultSelectedItem = defaultSelectId;
        }

        /**
         * 是否存在默认选中
         */
        if (hasDefaultSelection()) {
            presenter.selectItem(defaultSelectedItem);
        }
    }

    protected boolean hasDefaultSelection() {
        // An id of 0 or below counts as no default selection.
        return defaultSelectedItem > 0;
    }

    protected GenreMenu createLeftMenuAdapter() {
        return new GenreMenu(activity);
    }

    /**
     * 更新选中位置
     *
     * @param position
     */
    protected void updateSelectedPosition(int position) {
        // The filter view is hidden only when the position changes and the host is a
        // VodListActivity. lastSelectedPos is updated in every case. getActivity can return null
        // once the fragment is detached, which is why it is checked.
        if (lastSelectedPos != position) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (activity instanceof VodListActivity) {
                    ((VodListActivity) activity).hideFilterView();
                }
            }
        }
        lastSelectedPos = position;
    }

    protected void focusItem(int position) {
        // If the item's view is laid out, it gets focus at once. Otherwise the menu scrolls
        // smoothly to it, and focus is requested when scrolling goes idle.
        View view = leftMenuView.getLayoutManager().findViewByPosition(position);

        if (null != view) {
            view.requestFocus();
        } else {
            // item not laid out yet: scroll to it and focus once scrolling stops
            leftMenuView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                        View view1 = recyclerView.getLayoutManager().findViewByPosition(position);
                        if (null != view1) {
                            view1.requestFocus();

                            // Clearing removes every scroll listener on the menu, not only this
                            // one. If the view is still missing when scrolling goes idle, this
                            // listener stays in place.
                            leftMenuView.clearOnScrollListeners();
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

            leftMenuView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity != null) {
            Logger.info("dataReporting", "------>v1 onActivityCreated()");
            // Sets page index 0 in the activity extras for the page tracker.
            activity.putExtra(ActivityPageTracker.PAGE_INDEX, 0);
        }
    }

    @Override
    public void onPageInfoChanged() {
        Logger.info("dataReporting", "------>v1 mMainPlaylistId = " + playlistId);
        Logger.info("dataReporting", "------>v1 mDefaultSelectedItem = " + defaultSelectedItem);
        Logger.info("dataReporting", "------>v1 mPresenter.getPlayListId() = " + presenter.getCurrentPlaylistId());
        Logger.info("dataReporting", "------>v1 isConnected() = " + isConnected());
        // On the first call startTime is 0, so the tracker extras use the default selected id and
        // no duration is reported.
        if (startTime == 0) {
            Logger.info("dataReporting", "------>v1 startTime is 0");
            activity.putExtra(ActivityPageTracker.CONNECT_STATE, isConnected() ? "connected" : "show all");
            activity.putExtra(ActivityPageTracker.PLAYLIST_ID, defaultSelectedItem);
            activity.putExtraForClass(defaultSelectedItem);
            activity.putExtra(ActivityPageTracker.PLAYLIST_IDS, Arrays.asList(defaultSelectedItem));
        }
        if (startTime > 0) {
            Logger.info("dataReporting", "------>v1 duration = " + (System.currentTimeMillis() - startTime));
            // Reports the time the previous playlist (lastLoadedId) was shown, then records the
            // current playlist. Example: shown at t=1000 and changed at t=6000 reports 5000 ms for
            // the previous id.
            PlayStatsReporter.reportDuration(String.valueOf(lastLoadedId),
                    presenter.formatTitle(lastLoadedId),
                    System.currentTimeMillis() - startTime);

            activity.putExtra(ActivityPageTracker.CONNECT_STATE, !isConnected() ? "show all" : "connected");
            activity.putExtra(ActivityPageTracker.PLAYLIST_ID, presenter.getCurrentPlaylistId());
            activity.putExtraForClass(presenter.getCurrentPlaylistId());
            activity.putExtra(ActivityPageTracker.PLAYLIST_IDS, Arrays.asList(presenter.getCurrentPlaylistId()));
        }
        // Restarts the timer and remembers the current id, so the next call reports against this
        // playlist.
        startTime = System.currentTimeMillis();
        Logger.info("dataReporting", "------>v1 showVodList startTime = " + startTime);
        lastLoadedId = presenter.getCurrentPlaylistId();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer restarts only if it has already started, so time spent stopped is not counted
        // in the next report.
        if (startTime > 0) {
            startTime = System.currentTimeMillis();
            Logger.info("dataReporting", "------>v1 onResume startTime = " + startTime);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("dataReporting", "------>v1 onStop().duration = " + (System.currentTimeMillis() - startTime));
        Logger.info("dataReporting", "------>v1 onStop().mPresenter.getPlayListId() = " + presenter.getCurrentPlaylistId());
        // Reports the time up to the stop against the presenter's current playlist id, not
        // lastLoadedId. startTime is left unchanged here.
        if (startTime > 0) {
            PlayStatsReporter.reportDuration(String.valueOf(presenter.getCurrentPlaylistId()),
                    presenter.formatTitle(presenter.getCurrentPlaylistId()),
                    System.currentTimeMillis() - startTime);
        }
    }
}
