/*
 * Static setters that write the injectable fields of a ProfileAlbumFragment; because they are in
 * the same package, they reach its package-private fields directly. Each setter only assigns, with
 * no check, so they must run before onBindingReady, which hands pagingAdapter, layoutManager and
 * itemDecoration to the views, and before a linear layout is taken from tvLayoutManager.
 */
package com.cv.media.profile.fragment;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.c.profile.viewmodel.ProfileAlbumViewModel;
import com.cv.media.lib.ui.recyclerview.LinearLayoutManagerTV;
import com.cv.media.profile.ui.MenuAdapter;

/**
 * Sets the injected fields of {@link ProfileAlbumFragment}.
 *
 * @param <D>
 * @param <VM>
 * @param <VD>
 */
public final class ProfileAlbumFragmentMembersInjector<D, VM extends ProfileAlbumViewModel<D>, VD extends ViewDataBinding> {
    /**
     * Supplies the adapter that receives the menu items and the menu clicks.
     */
    public static <D, VM extends ProfileAlbumViewModel<D>, VD extends ViewDataBinding> void setPagingAdapter(ProfileAlbumFragment<D, VM, VD> instance,
            MenuAdapter pagingAdapter) {
        instance.pagingAdapter = pagingAdapter;
    }

    public static <D, VM extends ProfileAlbumViewModel<D>, VD extends ViewDataBinding> void setLayoutManager(ProfileAlbumFragment<D, VM, VD> instance,
            LinearLayoutManager layoutManager) {
        instance.layoutManager = layoutManager;
    }

    /**
     * Used as the list's layout manager when the subclass opts out of the grid.
     */
    public static <D, VM extends ProfileAlbumViewModel<D>, VD extends ViewDataBinding> void setTvLayoutManager(ProfileAlbumFragment<D, VM, VD> instance,
            LinearLayoutManagerTV tvLayoutManager) {
        instance.tvLayoutManager = tvLayoutManager;
    }

    public static <D, VM extends ProfileAlbumViewModel<D>, VD extends ViewDataBinding> void setItemDecoration(ProfileAlbumFragment<D, VM, VD> instance,
            androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration) {
        instance.itemDecoration = itemDecoration;
    }

    public static <D, VM extends ProfileAlbumViewModel<D>, VD extends ViewDataBinding> void setViewModelProvider(ProfileAlbumFragment<D, VM, VD> instance,
            ViewModelProvider viewModelProvider) {
        instance.viewModelProvider = viewModelProvider;
    }

}
