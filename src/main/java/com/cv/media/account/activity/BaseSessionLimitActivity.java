package com.cv.media.account.activity;

import com.cv.media.c.account.viewmodel.SessionLimitViewModel;
import com.cv.media.m.account.databinding.SessionLimitActivityBinding;

/**
 * Binds the SessionLimit screen to its view model and layout binding types.
 */
abstract class BaseSessionLimitActivity extends ComponentSessionLimitActivity<SessionLimitViewModel, SessionLimitActivityBinding> {
}
