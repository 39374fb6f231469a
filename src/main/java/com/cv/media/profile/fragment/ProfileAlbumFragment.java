/*
 * Shared base for the profile album lists. It wires a paged list, a pop-up action menu and a cover
 * image to a ProfileAlbumViewModel, and leaves subclasses to supply the adapter, the four views
 * and item-click handling. onBindingReady attaches the injected decoration, layout managers and
 * menu adapter. loadData then requests the first page and registers observers. The view model's
 * items feed the adapter and footer, and its refreshing state shows or hides the menu. Its loading
 * state switches the list into a mode where clicking an item deletes it instead of opening it.
 */
package com.cv.media.profile.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cv.media.c.profile.cache.ProfileCache;
import com.cv.media.profile.item.IntPair;
import com.cv.media.c.profile.viewmodel.ProfileAlbumViewModel;
import com.cv.media.ui.dialog.DialogBuilder;
import com.cv.media.lib.mvx.mvvm.BaseRecyclerAdapter;
import com.cv.media.lib.mvx.mvvm.MVVMBaseFragment;
import com.cv.media.lib.ui.recyclerview.LinearLayoutManagerTV;
import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;
import com.cv.media.profile2.AnimIds;
import com.cv.media.profile2.ProfileBindingIds;
import com.cv.media.profile2.StringIds;
import com.cv.media.profile.ui.BaseBindingListAdapter;
import com.cv.media.profile.ui.MenuAdapter;
import com.cv.media.m.profile.menu.MenuItemsProvider;
import com.cv.media.m.profile.view.ProfileBackToTopView;
import com.cv.media.m.profile.view.GridDataFixLayoutManger;

import java.util.List;

public abstract class ProfileAlbumFragment<D, VM extends ProfileAlbumViewModel<D>, VD extends ViewDataBinding>
        extends MVVMBaseFragment<VM, VD> {

    /**
     * Fields without private access are set from outside by ProfileAlbumFragmentMembersInjector;
     * the same decoration instance is added to both the list and the menu.
     */
    androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration;

    LinearLayoutManager layoutManager;

    LinearLayoutManagerTV tvLayoutManager;

    MenuAdapter pagingAdapter;

    private GridLayoutManager gridManager;

    ViewModelProvider viewModelProvider;

    /**
     * Returns the injected linear TV manager when the subclass opts out of the grid. Otherwise it
     * builds the grid manager once and reuses it, taking the span count from ProfileCache's limit.
     * With a limit of 5, an item of view type 1 takes all 5 spans and every other item takes 1.
     */
    private LinearLayoutManager createLayoutManager() {
        if (!usesGridLayout()) {
            return tvLayoutManager;
        }
        if (gridManager == null) {
            gridManager = new GridDataFixLayoutManger(getContext(),
                    ProfileCache.getInstance().getLimit(), getListView());
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The subclasses shown cache their adapter, so this lookup sees the same
                    // adapter the list is laid out with.
                    BaseBindingListAdapter adapter = createAdapter();
                    // Items of view type 1 fill a whole row
                    if (adapter.getItemViewType(position) == 1) {
                        return ProfileCache.getInstance().getLimit();
                    }
                    return 1;
                }
            });
        }
        return gridManager;
    }

    @Override
    protected void observeViewModel() {

    }

    /**
     * Runs from loadData after the first page has been requested.
     */
    private void setupObservers() {
        viewModel.getItemsLive().observe(this, this::onDataChanged);
        // The refreshing state controls whether the action menu shows; the loading state goes to
        // the adapter and also decides what an item click does.
        viewModel.getRefreshingLive().observe(this, this::onMenuVisibilityChanged);
        viewModel.getLoadingLive().observe(this, this::onSelectionModeChanged);

        createAdapter().setOnItemActionListener(new BaseRecyclerAdapter.OnItemActionListener<D>() {
            @Override
            public void onItemLongClick(D data, int position) {
                onItemSelected(data);
            }

            @Override
            public void onItemClick(D data, int position) {
                // While the loading flag is true, a click deletes: the row is removed from the
                // adapter at once and the view model deletes the data. Otherwise the subclass
                // handles the click. A null flag here would fail on unboxing, so the flag must
                // hold a value before items become clickable.
                if (viewModel.getLoadingLive().getValue()) {
                    createAdapter().removeItemAt(position);
                    viewModel.deleteItemLocked(data);
                } else {
                    ProfileAlbumFragment.this.onItemClick(data);
                }
            }
        });

        RecyclerViewTV.PagingableListener listener
                = new RecyclerViewTV.PagingableListener() {
            @Override
            public void onPositionChanged(int position) {
            }

            @Override
            public void onLoadMore(RecyclerViewTV.PagingState state) {
                // Scrolling past the loaded rows asks for the next page; false tells it apart from
                // the first-page load in loadData.
                viewModel.loadPage(false);
            }
        };
        getListView().setPagingableListener(listener);

        // Menu picks go to onActionResult, and a click on the cover image starts the refresh flow.
        pagingAdapter.setOnItemClickListener(this::onActionResult);
        getCoverImage().setOnClickListener(this::onDeleteAllClicked);
    }

    private void hideMenu() {
        getMenuView().setVisibility(View.GONE);
        getListView().requestFocus();
    }

    private void scrollToTop() {
        getListView().scrollToPosition(0);
    }

    private void hideFocusAndShowList() {
        getEmptyView().setFocusable(false);
        getListView().requestFocus();
    }

    /**
     * Makes the empty view focusable so it can pull focus off the list, scrolls to the top 50 ms
     * later, and at 200 ms drops that focusability and gives focus back to the list once it has
     * scrolled.
     */
    private void focusFooter() {
        getEmptyView().setFocusable(true);
        getEmptyView().requestFocus();
        getListView().postDelayed(this::scrollToTop, 50);
        getListView().postDelayed(this::hideFocusAndShowList, 200);
    }

    /**
     * Skips updates while the view model says it cannot load, and stops a running fling when more
     * pages remain before the items are replaced. The empty LiveData receives true when items has
     * at least one element and false for null or an empty list; the footer count treats null as 0.
     */
    private void onDataChanged(List<D> items) {
        if (!viewModel.canLoad()) {
            return;
        }
        if (viewModel.hasMore()) {
            getListView().stopScroll();
        }
        createAdapter().updateItems(items);
        updateFooter(items == null ? 0 : items.size());
        viewModel.getEmptyLive().setValue(!(items == null || items.size() == 0));
    }

    private void onMenuVisibilityChanged(Boolean visible) {
        setMenuVisible(visible);
    }

    private void onSelectionModeChanged(Boolean selectionMode) {
        createAdapter().setEmptyState(selectionMode);
    }

    /**
     * Menu action 0 hides the menu and turns on the loading flag, which puts the list in
     * delete-on-click mode. Action 1 hides the menu and asks for confirmation before deleting
     * everything. Any other id does nothing.
     */
    private void onActionResult(IntPair ids) {
        switch (ids.first) {
            case 0:
                viewModel.setRefreshing(false);
                viewModel.setLoading(true);
                break;
            // Delete All
            case 1:
                viewModel.setRefreshing(false);
                showDeleteConfirmDialog();
                break;
        }
    }

    private void onDeleteAllClicked(View view) {
        viewModel.startRefreshing();
    }

    /**
     * Only the dialog's positive button reaches this; cancel just dismisses the dialog.
     */
    private void onConfirmDelete(View view) {
        viewModel.refresh();
    }

    private void showDeleteConfirmDialog() {
        DialogBuilder.create(getContext())
                .setTitle(StringIds.profile_dialog_common_notice)
                .setMessage(StringIds.profile_confirm_delete_all_item)
                .setPositiveButton(StringIds.profile_yes, this::onConfirmDelete)
                .setNegativeButton(StringIds.profile_cancel, null)
                .show();
    }

    /**
     * The fade-in keeps its final frame through fillAfter and moves focus into the menu. The
     * fade-out starts at once, but the view is hidden and focus returned to the list only 50 ms
     * later.
     */
    private void setMenuVisible(boolean visible) {
        if (visible) {
            Animation fadeAnim = AnimationUtils.loadAnimation(getActivity(), AnimIds.c_ui_menu_fade_in);
            fadeAnim.setFillAfter(true);
            getMenuView().setVisibility(View.VISIBLE);
            getMenuView().setAnimation(fadeAnim);
            getMenuView().requestFocus();
        } else {
            getMenuView().setAnimation(AnimationUtils.loadAnimation(getActivity(), AnimIds.c_ui_menu_fade_out));
            getMenuView().postDelayed(this::hideMenu, 50);
        }
    }

    /**
     * The back-to-top view is installed through setHeaderView. When the subclass declines, any
     * earlier one is cleared; otherwise a new view is built on each call.
     */
    private void updateFooter(int totalCount) {
        if (!shouldShowFooter(totalCount)) {
            createAdapter().setHeaderView(null);
            return;
        }
        ProfileBackToTopView footerView = new ProfileBackToTopView(getContext());
        footerView.setFooterClickListener(this::focusFooter);
        createAdapter().setHeaderView(footerView);
    }

    public abstract BaseBindingListAdapter createAdapter();

    public abstract RecyclerViewTV getMenuView();

    public abstract void onItemClick(D item);

    public abstract ImageView getCoverImage();

    public abstract View getEmptyView();

    public abstract RecyclerViewTV getListView();

    /**
     * Grid by default; subclasses return false to get the injected linear manager.
     */
    public boolean usesGridLayout() {
        return true;
    }

    public abstract boolean shouldShowFooter(int totalCount);

    @Override
    public VM getViewModelInstance() {
        return viewModel;
    }

    /**
     * A long press opens the action menu by setting the refreshing state; the pressed item itself
     * is not used here.
     */
    protected void onItemSelected(D item) {
        viewModel.setRefreshing(true);
    }

    @Override
    public int getVariableId() {
        return ProfileBindingIds.viewModel;
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After an account change the first page is loaded again; the null check covers a resume
        // before the view model is set.
        if (viewModel != null && viewModel.checkAccountChanged()) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        viewModel.loadPage(true);
        setupObservers();
    }

    @Override
    protected void onBindingReady() {
        getListView().setAdapter(createAdapter());
        // The layout manager is chosen by usesGridLayout at this point.
        getListView().setLayoutManager(createLayoutManager());
        getListView().addItemDecoration(itemDecoration);
        ((SimpleItemAnimator) getListView().getItemAnimator()).setSupportsChangeAnimations(false);

        getMenuView().setAdapter(pagingAdapter);
        getMenuView().setLayoutManager(layoutManager);
        getMenuView().addItemDecoration(itemDecoration);
        // The menu gets its fixed items here, ahead of the observers registered in loadData.
        pagingAdapter.setItems(MenuItemsProvider.createMenuItems());
    }
}
