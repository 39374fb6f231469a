/*
 * The presenter answers the restart and see-error clicks by calling restartApp and
 * showErrorDialog. The two notifyClick methods take the callbacks for those clicks.
 */
package com.cv.media.m.home.crash;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.mvp.BaseView;

/**
 * Screen shown after the app crashed: it offers to restart the app and to show the error details.
 */
public interface CrashView extends BaseView {

    void showErrorDialog(String details);

    void restartApp();

    void notifyClickRestart(Callback<Object> callback);

    void notifyClickSeeError(Callback<Object> callback);
}
