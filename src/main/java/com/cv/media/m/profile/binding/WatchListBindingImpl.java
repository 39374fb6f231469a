/*
 * Binds a WatchListViewModel to a FrameLayout wrapping the album include, copying loading, empty
 * and total-count LiveData values into the album binding. Observer callbacks and setViewModel
 * record dirty bits and request a rebind. executeBindings consumes those bits, picks which
 * LiveData to read and observe, derives the show-list flag and then runs the album's bindings.
 * Lifecycle owner, invalidation and pending checks are passed on to the album.
 */
package com.cv.media.m.profile.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.cv.media.c.profile.viewmodel.WatchListViewModel;
import com.cv.media.profile2.BR;

public class WatchListBindingImpl extends WatchListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Two mapped bindings: the root FrameLayout at index 0 holds the album include, whose
        // binding is stored at index 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[]{"profile_fragment_album"},
                new int[]{1}, new int[]{com.cv.media.profile2.LayoutIds.profile_fragment_album});
        // No extra views are looked up by id.
        sViewsWithIds = null;
    }

    /**
     * Bits: 0x1 empty, 0x2 album, 0x4 loading, 0x8 count, 0x10 view model, 0x20 invalidate all;
     * 0x40 and 0x80 mark the loading-false and loading-true branches inside executeBindings only.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final FrameLayout container;

    public WatchListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the two bindings for the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private WatchListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields for ids 0 to 3; bindings[1] is the album binding handed to the
        // superclass.
        super(bindingComponent, root, 4
                , (com.cv.media.m.profile.binding.ProfileFragmentAlbumBinding) bindings[1]
        );
        this.container = (FrameLayout) bindings[0];
        // Removes the marker tag left from mapping.
        this.container.setTag(null);
        // Makes this binding the container of the album binding, so the album's rebind requests
        // pass through here.
        setContainedBinding(this.album);
        setRootTag(root);
        // Schedules the first complete bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x20 replaces any earlier bits; it is in every mask below, so the next pass recomputes
        // every value.
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        album.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has any dirty bit or the album has bindings waiting.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (album.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is handled; a false return tells the caller the id is unknown to this
        // layout.
        if (BR.viewModel == variableId) {
            setViewModel((WatchListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets 0x10 and defers the work to the next pass; a null view model leads to null reads and
     * unregistered observers there.
     */
    public void setViewModel(@Nullable WatchListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Without a shared owner the album's LiveData-based bindings would not get updates.
        super.setLifecycleOwner(lifecycleOwner);
        album.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onAlbumChanged((com.cv.media.m.profile.binding.ProfileFragmentAlbumBinding) object, fieldId);
            case 2:
                return onFlagChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3:
                return onCountChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        // Only BR.all counts as a change; any other field id returns false.
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onAlbumChanged(com.cv.media.m.profile.binding.ProfileFragmentAlbumBinding Album, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onFlagChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onCountChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> LiveData, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the bits inside the lock lets a concurrent change start a new pass
        // instead of being dropped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WatchListViewModel viewModel = this.viewModel;
        LiveData<java.lang.Boolean> viewModelLoading = null;
        java.lang.Boolean viewModelLoadingValue = null;
        LiveData<java.lang.Boolean> viewModelLoadingEmpty = null;
        java.lang.Boolean viewModelLoadingEmptyValue = null;
        LiveData<java.lang.Integer> viewModelTotalCountLive = null;
        java.lang.Integer viewModelTotalCountLiveValue = null;
        boolean viewModelLoadingViewModelLoadingValueViewModelLoa = false;
        boolean viewModelLoadingEmptyViewModelLoadingValueViewModelLoadingDynamicUtilSafeUnboxViewModelLoa = false;
        boolean viewModelLoadingEmptyViewModelLoadingValueViewModelLoadingDynamicUtilSafeUnboxViewModelLoadingEmptyViewModelLoadingValueViewModelLoa = false;

        // Skips all view model reads when only the album bit (0x2) is set.
        if ((dirtyFlags & 0x3dL) != 0) {


            // Matches 0x1, 0x10 or 0x20 and rereads the empty LiveData, re-registering field 0.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loadingEmpty
                        viewModelLoadingEmpty = viewModel.getEmptyLive();
                    }
                    updateLiveDataRegistration(0, viewModelLoadingEmpty);


                    if (viewModelLoadingEmpty != null) {
                        // read viewModel.loadingEmpty.getValue()
                        viewModelLoadingEmptyValue = viewModelLoadingEmpty.getValue();
                    }
            }
            // Matches 0x1, 0x4, 0x10 or 0x20; loading is needed both for setLoading and for the
            // show-list value.
            if ((dirtyFlags & 0x35L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    updateLiveDataRegistration(2, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.getValue()
                        viewModelLoadingValue = viewModelLoading.getValue();
                    }


                    // read ViewModel.loading.getValue() != null ? ViewModel.loading.getValue() : false
                    viewModelLoadingViewModelLoadingValueViewModelLoa = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingValue);
                // Branch bit: e.g. loading true gives 0x80, while false or null gives 0x40.
                if((dirtyFlags & 0x35L) != 0) {
                    if(viewModelLoadingViewModelLoadingValueViewModelLoa) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
            // Reads the count for 0x8, 0x10 or 0x20.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.totalCountLive
                        viewModelTotalCountLive = viewModel.getTotalCountLive();
                    }
                    updateLiveDataRegistration(3, viewModelTotalCountLive);


                    if (viewModelTotalCountLive != null) {
                        // read viewModel.totalCountLive.getValue()
                        viewModelTotalCountLiveValue = viewModelTotalCountLive.getValue();
                    }
            }
        }
        // On the 0x40 branch the empty value decides the result, so it is fetched again here; e.g.
        // a pass started only by 0x4 with loading false did not read it above.
        if ((dirtyFlags & 0x40L) != 0) {
                // read ViewModel.loadingEmpty.getValue() != null ? ViewModel.loadingEmpty.getValue() : false


                    if (viewModel != null) {
                        // read viewModel.loadingEmpty
                        viewModelLoadingEmpty = viewModel.getEmptyLive();
                    }
                    updateLiveDataRegistration(0, viewModelLoadingEmpty);


                    if (viewModelLoadingEmpty != null) {
                        // read viewModel.loadingEmpty.getValue()
                        viewModelLoadingEmptyValue = viewModelLoadingEmpty.getValue();
                    }
                viewModelLoadingEmptyViewModelLoadingValueViewModelLoadingDynamicUtilSafeUnboxViewModelLoa = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingEmptyValue);
        }
        // Example: loading false and empty null give false or null, so false; loading false and
        // empty true give true.
        if ((dirtyFlags & 0x35L) != 0) {
            // loading, or else the unboxed loadingEmpty value
            viewModelLoadingEmptyViewModelLoadingValueViewModelLoadingDynamicUtilSafeUnboxViewModelLoadingEmptyViewModelLoadingValueViewModelLoa = viewModelLoadingViewModelLoadingValueViewModelLoa ? true : viewModelLoadingEmptyViewModelLoadingValueViewModelLoadingDynamicUtilSafeUnboxViewModelLoa;
        }
        // Not masked by 0x1, because this value does not depend on the empty LiveData.
        if ((dirtyFlags & 0x34L) != 0) {

            this.album.setLoading(viewModelLoadingValue);
        }
        // The cover flag is the raw empty value and may be null.
        if ((dirtyFlags & 0x31L) != 0) {

            this.album.setShowCover(viewModelLoadingEmptyValue);
        }
        if ((dirtyFlags & 0x35L) != 0) {

            this.album.setShowList(viewModelLoadingEmptyViewModelLoadingValueViewModelLoadingDynamicUtilSafeUnboxViewModelLoadingEmptyViewModelLoadingValueViewModelLoa);
        }
        // The integer passed to setTitleRes is the raw count value and may be null.
        if ((dirtyFlags & 0x38L) != 0) {

            this.album.setTitleRes(viewModelTotalCountLiveValue);
        }
        // Applies the album's pending bindings within this pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.album);
    }
}
