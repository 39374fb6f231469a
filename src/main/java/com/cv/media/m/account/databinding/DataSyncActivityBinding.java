/*
 * Abstract binding for the data sync screen. It holds the title text view and the progress bar as
 * final fields, plus a nullable DataSyncViewModel variable for subclasses to fill. bind resolves
 * an already inflated view through the account_activity_data_sync layout id, using the default
 * binding component unless the legacy method is given another one.
 */
package com.cv.media.m.account.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cv.media.c.account.viewmodel.DataSyncViewModel;
import com.cv.media.account.LayoutIds;

public abstract class DataSyncActivityBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final com.cv.media.c.ui.textview.BoldTextView tvDataSyncTitle;
    @NonNull
    public final android.widget.ProgressBar syncProgressBar;

    @NonNull
    public static DataSyncActivityBinding bind(@NonNull android.view.View view) {
        return bindDataSyncLegacy(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DataSyncActivityBinding bindDataSyncLegacy(@NonNull android.view.View view, @NonNull Object bindingComponent) {
        return (DataSyncActivityBinding) bind(bindingComponent, view, LayoutIds.account_activity_data_sync);
    }

    // variables
    @Nullable
    protected DataSyncViewModel viewModel;

    protected DataSyncActivityBinding(Object bindingComponent, android.view.View root, int localFieldCount
            , com.cv.media.c.ui.textview.BoldTextView tvDataSyncTitle
            , android.widget.ProgressBar syncProgressBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.tvDataSyncTitle = tvDataSyncTitle;
        this.syncProgressBar = syncProgressBar;
    }
}
