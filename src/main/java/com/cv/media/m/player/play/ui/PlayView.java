package com.cv.media.m.player.play.ui;

import com.cv.media.lib.anotation.ViewCallback;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.player.play.service.BasePlayView;

/**
 * The view of the VOD play screen; the MVP mapping pairs it with the play presenter
 * (com.cv.media.player.play.service.PlayPresenter).
 */
public interface PlayView extends BasePlayView {

    /**
     * The observer receives true when the report button is pressed; the presenter answers with the
     * problem-report dialog.
     */
    @ViewCallback
    void notifyOnReportListener(Callback<Boolean> observer);
}
