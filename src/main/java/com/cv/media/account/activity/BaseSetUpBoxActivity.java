package com.cv.media.account.activity;

import com.cv.media.c.account.viewmodel.SetUpViewModel;
import com.cv.media.m.account.databinding.SetupActivityBinding;

/**
 * Binds the SetUpBox screen to its view model and layout binding types.
 */
abstract class BaseSetUpBoxActivity extends ComponentSetUpBoxActivity<SetUpViewModel, SetupActivityBinding> {
}
