package com.cv.media.account.activity;

import com.cv.media.c.account.viewmodel.BindViewModel;
import com.cv.media.m.account.databinding.BindActivityBinding;

/**
 * Binds the Bind screen to its view model and layout binding types.
 */
abstract class BaseBindActivity extends ComponentBindActivity<BindViewModel, BindActivityBinding> {
}
