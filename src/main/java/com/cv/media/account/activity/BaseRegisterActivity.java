package com.cv.media.account.activity;

import com.cv.media.c.account.viewmodel.RegisterViewModel;
import com.cv.media.m.account.databinding.ActivityRegisterBinding;

/**
 * Binds the Register screen to its view model and layout binding types.
 */
abstract class BaseRegisterActivity extends ComponentRegisterActivity<RegisterViewModel, ActivityRegisterBinding> {
}
