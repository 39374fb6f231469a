package com.cv.media.account.activity;

import com.cv.media.c.account.viewmodel.LoginViewModel;
import com.cv.media.m.account.databinding.LoginActivityBinding;

/**
 * Binds the Login screen to its view model and layout binding types.
 */
abstract class BaseLoginActivity extends ComponentLoginActivity<LoginViewModel, LoginActivityBinding> {
}
