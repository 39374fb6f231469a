/*
 * Binds a HistoryViewModel to a FrameLayout that includes the album layout. It forwards the view
 * model's loading, empty and total-count LiveData values into the included album binding. Setters
 * and observer callbacks only set bits in mDirtyFlags and ask for a rebind. executeBindings later
 * takes a snapshot of those bits, reads only the LiveData they call for, moves its observers to
 * them and pushes the results into the album binding. The album binding shares this binding's
 * lifecycle owner, invalidation and pending state, and this binding runs the album's bindings at
 * the end of each pass.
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

import com.cv.media.c.profile.viewmodel.HistoryViewModel;
import com.cv.media.profile2.BR;

public class HistoryBindingImpl extends ProfileFragmentHistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized for the two mapped bindings: index 0, the root FrameLayout, hosts the album
        // include, whose binding lands at index 1 of the mapped array.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[]{"profile_fragment_album"},
                new int[]{1}, new int[]{com.cv.media.profile2.LayoutIds.profile_fragment_album});
        // No view needs an id lookup beyond the root and the include.
        sViewsWithIds = null;
    }

    /**
     * Bits: 0x1 empty LiveData, 0x2 album binding, 0x4 loading LiveData, 0x8 count LiveData, 0x10
     * view model, 0x20 full invalidation; 0x40 and 0x80 are set only inside executeBindings to
     * record the loading branch. Starting at -1 marks everything dirty until the constructor's
     * invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public HistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root for two bindings and returns them in an array that the
        // private constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private HistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields, matching ids 0 to 3 in onFieldChange; bindings[1] is the album
        // binding for the included layout.
        super(bindingComponent, root, 4
                , (com.cv.media.m.profile.binding.ProfileFragmentAlbumBinding) bindings[1]
        );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the marker tag used while mapping so it does not stay on the view.
        this.mboundView0.setTag(null);
        // Links the album binding to this one so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.albumLayout);
        // Tags the root with this binding so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        albumLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (albumLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((HistoryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks 0x10 and requests a rebind instead of binding now, so several changes in a row are
     * applied in one pass; with a null view model every LiveData read below stays null and the
     * observers are unregistered.
     */
    public void setViewModel(@Nullable HistoryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        albumLayout.setLifecycleOwner(lifecycleOwner);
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
        // Only a whole-object change (BR.all) marks the field dirty; other property ids are
        // ignored.
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onAlbumChanged(com.cv.media.m.profile.binding.ProfileFragmentAlbumBinding Album, int fieldId) {
        // Bit 0x2 is in none of the masks in executeBindings; the album's own bindings still run
        // at the end of every pass.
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
        // Copies and clears the flags under the lock, so a change arriving during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HistoryViewModel viewModel = this.mViewModel;
        LiveData<java.lang.Boolean> viewModelLoading = null;
        java.lang.Boolean viewModelLoadingValue = null;
        LiveData<java.lang.Boolean> viewModelLoadingEmpty = null;
        java.lang.Boolean viewModelLoadingEmptyValue = null;
        LiveData<java.lang.Integer> viewModelTotalCountLive = null;
        java.lang.Integer viewModelTotalCountLiveValue = null;
        boolean viewModelLoadingViewModelLoadingValueViewModelLoa = false;
        boolean viewModelLoadingEmptyViewModelLoadingValueViewModelLoadingDynamicUtilSafeUnboxViewModelLoa = false;
        boolean viewModelLoadingEmptyViewModelLoadingValueViewModelLoadingDynamicUtilSafeUnboxViewModelLoadingEmptyViewModelLoadingValueViewModelLoa = false;

        // 0x3d covers every input except the album bit.
        if ((dirtyFlags & 0x3dL) != 0) {


            // 0x31 (empty bit, view model or full invalidation) rereads the empty LiveData and
            // moves the field 0 observer to it; a null reference unregisters it.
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
            // 0x35 also matches the empty bit, because the show-list value below depends on both
            // loading and empty.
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
                // Records the branch the show-list expression takes: 0x80 when loading unboxes to
                // true, 0x40 otherwise; safeUnbox turns null into false.
                if((dirtyFlags & 0x35L) != 0) {
                    if(viewModelLoadingViewModelLoadingValueViewModelLoa) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
            // 0x38: count bit, view model or full invalidation.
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
        // With loading false the result depends on the empty value, so it is read here even if
        // 0x31 did not match; e.g. only loading changed to false, giving bits 0x4 then 0x40, and
        // viewModelLoadingEmpty was still null on entry.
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
        // Example: loading null and empty true give false, then 0x40, then true; loading true
        // gives true without reading empty.
        if ((dirtyFlags & 0x35L) != 0) {
            // loading, or else the unboxed loadingEmpty value
            viewModelLoadingEmptyViewModelLoadingValueViewModelLoadingDynamicUtilSafeUnboxViewModelLoadingEmptyViewModelLoadingValueViewModelLoa = viewModelLoadingViewModelLoadingValueViewModelLoa ? true : viewModelLoadingEmptyViewModelLoadingValueViewModelLoadingDynamicUtilSafeUnboxViewModelLoa;
        }
        // The album gets the raw loading value, null included; 0x34 leaves out the empty bit
        // because this value does not depend on it.
        if ((dirtyFlags & 0x34L) != 0) {

            this.albumLayout.setLoading(viewModelLoadingValue);
        }
        // The raw empty value, null included, becomes the cover flag.
        if ((dirtyFlags & 0x31L) != 0) {

            this.albumLayout.setShowCover(viewModelLoadingEmptyValue);
        }
        if ((dirtyFlags & 0x35L) != 0) {

            this.albumLayout.setShowList(viewModelLoadingEmptyViewModelLoadingValueViewModelLoadingDynamicUtilSafeUnboxViewModelLoadingEmptyViewModelLoadingValueViewModelLoa);
        }
        // The count value, possibly null, goes to setTitleRes.
        if ((dirtyFlags & 0x38L) != 0) {

            this.albumLayout.setTitleRes(viewModelTotalCountLiveValue);
        }
        // Runs the album's pending bindings now so the values just set show in this same pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.albumLayout);
    }
}
