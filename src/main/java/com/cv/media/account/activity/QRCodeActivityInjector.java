/*
 * Single-method contract that takes a QRCodeActivity and returns nothing.
 */
package com.cv.media.account.activity;

public interface QRCodeActivityInjector {
    void inject(QRCodeActivity input);
}
