/*
 * Feeds the included album binding from a CacheViewModel. setViewModel and the LiveData callbacks
 * set dirty bits. executeBindings then reads the model's empty, loading and selected-count
 * LiveData, re-registers each so that later changes call back, and pushes the derived values into
 * the album binding before running it. Bit layout: 0x1 empty LiveData (slot 0), 0x2 album (slot
 * 1), 0x4 loading LiveData (slot 2), 0x8 count LiveData (slot 3), 0x10 view model, 0x20
 * invalidateAll. During a pass, 0x40 or 0x80 is added to mark loading false or true.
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

import com.cv.media.c.profile.viewmodel.CacheViewModel;
import com.cv.media.profile2.LayoutIds;
import com.cv.media.profile2.ProfileBindingIds;

public class ProfileFragmentCacheBindingImpl extends ProfileFragmentCacheBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Two slots: the root FrameLayout at slot 0 includes the album layout into slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(2);
    sIncludes.setIncludes(0, 
            new String[] {"profile_fragment_album"},
            new int[] {1},
            new int[] {LayoutIds.profile_fragment_album});
    sViewsWithIds = null;
  }

  private long mDirtyFlags = -1L;

  @NonNull
  private final FrameLayout flContainer;

  public ProfileFragmentCacheBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ProfileFragmentCacheBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Four observable slots, matching the four cases handled in onFieldChange.
    super(bindingComponent, root, 4
        , (com.cv.media.m.profile.binding.ProfileFragmentAlbumBinding) bindings[1]
        );
    this.flContainer = (FrameLayout) bindings[0];
    this.flContainer.setTag(null);
    // Makes the album a child binding so it is rebound together with this one.
    setContainedBinding(this.albumLayout);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x20L;
    }
    // Invalidates the album too, so its next pass rewrites every view it controls.
    albumLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (ProfileBindingIds.viewModel == variableId) {
      setViewModel((CacheViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setViewModel(@Nullable CacheViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // A new model marks every derived value dirty, because 0x10 is inside each mask that
      // executeBindings tests.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(ProfileBindingIds.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    albumLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Maps each observed slot to its dirty bit. The handlers react only to the all-properties id,
    // and returning true makes the base class request a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeShowCover((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangeAlbum((com.cv.media.m.profile.binding.ProfileFragmentAlbumBinding) object, fieldId);
      case 2 :
        return onChangeShowList((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 3 :
        return onChangeTitleRes((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeShowCover(androidx.lifecycle.MutableLiveData<java.lang.Boolean> data, int fieldId) {
    if (fieldId == ProfileBindingIds.all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeAlbum(com.cv.media.m.profile.binding.ProfileFragmentAlbumBinding album, int fieldId) {
    if (fieldId == ProfileBindingIds.all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Despite the name, slot 2 is where executeBindings registers the loading LiveData, so this
   * handler marks loading dirty.
   */
  private boolean onChangeShowList(androidx.lifecycle.MutableLiveData<java.lang.Boolean> data, int fieldId) {
    if (fieldId == ProfileBindingIds.all) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeTitleRes(androidx.lifecycle.MutableLiveData<java.lang.Integer> data, int fieldId) {
    if (fieldId == ProfileBindingIds.all) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    CacheViewModel viewModel = mViewModel;
    boolean showList = false;
    Boolean viewModelCoverLiveValue;
    boolean loadingIsTrue;
    Integer viewModelSelectedCountValue;
    LiveData<Boolean> viewModelCoverLive;
    Boolean viewModelLoadingLiveValue;

    // 0x3d covers every input bit except the album's 0x2, so an album-only change skips reading
    // the model.
    if ((dirtyFlags & 0x3dL) != 0) {
        if ((dirtyFlags & 0x31L) != 0) {
            if (viewModel != null) {
                viewModelCoverLive = viewModel.getEmptyLive();
            }
            else {
                viewModelCoverLive = null;
            }
            // Registering slot 0 swaps the observed LiveData for the current one, or for none when
            // it is null, so replacing the model stops updates from the old object.
            updateLiveDataRegistration(0, viewModelCoverLive);
            if (viewModelCoverLive != null) {
                viewModelCoverLiveValue = viewModelCoverLive.getValue();
            }
            else {
                viewModelCoverLiveValue = null;
            }
        }
        else {
            viewModelCoverLive = null;
            viewModelCoverLiveValue = null;
        }

        if ((dirtyFlags & 0x35L) != 0) {
            LiveData<Boolean> viewModelLoadingLive;
            if (viewModel != null) {
                viewModelLoadingLive = viewModel.getLoadingLive();
            }
            else {
                viewModelLoadingLive = null;
            }
            updateLiveDataRegistration(2, viewModelLoadingLive);
            if (viewModelLoadingLive != null) {
                viewModelLoadingLiveValue = viewModelLoadingLive.getValue();
            }
            else {
                viewModelLoadingLiveValue = null;
            }
            // A null model, a null LiveData or a null value all unbox to false.
            loadingIsTrue = ViewDataBinding.safeUnbox(viewModelLoadingLiveValue);
            if((dirtyFlags & 0x35L) != 0) {
                // Records which branch was taken: 0x80 for loading and 0x40 for not loading. Only
                // 0x40 is tested later.
                if(loadingIsTrue) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        else {
            viewModelLoadingLiveValue = null;
            loadingIsTrue = false;
        }

        if ((dirtyFlags & 0x38L) != 0) {
            LiveData<Integer> viewModelSelectedCount;
            if (viewModel != null) {
                viewModelSelectedCount = viewModel.getSelectedCount();
            }
            else {
                viewModelSelectedCount = null;
            }
            updateLiveDataRegistration(3, viewModelSelectedCount);
            if (viewModelSelectedCount != null) {
                viewModelSelectedCountValue = viewModelSelectedCount.getValue();
            }
            else {
                viewModelSelectedCountValue = null;
            }
        }
        else {
            viewModelSelectedCountValue = null;
        }
    }
    else {
        viewModelLoadingLiveValue = null;
        viewModelCoverLiveValue = null;
        viewModelCoverLive = null;
        viewModelSelectedCountValue = null;
        loadingIsTrue = false;
    }

    // the cover value is only needed when not loading
    boolean coverIsTrue;
    // When the loading branch ran with loading false, the empty LiveData is read here even if 0x31
    // was clear; otherwise coverIsTrue stays false.
    if ((dirtyFlags & 0x40L) != 0) {
        if (viewModel != null) {
            viewModelCoverLive = viewModel.getEmptyLive();
        }
        updateLiveDataRegistration(0, viewModelCoverLive);
        if (viewModelCoverLive != null) {
            viewModelCoverLiveValue = viewModelCoverLive.getValue();
        }
        coverIsTrue = ViewDataBinding.safeUnbox(viewModelCoverLiveValue);
    }
    else {
        coverIsTrue = false;
    }

    if ((dirtyFlags & 0x35L) != 0) {
        // showList is true while loading or when the empty flag is true. For example, loading
        // false with empty true gives true, so the album shows its list and hides its title view.
        // Loading false with empty false or null gives false.
        showList = loadingIsTrue || coverIsTrue;
    }
    if ((dirtyFlags & 0x34L) != 0) {
        // Mask 0x34 leaves out 0x1, so a change to the empty flag alone does not resend loading.
        this.albumLayout.setLoading(viewModelLoadingLiveValue);
    }
    if ((dirtyFlags & 0x31L) != 0) {
        // The raw empty value, null included, drives cover and subtitle visibility in the album;
        // null hides them.
        this.albumLayout.setShowCover(viewModelCoverLiveValue);
    }
    if ((dirtyFlags & 0x35L) != 0) {
        this.albumLayout.setShowList(showList);
    }
    if ((dirtyFlags & 0x38L) != 0) {
        // The selected count is passed as the album's titleRes input, which the album writes
        // through setTotalCount.
        this.albumLayout.setTitleRes(viewModelSelectedCountValue);
    }
    // Runs the album's pending bindings now that all four of its inputs have been set.
    executeBindingsOn(albumLayout);
  }
}
