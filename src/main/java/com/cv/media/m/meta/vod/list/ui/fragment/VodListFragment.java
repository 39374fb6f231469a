/*
 * Base fragment for the VOD list screens, fed by an attached VodListView presenter through the
 * VodListCallback methods. Each show or append call picks which one of the list grid, the third
 * grid, the optional genre grid or the empty text is visible, fills the matching adapter, and
 * passes counts and the page indicator to the hosting VodListActivity. onCreateView inflates
 * getLayoutResId once. onActivityCreated then casts the host, binds views found in the activity
 * and reads the arguments, which sends group sizes to the presenter, so attachPresenter has to
 * come first. The static factories choose the subclass from the ListVersion.
 */
package com.cv.media.m.meta.vod.list.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;
import app.loading.LoadingDialogManager;
import app.toast.ToastUtils;

import com.cv.media.server.model.MetaItem;
import com.cv.media.server.model.VodTagGroup;
import com.cv.media.lib.dex.api.pornhub.pojo.PornHubData;
import com.cv.media.meta.DrawableIds;
import com.cv.media.meta.MetaStringIds;
import com.cv.media.meta.ViewIds;
import com.cv.media.m.meta.vod.view2.MetaGroupType;
import com.cv.media.m.meta.vod.view2.VodListCallback;
import com.cv.media.m.meta.vod.view2.VodListView;
import com.cv.media.m.meta.vodtype.mvp.model.entity.ListVersion;
import com.cv.media.m.meta.vodtype.mvp.model.entity.PagingInfo;
import com.cv.media.m.meta.genre.VodListAdapter;
import com.cv.media.m.meta.vod.list.ui.activity.VodListActivity;
import com.cv.media.m.meta.vod.list.widget.SpacingItemDecoration;
import com.cv.media.m.meta.vod.search.widget.MetaVerticalGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LT is the item type of the left menu passed to showMetasWithId; RT is the item type of the list
 * grid and its adapter.
 */
public class VodListFragment<LT, RT> extends Fragment implements VodListCallback<LT, RT> {
    private static final String TAG = VodListFragment.class.getSimpleName();
    protected FrameLayout listWrapper;
    protected VodListAdapter<RT> vodAdapter;
    protected VodListAdapter<PornHubData> pornHubAdapter;
    protected MetaVerticalGridView vodListGrid;
    protected MetaVerticalGridView pornHubGrid;
    /**
     * Null unless a subclass sets it, which is why each base method checks it before hiding it.
     */
    protected MetaVerticalGridView genreGrid;
    protected TextView emptyView;
    /**
     * Set by attachPresenter; readArguments calls it during onActivityCreated, so it must be
     * attached before then.
     */
    protected VodListView presenter;
    protected VodListActivity activity;
    /**
     * Null until a show method stores one; each call replaces it, and the list grid's selection
     * listener guards against null.
     */
    protected PagingInfo pageInfo;
    protected SpacingItemDecoration normalDecoration = null;
    protected SpacingItemDecoration packageDecoration = null;
    /**
     * playlistId, menuId and defaultSelectedItem are public so the factories can set them
     * directly; readArguments replaces them with bundle values when arguments exist.
     */
    public long playlistId;
    public long menuId;
    public long defaultSelectedItem;
    protected boolean isConnected;
    protected long pendingId;
    /**
     * Grid size (columns) of the NORMAL and PACKAGE layouts, set by the list versions.
     */
    protected int normalSelectedPos = -1;
    /**
     * Both stay -1 unless a subclass assigns them; readArguments sends them to the presenter keyed
     * by NORMAL and PACKAGE.
     */
    protected int packageSelectedPos = -1;
    protected MetaGroupType listMode = MetaGroupType.NORMAL;

    protected long lastLoadedId = 0;
    protected String currentKeyword = "";
    /** Items of the first page and of each later page, set by the list versions. */
    protected int firstPageSize;
    protected int pageSize;
    View rootView;

    /**
     * Searches the activity's hierarchy, not rootView, so the layout must be attached to the host
     * when setupViews runs; genreGrid is not bound here.
     */
    private void bindViews() {
        emptyView = getActivity().findViewById(ViewIds.vod_list_empty);
        listWrapper = getActivity().findViewById(ViewIds.vod_list_wrapper);
        vodListGrid = getActivity().findViewById(ViewIds.vod_list);
        pornHubGrid = getActivity().findViewById(ViewIds.vod_porn_hub_list);
    }

    /**
     * These keys are the ones readArguments reads back.
     */
    public static Bundle createArgs(long playlistId, long catId, long defId) {
        Bundle bundle = new Bundle();

        bundle.putLong("key_playlist_id", playlistId);
        bundle.putLong("key_menu_id", catId);
        bundle.putLong("key_default_selected_item", defId);

        return bundle;
    }

    /**
     * V1 and V2 give GenreVodListFragmentV1, V3 and V4 give GenreVodListFragmentV2, and any other
     * version returns null, so callers must handle null. The ids go straight into the fields, not
     * into an arguments bundle.
     */
    public static VodListFragment createGenreFragment(
            ListVersion version, long playlistId, long catId, long defId, Map<String, String> args) {

        VodListFragment fragment;

        switch (version) {
            case TYPE_LIST_V1:
            case TYPE_LIST_V2:
                fragment = new GenreVodListFragmentV1();
                break;
            case TYPE_LIST_V3:
            case TYPE_LIST_V4:
                fragment = new GenreVodListFragmentV2();
                break;
            default:
                fragment = null;
                break;
        }

        if (fragment != null) {
            fragment.playlistId = playlistId;
            fragment.menuId = catId;
            fragment.defaultSelectedItem = defId;
        }

        return fragment;
    }

    /**
     * Same version mapping and field assignment as createGenreFragment, but returns the plain list
     * fragments.
     */
    public static VodListFragment createFragment(
            ListVersion version, long playlistId, long catId, long defId, Map<String, String> args) {
        VodListFragment fragment;

        switch (version) {
            case TYPE_LIST_V1:
            case TYPE_LIST_V2:
                fragment = new VodListFragmentV1();
                break;
            case TYPE_LIST_V3:
            case TYPE_LIST_V4:
                fragment = new VodListFragmentV2();
                break;
            default:
                fragment = null;
                break;
        }

        if (fragment != null) {
            fragment.playlistId = playlistId;
            fragment.menuId = catId;
            fragment.defaultSelectedItem = defId;
        }

        return fragment;
    }

    @Override
    public void showFilters(
            List<String> sorts, Map<String, List<VodTagGroup>> tags,
            Map<String, Integer> defs) {
        activity.setFilterData(sorts, tags, defs);
    }

    public void updatePageInfo(int pageNo, int pageCount) {
        activity.setPageIndicator(pageNo, pageCount);
    }

    @Override
    public void showTitle(String title) {
        ToastUtils.showTextWithDuration(activity, title, DrawableIds.toast_smile);
    }

    @Override
    public void attachPresenter(VodListView presenter) {
        this.presenter = presenter;
    }

    /**
     * No-op here; GenreVodListFragmentV1 overrides it to fill its genre grid.
     */
    @Override
    public void showMetas(
            List<MetaItem> items, MetaGroupType type,
            PagingInfo pageInfo, boolean isConnected) {

    }

    /**
     * With no items, the text depends on isConnected, every grid hides, counts are cleared, and
     * pageInfo is never read, so it may be null there. With items, the list grid becomes the only
     * visible list, and pageInfo must be non-null.
     */
    @Override
    public void showGenericMetas(
            List<RT> items, MetaGroupType type,
            PagingInfo pageInfo, boolean isConnected) {

        if ((items == null) || items.isEmpty()) {

            if (isConnected) {
                emptyView.setText(MetaStringIds.vod_no_connected_video);
            } else {
                emptyView.setText(MetaStringIds.vod_no_video);
            }

            if (genreGrid != null) {
                genreGrid.setVisibility(View.GONE);
            }

            pornHubGrid.setVisibility(View.GONE);
            vodListGrid.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            clearCounts();
            return;
        }

        if (genreGrid != null) {
            genreGrid.setVisibility(View.GONE);
        }

        pornHubGrid.setVisibility(View.GONE);

        emptyView.setVisibility(View.GONE);
        vodListGrid.setVisibility(View.VISIBLE);

        setDisplayMode(type);
        this.isConnected = isConnected;

        onPageInfoChanged();

        vodAdapter.setItems(items);
        this.pageInfo = pageInfo;
        // A non-empty pageInfo id is shown as subtitle text in place of the total count, so each
        // call updates only one of the two.
        if (!TextUtils.isEmpty(pageInfo.getId())) {
            showSubtitle(this.pageInfo.getId());
        } else {
            updateTotalCount(this.pageInfo.getTotalCount());
        }
        // Page 1 of N when any page exists, otherwise 0 of 0; the selection listener moves it on
        // from there.
        int pageCount = pageInfo.getPageCount() > 0 ? 1 : 0;
        updatePageInfo(pageCount, pageInfo.getPageCount());

        // Returns the selection to the first item of the new data.
        vodListGrid.setSelectedPosition(0);
    }

    /**
     * Unlike showGenericMetas, there is no empty branch: the third grid is shown even for an empty
     * list, and the empty text is updated but stays hidden.
     */
    @Override
    public void showPornHubMetas(
            List<PornHubData> items, MetaGroupType type,
            PagingInfo pageInfo, boolean isConnected) {
        vodListGrid.setVisibility(View.GONE);

        if (genreGrid != null) {
            genreGrid.setVisibility(View.GONE);
        }

        pornHubGrid.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        if (isConnected) {
            emptyView.setText(MetaStringIds.vod_no_connected_video);
        } else {
            emptyView.setText(MetaStringIds.vod_no_video);
        }

        this.isConnected = isConnected;

        onPageInfoChanged();

        pornHubAdapter.setItems(items);
        this.pageInfo = pageInfo;
        updateTotalCount(this.pageInfo.getTotalCount());
        int pageCount = pageInfo.getPageCount() > 0 ? 1 : 0;
        updatePageInfo(pageCount, pageInfo.getPageCount());

        pornHubGrid.setSelectedPosition(0);
    }

    @Override
    public void setFilterVisible(boolean visible) {
        activity.setFilterVisible(visible);
    }

    @Override
    public void showLoading() {
        LoadingDialogManager.show(activity);
    }

    /**
     * activity must be set before setupViews, which passes the list grid to
     * activity.setMainDefFocusView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (VodListActivity) getActivity();

        setupViews();
        readArguments();
    }

    /**
     * Used when a show call has no items; the subtitle count and the page indicator both go to 0.
     */
    public void clearCounts() {
        activity.setSubtitleCount(0);
        activity.setPageIndicator(0, 0);
    }

    /**
     * Adds the page to the third grid and shows it; pageInfo and the indicator stay as they were.
     */
    @Override
    public void appendPornHubPage(
            List<PornHubData> porns, int pageNo,
            int pageCount) {
        vodListGrid.setVisibility(View.GONE);

        if (genreGrid != null) {
            genreGrid.setVisibility(View.GONE);
        }

        pornHubGrid.setVisibility(View.VISIBLE);

        pornHubAdapter.addItems(porns);
    }

    @Override
    public void finishRefresh() {
        LoadingDialogManager.dismiss(activity);
    }

    /**
     * Needs vodAdapter and vodListGrid to exist. Clicks go to presenter.setColumnCount, and
     * reaching the bottom hides the loading indicator.
     */
    protected void bindVodGridListeners() {
        vodAdapter.setOnItemClickListener(new VodListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                presenter.setColumnCount(position);
            }
        });

        vodListGrid.addBottomReachedListener(new MetaVerticalGridView.BottomReachedListener() {
            @Override
            public void onBottomReached() {
                presenter.hideLoading();
            }
        });

        // The page is the ceiling of (position + 1) divided by the page size the page count was
        // worked out with.
        vodListGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(
                    RecyclerView parent, RecyclerView.ViewHolder child, int position,
                    int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                Log.d(TAG, "------>position = " + position);

                // The grid, the default focus of the screen, may be focused before its first page.
                int totalCount = pageInfo == null ? 0 : pageInfo.getTotalCount();
                if (totalCount > 0) {
                    int pageIndex = pageIndexOf(position);
                    updatePageInfo(pageIndex, pageInfo.getPageCount());
                }
            }

            @Override
            public void onChildViewHolderSelectedAndPositioned(RecyclerView parent, RecyclerView.ViewHolder view, int position, int subposition) {
                super.onChildViewHolderSelectedAndPositioned(parent, view, position, subposition);
                Log.d(TAG, "------>position == " + position);
            }
        });
    }

    /**
     * Turns a 0-based position into a 1-based page, rounding up. With a page size of 24, position
     * 0 gives 0 + 1 = 1, position 23 gives 1 + 0 = 1, and position 24 gives 1 + 1 = 2. A page size
     * of 0 or less yields page 1, which also avoids dividing by zero.
     */
    private int pageIndexOf(int position) {
        int size = pageInfo.getPageSize();
        if (size <= 0) {
            return 1;
        }
        return (position + 1) / size + (((position + 1) % size == 0) ? 0 : 1);
    }

    /**
     * Like bindVodGridListeners but for the third grid: clicks go to presenter.showPageIndex, and
     * reaching the bottom calls presenter.showLoading rather than hideLoading.
     */
    protected void bindPornHubListeners() {
        pornHubAdapter.setOnItemClickListener(new VodListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                presenter.showPageIndex(position);
            }
        });

        pornHubGrid.addBottomReachedListener(new MetaVerticalGridView.BottomReachedListener() {
            @Override
            public void onBottomReached() {
                presenter.showLoading();
            }
        });

        pornHubGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(
                    RecyclerView parent, RecyclerView.ViewHolder child, int position,
                    int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                Log.d(TAG, "------>position = " + position);

                int totalCount = pageInfo.getTotalCount();
                if (totalCount > 0) {
                    int pageIndex = pageIndexOf(position);

                    updatePageInfo(pageIndex, pageInfo.getPageCount());
                }
            }

            @Override
            public void onChildViewHolderSelectedAndPositioned(RecyclerView parent, RecyclerView.ViewHolder view, int position, int subposition) {
                super.onChildViewHolderSelectedAndPositioned(parent, view, position, subposition);
                Log.d(TAG, "------>position == " + position);
            }
        });
    }

    /**
     * For a generic list, the activity's filter focus listener is detached while the items are
     * added and attached again 200 ms later, after the grid has had time to lay them out.
     */
    @Override
    public void appendItems(
            List<RT> items,
            boolean isGenericList) {
        vodListGrid.setVisibility(View.VISIBLE);

        if (genreGrid != null) {
            genreGrid.setVisibility(View.GONE);
        }

        pornHubGrid.setVisibility(View.GONE);

        if (isGenericList) {
            activity.clearFilterFocusListener();
            vodAdapter.addItems(items);
            vodListGrid.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.attachFocusListener();
                }
            }, 200);
        } else {
            vodAdapter.addItems(items);
        }
    }

    @Override
    public void showError(String message) {
        activity.setMenuTitle(message);
    }

    /**
     * Returns the list grid when it is visible and the third grid otherwise, even when that one is
     * hidden too, as when the genre grid or the empty text is showing.
     */
    public MetaVerticalGridView getCurrentGrid() {
        if (vodListGrid.getVisibility() == View.VISIBLE) {
            return vodListGrid;
        }

        return pornHubGrid;
    }

    /**
     * 0 is not a layout resource, so a subclass has to override this for onCreateView's inflate to
     * succeed.
     */
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * NORMAL maps to normalDecoration, and any other type, null included, maps to
     * packageDecoration; either may be null, since neither is assigned here.
     */
    protected RecyclerView.ItemDecoration getItemDecoration(MetaGroupType type) {
        if (type == MetaGroupType.NORMAL) {
            return normalDecoration;
        }

        return packageDecoration;
    }

    public View getVodListView() {
        return vodListGrid;
    }

    /**
     * Hook called by the show methods after the visibility changes and before the adapter gets its
     * items; empty here, as is onPageInfoChanged.
     */
    public void setDisplayMode(MetaGroupType type) {
    }

    public void onPageInfoChanged() {
    }

    /**
     * Inflates only on the first call and returns the cached rootView afterwards; attachToRoot is
     * false, leaving the attachment to the fragment framework.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        Logger.info(TAG, "......onCreateView");

        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
        }

        return rootView;
    }

    public void showSubtitle(String subTitle) {
        activity.setSubtitleText(subTitle);
    }

    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public void showMetasWithId(List<LT> items, long menuId) {
    }

    @Override
    public void showEmpty() {

    }

    public void updateTotalCount(int count) {
        activity.setSubtitleCount(count);
    }

    public View getListView() {
        return vodListGrid;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showTextWithDuration(activity, msg, DrawableIds.toast_err);
    }

    @Override
    public void appendMetas(List<MetaItem> items) {

    }

    public VodListAdapter getVodAdapter() {
        return vodAdapter;
    }

    protected void readArguments() {
        // Bundle values replace the fields only when arguments exist, and each missing key falls
        // back to the current field, so ids set by the factories survive.
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            this.playlistId = bundle.getLong("key_playlist_id", this.playlistId);
            this.menuId = bundle.getLong("key_menu_id", this.menuId);
            this.defaultSelectedItem = bundle.getLong("key_default_selected_item",
                    this.defaultSelectedItem);
        }

        // Passes the grid size of each group type's layout, so the page size fits both grids.
        Map<MetaGroupType, Integer> params = new HashMap<>();

        params.put(MetaGroupType.NORMAL, normalSelectedPos);
        params.put(MetaGroupType.PACKAGE, packageSelectedPos);

        presenter.showGroupCounts(params);
    }

    /**
     * Binds the shared views, then makes the list grid the activity's default focus view;
     * GenreVodListFragmentV1 calls this before configuring its own grid.
     */
    protected void setupViews() {
        bindViews();

        activity.setMainDefFocusView(getVodListView());
    }
}
