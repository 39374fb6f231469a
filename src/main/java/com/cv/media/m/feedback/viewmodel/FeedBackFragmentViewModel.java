/*
 * Drives the feedback screen. loadConfig takes the FeedbackIssue for the app language from the
 * remote config and publishes its code URL, explanation, report options and three prompt items
 * through LiveData. submit gathers log files, zips them on an io thread, uploads the zip with the
 * issue id through FeedbackSessionManager, and reports the outcome on the main thread. progress is
 * measured from 0 to 10000: during an upload a timer raises it toward 9500, success sets it to
 * 10000 and failure resets it to 0. submitState moves from NORMAL to PENDING and then to SUCCESS
 * or FAILURE; reset puts it back to NORMAL and reloads the config.
 */
package com.cv.media.m.feedback.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.log.Logger;
import app.config2.ConfigManager;
import app.diagnostics.DiagnosticsManager;
import app.config.model.FeedBackItem;
import app.config.FeedbackIssue;
import app.model.IssueItem;
import app.feedback.logs.LogFileCollector;
import app.feedback.session.FeedbackSessionManager;
import com.cv.media.lib.common_utils.misc.VendorUtils;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.AutoDispose;

public class FeedBackFragmentViewModel extends BaseViewModel {

    // 提交状态
    private static final int FEEDBACK_NORMAL = 0;
    /**
     * These are the int values published through submitState for the UI to observe.
     */
    private static final int FEEDBACK_PENDING = 1;
    private static final int FEEDBACK_SUCCESS = 2;
    private static final int FEEDBACK_FAILURE = 3;

    /**
     * This is the timer's working counter on the 0–10000 scale; progressValue republishes it for
     * observers.
     */
    private int progress = 0;
    private MutableLiveData<List<FeedbackIssue>> configList = new MutableLiveData<>();
    private MutableLiveData<String> codeUrl = new MutableLiveData<>();
    private MutableLiveData<String> codeExplain = new MutableLiveData<>();
    private MutableLiveData<List<IssueItem>> reportOptions = new MutableLiveData<>();
    private MutableLiveData<List<FeedBackItem>> reportConfigs = new MutableLiveData<>();

    /**
     * Starts at FEEDBACK_NORMAL, so the getValue comparison in submit never unboxes a null.
     */
    private MutableLiveData<Integer> submitState = new MutableLiveData<>(0);
    private MutableLiveData<String> submitMessage = new MutableLiveData<>("");
    private MutableLiveData<String> buttonText = new MutableLiveData<>("");
    private MutableLiveData<String> promptMessage = new MutableLiveData<>("");
    private MutableLiveData<Integer> progressValue = new MutableLiveData<>(0);
    public MutableLiveData<Boolean> dialogVisible = new MutableLiveData<>();

    private MutableLiveData<FeedBackItem> firstConfig = new MutableLiveData<>();
    private MutableLiveData<FeedBackItem> secondConfig = new MutableLiveData<>();
    private MutableLiveData<FeedBackItem> thirdConfig = new MutableLiveData<>();
    private MutableLiveData<Boolean> contentVisible = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> reportOptionsVisible = new MutableLiveData<>();

 public MutableLiveData<Boolean> finished = new MutableLiveData<>();

 /**
  * Kept so that showFailure can stop the timer early and the timer's own tick can stop itself.
  */
 private Disposable timerDisposable = null;


    public MutableLiveData<Boolean> getFinished() {
        return finished;
    }

    public MutableLiveData<String> getSubmitMessage() {
        return submitMessage;
    }

    public MutableLiveData<Integer> getSubmitState() {
        return submitState;
    }

    public FeedBackFragmentViewModel(Application application) {
        super(application);
    }

    /**
     * Maps the app language to a position in the feedback issue list: "es" gives 1, "pt" gives 2
     * and every other language gives 0. Entry 0 therefore serves all languages except those two.
     */
    private int getLanguageIndex() {

        if ("es".equals(VendorUtils.getAppLanguage())) {
            return 1;

        } else if ("pt".equals(VendorUtils.getAppLanguage())) {

            return 2;
        } else {

            return 0;
        }
    }

    /**
     * When getFeedbackIssues returns null, only the button text changes and all other LiveData
     * keep their earlier values.
     */
    public void loadConfig() {
        buttonText.setValue(getApplication().getResources().getString(com.cv.media.feedback.StringResources.feedback_submit));
        List<FeedbackIssue> feedbackIssueList = ConfigManager.getInstance().getFeedbackIssues();
        if (feedbackIssueList != null) {
            configList.setValue(feedbackIssueList);
            FeedbackIssue feedbackConfig = new FeedbackIssue();
            // configList is assigned when the object is built, so this branch always runs; with
            // "pt" it reads index 2 of the list just published.
            if (configList != null) {
                feedbackConfig = configList.getValue().get(getLanguageIndex());
            }
            codeUrl.setValue(feedbackConfig.getCode_url());
            codeExplain.setValue(feedbackConfig.getCode_explain());
            List<IssueItem> reportOptionList = feedbackConfig.getReport_options();
            // Every option is deselected, so each load, including the one reset triggers, starts
            // with nothing selected.
            for (int i = 0; i < reportOptionList.size(); i++) {

                reportOptionList.get(i).setSelect(false);
            }
            List<FeedBackItem> reportConfigList = feedbackConfig.getReport_config();
            // reportOptionsVisible is only ever set to true here; an empty option list leaves both
            // values as they were.
            if (reportOptionList.size() > 0) {
                reportOptions.setValue(reportOptionList);
                reportOptionsVisible.setValue(true);
            }
            if (reportConfigList != null && reportConfigList.size() > 0) {

                setPromptConfigs(feedbackConfig.getPrompt_message(), reportConfigList);
            }
        }

    }

    public void reset() {
        submitMessage.setValue("");
        // loadConfig, called at the end, overwrites this text with feedback_submit, so after reset
        // the button shows feedback_submit.
        buttonText.setValue(getApplication().getResources().getString(com.cv.media.feedback.StringResources.feedback_ok));
        submitState.setValue(FEEDBACK_NORMAL);
        progress = 0;
        progressValue.setValue(0);
        finished.setValue(true);
        loadConfig();

    }

    private void setPromptConfigs(String promptMessage, List<FeedBackItem> reportConfigs) {
        // With fewer than three items nothing is published, not even the prompt message. Items 0,
        // 1 and 2 go to the first, second and third config, and any further items are ignored.
        if (reportConfigs != null && reportConfigs.size() >= 3) {
            this.promptMessage.setValue(promptMessage);
            firstConfig.setValue(reportConfigs.get(0));

            secondConfig.setValue(reportConfigs.get(1));

            thirdConfig.setValue(reportConfigs.get(2));
            // contentVisible depends only on whether the second item has non-empty content.
            if (reportConfigs.get(1) != null && !TextUtils.isEmpty(reportConfigs.get(1).getContent())) {

                contentVisible.setValue(true);

            } else {
                contentVisible.setValue(false);
            }
        }
    }

    public MutableLiveData<String> getCodeExplain() {
        return codeExplain;
    }

    public MutableLiveData<String> getButtonText() {
        return buttonText;
    }


    public MutableLiveData<String> getCodeUrl() {
        return codeUrl;
    }

    public MutableLiveData<FeedBackItem> getFirstConfig() {
        return firstConfig;
    }

    public MutableLiveData<FeedBackItem> getSecondConfig() {
        return secondConfig;
    }

    public MutableLiveData<FeedBackItem> getThirdConfig() {
        return thirdConfig;
    }


    public MutableLiveData<Integer> getProgress() {
        return progressValue;
    }

    public MutableLiveData<String> getPromptMessage() {
        return promptMessage;
    }

    public MutableLiveData<Boolean> getReportOptionsVisible() {
        return reportOptionsVisible;
    }

    public MutableLiveData<List<IssueItem>> getReportOptions() {
        return reportOptions;
    }

    /**
     * 上传日志文件
     */
    public void submit(String issueId) {
        // Taps are ignored while an upload is pending. The state turns PENDING synchronously,
        // before the chain starts, so an immediate second call returns here.
        if (FEEDBACK_PENDING == submitState.getValue()) return;
        submitState.setValue(FEEDBACK_PENDING);

        // create emits the file list once, map turns it into a single zip or throws, flatMap
        // uploads the zip with its extras, and the result is observed on the main thread.
        // AutoDispose ties the subscription to the view model's lifecycle.
        Observable
                .<List<File>>create(emitter -> buildAttachments(emitter))
                .subscribeOn(Schedulers.io())
                .map((files) ->
                {
                    File file = LogFileCollector.zipFiles(
                            LogFileCollector.buildZipFileName(),
                            files);

                    // A zip that is null, missing or not a regular file becomes a RuntimeException
                    // and reaches onSubmitError.
                    if (file != null && file.exists() && file.isFile()) {
                        return file;
                    } else {
                        throw new RuntimeException("file error");
                    }
                })
                .flatMap(file -> {

                    HashMap<String, String> extras = new HashMap<>();
                    // The issue id travels to the upload only as the "issueId" entry of the extras
                    // map.
                    extras.put("issueId", issueId);
                    return FeedbackSessionManager.getInstance().uploadLogFile(
                            0,
                            file,
                            extras
                    );
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(getLifecycleProvider()))
                .subscribe(success -> onSubmitSuccess(success), e -> onSubmitError(e));

        // The timer starts right after subscribing, so progress advances while files are still
        // being collected on the io thread.
        startProgressTimer();
    }

    private void buildAttachments(ObservableEmitter emitter) {

        // The logcat capture comes first in the list and is left out if it is null or does not
        // exist.
        File logcatFile = DiagnosticsManager
                .getInstance()
                .captureLogcatFile("logcat -v threadtime", 10);

        List<File> logs = new ArrayList<>();
        if (logcatFile != null && logcatFile.exists()) {
            logs.add(logcatFile);
        }

        // Each remaining source is added only when it is not null, in this order: cache log
        // directory, trace file, device info, latest response, log directory, then the logger
        // files. The two directories go into the list as they are, for zipFiles to handle.
        File cacheLogFile = LogFileCollector.getCacheLogDirectory(getApplication().getApplicationContext());

        File traceFile = LogFileCollector.getAnrTraceFile(getApplication().getApplicationContext());

        File deviceInfoFile = LogFileCollector.getLatestDeviceInfoFile();

        File latestResponseFile = LogFileCollector.getLatestResponseFile();

        File alogFile = LogFileCollector.getLogDirectory();

        List<File> javaLoggerFiles = Logger.getLogFiles(getApplication().getApplicationContext());

        if (cacheLogFile != null) {
            logs.add(cacheLogFile);
        }

        if (traceFile != null) {
            logs.add(traceFile);
        }

        if (deviceInfoFile != null) {
            logs.add(deviceInfoFile);
        }
        if (latestResponseFile != null) {
            logs.add(latestResponseFile);
        }
        if (alogFile != null) {
            logs.add(alogFile);
        }
        if (javaLoggerFiles != null) {

            logs.addAll(javaLoggerFiles);
        }

        // The list is emitted exactly once and then completed, so zipping and uploading happen
        // once per submit.
        emitter.onNext(logs);
        emitter.onComplete();
    }

    /**
     * The Boolean is not inspected: any value the upload emits leads to showSuccess.
     */
    private void onSubmitSuccess(Boolean success) {

        showSuccess();
    }

    private void onSubmitError(Throwable e) {

        showFailure();
        e.printStackTrace();
    }

    private void showSuccess() {
        // The timer is not disposed here; its next tick sees progress at 10000, which is at least
        // 9500, and disposes itself.
        progress = 10000;
        progressValue.setValue(10000);
        submitMessage.setValue(getApplication().getResources().getString(com.cv.media.feedback.StringResources.feedback_submitted));
        buttonText.setValue(getApplication().getResources().getString(com.cv.media.feedback.StringResources.feedback_ok));
        submitState.setValue(FEEDBACK_SUCCESS);
        finished.setValue(true);
    }

    private void showFailure() {
        // On failure the timer is stopped first. Otherwise later ticks would keep adding 40 to the
        // progress that was just reset to 0.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }

        submitMessage.setValue(getApplication().getResources().getString(com.cv.media.feedback.StringResources.feedback_submit_failed));
        buttonText.setValue(getApplication().getResources().getString(com.cv.media.feedback.StringResources.feedback_submit_again));
        progress = 0;
        progressValue.setValue(0);
        submitState.setValue(FEEDBACK_FAILURE);
        finished.setValue(true);

    }

    private void startProgressTimer() {

        submitState.setValue(FEEDBACK_PENDING);
        submitMessage.setValue(getApplication().getResources().getString(com.cv.media.feedback.StringResources.feedback_submitting));
        buttonText.setValue(getApplication().getResources().getString(com.cv.media.feedback.StringResources.feedback_submit_started));

       // The first tick comes after 100 ms and then one every 40 ms, each adding 40. After 237
       // ticks progress is 9480; tick 238, about 9.6 s in, brings it to 9520, and tick 239
       // disposes the timer, so progress holds at 9520 until the upload finishes.
       timerDisposable = Observable.interval(100, 40, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(getLifecycleProvider()))
                .subscribe((value) -> {
                    if (progress >= 9500) {
                        timerDisposable.dispose();
                    } else {
                        progress += 40;
                        progressValue.setValue(progress);
                    }
                }, (e) -> {
                });

        // The timer is also registered with getDisposables, so it is cleared together with the
        // view model.
        getDisposables().add(timerDisposable);
    }
}
