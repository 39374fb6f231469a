package com.cv.media.account.activity;

import com.cv.media.c.account.viewmodel.RechargeViewModel;
import com.cv.media.m.account.databinding.RechargeActivityBinding;

/**
 * Binds the Recharge screen to its view model and layout binding types.
 */
abstract class BaseRechargeActivity extends ComponentRechargeActivity<RechargeViewModel, RechargeActivityBinding> {
}
