/*
 * Host-screen state for the profile tabs: LiveData flags that the view shows or hides, plus
 * per-tab selected and deleted flags read according to tabIndex. Back and menu presses check the
 * flags for the current tab; when one is set, the press is kept here and a prompt flag is raised,
 * otherwise the base class decides.
 */
package com.cv.media.c.profile.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

public class ProfileActivityViewModel extends BaseViewModel {

    public ProfileActivityViewModel(Application application) {
        super(application);
    }

    private MutableLiveData<Boolean> editable = new MutableLiveData<>(true);
    /**
     * Values 0 to 3 pick one of the four flag sets; any other value falls back to the default set.
     */
    private MutableLiveData<Integer> tabIndex = new MutableLiveData<>(0);
    private MutableLiveData<Long> selectedAlbumId = new MutableLiveData<>(0L);
    private MutableLiveData<Long> selectedEpisodeId = new MutableLiveData<>(0L);

    /**
     * Indexed by tab: default for 0, first for 1, second for 2 and third for 3.
     */
    private boolean defaultSelected = false, firstTabSelected = false, secondTabSelected = false, thirdTabSelected = false;
    private boolean defaultDeleted = false, firstTabDeleted = false, secondTabDeleted = false, thirdTabDeleted = false;

    /**
     * Starts as the text "0".
     */
    private MutableLiveData<String> subtitle = new MutableLiveData<>("0");
    private MutableLiveData<Boolean>
            selectionVisible = new MutableLiveData<>(false),
            cancelVisible = new MutableLiveData<>(false);

    public MutableLiveData<Boolean> getSelectionVisibleLive() {
        return selectionVisible;
    }

    public MutableLiveData<Boolean> getCancelVisibleLive() {
        return cancelVisible;
    }

    /**
     * Reads the deleted flag of the current tab; tabIndex starts at 0, so the switch always has a
     * value to unbox, and index 5 reads defaultDeleted.
     */
    public boolean hasSelection() {
        switch (tabIndex.getValue()) {
            case 0:
                return defaultDeleted;
            case 1:
                return firstTabDeleted;
            case 2:
                return secondTabDeleted;
            case 3:
                return thirdTabDeleted;
            default:
                return defaultDeleted;
        }
    }

    /**
     * Same tab lookup as hasSelection, reading the selected flags instead.
     */
    private boolean hasPendingSelection() {
        switch (tabIndex.getValue()) {
            case 0:
                return defaultSelected;
            case 1:
                return firstTabSelected;
            case 2:
                return secondTabSelected;
            case 3:
                return thirdTabSelected;
            default:
                return defaultSelected;
        }
    }

    @Override
    public boolean onBackPressed() {

        // Either flag for the current tab keeps the press here and shows the selection prompt by
        // setting selectionVisible to true.
        if (hasSelection() || hasPendingSelection()) {
            getSelectionVisibleLive().setValue(true);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public boolean onMenuPressed() {
        // Only the deleted flag counts here, so a pending selection alone lets the menu press
        // reach the base class.
        if (hasSelection()) {
            getCancelVisibleLive().setValue(true);
            return true;
        }

        return super.onMenuPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
