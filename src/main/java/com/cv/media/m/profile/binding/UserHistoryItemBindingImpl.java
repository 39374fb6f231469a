/*
 * Binds a history album to a row with a selection icon, a link icon, a title, a poster image and a
 * Y/N linked marker. Three dirty bits drive the work: 0x1 for the selection observable, 0x2 for a
 * new album and 0x4 for invalidateAll. executeBindings snapshots and clears them, derives the
 * album values under mask 6 and the selection under mask 5, and writes only the matching views.
 * Only the selection is observed; the album's getters are read once per pass, so changes inside
 * the album show only after setItem or invalidateAll.
 */
package com.cv.media.m.profile.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cv.media.dao.model.MediaItem;
import com.cv.media.server.model.MetaType;
import com.cv.media.profile2.ProfileBindingIds;
import com.cv.media.profile.ui.ProfileViewUtils;

public class UserHistoryItemBindingImpl extends UserHistoryItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Every bit is set at first; the constructor's invalidateAll narrows it to 0x4.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public UserHistoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Collects the six tagged views, with the root layout at index 0, for the private
        // constructor.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private UserHistoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the single observable slot, slot 0, used for the selection flag.
        super(bindingComponent, root, 1, (android.widget.ImageView) bindings[3], (android.widget.ImageView) bindings[2], (android.widget.TextView) bindings[5], (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[4]);
        this.selectionIcon.setTag(null);
        this.linkIcon.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.posterView.setTag(null);
        this.typeView.setTag(null);
        setRootTag(root);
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
            // 0x4 alone is enough because both view masks, 5 and 6, include it.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (ProfileBindingIds.historyItem == variableId) {
            setItem((com.cv.media.dao.model.HistoryAlbum) variable);
        } else if (ProfileBindingIds.selected == variableId) {
            setSelectedState((androidx.databinding.ObservableField<java.lang.Boolean>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSelected((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSelected(androidx.databinding.ObservableField<java.lang.Boolean> object, int fieldId) {
        if (fieldId == ProfileBindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public void setSelectedState(androidx.databinding.ObservableField<java.lang.Boolean> SelectedState) {
        // Moves the slot-0 listener to the new observable, or drops it for null, so later set
        // calls mark 0x1 through onChangeSelected.
        updateRegistration(0, SelectedState);
        this.mSelected = SelectedState;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ProfileBindingIds.selected);
        super.requestRebind();
    }

    public void setItem(com.cv.media.dao.model.HistoryAlbum Item) {
        // Bit 0x2 makes the next pass call every getter on the album again.
        this.mItem = Item;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ProfileBindingIds.historyItem);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags under the lock lets a change during the pass queue a
            // fresh bit instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The album is read through MediaItem getters, so HistoryAlbum must be a MediaItem.
        MediaItem item = this.mItem;
        ObservableField<Boolean> selectedState = this.mSelected;
        long itemDirty = dirtyFlags & 6L;
        boolean showLinkIcon = true;
        String poster;
        String videoType;
        String title;
        boolean isPlaylist;
        boolean posterMissing;
        String linkedText;
        if (itemDirty != 0L) {
            int linked;
            // Example: a null item gives null title, poster and type, and linked 0, so typeView
            // shows "N".
            if (item != null) {
                videoType = item.getVideoType();
                title = item.getTitle();
                poster = item.getPoster();
                linked = item.getLinked();
            } else {
                videoType = null;
                title = null;
                poster = null;
                linked = 0;
            }
            if (videoType != null) {
                isPlaylist = videoType.equals(MetaType.PLAYLIST.name());
            } else {
                isPlaylist = false;
            }
            if (itemDirty != 0L) {
                if (isPlaylist) {
                    // 0x400 or 0x200 records whether the type is a playlist; 0x200 gates the
                    // search-list test below.
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            posterMissing = poster == null;
            boolean isLinked = linked == 1;
            if ((dirtyFlags & 6L) != 0L) {
                if (posterMissing) {
                    // 0x1000 marks a missing poster and gates the backdrop read.
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags |= isLinked ? 256L : 128L;
            }
            // Only linked == 1 shows "Y"; 0, 2 or any other value shows "N".
            linkedText = isLinked ? "Y" : "N";
        } else {
            linkedText = null;
            videoType = null;
            title = null;
            poster = null;
            isPlaylist = false;
            posterMissing = false;
        }
        long selectedDirty = dirtyFlags & 5L;
        int selectionVisibility;
        if (selectedDirty != 0L) {
            boolean isSelected = ViewDataBinding.safeUnbox(selectedState != null ? selectedState.get() : null);
            if (selectedDirty != 0L) {
                dirtyFlags |= isSelected ? 64L : 32L;
            }
            if (!isSelected) {
                // An unselected or null selection hides selectionIcon with GONE (8).
                selectionVisibility = 8;
            } else {
                selectionVisibility = 0;
            }
        } else {
            selectionVisibility = 0;
        }
        // the backdrop is only read when there is no poster
        String backdrop = (dirtyFlags & 0x1000L) != 0L && item != null ? item.getBackdrop() : null;
        // Evaluated only for non-playlist types; for a playlist the link icon is shown regardless.
        boolean isSearchList = (0x200L & dirtyFlags) != 0L && videoType != null
                ? videoType.equals(MetaType.SEARCH_LIST.name()) : false;
        long imageDirty = dirtyFlags & 6L;
        String image;
        int linkVisibility;
        if (imageDirty != 0L) {
            // Example: PLAYLIST keeps showLinkIcon true; SEARCH_LIST sets it true; any other type
            // or null sets it false, hiding linkIcon with GONE.
            if (!isPlaylist) {
                showLinkIcon = isSearchList;
            }
            // A null poster falls back to the backdrop, which is itself null when the item is
            // null.
            image = posterMissing ? backdrop : poster;
            if (imageDirty != 0L) {
                dirtyFlags |= showLinkIcon ? 16L : 8L;
            }
            linkVisibility = !showLinkIcon ? View.GONE : View.VISIBLE;
        } else {
            image = null;
            linkVisibility = 0;
        }

        if ((dirtyFlags & 0x5L) != 0L) {
            this.selectionIcon.setVisibility(selectionVisibility);
        }
        // Mask 6 writes all four album-driven views together, on a new album or a full invalidate.
        if ((dirtyFlags & 0x6L) != 0L) {
            this.linkIcon.setVisibility(linkVisibility);
            TextViewBindingAdapter.setText(this.titleView, title);
            ProfileViewUtils.loadImage(this.posterView, image);
            TextViewBindingAdapter.setText(this.typeView, linkedText);
        }
    }
}
