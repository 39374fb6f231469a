/*
 * Declares the UI operations a presenter drives; BasePresenter calls them through proxies, so a
 * void method may be posted to the main thread or put off until the UI is ready.
 */
package com.cv.media.lib.mvx.mvp;

import com.cv.media.lib.common_utils.callback.Callback;
import androidx.fragment.app.FragmentActivity;

import com.cv.media.lib.mvx.base.UiTaskHost;

public interface BaseView extends UiTaskHost {
    int REQUEST_CODE = 2184;

    void showToast(String msg);
    void showLoading();
    void refreshData();

    void reset();

    void hideLoading();
    void showErrorMessage(String msg);

    void showMessage(String msg);

    /**
     * The BasePresenter constructor calls this with the new presenter once its proxies are built.
     */
    void bindPresenter( PresenterLifecycle  presenter);

    void unbindPresenter(PresenterLifecycle presenter);

    void finishView();
    /**
     * Fragments answer with their final Fragment.getActivity(); callers that need BaseActivity
     * members cast the result.
     */
    FragmentActivity getActivity();

    void showStatus(String msg);

    void dismiss();

    /**
     * BasePresenter.onStart subscribes once the UI is ready, and each result makes it call
     * refreshData.
     */
    void subscribe(Callback<Object> subscriber);

    void postRunnable(Runnable runnable);
}
