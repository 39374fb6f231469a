package com.cv.media.account.activity;

import com.cv.media.c.account.viewmodel.PersonalViewModel;
import com.cv.media.m.account.databinding.PersonalActivityBinding;

/**
 * Binds the Personal screen to its view model and layout binding types.
 */
abstract class BasePersonalActivity extends ComponentPersonalActivity<PersonalViewModel, PersonalActivityBinding> {
}
