/*
 * Contract between the crash screen and its presenter: the presenter calls the action methods and
 * installs click handlers through the @ViewCallback notify methods, which the view keeps and
 * invokes.
 */
package com.cv.mobile.m.home.crash;

import com.cv.media.lib.anotation.ViewCallback;

import e.d.a.c.b.e.ClickCallback;
import e.d.a.c.h.f.BaseView;

public interface CrashView extends BaseView {

    void openFeedback();

    void showErrorDialog(String detail);

    void checkForUpdate();

    @ViewCallback
    void notifyClickCopyErrorDetail(ClickCallback<Object> callback);

    @ViewCallback
    void notifyClickFeedBack(ClickCallback<Object> callback);

    @ViewCallback
    void notifyClickRestart(ClickCallback<Object> callback);

    @ViewCallback
    void notifyClickSeeError(ClickCallback<Object> callback);

    @ViewCallback
    void notifyClickUpdate(ClickCallback<Object> callback);
}
