/*
 * Binds a data-sync status screen to a DataSyncViewModel, turning its sync-result and progress
 * LiveData into view visibility and a progress value. setViewModel or a LiveData change sets bits
 * in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits,
 * re-reads only the affected LiveData, moves observation to the current LiveData objects and
 * writes the views. There are two observation slots, 0 for the sync result and 1 for progress, and
 * onFieldChange maps each slot back to its dirty bit. The title and progress bar are inherited
 * from DataSyncActivityBinding; the other three views are held here.
 */
package com.cv.media.m.account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.account.login.Resource;
import com.cv.media.c.account.viewmodel.DataSyncViewModel;
import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.c.ui.textview.MediumTextView;
import com.cv.media.account.BindingVariables;
import lib.core.app.base.net.model.Status;

public class DataSyncStatusBinding extends DataSyncActivityBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final FrameLayout statusContainer;

  @NonNull
  private final MediumTextView primaryText;

  @NonNull
  private final MediumTextView secondaryText;

  // 0x1: sync result, 0x2: progress, 0x4: view model, 0x8: full rebind
  private long mDirtyFlags = -1L;

  public DataSyncStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the layout and collects 5 views into an array indexed 0 to 4. With no
    // include table and no id map, every view is found through the layout's binding tags.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private DataSyncStatusBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 2 is the number of LiveData observation slots. Array indices 4 and 3 become the
    // inherited title text and progress bar.
    super(bindingComponent, root, 2
        , (BoldTextView) bindings[4]
        , (ProgressBar) bindings[3]
        );
    // Each setTag(null) removes the binding marker tag that mapBindings read from the view.
    this.tvDataSyncTitle.setTag(null);
    statusContainer = (FrameLayout) bindings[0];
    statusContainer.setTag(null);
    primaryText = (MediumTextView) bindings[1];
    primaryText.setTag(null);
    secondaryText = (MediumTextView) bindings[2];
    secondaryText.setTag(null);
    this.syncProgressBar.setTag(null);
    // setRootTag links the root view to this binding. invalidateAll then schedules the first full
    // bind, so the views are filled before any LiveData has changed.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning instead of OR-ing is enough, because 0x8 alone makes both read blocks in
        // executeBindings run: it is in both 0xd and 0xe.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True from the moment a change sets a bit until the next executeBindings clears them.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the viewModel variable is accepted. Any other id changes nothing and returns false,
    // telling the caller the variable is not part of this layout.
    if (BindingVariables.viewModel == variableId) {
      setViewModel((DataSyncViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable DataSyncViewModel viewModel) {
    // A new view model brings new LiveData objects, so bit 0x4 forces both the sync-result read
    // and the progress read on the next pass.
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BindingVariables.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The slot numbers are fixed by executeBindings: slot 0 is registered to getSyncResult and
    // slot 1 to getProgress. An unknown slot returns false and schedules nothing.
    switch (localFieldId) {
      case 0 :
        return onSyncResultChanged((MutableLiveData<Resource>) object, fieldId);
      case 1 :
        return onProgressChanged((MutableLiveData<Integer>) object, fieldId);
    }
    return false;
  }

  private boolean onSyncResultChanged(MutableLiveData<Resource> SyncResult, int fieldId) {
    // Only a whole-value change (BindingVariables._all) marks the result dirty. Returning true
    // makes the base class request a rebind.
    if (fieldId == BindingVariables._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onProgressChanged(MutableLiveData<Integer> progress, int fieldId) {
    // Same scheme for slot 1, except it sets bit 0x2 so that only the progress block reruns.
    if (fieldId == BindingVariables._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are copied and zeroed in one locked step. A change that arrives during this pass sets
    // fresh bits and is handled by the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int progressPB = 0;
    int progressVisibility = 0;
    int titleVisibility = 0;
    int primaryTextVisibility = 0;
    Status syncResultStatus = null;
    LiveData<Resource> syncResult = null;
    Resource syncResultGetValue = null;
    LiveData<Integer> progress = null;
    Integer progressGetValue = null;
    // The view model is read once into a local, so the whole pass works with one view model even
    // if setViewModel runs meanwhile.
    DataSyncViewModel viewModel = this.viewModel;

    // 0xf is the union of all four bits; with none set, the pass writes nothing.
    if ((dirtyFlags & 0xfL) != 0) {

        // 0xd is 0x1 | 0x4 | 0x8. The sync result is re-read when its own LiveData fired, when the
        // view model changed, or on a full rebind, but not on a progress-only change.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                  // read viewModel.SyncResult
                  syncResult = viewModel.getSyncResult();
                }
                // This runs even when syncResult is null, so slot 0 always follows whatever
                // LiveData the current view model exposes, or none.
                updateLiveDataRegistration(0, syncResult);


                if (syncResult != null) {
                  // read viewModel.SyncResult.getValue()
                  syncResultGetValue = syncResult.getValue();
                }


                // Any missing link leaves syncResultStatus null: no view model, no LiveData, or no
                // value yet. A null status matches none of LOADING, SUCCESS or ERROR.
                if (syncResultGetValue != null) {
                  // read viewModel.SyncResult.getValue().status
                  syncResultStatus = syncResultGetValue.status;
                }


                // read viewModel.SyncResult.status == Status.LOADING
                boolean viewModelSyncResultStatusEqualsSyncStatusLoading = (syncResultStatus) == (Status.LOADING);
                // read viewModel.SyncResult.status != Status.SUCCESS
                boolean viewModelSyncResultStatusNotEqualsSyncStatusSuccess = (syncResultStatus) != (Status.SUCCESS);
                // read viewModel.SyncResult.status == Status.ERROR
                boolean viewModelSyncResultStatusEqualsSyncStatusError = (syncResultStatus) == (Status.ERROR);
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelSyncResultStatusEqualsSyncStatusLoading) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelSyncResultStatusNotEqualsSyncStatusSuccess) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelSyncResultStatusEqualsSyncStatusError) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read viewModel.SyncResult.status == Status.LOADING ? View.VISIBLE : View.GONE
                primaryTextVisibility = ((viewModelSyncResultStatusEqualsSyncStatusLoading) ? (View.VISIBLE) : (View.GONE));
                // read viewModel.SyncResult.status != Status.SUCCESS ? View.VISIBLE : View.GONE
                progressVisibility = ((viewModelSyncResultStatusNotEqualsSyncStatusSuccess) ? (View.VISIBLE) : (View.GONE));
                // read viewModel.SyncResult.status == Status.ERROR ? View.VISIBLE : View.GONE
                titleVisibility = ((viewModelSyncResultStatusEqualsSyncStatusError) ? (View.VISIBLE) : (View.GONE));
        }

        // 0xe is 0x2 | 0x4 | 0x8, so progress is re-read on its own change, on a view model
        // change, or on a full rebind.
        if ((dirtyFlags & 0xeL) != 0) {


                if (viewModel != null) {
                  // read viewModel.Progress
                  progress = viewModel.getProgress();
                }
                updateLiveDataRegistration(1, progress);


                if (progress != null) {
                    // read viewModel.Progress.getValue()
                    progressGetValue = progress.getValue();
                }


                // safeUnbox turns a missing value into 0, so with no view model or no progress yet
                // the bar is set to 0.
                progressPB = ViewDataBinding.safeUnbox(progressGetValue);
        }
    }
    // Example: LOADING shows primaryText and the progress bar and hides the title and
    // secondaryText. ERROR shows the title, secondaryText and progress bar. SUCCESS hides all
    // four. A null status shows only the progress bar, because null != SUCCESS.
    if ((dirtyFlags & 0xdL) != 0) {
        this.tvDataSyncTitle.setVisibility(titleVisibility);
        this.primaryText.setVisibility(primaryTextVisibility);
        // secondaryText reuses the title's visibility, so both appear only for ERROR.
        this.secondaryText.setVisibility(titleVisibility);
        this.syncProgressBar.setVisibility(progressVisibility);
    }
    if ((dirtyFlags & 0xeL) != 0) {
        // The progress value is written even while the bar is GONE, so the bar holds the latest
        // value when it becomes visible again.
        this.syncProgressBar.setProgress(progressPB);
    }
  }
}
