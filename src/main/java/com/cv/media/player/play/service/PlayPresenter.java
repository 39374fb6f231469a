/*
 * Extends the shared player presenter for PlayView with an error-report dialog and an
 * end-of-session playback metric. onViewCreated builds a ReportProvider that reads playInfo,
 * currentSource, playList and the player position only when a report is requested. The
 * notifyOnReportListener observer opens the report dialog with that provider. onDestroy runs the
 * superclass cleanup first and then sends one playing event to the tracker, built from load time,
 * play duration and the base presenter's state fields.
 */
package com.cv.media.player.play.service;

import android.os.Bundle;
import android.os.SystemClock;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.event.EventObserver;
import com.cv.media.lib.tracker.Tracker;
import com.cv.media.m.player.play.ui.PlayView;
import com.cv.media.module.player.reportlog.ErrorReportDialogFragment;
import com.cv.media.module.player.reportlog.ReportEntry;
import com.cv.media.module.player.reportlog.ReportProvider;

import app.analytics.HotTrackerEvents;

public class PlayPresenter extends com.cv.media.m.player.play.service.PlayPresenter<PlayView> {
    /**
     * Stays null until onViewCreated assigns it, so the dialog gets a provider only after the view
     * is created.
     */
    private ReportProvider reportInfoProvider;

    public PlayPresenter(PlayView view) {
        super(view);
    }

    /**
     * Builds the report data lazily, at the moment a report is requested, so it reflects the
     * current playInfo and currentSource. Missing values fall back to an empty string or -1.
     */
    private void initReportInfoProvider() {
        reportInfoProvider = new ReportProvider() {
            @Override
            public ReportEntry getReportEntry() {
                ReportEntry reportEntry =  new ReportEntry();
                reportEntry.setIssueTitle(playInfo!=null?playInfo.getTtid():"");
                reportEntry.setDescription(currentSource !=null ? currentSource.getAcct():"");
                reportEntry.setContact(currentSource !=null ? currentSource.getAcctAlias():"");
                reportEntry.setFileSize(currentSource !=null ? currentSource.getCid():-1L);
                reportEntry.setCurrentPosition(playInfo!=null?playInfo.getEpisode():-1L);
                reportEntry.setReportTime(playInfo!=null?playInfo.getSeason():-1L);
                reportEntry.setFileName(currentSource !=null ? currentSource.getResId():"");
                reportEntry.setRemark(currentSource !=null ? currentSource.getResName() : "");
                // Unlike the other fields, this has no null fallback. It reads the live player
                // position at the moment the report is built.
                reportEntry.setUpdateTime(getView().getPlayer().getCurrentPosition());
                // True only when the play list holds more than one entry. A null or single-item
                // list gives false.
                reportEntry.setResolved(playList != null && playList.size() > 1);
                return reportEntry;
            }
        };
    }

    private void showErrorReportDialog(boolean b) {
        Bundle data = new Bundle();
        // The Bundle is empty, and all report content comes from the provider set on the next
        // line.
        ErrorReportDialogFragment eDialog = ErrorReportDialogFragment.newInstance(getView().getActivity().getSupportFragmentManager(), data);
        eDialog.setPayloadProvider(reportInfoProvider);
    }

    @Override
    protected EventObserver createObserver(String methodName) {
        // Only notifyOnReportListener gets a local observer. Every other name is handed to the
        // superclass.
        switch (methodName) {
            case "notifyOnReportListener":
                return new EventObserver<Boolean>(){

                    @Override
                    public void call(Boolean value) {
                        showErrorReportDialog(value);
                    }
                };
            default:
                return super.createObserver(methodName);
        }
    }

    @Override
    public void onViewCreated(Bundle inState, Bundle outState) {
        super.onViewCreated(inState, outState);
        initReportInfoProvider();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sent after super.onDestroy(), so the metric reads the fields as the base cleanup left
        // them.
        reportPlayMetrics();
    }

    private void reportPlayMetrics() {
        if (playInfo == null) {
            return;
        }

        // For a current source with resolution 1080, the uri is "R+1080". With no current source,
        // the PlayInfo's resolution is used.
        String uri = "R+" + ((currentSource != null)
                ? currentSource.getResolution() : playInfo.getResolution());

        long loadTmeMs = 0;
        // Load time counts only if preloading started and did not end before it began. A start of
        // 1000 and an end of 1350 give 350, while an end of 0 gives a negative difference and the
        // time stays 0.
        if (preloadStartTime > 0 && (preloadEndTime - preloadStartTime) >= 0) {
            loadTmeMs = preloadEndTime - preloadStartTime;
        }

        long playDuration = 0;
        // Measured with elapsedRealtime, so playStartTime must come from the same clock. If
        // playback never started, the duration stays 0.
        if (playStartTime > 0) {
            playDuration = SystemClock.elapsedRealtime() - playStartTime;
        }

        Tracker.get(HotTrackerEvents.class)
                .reportVodPlaying(
                        playInfo.getTtid(),
                        playInfo.getTitle(),
                        playInfo.getGenre(),
                        (currentSource != null)
                                ? currentSource.getResolution() : playInfo.getResolution(),
                        uri,
                        loadTmeMs,
                        playDuration,
                        actualPlayTime,
                        progressPercent,
                        (currentSource != null)
                                ? currentSource.getResName() : playInfo.getResourceName(),
                        hasPrepared,
                        playState);

    }
}
