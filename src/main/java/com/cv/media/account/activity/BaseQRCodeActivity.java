package com.cv.media.account.activity;

import com.cv.media.c.account.viewmodel.QRCodeViewModel;
import com.cv.media.m.account.databinding.QRCodeActivityBinding;

/**
 * Binds the QRCode screen to its view model and layout binding types.
 */
abstract class BaseQRCodeActivity extends ComponentQRCodeActivity<QRCodeViewModel, QRCodeActivityBinding> {
}
