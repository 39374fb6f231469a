/*
 * Fills one message row from its MessageEntity: the title, time and digest texts, their colours
 * from the entity's selected field, and the unread icon from its read field. Each input has its
 * own dirty bit: 0x1 selected changed, 0x2 read changed, 0x4 message set and 0x8 full rebind.
 * executeBindings tests masks of these bits, so only the views that depend on a changed input are
 * rewritten. Both ObservableFields are registered again on each pass that reads them, so a later
 * change to one triggers its own partial rebind.
 */
package com.cv.media.m.message.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cv.media.core.dao.module.message.MessageEntity;
import com.cv.media.c.ui.textview.MediumTextView;
import com.cv.media.message.BR;
import com.cv.media.message.ColorRes;

public class MessageItemBindingImpl extends MessageItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1;

  public MessageItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Five slots found by layout tags: 0 root, 1 icon, 2 title, 3 time and 4 digest, matching the
    // casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private MessageItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two observed fields: slot 0 is the entity's selected field and slot 1 its read field.
    super(bindingComponent, root, 2
        , (ImageView) bindings[1]
        , (MediumTextView) bindings[4]
        , (MediumTextView) bindings[3]
        , (MediumTextView) bindings[2]
        );
    this.iconView.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.digestView.setTag(null);
    this.timeView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is part of every mask in executeBindings, so invalidateAll redraws every view of the
        // row.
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
    // Only BR.MESSAGE is accepted; any other variable id returns false.
    if (BR.MESSAGE == variableId) {
      setMessage((MessageEntity) variable);
      variableSet = true;
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMessage(MessageEntity message) {
    this.mMessage = message;
    synchronized(this) {
      // 0x4 is also in every mask, so a new entity rewrites the texts, the colours and the icon.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.MESSAGE);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeSelected((ObservableField<Boolean>) object, fieldId);
      case 1 :
        return onChangeHasRead((ObservableField<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSelected(ObservableField<Boolean> Selected, int fieldId) {
    // Only a change to the whole field counts; other field ids leave the flags as they are.
    if (fieldId == BR.ALL) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeHasRead(ObservableField<Boolean> HasRead, int fieldId) {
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
    MessageEntity data = mMessage;
    String createTime;
    int digestColor;
    int titleColor;
    String digest;
    String title;
    int iconViewVisibility;
    int timeColor;
    if ((dirtyFlags & 0xfL) != 0) {
      // The texts are read only for a new entity or a full rebind (mask 0xc); with a null entity
      // all three become null and are written as null.
      if ((dirtyFlags & 0xcL) != 0 && data != null) {
        createTime = data.getCreateTime();
        digest = data.getDigest();
        title = data.getTitle();
      } else {
        createTime = null;
        digest = null;
        title = null;
      }
      // Mask 0xd covers a selected change, a new entity and a full rebind. Example: with only bit
      // 0x1 set, 0xd matches but 0xc and 0xe do not, so only the three text colours are rewritten.
      long dirtySelected = dirtyFlags & 0xdL;
      if (dirtySelected != 0) {
        ObservableField<Boolean> itemSelected;
        if (data != null) {
          itemSelected = data.isSelected();
        } else {
          itemSelected = null;
        }
        // Observing the current entity's field replaces the earlier registration in slot 0, so a
        // reused row stops reacting to the entity it showed before.
        updateRegistration(0, itemSelected);
        // A null entity, field or value unboxes to false and gives the unselected colours.
        boolean selected = safeUnbox(itemSelected != null ? itemSelected.get() : null);
        if (dirtySelected != 0) {
          long selectedFlags;
          long colorFlags;
          if (selected) {
            selectedFlags = dirtyFlags | 0x80L | 0x200L;
            colorFlags = 0x800L;
          } else {
            selectedFlags = dirtyFlags | 0x40L | 0x100L;
            colorFlags = 0x400L;
          }
          dirtyFlags = selectedFlags | colorFlags;
        }
        // Selected rows use one shared colour for all three texts; otherwise each text has its own
        // colour resource.
        digestColor = selected ? ViewDataBinding.getColorFromResource(digestView, ColorRes.message_selected_color)
            : ViewDataBinding.getColorFromResource(digestView, ColorRes.message_content_color);
        titleColor = ViewDataBinding.getColorFromResource(titleView,
            selected ? ColorRes.message_selected_color
            : ColorRes.message_title_color);
        timeColor = ViewDataBinding.getColorFromResource(timeView,
            selected ? ColorRes.message_selected_color
            : ColorRes.message_time_color);
      } else {
        digestColor = 0;
        titleColor = 0;
        timeColor = 0;
      }
      // Mask 0xe covers a read change, a new entity and a full rebind.
      long dirtyHasRead = dirtyFlags & 0xeL;
      if (dirtyHasRead != 0) {
        ObservableField<Boolean> itemHasRead;
        if (data != null) {
          itemHasRead = data.hasRead();
        } else {
          itemHasRead = null;
        }
        updateRegistration(1, itemHasRead);
        // A null entity, field or value counts as unread, so the icon stays visible.
        boolean hasRead = safeUnbox(itemHasRead != null ? itemHasRead.get() : null);
        if (dirtyHasRead != 0) {
          dirtyFlags |= hasRead ? 0x20L : 0x10L;
        }
        // the unread marker is hidden once the message has been read
        iconViewVisibility = hasRead ? View.INVISIBLE : View.VISIBLE;
      } else {
        // This default and the zero colours above are never written, because each view update
        // below tests the same mask that skipped its computation.
        iconViewVisibility = 0;
      }
    } else {
      // Nothing is dirty, so none of the checks below touches a view.
      timeColor = 0;
      createTime = null;
      title = null;
      digestColor = 0;
      titleColor = 0;
      iconViewVisibility = 0;
      digest = null;
    }
    if ((dirtyFlags & 0xeL) != 0) {
      this.iconView.setVisibility(iconViewVisibility);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      TextViewBindingAdapter.setText(this.digestView, digest);
      TextViewBindingAdapter.setText(this.timeView, createTime);
      TextViewBindingAdapter.setText(this.titleView, title);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      this.digestView.setTextColor(digestColor);
      this.timeView.setTextColor(timeColor);
      this.titleView.setTextColor(titleColor);
    }
  }
}
