/*
 * Full-screen dialog that lists feedback issues and, when one is picked, uploads a zipped bundle
 * of device logs for it. The list is first read from the local store. The server copy is fetched
 * when the store is empty or was last written before today, and it is saved back with the fetch
 * time. Picking an item hides the question panel, captures logcat for a configured number of
 * seconds alongside a copy of the ANR trace file, zips them with any metric files and sends the
 * zip with the item's issue id. Disk, shell and network work runs on the io scheduler, and results
 * are applied to views on the main thread.
 */
package com.mm.droid.livetv.feedback;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.DrawableIds;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.ResourceIds;
import com.cv.media.live.StringIds;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.epg.FeedbackRcEntry;
import com.mm.droid.livetv.epg.FeedbackStore;
import com.mm.droid.livetv.metric.MetricReporter;
import com.mm.droid.livetv.model.ChannelSyncInfo;
import com.mm.droid.livetv.osd.ProgramListView;
import com.mm.droid.livetv.server.DefaultResponse;
import com.mm.droid.livetv.server.FeedbackReportServer;
import com.mm.droid.livetv.server.FeedbackServer;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.util.FileUtils;
import com.mm.droid.livetv.util.FileZipper;
import com.mm.droid.livetv.util.ThreadUtils;
import com.mm.droid.livetv.view.sloading.SLoadingView;

import app.core.DateUtils;
import app.core.SharedPrefs;
import app.core.TypefaceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import logging.Logger;


import android.os.SystemProperties;

import rx.schedulers.Schedulers;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Holds the view references shared by the load and submit paths; bindViews sets them before any
 * other method touches them.
 */
public class FeedBackDialogFragment extends AppCompatDialogFragment {

    private View rootView;
    private ProgramListView programList;
    private View questionParent;
    private View submitView;
    private View okView;
    private SLoadingView loadingView;
    private TextView submitRemindText;
    private View resultIcon;
    private FeedbackAdapter feedbackAdapter;
    /**
     * Items currently shown; the submit path indexes into this list with the clicked position, so
     * it must stay in step with the adapter contents.
     */
    private List<FeedbackRcEntry> feedbackItems;
    private TextView remindBottomText;
    private TextView titleText;

    /**
     * SharedPrefs key storing the server-clock time at which the server list was last cached; it
     * is compared against today's start to decide on a refresh.
     */
    private String updateTimeKey = "rc_update_time";


    /**
     * Fetches the list over the network on the io scheduler and hands the result or error to the
     * main-thread handlers below, which update views.
     */
    private void loadFeedbackFromServer() {
        FeedbackServer.getInstance().getFeedbackDatas().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onServerFeedbackLoaded, this::onLoadError);
    }

    /**
     * Copies the ANR trace file named by the dalvik.vm.stack-trace-file property (with a fixed
     * default path) into the collector directory, naming it by device id, server key and server
     * time. It emits that copy, or a single null when the source is absent or the copy fails; the
     * submit path filters such nulls out before zipping.
     */
    private Observable<File> createTraceFile() {
        String traceFilePath = SystemProperties.get("dalvik.vm.stack-trace-file", "/data/anr/traces.txt");
        if (traceFilePath == null) {
            traceFilePath = "/data/anr/traces.txt";
        }

        File traceFile = new File(traceFilePath);
        if (traceFile.exists()) {
            File destFile = new File(FeedbackLogCollector.getInstance(null).getDirectory(), AccountManager.getInstance().getDeviceId() + "-trace-" + LiveConfig.serverKey + "-" + ServerClock.getInstance().currentTimeMillis());
            try {
                FileUtils.copyFile(traceFile, destFile);
                return Observable.just(destFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Observable.just(null);
    }

    /**
     * Sets the title and bottom hint from account config (the title falls back to the bundled
     * string), then shows the spinner and loads the cached list.
     */
    private void initFeedbackData() {
        String title = AccountManager.getInstance().getCfgString("feedback_title", getResources().getString(StringIds.feedback_title));
        titleText.setText(title);
        String remind = AccountManager.getInstance().getCfgString("feedback_remind_bottom", "");
        remindBottomText.setText(Html.fromHtml(remind));
        feedbackAdapter = new FeedbackAdapter(getActivity());
        programList.setAdapter(feedbackAdapter);

        loadingView.setVisibility(View.VISIBLE);
        programList.setVisibility(View.INVISIBLE);
        remindBottomText.setVisibility(View.VISIBLE);

        // The map step runs after observeOn, so it is on the main thread and may update views
        // directly.
        FeedbackStore.loadFeedback()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<List<FeedbackRcEntry>, Boolean>() {
                    @Override
                    public Boolean call(List<FeedbackRcEntry> items) {
                        feedbackItems = items;
                        // Cached items are shown at once and the spinner is hidden; with an empty
                        // cache the spinner stays until the server reply.
                        if (!(feedbackItems == null || feedbackItems.isEmpty())) {
                            programList.setVisibility(View.VISIBLE);
                            feedbackAdapter.setItems(feedbackItems);
                            loadingView.setVisibility(View.GONE);
                        }

                        // Reload from the server when nothing is cached or the cache is older than today
                        long cacheTime = SharedPrefs.getLong(updateTimeKey, 0L);
                        // For example, a cache time from 23:00 yesterday is below today's start
                        // and triggers a fetch, while one from 08:00 today does not; a missing key
                        // reads as 0 and also triggers one.
                        return (feedbackItems == null || feedbackItems.isEmpty()) || DateUtils.getTodayStartMillis() > cacheTime;
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean shouldLoad) {
                        // Only the decision crosses to the subscriber; loadFeedbackFromServer does
                        // its own threading.
                        if (shouldLoad) {
                            loadFeedbackFromServer();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from the cache load are only logged, leaving the spinner visible
                        // and the list hidden as set above.
                        Logger.error(throwable, "UserFeedback");
                    }
                });

    }

    /**
     * Wires a list click to the submit flow and the OK button back to the list.
     */
    private void setListeners() {
        programList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Switches to the submit panel with the spinner running; the result icon and OK
                // button stay hidden until the upload finishes.
                questionParent.setVisibility(View.GONE);
                submitView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                resultIcon.setVisibility(View.GONE);
                okView.setVisibility(View.INVISIBLE);
                // Slot 0 receives the zip path so both result handlers can delete it; an array is
                // used because the anonymous classes can only capture effectively final locals.
                final String[] logcatFile = new String[2];
                String submitting = AccountManager.getInstance().getCfgString("feedback_submitting", getString(StringIds.feedback_submitting));
                submitRemindText.setText(submitting);
                // Seconds that logcat is left running; the config default is 5, and 0 or less
                // makes the collector dump the existing buffer once instead.
                int gatherTime = AccountManager.getInstance().getCfgInt("logcat_gather_time", 5);
                // toList waits until both the logcat capture and the trace copy have completed,
                // giving a list of two files, either of which may be null. The whole chain is
                // subscribed on the io scheduler, so the gather wait, zipping and upload stay off
                // the main thread.
                FeedbackLogCollector.getInstance(null).collectLogcat(gatherTime)
                        .mergeWith(createTraceFile())
                        .toList()
                        .map(new Func1<List<File>, File>() {
                            @Override
                            public File call(List<File> files) {
                                // Drops the nulls emitted by failed or skipped captures;
                                // toBlocking returns at once because the source is an in-memory
                                // list.
                                List<File> enableFiles = Observable.from(files).filter(new Func1<File, Boolean>() {
                                    @Override
                                    public Boolean call(File file) {
                                        return file != null;
                                    }
                                }).toList().toBlocking().first();

                                File targetFile = null;
                                // The zip name follows the logcat file pattern (device id, 0,
                                // server key, server time) plus .zip, with the directory string
                                // joined directly to the name.
                                String filePath = FeedbackLogCollector.getInstance(null).getDirectory() + AccountManager.getInstance().getDeviceId() + "-0-" + LiveConfig.serverKey + "-" +
                                        ServerClock.getInstance().currentTimeMillis() + ".zip";
                                // Metric files from the reporter are bundled into the same zip
                                // when there are any.
                                List<File> metricFiles = MetricReporter.getInstance().getMetricFiles();
                                List<File> allFiles = new ArrayList<>(enableFiles);
                                if (metricFiles != null && !metricFiles.isEmpty()) {
                                    allFiles.addAll(metricFiles);
                                }

                                targetFile = FileZipper.compressFiles(filePath, allFiles);
                                if (targetFile != null && targetFile.exists()) {
                                    // Recorded only when the zip really exists, so otherwise the
                                    // handlers have no path to delete.
                                    logcatFile[0] = targetFile.getAbsolutePath();
                                }
                                return targetFile;
                            }
                        }).flatMap(new Func1<File, Observable<DefaultResponse>>() {
                    @Override
                    public Observable<DefaultResponse> call(File file) {
                        // Looks up the issue id in feedbackItems by the clicked position and
                        // uploads the zip at that path.
                        return FeedbackReportServer.getInstance().sendFeedbackReport(feedbackItems.get(position).getIssueId(), file.getPath());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DefaultResponse>() {
                    @Override
                    public void call(DefaultResponse defaultResponse) {
                        // The zip is removed after any upload response.
                        FileUtils.deleteFileByPath(logcatFile[0]);
                        // If the dialog is no longer visible, the panels are simply reset to the
                        // question list and no result is shown.
                        if (isVisible()) {
                            // The success text may be overridden by account config; the bundled
                            // string is the fallback.
                            String submittedSuccess = AccountManager.getInstance().getCfgString("feedback_submitted", getString(StringIds.feedback_submitted_success));
                            submitRemindText.setText(submittedSuccess);
                            resultIcon.setVisibility(View.VISIBLE);
                            resultIcon.setBackgroundResource(DrawableIds.feedback_success);
                            loadingView.setVisibility(View.GONE);
                            okView.setVisibility(View.VISIBLE);
                            okView.requestFocus();
                        } else {
                            questionParent.setVisibility(View.VISIBLE);
                            submitView.setVisibility(View.GONE);
                            programList.requestFocus();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failure handling mirrors the success path: delete the zip, then show the
                        // failed icon or reset the panels.
                        Logger.error(throwable, "reportLogcat");
                        FileUtils.deleteFileByPath(logcatFile[0]);
                        if (isVisible()) {
                            loadingView.setVisibility(View.GONE);
                            okView.setVisibility(View.VISIBLE);
                            resultIcon.setVisibility(View.VISIBLE);
                            // The failure text comes from the built-in string, so the configured
                            // success message is not shown for this outcome.
                            String submittedFailed = getString(StringIds.feedback_submitted_failed);
                            submitRemindText.setText(submittedFailed);
                            resultIcon.setBackgroundResource(DrawableIds.feedback_failed);
                            okView.requestFocus();
                        } else {
                            questionParent.setVisibility(View.VISIBLE);
                            submitView.setVisibility(View.GONE);
                            programList.requestFocus();
                        }

                    }
                });

            }
        });


        // OK returns from the result panel to the question list and moves focus back onto the
        // list.
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionParent.setVisibility(View.VISIBLE);
                submitView.setVisibility(View.GONE);
                programList.requestFocus();
            }
        });


    }

    /**
     * Resolves the view references from the inflated root; it must run before initFeedbackData and
     * setListeners, which use them. The feature flag only chooses the typeface weights for the
     * title and bottom hint.
     */
    private void bindViews() {
        programList = (ProgramListView) rootView.findViewById(ResourceIds.lv_feedback);
        questionParent = rootView.findViewById(ResourceIds.lly_question_parent);
        submitView = rootView.findViewById(ResourceIds.lly_submit_view);
        okView = rootView.findViewById(ResourceIds.tv_ok);
        loadingView = (SLoadingView) rootView.findViewById(ResourceIds.loading_view);
        submitRemindText = (TextView) rootView.findViewById(ResourceIds.tv_remind);
        resultIcon = rootView.findViewById(ResourceIds.iv_success);
        remindBottomText = (TextView) rootView.findViewById(ResourceIds.tv_feedback_remind);
        titleText = (TextView) rootView.findViewById(ResourceIds.tv_feedback_title);

        if (FeatureFlags.getInstance().isEnabled()) {
            TypefaceUtils.applyRegular(titleText);
            TypefaceUtils.applyLight(submitRemindText);
            TypefaceUtils.applyLight(remindBottomText);
        } else {
            TypefaceUtils.applyMedium(titleText);
            TypefaceUtils.applyLight(submitRemindText);
            TypefaceUtils.applyMedium(remindBottomText);
        }
    }


    /**
     * The fresh list is persisted on an io thread, but it replaces the display only when no cached
     * items are shown; otherwise it appears the next time the dialog loads from the cache.
     */
    private void onServerFeedbackLoaded(final ChannelSyncInfo info) {
        ThreadUtils.runOnIoThread(() -> cacheFeedbackData(info));


        if (feedbackItems == null || feedbackItems.isEmpty()) {
            feedbackItems = info.getDatas();
            Logger.log("FeedbackData   from server size =  " + feedbackItems.size());
            programList.setVisibility(View.VISIBLE);
            feedbackAdapter.setItems(feedbackItems);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the list, which may be empty or cached, and stops the spinner so the dialog does not
     * stay in its loading state.
     */
    private void onLoadError(Throwable e) {
        Logger.error(e, "UserFeedback");
        programList.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Writes the fetch time before saving the list; the time comes from the server clock, not the
     * device clock.
     */
    private void cacheFeedbackData(final ChannelSyncInfo info) {
        SharedPrefs.putLong(updateTimeKey, ServerClock.getInstance().currentTimeMillis());
        FeedbackStore.saveFeedback(info);

    }


    /**
     * Stretches the dialog window to fill the screen, centered, unpadded and with a transparent
     * background, before the base class shows it; requireNonNull throws if the dialog has no
     * window.
     */
    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        WindowManager.LayoutParams lp = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setBackgroundDrawableResource(ColorRes.transparent);
        dialog.getWindow().setAttributes(lp);
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container; binding must come first because it supplies
        // the views the other two calls use.
        rootView = inflater.inflate(LayoutIds.feedback_dialog, container, false);
        bindViews();
        initFeedbackData();
        setListeners();

        return rootView;
    }
}
