/*
 * Presenter for the cloud guide screen. Once the view is created it schedules loadGuideUrl through
 * postToMain, which reads the guide endpoint from ServerUrls, asks GuideApi for the page address
 * and passes it to MessageView.showWebPage.
 */
package com.cv.media.m.netdisk.presenter.guide;

import android.os.Bundle;
import android.os.Message;

import com.cv.media.lib.common_utils.event.Callback;
import com.cv.media.lib.mvx.mvp.BasePresenter;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.m.netdisk.contract.MessageView;
import com.cv.media.m.netdisk.guide.GuideApi;
import com.cv.media.m.netdisk.guide.GuidePresenter;
import com.cv.media.m.netdisk.util2.ServerUrls;

import app.log.Logger;

/**
 * Fetches the cloud guide page URL once the view exists and passes it to the view through
 * showWebPage.
 */
public class CloudGuidePresenter extends BasePresenter<MessageView> {
    private static final String TAG = CloudGuidePresenter.class.getSimpleName();
    /**
     * Source of the guide page URL; each view creation makes a new request through it.
     */
    private final GuideApi model = new GuidePresenter();


    public CloudGuidePresenter(MessageView v) {
        super(v);
    }

    private void loadGuideUrl() {
        String productUrl = ServerUrls.getCloudGuideUrl();
        model.getCloudGuidePageUrl(productUrl, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String guideUrl) {
                // The view gets the URL exactly as the model returned it, with no check for null
                // or empty.
                getView().showWebPage(guideUrl);
            }

            @Override
            public void onError(Throwable e) {
                // A failure is only logged, so the view keeps whatever it showed before and the
                // user sees no message.
                Logger.error(TAG, "get cloud guide page url: " + e.getMessage());
            }
        });
    }

    @Override
    protected Callback createObserver(String name) {
        // No named view events are handled here, so every observer lookup gets null.
        return null;
    }

    @Override
    protected void onStateChanged(boolean created, PresenterArgs args) {

    }

    @Override
    protected boolean handleCustomMessage(Message msg) {
        return false;
    }

    @Override
    public void onViewCreated(Bundle presenterState, Bundle viewState) {
        super.onViewCreated(presenterState, viewState);
        // The request is not made directly inside the lifecycle callback; it is queued through
        // postToMain first.
        postToMain(new Runnable() {
            @Override
            public void run() {
                loadGuideUrl();
            }
        });
    }
}
