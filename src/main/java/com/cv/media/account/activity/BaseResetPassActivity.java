package com.cv.media.account.activity;

import com.cv.media.c.account.viewmodel.ResetViewModel;
import com.cv.media.m.account.databinding.ResetBinding;

/**
 * Binds the ResetPass screen to its view model and layout binding types.
 */
abstract class BaseResetPassActivity extends ComponentResetPassActivity<ResetViewModel, ResetBinding> {
}
