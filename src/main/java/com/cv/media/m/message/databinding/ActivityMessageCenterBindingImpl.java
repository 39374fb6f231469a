/*
 * Keeps the message center's empty-state text in step with the view model. Setting the view model,
 * or a change in its loading or messages LiveData, sets a bit in mDirtyFlags and asks for a
 * rebind. executeBindings then reads and clears the bits, registers both LiveData objects again
 * and decides whether emptyView is shown. It is shown only when loading is false and the messages
 * list is non-null and empty.
 */
package com.cv.media.m.message.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.core.dao.module.message.MessageEntity;
import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.c.ui.view.RegionLimitFocusWrapper;
import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;
import com.cv.media.message.BR;
import com.cv.media.message.ViewId;
import com.cv.media.m.message.viewmodel.MessageCenterViewModel;

import java.util.List;

public class ActivityMessageCenterBindingImpl extends ActivityMessageCenterBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The recycler view is found by its id and stored in slot 2; slots 0 and 1, the root wrapper
    // and emptyView, are found by their layout tags, which the constructor clears.
    sViewsWithIds.put(ViewId.lv_message_list, 2);
  }

  private final RegionLimitFocusWrapper focusWrapper;

  /**
   * Starts with every bit set until the constructor's invalidateAll replaces it with 0x8. The bits
   * are 0x1 loading changed, 0x2 messages changed, 0x4 view model set and 0x8 full rebind.
   */
  private long mDirtyFlags = -1;

  public ActivityMessageCenterBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityMessageCenterBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two observed fields: slot 0 is the loading LiveData and slot 1 the messages LiveData,
    // matching onFieldChange and the updateLiveDataRegistration calls.
    super(bindingComponent, root, 2
        , (RecyclerViewTV) bindings[2]
        , (RegularTextView) bindings[1]
        );
    this.focusWrapper = (RegionLimitFocusWrapper) bindings[0];
    this.focusWrapper.setTag(null);
    this.emptyView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Every access to mDirtyFlags holds this object's lock, so executeBindings can read and clear
    // the bits in one step.
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet;
    // Only BR.VIEW_MODEL is accepted, which is the id MessageActivity returns from getVariableId;
    // any other id returns false.
    if (BR.VIEW_MODEL == variableId) {
      setViewModel((MessageCenterViewModel) variable);
      variableSet = true;
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(MessageCenterViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.VIEW_MODEL);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLoading((MutableLiveData<Boolean>) object, fieldId);
      case 1 :
        return onChangeMessages((MutableLiveData<List<MessageEntity>>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLoading(MutableLiveData<Boolean> Loading, int fieldId) {
    // Only a change to the whole object counts; other field ids leave the flags as they are and
    // return false, so no rebind follows.
    if (fieldId == BR.ALL) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMessages(MutableLiveData<List<MessageEntity>> Messages, int fieldId) {
    if (fieldId == BR.ALL) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MessageCenterViewModel viewModel = mViewModel;
    // 0xf covers all four input bits, so any pending change recomputes both the loading value and
    // the visibility.
    long dirtyViewModel = dirtyFlags & 0xfL;
    List messagesGetValue = null;
    int emptyViewVisibility = 0;
    boolean loadingGetValue;
    if (dirtyViewModel != 0) {
      LiveData loading;
      if (viewModel != null) {
        loading = viewModel.getLoading();
      } else {
        loading = null;
      }
      // Registering slot 0 again on each pass moves the observation to the current view model's
      // LiveData, or drops it when there is no view model.
      updateLiveDataRegistration(0, loading);
      // A missing LiveData or a null value unboxes to false, which counts as not loading.
      loadingGetValue = safeUnbox(loading != null ? (Boolean) loading.getValue() : null);
      if (dirtyViewModel != 0) {
        if (loadingGetValue) {
          dirtyFlags |= 0x20L;
        } else {
          dirtyFlags |= 0x10L;
        }
      }
    } else {
      loadingGetValue = false;
    }
    boolean hideEmptyView = true;
    boolean hasMessages;
    // the messages are only read while not loading
    if ((dirtyFlags & 0x10L) != 0) {
      LiveData messages;
      if (viewModel != null) {
        messages = viewModel.messages;
      } else {
        messages = null;
      }
      updateLiveDataRegistration(1, messages);
      if (messages != null) {
        messagesGetValue = (List) messages.getValue();
      }
      // A null list counts as having messages, so a null value keeps the empty view hidden; only
      // an empty list gives false.
      hasMessages = !(messagesGetValue != null ? messagesGetValue.isEmpty() : false);
    } else {
      hasMessages = false;
    }
    long dirtyVisibility = dirtyFlags & 0xfL;
    if (dirtyVisibility != 0) {
      if (!loadingGetValue) {
        // While loading, hideEmptyView stays true. Example: loading false with an empty list gives
        // hasMessages false, hideEmptyView false and visibility 0, which is View.VISIBLE.
        hideEmptyView = hasMessages;
      }
      if (dirtyVisibility != 0) {
        dirtyFlags |= hideEmptyView ? 0x80L : 0x40L;
      }
      if (hideEmptyView) {
        emptyViewVisibility = View.GONE;
      }
    }
    if ((dirtyFlags & 0xfL) != 0) {
      this.emptyView.setVisibility(emptyViewVisibility);
    }
  }
}
