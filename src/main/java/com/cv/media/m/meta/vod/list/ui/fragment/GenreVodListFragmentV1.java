/*
 * Extends the V1 list screen with a four-column genre grid that a left menu drives. During
 * setupViews the grid is looked up in the activity and given spacing, an adapter and listeners.
 * The left menu gets a layout manager that makes its first selection once. Menu choices become
 * presenter calls chosen from each item's "list" and "url" extras. The presenter answers through
 * showMetas and appendMetas, which fill the genre grid and store pageInfo, and a selected cell's
 * position becomes a page number on the activity's indicator.
 */
package com.cv.media.m.meta.vod.list.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.server.model.MetaItem;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.ui.recyclerview.LinearLayoutManagerTV;
import com.cv.media.meta.MetaDimens;
import com.cv.media.meta.MetaStringIds;
import com.cv.media.meta.ViewIds;
import com.cv.media.m.meta.vod.view2.MetaGroupType;
import com.cv.media.m.meta.vodtype.mvp.model.entity.PagingInfo;
import com.cv.media.m.meta.genre.VodListAdapter;
import com.cv.media.m.meta.core.util.DimenUtils;
import com.cv.media.m.meta.vod.list.ui.activity.GenreVodListActivity;
import com.cv.media.m.meta.vod.list.ui.activity.VodListActivity;
import com.cv.media.m.meta.vod.list.widget.SpacingItemDecoration;
import com.cv.media.m.meta.vod.recycle.BaseRecycleAdapter;
import com.cv.media.m.meta.vod.search.widget.MetaVerticalGridView;
import com.cv.media.m.meta.vod.view.MetaRecyclerViewTV;

import app.pornhub.PornHubUtils;

import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;

public class GenreVodListFragmentV1 extends VodListFragmentV1 {
    private static final String LOG_TAG = GenreVodListFragmentV1.class.getSimpleName();
    /**
     * The host activity cast to GenreVodListActivity after super.onActivityCreated; hosting this
     * fragment in another activity type throws ClassCastException there.
     */
    protected VodListActivity genreActivity;
    /**
     * Null until setupGenreGrid creates it, so showMetas and appendMetas need setupViews to have
     * run.
     */
    protected VodListAdapter<MetaItem> genreAdapter;

    /**
     * Searches the activity's view hierarchy rather than this fragment's own view, so the layout
     * holding vod_genre_list must already be attached to the host.
     */
    private void findGenreGrid() {
        genreGrid = (MetaVerticalGridView) getActivity().findViewById(ViewIds.vod_genre_list);
    }

    /**
     * Marks the clicked row selected, then the item's extras pick one presenter call: a "list"
     * extra containing "tagId" or "genreId" gives setItemCount; otherwise a non-empty "url" that
     * passes the utility URL check gives showMetaDetail plus showTotalPages; otherwise
     * setViewMode. For example, extras {"list": "genreId=7"} give setItemCount(position). A null
     * item skips all three, but updateSelectedPosition still runs.
     */
    private void onGenreItemClick(MetaRecyclerViewTV genreGrid, View view, int position) {
        leftMenuAdapter.selectItem(position);
        MetaItem metaItem = leftMenuAdapter.getItems().get(position);

        if (metaItem != null) {
            Map<String, String> extra = metaItem.getExtra();

            if (extra != null && extra.get("list") != null && (extra.get("list")
                    .contains("tagId") || extra.get("list").contains("genreId"))) {
                presenter.setItemCount(position);
            } else {
                if (extra != null && !StringUtils.isEmpty(extra.get("url")) && PornHubUtils.isYouPornUrl(extra.get("url"))) {
                    presenter.showMetaDetail(metaItem);
                    presenter.showTotalPages(position);

                    // currentMetaId is reassigned, and the line logged, only when the clicked
                    // item's id differs from the recorded one.
                    if (currentMetaId != metaItem.getMetaId()) {
                        Log.d("list_action", "------>porn genre listType == video");
                        currentMetaId = metaItem.getMetaId();
                    }
                } else {
                    presenter.setViewMode(position);
                }
            }
        }

        updateSelectedPosition(position);
    }

    /**
     * Must follow findGenreGrid, because every step uses genreGrid; it also installs the left
     * menu's layout manager and click handler.
     */
    private void setupGenreGrid() {
        genreGrid.setNumColumns(4);
        genreGrid.addItemDecoration(createItemDecoration());

        genreAdapter = new VodListAdapter<MetaItem>(getActivity(), 2);
        genreGrid.setAdapter(genreAdapter);

        // Reaching the last row only hides the loading indicator; no page is requested here.
        genreGrid.addBottomReachedListener(new MetaVerticalGridView.BottomReachedListener() {
            @Override
            public void onBottomReached() {
                presenter.hideLoading();
            }
        });

        genreAdapter.setOnItemClickListener(new VodListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                presenter.setSelectedIndex(position);
            }
        });

        // Reads the pageInfo stored by showMetas to keep the activity's page indicator in step
        // with the selected cell.
        genreGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(
                    RecyclerView parent, RecyclerView.ViewHolder child, int position,
                    int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                Log.d(LOG_TAG, "------>position = " + position);
                // With no total count or page size the indicator is left untouched; this also
                // keeps the division below from hitting zero.
                int totalCount = pageInfo.getTotalCount();
                int pageSize = pageInfo.getPageSize();
                if (totalCount > 0 && pageSize > 0) {
                    // 1-based page of the selected item, rounded up
                    int pageIndex = (position + 1) / pageSize + (((position + 1) % pageSize == 0) ? 0 : 1);
                    Log.d(LOG_TAG, "------>page = " + pageIndex + "/" + pageInfo.getPageCount());
                    updatePageInfo(pageIndex, pageInfo.getPageCount());
                }
            }

            @Override
            public void onChildViewHolderSelectedAndPositioned(RecyclerView parent, RecyclerView.ViewHolder view, int position, int subposition) {
                super.onChildViewHolderSelectedAndPositioned(parent, view, position, subposition);
                Log.d(LOG_TAG, "------>position == " + position);
            }
        });

        // initialFocusDone is set before posting, so only the first layout that produces child
        // views triggers the first selection.
        leftMenuView.setLayoutManager(new LinearLayoutManagerTV(activity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);

                if (leftMenuView.getChildCount() > 0 && !initialFocusDone) {
                    initialFocusDone = true;

                    // Runs 100 ms later from the view's queue, so the selection, the presenter
                    // call and the focus change happen outside the layout callback.
                    leftMenuView.postDelayed(() -> {
                        boolean hasDefaultSelection = hasDefaultSelection();

                        if (!hasDefaultSelection) {
                            ((BaseRecycleAdapter) leftMenuView.getAdapter()).selectItem(0);

                            MetaItem item = leftMenuAdapter.getItems().get(0);
                            if (item != null) {
                                Map<String, String> extras = item.getExtra();

                                // Same extras rule as onGenreItemClick but without the URL branch:
                                // an item with a matching url goes to setViewMode here.
                                if (extras != null && extras.get("list") != null && (
                                        extras.get("list").contains("tagId") || extras.get(
                                                "list").contains("genreId"))) {
                                    presenter.setItemCount(0);
                                } else {
                                    presenter.setViewMode(0);
                                }
                            }
                            updateSelectedPosition(0);
                            focusItem(0);
                        } else {
                            // A negative index, meaning the id is not in the menu, falls back to
                            // the first row.
                            int selectedPos = presenter.indexOfId(defaultSelectedItem);
                            if (selectedPos < 0) {
                                selectedPos = 0;
                            }

                            leftMenuView.setPendingFocusPos(selectedPos);

                            ((BaseRecycleAdapter) leftMenuView.getAdapter()).selectItem(selectedPos);

                            MetaItem item = leftMenuAdapter.getItems().get(selectedPos);
                            if (item != null) {
                                Map<String, String> extras = item.getExtra();

                                if (extras != null && extras.get("list") != null && (
                                        extras.get("list").contains("tagId") || extras.get(
                                                "list").contains("genreId"))) {
                                    presenter.setItemCount(selectedPos);
                                } else {
                                    presenter.setViewMode(selectedPos);
                                }
                            }
                            updateSelectedPosition(selectedPos);
                            focusItem(selectedPos);
                        }
                    }, 100);
                }
            }
        });

        leftMenuView.setOnItemClickListener((tv, view, position) -> onGenreItemClick(tv, view, position));
    }

    @Override
    public void setDisplayMode(MetaGroupType type) {
        super.setDisplayMode(type);
    }

    /**
     * Null or empty items hide all three grids, show the no-content text and zero the counts,
     * leaving pageInfo unchanged. Otherwise the genre grid becomes the only visible list, and the
     * display-mode and page-info hooks run before the adapter gets the items.
     */
    @Override
    public void showMetas(
            List<MetaItem> items, MetaGroupType type,
            PagingInfo pageInfo, boolean isConnected) {
        if ((items == null) || items.isEmpty()) {
            genreGrid.setVisibility(View.GONE);
            vodListGrid.setVisibility(View.GONE);
            pornHubGrid.setVisibility(View.GONE);

            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(MetaStringIds.m_meta_no_content);

            clearCounts();
            return;
        }

        genreGrid.setVisibility(View.VISIBLE);
        vodListGrid.setVisibility(View.GONE);
        pornHubGrid.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        setDisplayMode(type);
        this.isConnected = isConnected;

        onPageInfoChanged();

        genreAdapter.setItems(items);

        // A non-empty list therefore needs a non-null pageInfo, which the next line dereferences.
        this.pageInfo = pageInfo;
        updateTotalCount(pageInfo.getTotalCount());

        // Starts the indicator at 1 when any page exists: a page count of 5 shows 1 of 5, and 0
        // shows 0 of 0.
        int pageCount = pageInfo.getPageCount() > 0 ? 1 : 0;

        updatePageInfo(pageCount, pageInfo.getPageCount());
    }

    /**
     * Hides the genre grid first; the base method then shows either the list grid or the empty
     * view.
     */
    @Override
    public void showGenericMetas(
            List<MetaItem> items, MetaGroupType type,
            PagingInfo pageInfo, boolean isConnected) {
        genreGrid.setVisibility(View.GONE);

        super.showGenericMetas(items, type, pageInfo, isConnected);
    }

    /**
     * Only the bottom edge gets spacing: the c_ui_sm_4 dimension converted to pixels.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        Rect rect = new Rect(0, 0, 0, DimenUtils.getPixelSize(
                AppContextHolder.getContext(), MetaDimens.c_ui_sm_4));

        return new SpacingItemDecoration(rect);
    }

    /**
     * Adds a further page and makes the genre grid the only visible grid; pageInfo and the
     * indicator stay as they were.
     */
    @Override
    public void appendMetas(List<MetaItem> items) {
        vodListGrid.setVisibility(View.GONE);
        pornHubGrid.setVisibility(View.GONE);
        genreGrid.setVisibility(View.VISIBLE);

        genreAdapter.addItems(items);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        genreActivity = (GenreVodListActivity) getActivity();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        findGenreGrid();
        setupGenreGrid();
    }

    /**
     * A metaId of 0 or less keeps the earlier defaultSelectedItem, so a factory or bundle default
     * survives; the result of hasDefaultSelection is discarded here.
     */
    @Override
    public void showMetasWithId(List<MetaItem> items, long metaId) {
        leftMenuAdapter.replaceItems(items);

        leftMenuView.requestFocus();

        if (metaId > 0) {
            defaultSelectedItem = metaId;
        }
        hasDefaultSelection();
    }
}
