/*
 * Binds one download entry onto a ten-view row: a DownloadItemState with observable members, plus
 * a separate observable selection flag. All pending work lives in one bit set, dirtyFlags. Setters
 * and observable callbacks OR a bit into it, and executeBindings snapshots and clears it. That
 * pass then re-reads only the values whose bits are set and writes only the views that depend on
 * them. Bits 0x1 to 0x40 belong to the seven observable slots, 0x80 to a new item and 0x100 to
 * invalidateAll, while higher bits are branch markers written into the local snapshot during a
 * pass. Each item observable is registered to its slot as it is read, so a later change to it
 * comes back through onFieldChange and asks for the next pass.
 */
package com.cv.media.m.profile.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cv.media.core.dao.enums.DownloadStatus;
import com.cv.media.profile.item.DownloadItemState;
import com.cv.media.profile2.ProfileBindingIds;
import com.cv.media.profile.ui.ProfileViewUtils;
import com.cv.media.profile.ui.SizeTextUtils;

/**
 * Uses the view fields and the item and selected members inherited from UserCacheItemBinding.
 */
public class HistoryItemDetailBindingImpl extends UserCacheItemBinding {

    /**
     * Null tells mapBindings there are no included layouts and no id-only views to collect.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;
    private final LinearLayout downloadLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x100.
     */
    private long dirtyFlags = -1L;

    public HistoryItemDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and returns the 10 tagged views in an array indexed
        // by binding tag, which the private constructor unpacks.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private HistoryItemDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable slots, 0 to 6, that updateRegistration and onFieldChange
        // use.
        super(bindingComponent, root, 7, (android.widget.ImageView) bindings[7], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[9], (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[6]);
        // Clears the tags mapBindings used to find each view; the root instead gets the binding as
        // its tag through setRootTag.
        this.avatarImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.downloadLayout = (android.widget.LinearLayout) bindings[2];
        this.downloadLayout.setTag(null);
        this.nameText.setTag(null);
        this.subtitleText.setTag(null);
        this.badgeImage.setTag(null);
        this.countText.setTag(null);
        this.timeText.setTag(null);
        this.statusText.setTag(null);
        this.extraText.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, which writes every view with null or default values until
        // setUserState and setSelectedState supply data.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (ProfileBindingIds.selected == variableId) {
            setSelectedState((androidx.databinding.ObservableField<java.lang.Boolean>) variable);
        } else if (ProfileBindingIds.cacheItem == variableId) {
            setUserState((DownloadItemState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1:
                return onChangeDownloadState((androidx.databinding.ObservableField<DownloadStatus>) object, fieldId);
            case 2:
                return onChangeSize((androidx.databinding.ObservableField<java.lang.Long>) object, fieldId);
            case 3:
                return onChangeProgress((androidx.databinding.ObservableField<java.lang.Long>) object, fieldId);
            case 4:
                return onChangeEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 5:
                return onChangeStatusText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6:
                return onChangeSelected((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeName(androidx.databinding.ObservableField<java.lang.String> object, int fieldId) {
        // Only a change reported with the ProfileBindingIds.all id marks the bit; any other
        // property id returns false and triggers nothing. The six methods below follow the same
        // rule.
        if (fieldId == ProfileBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 holds item.status, whose bit 0x2 drives the speed and progress visibilities and the
     * status name.
     */
    private boolean onChangeDownloadState(androidx.databinding.ObservableField<DownloadStatus> object, int fieldId) {
        if (fieldId == ProfileBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds item.fileSize, refreshing the size text in timeText.
     */
    private boolean onChangeSize(androidx.databinding.ObservableField<java.lang.Long> object, int fieldId) {
        if (fieldId == ProfileBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds item.downloadSpeed, refreshing the speed text in nameText.
     */
    private boolean onChangeProgress(androidx.databinding.ObservableField<java.lang.Long> object, int fieldId) {
        if (fieldId == ProfileBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEnabled(androidx.databinding.ObservableField<java.lang.Boolean> object, int fieldId) {
        if (fieldId == ProfileBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatusText(androidx.databinding.ObservableField<java.lang.String> object, int fieldId) {
        if (fieldId == ProfileBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelected(androidx.databinding.ObservableField<java.lang.Boolean> object, int fieldId) {
        if (fieldId == ProfileBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x80, which every item mask (0x181 to 0x1c0) contains, so the next pass re-reads all
     * item members and moves slots 0, 1, 2, 3, 5 and 6 to the new item's observables. The item
     * itself is not observed, and title and selectedIndex are plain fields, so changes to them
     * show only after this setter or invalidateAll.
     */
    public void setUserState(DownloadItemState UserState) {
        this.item = UserState;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(ProfileBindingIds.cacheItem);
        super.requestRebind();
    }

    /**
     * Registers the selection observable at slot 4 here, because executeBindings never registers
     * it; later set calls then arrive as bit 0x10.
     */
    public void setSelectedState(androidx.databinding.ObservableField<java.lang.Boolean> SelectedState) {
        updateRegistration(4, SelectedState);
        this.selected = SelectedState;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(ProfileBindingIds.selected);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ObservableField<Boolean> selectedState = this.selected;
        DownloadItemState item = this.item;
        // 0x110 is the selection bit 0x10 plus invalidateAll 0x100; a new item alone does not
        // re-evaluate selection.
        long selectedDirty = dirtyFlags & 0x110L;
        int selectionVisibility;
        if (selectedDirty != 0L) {
            // safeUnbox turns a null observable or null value into false, so an unset selection
            // hides avatarImage with GONE (8), and true shows it with VISIBLE (0).
            boolean isSelected = ViewDataBinding.safeUnbox(selectedState != null ? selectedState.get() : null);
            if (selectedDirty != 0L) {
                dirtyFlags |= isSelected ? 65536L : 32768L;
            }
            if (!isSelected) {
                selectionVisibility = 8;
            } else {
                selectionVisibility = 0;
            }
        } else {
            selectionVisibility = 0;
        }
        boolean isFailed;
        String title;
        String indexText;
        int completedVisibility;
        String thumbUrl;
        String statusName;
        long fileSize;
        String progressText;
        int speedVisibility;
        DownloadStatus status;
        long downloadSpeed;
        // 0x1ef is every bit except 0x10, so a pure selection change skips all item reads.
        if ((0x1efL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x181L) != 0L) {
                ObservableField<String> thumbUrlField;
                if (item != null) {
                    thumbUrlField = item.thumbUrl;
                } else {
                    thumbUrlField = null;
                }
                // With a null item this passes null, which drops any listener left in slot 0 from
                // a previous item.
                updateRegistration(0, thumbUrlField);
                if (thumbUrlField != null) {
                    thumbUrl = thumbUrlField.get();
                } else {
                    thumbUrl = null;
                }
            } else {
                thumbUrl = null;
            }
            // 0x182 covers invalidateAll, a new item or the status observable; statusName is the
            // enum constant's name, and a null status yields null text.
            long statusDirty = dirtyFlags & 0x182L;
            if (statusDirty != 0L) {
                ObservableField<DownloadStatus> statusField;
                if (item != null) {
                    statusField = item.status;
                } else {
                    statusField = null;
                }
                updateRegistration(1, statusField);
                if (statusField != null) {
                    status = statusField.get();
                } else {
                    status = null;
                }
                // Example: FAILED gives isFailed true and speed INVISIBLE (4); DOWNLOADING gives
                // speed VISIBLE (0); a null status counts as neither.
                isFailed = status == DownloadStatus.FAILED;
                boolean isDownloading = status == DownloadStatus.DOWNLOADING;
                if (statusDirty != 0L) {
                    if (isFailed) {
                        // 0x20000 is read again below, when deciding whether FINISHED hides the
                        // progress views.
                        dirtyFlags |= 0x40000L;
                    } else {
                        // marks a status other than FAILED
                        dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x182L) != 0L) {
                    dirtyFlags |= isDownloading ? 4096L : 2048L;
                }
                if (status != null) {
                    statusName = status.name();
                } else {
                    statusName = null;
                }
                // INVISIBLE rather than GONE keeps the speed view's space in the row while not
                // downloading.
                speedVisibility = isDownloading ? 0 : 4;
            } else {
                status = null;
                isFailed = false;
                speedVisibility = 0;
                statusName = null;
            }
            // title and selectedIndex refresh only on 0x80 or 0x100 (mask 0x180).
            long titleDirty = dirtyFlags & 0x180L;
            if (titleDirty != 0L) {
                int selectedIndex;
                if (item != null) {
                    title = item.title;
                    selectedIndex = item.selectedIndex;
                } else {
                    selectedIndex = 0;
                    title = null;
                }
                boolean isFirst = selectedIndex == 1;
                if (titleDirty != 0L) {
                    dirtyFlags |= isFirst ? 16384L : 8192L;
                }
                // selectedIndex 1 shows "Y" in statusText; 0, 2 or a null item shows "N".
                indexText = isFirst ? "Y" : "N";
            } else {
                indexText = null;
                title = null;
            }
            if ((dirtyFlags & 0x184L) != 0L) {
                ObservableField<Long> fileSizeField;
                if (item != null) {
                    fileSizeField = item.fileSize;
                } else {
                    fileSizeField = null;
                }
                updateRegistration(2, fileSizeField);
                // A null field or value becomes 0 through safeUnbox, so setSizeText always gets a
                // number; the speed read below does the same.
                fileSize = ViewDataBinding.safeUnbox(fileSizeField != null ? fileSizeField.get() : null);
            } else {
                fileSize = 0L;
            }
            if ((dirtyFlags & 0x188L) != 0L) {
                ObservableField<Long> downloadSpeedField;
                if (item != null) {
                    downloadSpeedField = item.downloadSpeed;
                } else {
                    downloadSpeedField = null;
                }
                updateRegistration(3, downloadSpeedField);
                downloadSpeed = ViewDataBinding.safeUnbox(downloadSpeedField != null ? downloadSpeedField.get() : null);
            } else {
                downloadSpeed = 0L;
            }
            if ((dirtyFlags & 0x1a0L) != 0L) {
                ObservableField<String> progressTextField;
                if (item != null) {
                    progressTextField = item.progressText;
                } else {
                    progressTextField = null;
                }
                // Slot 5 holds item.progressText, shown as is in countText.
                updateRegistration(5, progressTextField);
                if (progressTextField != null) {
                    progressText = progressTextField.get();
                } else {
                    progressText = null;
                }
            } else {
                progressText = null;
            }
            long completedDirty = dirtyFlags & 0x1c0L;
            if (completedDirty != 0L) {
                ObservableField<Boolean> completedField;
                if (item != null) {
                    completedField = item.completed;
                } else {
                    completedField = null;
                }
                updateRegistration(6, completedField);
                boolean isCompleted = ViewDataBinding.safeUnbox(completedField != null ? completedField.get() : null);
                if (completedDirty != 0L) {
                    dirtyFlags |= isCompleted ? 1048576L : 524288L;
                }
                // Example: completed true shows downloadLayout; false or null hides it with GONE,
                // which also removes its space.
                completedVisibility = isCompleted ? View.VISIBLE : View.GONE;
            } else {
                completedVisibility = 0;
            }
        } else {
            downloadSpeed = 0L;
            fileSize = 0L;
            statusName = null;
            indexText = null;
            speedVisibility = 0;
            completedVisibility = 0;
            isFailed = false;
            status = null;
            title = null;
            thumbUrl = null;
            progressText = null;
        }
        // progress views are hidden once the download finished or failed
        boolean hideProgress = (dirtyFlags & 0x20000L) != 0L && status == DownloadStatus.FINISHED;
        // Example: FINISHED has 0x20000 set and hides through the first test; FAILED lacks 0x20000
        // but isFailed forces hideProgress; DOWNLOADING or a null status keeps both views VISIBLE.
        // INVISIBLE (4) keeps their space.
        long progressDirty = dirtyFlags & 0x182L;
        int progressVisibility;
        if (progressDirty != 0L) {
            if (isFailed) {
                hideProgress = true;
            }
            if (progressDirty != 0L) {
                dirtyFlags |= hideProgress ? 1024L : 512L;
            }
            if (hideProgress) {
                progressVisibility = 4;
            } else {
                progressVisibility = 0;
            }
        } else {
            progressVisibility = 0;
        }
        if ((0x110L & dirtyFlags) != 0L) {
            // avatarImage visibility follows the selection flag only.
            this.avatarImage.setVisibility(selectionVisibility);
        }
        if ((dirtyFlags & 0x1c0L) != 0L) {
            this.downloadLayout.setVisibility(completedVisibility);
        }
        if ((dirtyFlags & 0x188L) != 0L) {
            // nameText carries the formatted download speed and, below, the speed visibility.
            SizeTextUtils.setSpeedText(this.nameText, downloadSpeed);
        }
        // All three writes come from the one status read, so they share mask 0x182.
        if ((dirtyFlags & 0x182L) != 0L) {
            this.nameText.setVisibility(speedVisibility);
            // countText and timeText hide and show together as the progress views.
            this.countText.setVisibility(progressVisibility);
            this.timeText.setVisibility(progressVisibility);
            TextViewBindingAdapter.setText(this.extraText, statusName);
        }
        if ((dirtyFlags & 0x180L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, title);
            TextViewBindingAdapter.setText(this.statusText, indexText);
        }
        if ((dirtyFlags & 0x181L) != 0L) {
            // badgeImage loads thumbUrl through ProfileViewUtils; a null URL is passed on
            // unchanged.
            ProfileViewUtils.loadImage(this.badgeImage, thumbUrl);
        }
        if ((0x1a0L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.countText, progressText);
        }
        if ((dirtyFlags & 0x184L) != 0L) {
            // The size is formatted into timeText, which shares its visibility with countText.
            SizeTextUtils.setSizeText(this.timeText, fileSize);
        }
    }
}
