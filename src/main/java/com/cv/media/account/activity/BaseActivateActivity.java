package com.cv.media.account.activity;

import com.cv.media.c.account.viewmodel.ActivateViewModel;
import com.cv.media.m.account.databinding.ActivateActivityBinding;

/**
 * Binds the Activate screen to its view model and layout binding types.
 */
abstract class BaseActivateActivity extends ComponentActivateActivity<ActivateViewModel, ActivateActivityBinding> {
}
