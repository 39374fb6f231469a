/*
 * Declares the typed binding for the QR code activity layout. It exposes the header and bottom
 * LinearLayouts and a WebView as public fields, and keeps a QRCodeViewModel for subclasses. bind
 * resolves an existing view against that layout through the default binding component.
 */
package com.cv.media.m.account.databinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.account.LayoutIds;

public abstract class QRCodeActivityBinding extends ViewDataBinding {
    public final android.widget.LinearLayout bottomLayout;
    public final android.widget.LinearLayout headerLayout;
    public final android.webkit.WebView webView;
    protected com.cv.media.c.account.viewmodel.QRCodeViewModel mViewModel;

    protected QRCodeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout bottomLayout
        , android.widget.LinearLayout headerLayout
        , android.webkit.WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLayout = bottomLayout;
        this.headerLayout = headerLayout;
        this.webView = webView;
    }

    public static QRCodeActivityBinding bind(View view) {
        // Uses whatever default component DataBindingUtil currently holds.
        return bindWith(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static QRCodeActivityBinding bindWith(View view,
                                                 Object bindingComponent) {
        return (QRCodeActivityBinding)ViewDataBinding.bind(
            bindingComponent, view, LayoutIds.account_activity_qrcode);
    }
}
