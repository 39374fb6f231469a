/*
 * Drives the album fragment's views from four inputs. Each setter stores its value, sets one dirty
 * bit (titleRes 0x1, showList 0x2, showCover 0x4, loading 0x8; invalidateAll uses 0x10), notifies
 * listeners and requests a rebind. executeBindings then snapshots and clears the bits and touches
 * only the views whose inputs changed. The included progress layout is a child binding:
 * invalidation, pending checks, the lifecycle owner and execution are all forwarded to it, and it
 * receives the loading flag before it runs.
 */
package com.cv.media.m.profile.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.profile2.LayoutIds;
import com.cv.media.profile2.ProfileBindingIds;
import com.cv.media.profile2.ProfileIds;
import com.cv.media.profile.ui.ProfileViewUtils;

public class ProfileFragmentAlbumBindingImpl extends ProfileFragmentAlbumBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Nine binding slots in all; the root at slot 0 includes the progress layout, which
    // mapBindings places in slot 6.
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(0, 
            new String[] {"profile_layout_progress"},
            new int[] {6},
            new int[] {LayoutIds.profile_layout_progress});
    // These views are found by id rather than by binding tag: the focus placeholder goes to slot 7
    // and the menu list to slot 8.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ProfileIds.focus_placehoader, 7);
    sViewsWithIds.put(ProfileIds.rv_menu, 8);
  }

  private long mDirtyFlags = -1L;

  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  private final ProgressBinding progressLayout;

  @NonNull
  private final RegularTextView titleText;

  @NonNull
  private final RegularTextView subtitleText;

  public ProfileFragmentAlbumBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ProfileFragmentAlbumBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[7]
        , (android.widget.ImageView) bindings[2]
        , (com.cv.media.lib.ui.recyclerview.RecyclerViewTV) bindings[5]
        , (com.cv.media.m.profile.view.MenuRecyclerTV) bindings[8]
        , (android.widget.TextView) bindings[4]
        );
    this.coverImage.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.progressLayout = (ProgressBinding) bindings[6];
    // Registers the progress binding as contained, so it is rebound along with this one.
    setContainedBinding(this.progressLayout);
    // Slots 1 and 3 are the two RegularTextViews: slot 1 receives the count, and slot 3 shares the
    // cover's visibility.
    this.titleText = (RegularTextView) bindings[1];
    this.titleText.setTag(null);
    this.subtitleText = (RegularTextView) bindings[3];
    this.subtitleText.setTag(null);
    this.listView.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
    }
    // Forwards the invalidation so the included progress layout also rebinds from scratch.
    progressLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the progress layout counts as pending work for this binding too.
    if (progressLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (ProfileBindingIds.titleRes == variableId) {
      setTitleRes((Integer) variable);
    }
    else if (ProfileBindingIds.showList == variableId) {
      setShowList((Boolean) variable);
    }
    else if (ProfileBindingIds.showCover == variableId) {
      setShowCover((Boolean) variable);
    }
    else if (ProfileBindingIds.loading == variableId) {
      setLoading((Boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setTitleRes(@Nullable Integer titleRes) {
    this.mTitleRes = titleRes;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(ProfileBindingIds.titleRes);
    super.requestRebind();
  }

  @Override
  public void setShowList(@Nullable Boolean showList) {
    this.mShowList = showList;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(ProfileBindingIds.showList);
    super.requestRebind();
  }

  @Override
  public void setShowCover(@Nullable Boolean showCover) {
    this.mShowCover = showCover;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(ProfileBindingIds.showCover);
    super.requestRebind();
  }

  @Override
  public void setLoading(@Nullable Boolean loading) {
    this.mLoading = loading;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(ProfileBindingIds.loading);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    progressLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.Integer titleRes = mTitleRes;
    java.lang.Boolean showList = mShowList;
    java.lang.Boolean showCover = mShowCover;
    java.lang.Boolean loading = mLoading;
    int coverVisibility = 0;
    // Unboxing happens only when the count bit or the invalidate bit is set; a null count becomes
    // 0 through safeUnbox.
    int titleResUnboxed = (dirtyFlags & 0x11L) != 0 ? ViewDataBinding.safeUnbox(titleRes) : 0;
    int titleVisibility;
    int listVisibility;
    // showList drives two views in opposite directions. For example, showList = true leaves
    // listVisibility VISIBLE and titleVisibility GONE, while false or null gives the reverse.
    if ((dirtyFlags & 0x12L) != 0) {
      boolean showListUnboxed = ViewDataBinding.safeUnbox(showList);
      if((dirtyFlags & 0x12L) != 0) {
        if(showListUnboxed) {
            dirtyFlags |= 0x100L;
        }
        else {
            dirtyFlags |= 0x80L;
        }
      }
      titleVisibility = showListUnboxed ? View.GONE : View.VISIBLE;
      boolean showListEmpty = !showListUnboxed;
      if((dirtyFlags & 0x12L) != 0) {
        if(showListEmpty) {
            dirtyFlags |= 0x40L;
        }
        else {
            dirtyFlags |= 0x20L;
        }
      }
      listVisibility = showListEmpty ? View.GONE : View.VISIBLE;
    }
    else {
      listVisibility = 0;
      titleVisibility = 0;
    }
    // coverVisibility starts at 0, which is View.VISIBLE. It becomes GONE only when showCover
    // unboxes to false, and that includes null.
    if ((dirtyFlags & 0x14L) != 0) {
      boolean showCoverUnboxed = ViewDataBinding.safeUnbox(showCover);
      if((dirtyFlags & 0x14L) != 0) {
        if(showCoverUnboxed) {
            dirtyFlags |= 0x400L;
        }
        else {
            dirtyFlags |= 0x200L;
        }
      }
      if (!showCoverUnboxed) {
        coverVisibility = View.GONE;
      }
    }
    // The cover image and the subtitle text share one visibility.
    if ((dirtyFlags & 0x14L) != 0) {
      this.coverImage.setVisibility(coverVisibility);
      this.subtitleText.setVisibility(coverVisibility);
    }
    if ((dirtyFlags & 0x18L) != 0) {
      // Passes the boxed loading value on unchanged, including null; the progress binding applies
      // it during its own rebind.
      this.progressLayout.setLoading(loading);
    }
    if ((dirtyFlags & 0x11L) != 0) {
      // The count goes to the first text view through setTotalCount; a null count arrives here as
      // 0.
      ProfileViewUtils.setTotalCount(this.titleText, titleResUnboxed);
    }
    if ((dirtyFlags & 0x12L) != 0) {
      this.listView.setVisibility(listVisibility);
      this.title.setVisibility(titleVisibility);
    }
    // Runs the progress binding last, after its loading input was set above, so it sees the new
    // value in the same pass.
    executeBindingsOn(progressLayout);
  }
}
