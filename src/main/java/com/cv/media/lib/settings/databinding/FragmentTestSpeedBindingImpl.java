/*
 * Binds the speed-test layout to a SpeedTestViewModel through five LiveData: average-speed text
 * into totalSize, status into actionButton, percent into currentSpeedUnit, an Integer progress
 * into speedProgress, and speed into elapsedTime. Each LiveData owns a registration slot from 0 to
 * 4, whose change handler sets dirty bit 1, 2, 4, 8 or 16; setViewModel sets 32 and invalidateAll
 * sets 64. executeBindings snapshots and clears the bits under the lock, re-reads only the
 * LiveData whose mask matches, then updates only the matching views.
 */
package com.cv.media.lib.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.lib.settings.BindingVariables;
import com.cv.media.lib.settings.ViewIds;
import com.cv.media.m.settings.viewmodel.SpeedTestViewModel;

public class FragmentTestSpeedBindingImpl extends FragmentTestSpeedBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;

    /**
     * Ids here give slots 6 to 9 of the ten-slot array; slots 0 to 5 are the tagged views, which
     * the constructor clears with setTag(null).
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(ViewIds.snm_tv_total_size, 6);
        sparseIntArray.put(ViewIds.snm_tv_total_size_value, 7);
        sparseIntArray.put(ViewIds.snm_tv_curr_speed, 8);
        sparseIntArray.put(ViewIds.snm_tv_avg_speed, 9);
    }

    public FragmentTestSpeedBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 10, sIncludedViews, sViewsWithIds));
    }

    /**
     * Slot 1 handler: bit 2 makes the next pass re-read the status LiveData and update the
     * actionButton text.
     */
    private boolean onChangeViewModelCurrentSpeed(MutableLiveData<String> mutableLiveData, int fieldId) {
        if (fieldId != BindingVariables.all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Slot 3 handler: bit 8 makes the next pass re-read the progress LiveData and update
     * speedProgress.
     */
    private boolean onChangeViewModelProgress(MutableLiveData<Integer> mutableLiveData, int fieldId) {
        if (fieldId != BindingVariables.all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Sets bit 1, the slot-0 LiveData read from getAvgSpeedLiveData in executeBindings().
     */
    private boolean onChangeViewModelTotalSize(MutableLiveData<String> mutableLiveData, int fieldId) {
        if (fieldId != BindingVariables.all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // 64 appears in every mask in executeBindings (97, 98, 100, 104 and 112), so a full
            // pass re-reads and sets all five values.
            this.mDirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the slot passed to updateLiveDataRegistration: 0 is the avg-speed
        // LiveData, 1 status, 2 percent, 3 progress and 4 speed; any slot above 4 returns false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        if (localFieldId != 4) {
                            return false;
                        }
                        return onChangeViewModelElapsedTime((MutableLiveData) object, fieldId);
                    }
                    return onChangeViewModelProgress((MutableLiveData) object, fieldId);
                }
                return onChangeViewModelAvgSpeed((MutableLiveData) object, fieldId);
            }
            return onChangeViewModelCurrentSpeed((MutableLiveData) object, fieldId);
        }
        return onChangeViewModelTotalSize((MutableLiveData) object, fieldId);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Only BindingVariables.viewModel is handled; a variable of the wrong type throws
        // ClassCastException at the cast.
        if (BindingVariables.viewModel != variableId) {
            return false;
        }
        setViewModel((SpeedTestViewModel) variable);
        return true;
    }

    /**
     * Slot 4 handler: bit 16 makes the next pass re-read the speed LiveData and update the
     * elapsedTime text.
     */
    private boolean onChangeViewModelElapsedTime(MutableLiveData<String> mutableLiveData, int fieldId) {
        if (fieldId != BindingVariables.all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    /**
     * Bit 4 is slot 2, the percent LiveData read in executeBindings().
     */
    private boolean onChangeViewModelAvgSpeed(MutableLiveData<String> mutableLiveData, int fieldId) {
        if (fieldId != BindingVariables.all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    /**
     * A null model unregisters all five slots on the next pass, sets every bound text to null and
     * sets the progress to 0.
     */
    public void setViewModel(SpeedTestViewModel speedTestViewModel) {
        this.viewModel = speedTestViewModel;
        synchronized (this) {
            // Bit 32 is included in every mask in executeBindings(), so a new model re-reads all five values.
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        String status;
        String speed;
        String percent;
        int progress;
        String avgSpeed;
        long j;
        // Reading and clearing in one locked step means a change that lands during the pass leaves
        // its bits for another pass.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        SpeedTestViewModel speedTestViewModel = this.viewModel;
        // For example, a progress update to 40 leaves j = 8: 127 & 8 passes and only 104 & 8 is
        // nonzero. Only the progress LiveData is read, and speedProgress.setProgress(40) runs
        // while the four texts stay as they are.
        if ((127 & j) != 0) {
            if ((j & 97) != 0) {
                LiveData<String> avgSpeedLiveData = speedTestViewModel != null ? speedTestViewModel.getAvgSpeedLiveData() : null;
                updateLiveDataRegistration(0, avgSpeedLiveData);
                if (avgSpeedLiveData != null) {
                    avgSpeed = avgSpeedLiveData.getValue();
                } else {
                    avgSpeed = null;
                }
            } else {
                avgSpeed = null;
            }
            if ((j & 98) != 0) {
                LiveData<String> statusLiveData = speedTestViewModel != null ? speedTestViewModel.getStatusLiveData() : null;
                updateLiveDataRegistration(1, statusLiveData);
                if (statusLiveData != null) {
                    status = statusLiveData.getValue();
                } else {
                    status = null;
                }
            } else {
                status = null;
            }
            if ((j & 100) != 0) {
                LiveData<String> percentLiveData = speedTestViewModel != null ? speedTestViewModel.getPercentLiveData() : null;
                updateLiveDataRegistration(2, percentLiveData);
                if (percentLiveData != null) {
                    percent = percentLiveData.getValue();
                } else {
                    percent = null;
                }
            } else {
                percent = null;
            }
            if ((j & 104) != 0) {
                LiveData<Integer> progressLiveData = speedTestViewModel != null ? speedTestViewModel.getProgressLiveData() : null;
                updateLiveDataRegistration(3, progressLiveData);
                // safeUnbox turns a null Integer or a missing LiveData into 0.
                progress = ViewDataBinding.safeUnbox(progressLiveData != null ? progressLiveData.getValue() : null);
            } else {
                progress = 0;
            }
            if ((j & 112) != 0) {
                LiveData<String> speedLiveData = speedTestViewModel != null ? speedTestViewModel.getSpeedLiveData() : null;
                updateLiveDataRegistration(4, speedLiveData);
                if (speedLiveData != null) {
                    speed = speedLiveData.getValue();
                } else {
                    speed = null;
                }
            } else {
                speed = null;
            }
        } else {
            status = null;
            speed = null;
            percent = null;
            progress = 0;
            avgSpeed = null;
        }
        // Each view update reuses the mask of the value it shows, so a view is written only when
        // its value was read in this pass.
        if ((j & 98) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, status);
        }
        if ((j & 104) != 0) {
            this.speedProgress.setProgress(progress);
        }
        if ((j & 97) != 0) {
            TextViewBindingAdapter.setText(this.totalSize, avgSpeed);
        }
        if ((112 & j) != 0) {
            TextViewBindingAdapter.setText(this.elapsedTime, speed);
        }
        if ((j & 100) != 0) {
            TextViewBindingAdapter.setText(this.currentSpeedUnit, percent);
        }
    }

    private FragmentTestSpeedBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Constructor arguments take views by slot: actionButton 5, speedProgress 3, averageSpeed
        // 9, totalSize 2, currentSpeed 8, elapsedTime 1, currentSpeedUnit 4, totalSizeLabel 6 and
        // totalSizeValue 7. averageSpeed, currentSpeed and the two total-size fields receive no
        // binding updates.
        super(dataBindingComponent, view, 5, (Button) objArr[5], (ProgressBar) objArr[3], (RegularTextView) objArr[9], (RegularTextView) objArr[2], (RegularTextView) objArr[8], (RegularTextView) objArr[1], (RegularTextView) objArr[4], (RegularTextView) objArr[6], (RegularTextView) objArr[7]);
        // -1 is replaced by 64 when invalidateAll, at the end, schedules the first pass.
        this.mDirtyFlags = -1L;
        RelativeLayout relativeLayout = (RelativeLayout) objArr[0];
        this.rootLayout = relativeLayout;
        relativeLayout.setTag(null);
        this.actionButton.setTag(null);
        this.speedProgress.setTag(null);
        this.totalSize.setTag(null);
        this.elapsedTime.setTag(null);
        this.currentSpeedUnit.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
