/*
 * Contract for a view that can only display a web page at a URL.
 */
package com.cv.media.m.netdisk.contract;

import com.cv.media.lib.mvx.mvp.BaseView;

public interface MessageView extends BaseView {
    void showWebPage(String url);
}
