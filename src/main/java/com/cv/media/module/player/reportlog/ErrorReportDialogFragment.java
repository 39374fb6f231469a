/*
 * Shows a dialog where the user picks playback issues and uploads a bundle of diagnostic files
 * along with the chosen issue ids. The options come from the feedback config, filtered by an id
 * derived from the app language. On submit, an RxJava chain gathers logs on an io thread, zips
 * them and asks CloudPlayRepository for an upload Observable, which the main-thread subscriber
 * then runs. The UI moves from option list to timer-driven progress bar to a success or failure
 * icon, and the shared submitState decides whether the submit button retries or dismisses.
 * Subscriptions go into a CompositeDisposable created in onCreate and are also bound to the
 * fragment lifecycle through AutoDispose.
 */
package com.cv.media.module.player.reportlog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.tools.AppInfo;
import com.cv.media.lib.common_utils.tools.JsonUtils;
import com.cv.media.lib.common_utils.tools.VendorUtils;
import com.cv.media.lib.common_utils.utils.storage.FileUtils;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;
import com.cv.media.lib.common_utils.utils.storage.ZipUtils;
import com.cv.media.lib.tracker.EventTracker;
import com.cv.media.player.PlayerContext;
import com.cv.media.player.R;
import com.cv.media.m.player.cloud2.CloudPlayRepository;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.device.info2.NetworkMonitor;
import app.log.Logger;
import app.toast.ToastUtils;
import app.config2.ConfigManager;
import app.diagnostics.DiagnosticsManager;
import app.model.IssueItem;
import app.config.FeedbackIssue;
import app.analytics.HotTrackerEvents;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ErrorReportDialogFragment extends DialogFragment {
    public static final String TAG = ErrorReportDialogFragment.class.getSimpleName();

    private View rootView;
    private IssueAdapter issueAdapter;

    /**
     * Bar position in the units passed to setProgress: the timer adds 40 per tick up to 9500,
     * success jumps to 10000 and failure resets to 0.
     */
    private int progressValue = 0;
    /**
     * Only submitReport sets 1, showSubmitSuccess sets 2 and showSubmitFailure sets 3; nothing
     * resets it to 0 while the fragment lives.
     */
    private int submitState = 0;  // 0: idle  1: submitting  2: success  3: failure
    /**
     * Kept in a field so the tick callback in startProgress can dispose its own timer once the bar
     * reaches its ceiling.
     */
    private Disposable progressTimer = null;

    private TextView titleView;
    private RecyclerView recyclerView;

    private LinearLayout operationLayout;
    private Button submitButton;
    private Button cancelButton;

    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private ImageView resultIcon;
    private TextView explainText;

    /**
     * Removing any fragment already under TAG in the same transaction that show commits keeps a
     * single dialog under that tag. The commit runs later, so a caller can still call
     * setPayloadProvider on the returned instance before its views are created.
     */
    public static ErrorReportDialogFragment newInstance(FragmentManager fm, Bundle args) {
        Fragment prev = fm.findFragmentByTag(TAG);
        FragmentTransaction ft = fm.beginTransaction();
        if (prev != null) {
            ft.remove(prev);
        }

        ErrorReportDialogFragment fragment = new ErrorReportDialogFragment();
        fragment.setArguments(args);
        fragment.show(ft, TAG);

        return fragment;
    }

    /**
     * Created in onCreate and disposed in onDestroy; submitReport and startProgress add their
     * subscriptions here.
     */
    private CompositeDisposable disposables;

    /**
     * Optional source of the ReportEntry. When it is null, no play JSON file is written and the
     * upload gets a null entry.
     */
    private ReportProvider payloadProvider;

    public void setPayloadProvider(ReportProvider provider) {
        this.payloadProvider = provider;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 lets DialogFragment pick its default theme for the no-title style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check guards a second onDestroy call after the composite was cleared.
        if (disposables != null) {
            if (!disposables.isDisposed()) {
                disposables.dispose();
                disposables = null;
            }
        }
    }

    /**
     * Called only inside onStart's try block, so any exception here, including a missing context,
     * falls back to the fixed sizes.
     */
    private int getDimenPixelSize(int dimenId) {
        return getContext().getResources().getDimensionPixelSize(dimenId);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // Runs on every start, so the centered fixed size is reapplied whenever the dialog returns
        // to the foreground.
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        try {
            lp.width = getDimenPixelSize(R.dimen.c_ui_sm_700);

            lp.height = getDimenPixelSize(R.dimen.c_ui_sm_442);
        } catch (Exception e) {
            // fall back to fixed pixel sizes
            lp.width = 900;
            // These are raw pixels, not scaled by screen density like the dimension resources
            // above.
            lp.height = 600;
        }
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.m_player_layout_error_report_dialog,
                container,
                false
        );

        // Color 0 is fully transparent, so only the inflated layout's own background is visible
        // around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // initViews must run first: the click listeners and the option loader both use the views
        // and the adapter it assigns.
        initViews();
        bindClickListeners();
        loadReportOptions();

        return rootView;
    }

    private void initViews() {
        titleView = rootView.findViewById(R.id.error_report_title);

        recyclerView = rootView.findViewById(R.id.recycleView);

        operationLayout = rootView.findViewById(R.id.error_report_operation);
        submitButton = rootView.findViewById(R.id.btn_error_report_submit);
        cancelButton = rootView.findViewById(R.id.btn_error_report_cancel);

        progressLayout = rootView.findViewById(R.id.layout_progress);
        progressBar = rootView.findViewById(R.id.progress_bar);
        resultIcon = rootView.findViewById(R.id.iv_report_result);
        explainText = rootView.findViewById(R.id.tv_explain);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);


        // The adapter starts with no issues and is filled later by showReportOptions.
        issueAdapter = new IssueAdapter(getContext());
        recyclerView.setAdapter(issueAdapter);
    }

    private void bindClickListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States 0, 1 and 3 call submitReport, so after a failure the same button retries.
                // While a submission runs, startProgress hides the button, so state 1 is not
                // reached through a click.
                if (submitState != 2) {
                    submitReport();
                } else {
                    dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns the metric directory only if it exists and has at least one entry; a null result
     * makes submitReport leave it out of the archive.
     */
    private File getCacheLogDir() {
        File cacheLogDir = new File(StoragePaths.getMetricDir(AppContextHolder.getContext()));
        if (!cacheLogDir.exists() || !cacheLogDir.isDirectory()) {
            return null;
        }

        if (cacheLogDir.listFiles() == null || cacheLogDir.listFiles().length <= 0) {
            return null;
        }

        return cacheLogDir;
    }

    /**
     * Copies the newest ANR trace into the app data dir as token_traces_versionCode_timestamp.txt
     * and returns the copy, or null when no trace is found or the copy fails. From Android P the
     * trace directory comes from a system property; earlier versions read a single trace file path
     * instead.
     */
    private File getAnrTraceFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String anrTracePathName = SystemProperties.get("dalvik.vm.stack-trace-dir", "/data/anr");
            File anrTraceDir = new File(anrTracePathName);
            if (!anrTraceDir.exists() || !anrTraceDir.isDirectory()) {
                return null;
            }

            File dstTraceFile = new File(
                    StoragePaths.getAppDataDir(AppContextHolder.getContext()),
                    PlayerContext.getInstance().getLocalToken() + "_" +
                            "traces_" +
                            AppInfo.getVersionCode() + "_" +
                            new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".txt");

            File[] files = anrTraceDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // An entry is accepted only when its full path string begins with this literal
                    // prefix.
                    if (pathname.toString().startsWith("/data/anr/anr_")) {
                        return true;
                    }
                    return false;
                }
            });

            if (files == null) {
                return null;
            }

            // One match needs no sorting, and files[0] below is then that match.
            if (files.length == 0) {
                return null;
            } else if (files.length == 1) {
                // ignore and use the only one
            } else if (files.length >= 2) { //sort!!!
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        //Sort By descending order
                        long lastModified1 = f1.lastModified();
                        long lastModified2 = f2.lastModified();

                        // Arguments are swapped to sort newest first: modification times 100, 300
                        // and 200 sort to 300, 200, 100, so files[0] is the file stamped 300.
                        return Long.compare(lastModified2, lastModified1);
                    }
                });
            }

            try {
                FileUtils.copy(files[0], dstTraceFile);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return dstTraceFile;
        } else {
            String tracePathname = SystemProperties.get("dalvik.vm.stack-trace-file", "/data/anr/traces.txt");
            File traceFile = new File(tracePathname);
            if (!traceFile.exists()) {
                return null;
            }

            File dstTraceFile = new File(
                    StoragePaths.getAppDataDir(AppContextHolder.getContext()),
                    PlayerContext.getInstance().getLocalToken() + "_" +
                            "traces_" +
                            AppInfo.getVersionCode() + "_" +
                            new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".txt");
            try {
                FileUtils.copy(traceFile, dstTraceFile);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            return dstTraceFile;
        }
    }

    /**
     * Same rules as getCacheLogDir, applied to the crash directory: it must exist, be a directory
     * and be non-empty.
     */
    private File getFilesLogDir() {
        File fileLogDir = new File(StoragePaths.getCrashDir(AppContextHolder.getContext()));
        if (!fileLogDir.exists() || !fileLogDir.isDirectory()) {
            return null;
        }

        if (fileLogDir.listFiles().length <= 0) {
            return null;
        }

        return fileLogDir;
    }

    /**
     * Delegates the dump to DiagnosticsManager and passes the result on only when it is an
     * existing regular file.
     */
    private File getPlayerLogFile() {
        File logFile = DiagnosticsManager.getInstance().dumpDeviceInfo();
        if (logFile != null && logFile.exists() && logFile.isFile()) {
            return logFile;
        }
        return null;
    }

    /**
     * Same check as getPlayerLogFile, applied to the dump of recorded responses.
     */
    private File getSecondaryLogFile() {
        File responseFile = DiagnosticsManager.getInstance().dumpResponses();
        if (responseFile != null && responseFile.exists() && responseFile.isFile()) {
            return responseFile;
        }
        return null;
    }

    /**
     * Maps the app language to the id compared with FeedbackIssue.getId: "es" gives 1, "pt" gives
     * 2 and any other value, null included, gives 0.
     */
    private int getReportPlatformId() {
        String lang = VendorUtils.getAppLanguage();
        if ("es".equals(lang)) {
            return 1;
        } else if ("pt".equals(lang)) {
            return 2;
        }
        return 0;
    }

    /**
     * Writes the provider's ReportEntry as Gson JSON to mac_play_versionCode_timestamp.json in the
     * log dir. The path is built by plain concatenation, so it depends on getLogDir's string
     * ending in a separator. mkdir creates only the last directory level. Any exception is logged
     * and yields null.
     */
    private File createPlayJsonFile() {
        if (this.payloadProvider == null) {
            return null;
        }

        String logFileDir = StoragePaths.getLogDir(AppContextHolder.getContext());
        File logDir = new File(logFileDir);
        if (!logDir.exists()) {
            logDir.mkdir();
        }

        FileWriter fileWriter = null;
        BufferedWriter out = null;
        try {
            String fileName = logFileDir +
                    NetworkMonitor.getInstance().getNormalizedMac() + "_" +
                    "play_" +
                    AppInfo.getVersionCode() + "_" +
                    new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".json";
            // Append mode combined with a timestamp accurate to the second means two calls within
            // the same second add to one file.
            fileWriter = new FileWriter(fileName, true);//true:append content
            out = new BufferedWriter(fileWriter);

            ReportEntry reportEntry = this.payloadProvider.getReportEntry();
            Logger.infoFormat(TAG, "getObFromPlay fileName: %s", fileName);
            out.write(new Gson().toJson(reportEntry));

            // The finally block closes the writers before the caller receives this File, so the
            // JSON is flushed to disk by then.
            return new File(fileName);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "getObFromPlay failed!!!");
        } finally {
            if (out != null) {
                try {
                    // Closing the BufferedWriter also closes the FileWriter beneath it; the second
                    // close below then has no further effect.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private void loadReportOptions() {
        // The config list is turned into JSON and parsed back as List<FeedbackIssue>; an empty
        // string skips the parse.
        String reportStr = JsonUtils.getGson().toJson(ConfigManager.getInstance().getFeedbackIssues());
        Logger.infoFormat(TAG, "initData reportStr:%s", reportStr);
        if (!TextUtils.isEmpty(reportStr)) {
            Type showType = new TypeToken<List<FeedbackIssue>>() {
            }.getType();
            List<FeedbackIssue> reportConfigList = JsonUtils.getGson().fromJson(reportStr, showType);
            if (reportConfigList != null) {
                for (FeedbackIssue config : reportConfigList) {
                    // Each config whose id matches and has a non-empty playback option list goes
                    // to showReportOptions, in list order.
                    if (config.getId() == getReportPlatformId()) {
                        if (config.getReport_options_playback() != null && config.getReport_options_playback().size() > 0) {
                            showReportOptions(config.getReport_options_playback());
                        }
                    }
                }
            }
        }
    }

    private void showReportOptions(List<IssueItem> options) {
        // The guard repeats the caller's check, so the adapter is never handed an empty or null
        // list.
        if (options == null || options.size() <= 0) {
            return;
        }

        issueAdapter.setIssues(options);
    }

    private void showSubmitSuccess() {
        // State 2 turns the next submit click into dismiss().
        submitState = 2;

        // The bar is filled to 10000 and then hidden.
        progressValue = 10000;
        progressBar.setProgress(progressValue);
        progressBar.setVisibility(View.GONE);

        resultIcon.setVisibility(View.VISIBLE);
        resultIcon.setImageResource(R.drawable.successful_icon);
        explainText.setText(getResources().getString(R.string.report_issue_submitted_success_tips));

        // The same submit button is relabelled and focused as the confirm action; the cancel
        // button stays hidden here.
        submitButton.setText(getResources().getString(R.string.report_log_ok));
        submitButton.setVisibility(View.VISIBLE);
        submitButton.requestFocus();
    }

    private void showSubmitFailure() {
        // State 3 keeps the submit button as a retry, and the cancel button is shown again so the
        // user can leave.
        submitState = 3;

        resultIcon.setVisibility(View.VISIBLE);
        resultIcon.setImageResource(R.drawable.failure_icon);
        cancelButton.setVisibility(View.VISIBLE);
        explainText.setText(getResources().getString(R.string.report_issue_submitted_failed_tips));

        submitButton.setVisibility(View.VISIBLE);
        submitButton.requestFocus();

        // Resetting to 0 makes a retry animate from an empty bar instead of from the stalled
        // value.
        progressValue = 0;
        progressBar.setProgress(progressValue);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Returns early with a toast if nothing is selected, leaving submitState unchanged. Otherwise
     * it builds the gather, zip and upload chain, starts the progress animation and sends a
     * feedback tracker event, all before the upload finishes.
     */
    private void submitReport() {
        String reportIssueIds = collectIssueIds();
        if (TextUtils.isEmpty(reportIssueIds)) {
            ToastUtils.showText(getActivity(), getResources().getString(R.string.report_log_submit_no_reason));
            return;
        }

        // Set before any asynchronous work starts; the UI switch to the progress view happens in
        // startProgress after the chain is subscribed.
        submitState = 1;

        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<File>>() {
            @Override
            public void subscribe(ObservableEmitter<List<File>> emitter) {
                // The captured logcat output is added first, and only if the file exists.
                File logcatFile = DiagnosticsManager.getInstance().captureLogcatFile("logcat -v threadtime", 10);
                List<File> files = new ArrayList<>();

                if (logcatFile != null && logcatFile.exists()) {
                    files.add(logcatFile);
                }

                // Each collector returns null when its source is missing, so the list holds only
                // what was found, in this fixed order after logcat: crash dir, ANR copy, device
                // info, responses, metric dir, play JSON.
                File dumpFilesDir = getFilesLogDir();
                File anrTraceFile = getAnrTraceFile();
                File dumpPlayerLog = getPlayerLogFile();
                File dumpResponseLog = getSecondaryLogFile();
                File dumpCacheLogDir = getCacheLogDir();
                File playJsonFile = createPlayJsonFile();

                if (dumpFilesDir != null) {
                    files.add(dumpFilesDir);
                }
                if (anrTraceFile != null) {
                    files.add(anrTraceFile);
                }
                if (dumpPlayerLog != null) {
                    files.add(dumpPlayerLog);
                }
                if (dumpResponseLog != null) {
                    files.add(dumpResponseLog);
                }
                if (dumpCacheLogDir != null) {
                    files.add(dumpCacheLogDir);
                }
                if (playJsonFile != null) {
                    files.add(playJsonFile);
                }

                // Exactly one list is emitted, possibly empty, before completion.
                emitter.onNext(files);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .map(new Function<List<File>, File>() {
                    @Override
                    public File apply(List<File> files) {
                        File zipFile = ZipUtils.zipFiles(
                                DiagnosticsManager.getInstance().buildArchiveName(),
                                files);

                        if (zipFile == null || !zipFile.exists() || !zipFile.isFile()) {
                            // A missing archive turns into an error that reaches the outer error
                            // consumer, which shows the failure state.
                            throw new RuntimeException("file error");
                        }
                        return zipFile;
                    }
                }).map(new Function<File, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(File file) {
                        // The entry is requested again here, separately from createPlayJsonFile,
                        // so the provider may be asked for it twice during one submission.
                        ReportEntry reportEntry = null;
                        if (payloadProvider != null) {
                            reportEntry = payloadProvider.getReportEntry();
                        }

                        // Only builds the upload Observable; it is not subscribed until the outer
                        // consumer receives it on the main thread.
                        return CloudPlayRepository.getInstance().submitIssueReport(
                                1,
                                reportIssueIds,
                                file,
                                true,
                                reportEntry,
                                null);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Consumer<Observable<Boolean>>() {
                    @Override
                    public void accept(Observable<Boolean> observable) {
                        // Any emitted Boolean, true or false, shows success; only an error from
                        // the upload shows failure.
                        observable.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) {
                                        Logger.info(TAG, "upload log success");
                                        showSubmitSuccess();

                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        Logger.info(TAG, "upload log failed");
                                        showSubmitFailure();
                                        throwable.printStackTrace();
                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.info(TAG, "upload log failed");
                        showSubmitFailure();
                        throwable.printStackTrace();
                    }
                });

        // Also kept in the composite so that onDestroy disposes it if the lifecycle binding has
        // not already.
        disposables.add(disposable);
        startProgress();
        // The tracker event is sent when submission starts, whatever the later upload result.
        EventTracker.get(HotTrackerEvents.class).reportFeedback(reportIssueIds);
    }

    /**
     * Swaps the option list for the progress view and hides both buttons; submit becomes INVISIBLE
     * rather than GONE, so it keeps its layout space.
     */
    private void startProgress() {
        progressLayout.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.VISIBLE);

        recyclerView.setVisibility(View.GONE);
        submitButton.setVisibility(View.INVISIBLE);
        resultIcon.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        explainText.setText(getResources().getString(R.string.report_log_submitting));

        // The first tick comes after 100 ms, then every 40 ms, each adding 40. Starting from 0,
        // the value passes 9480 to 9520 on the 238th tick, about 9.6 s in. The next tick stops the
        // timer, and the bar holds there until the result arrives.
        progressTimer = Observable.interval(100, 40, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (progressValue < 9500) {
                            progressValue += 40;
                            progressBar.setProgress(progressValue);
                        } else {
                            // The field is assigned when subscribe returns on the main thread, and
                            // ticks are delivered to that same thread, so it is set before the
                            // first callback runs.
                            progressTimer.dispose();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Timer errors are ignored, and the bar just stops moving.
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
        disposables.add(progressTimer);
    }

    /**
     * Joins the selected ids with a trailing comma: ids 3 and 7 give "3,7,", and no selection
     * gives "", which submitReport treats as nothing chosen.
     */
    private String collectIssueIds() {
        StringBuilder ids = new StringBuilder();
        List<IssueItem> selectedIssues = issueAdapter.getSelectedIssues();
        for (IssueItem option: selectedIssues) {
            ids.append(option.getIssueId());
            ids.append(",");
        }

        return ids.toString();
    }
}
