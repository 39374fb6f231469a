package com.cv.media.account.activity;

import com.cv.media.c.account.viewmodel.DataSyncViewModel;
import com.cv.media.m.account.databinding.DataSyncActivityBinding;

/**
 * Binds the DataSync screen to its view model and layout binding types.
 */
abstract class BaseDataSyncActivity extends ComponentDataSyncActivity<DataSyncViewModel, DataSyncActivityBinding> {
}
