/*
 * Dialog that lists the configured playback report entries, slid in from the bottom in portrait or
 * from the right in landscape. onCreate drops the title, and onCreateView inflates the layout.
 * onViewCreated wires up the list and the cancel button, then fills the adapter with the report
 * option for the current language; when no usable option exists, it passes a message to b.w.a_2.H0
 * and dismisses. onStart then sizes and places the window. Item clicks and cancel are handled by
 * listener objects built with this dialog.
 */
package com.cv.mobile.m.player.reportlog;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.c.config.model.ReportLog;
import com.cv.mobile.c.ui.view.FontTextView;

import e.d.a.b.c.i.ReportOption;
import e.d.a.b.c.l.ConfigManager;
import e.d.a.c.b.l.AppContextProvider;
import e.d.a.c.b.n.LocaleUtils;
import com.cv.media.lib.log.Logger;
import e.d.b.b.l.k.FeedbackPresenter;
import e.d.b.c.e.c0.x1.ReportCallback;
import e.d.b.c.e.d0.CancelClickListener;
import e.d.b.c.e.d0.ItemClickCallback;
import e.d.b.c.e.d0.ReportLogAdapter;
import e.d.b.c.e.d0.ReportLogTypeToken;
import e.d.b.c.e.IdRes;
import e.d.b.c.e.LayoutRes;
import e.d.b.c.e.StringRes;
import e.d.b.c.e.StyleIds;

import java.lang.reflect.Type;
import java.util.List;

public class PlayFeedbackDialog extends DialogFragment {

    public static final String TAG = PlayFeedbackDialog.class.getSimpleName();

    public RecyclerView recyclerView;
    public FontTextView cancelText;

    public ReportLogAdapter adapter;
    public FeedbackPresenter presenter;
    public ReportCallback callback;

    @Override
    public void onStart() {
        super.onStart();
        try {
            Window window = requireDialog().getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            Context context = AppContextProvider.getContext();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // sw is the shorter screen side and sh the longer, whatever the current rotation; on a
            // 1080x2340 screen, sh is 2340.
            int sw = Math.min(dm.widthPixels, dm.heightPixels);
            int sh = Math.max(dm.widthPixels, dm.heightPixels);
            Configuration configuration = context.getResources().getConfiguration();
            boolean landscape = configuration.orientation == ORIENTATION_LANDSCAPE;
            // In landscape the dialog takes half the longer side (1170 px in that example) and the
            // full height. In portrait it takes the full width and keeps its default height.
            wlp.width = landscape ? (sh / 2) : MATCH_PARENT;
            if (landscape) {
                wlp.height = MATCH_PARENT;
            }
            wlp.gravity = landscape ? Gravity.RIGHT : Gravity.BOTTOM;
            wlp.windowAnimations = landscape ? StyleIds.RightInAndOutStyle : StyleIds.BottomInAndOutStyle;
            // Clearing the decor view's padding and making the background transparent lets the
            // inflated layout reach the window edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(wlp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            Logger.e(TAG, "set report width fail");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cancelText = view.findViewById(IdRes.tv_cancel);
        recyclerView = view.findViewById(IdRes.recycleView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The item callback and the cancel listener both receive this dialog so that they can act
        // on it.
        adapter = new ReportLogAdapter(getContext(), new ItemClickCallback(this));
        recyclerView.setAdapter(adapter);

        cancelText.setOnClickListener(new CancelClickListener(this));

        // The options are serialized to JSON and parsed back as a typed list, using the type from
        // ReportLogTypeToken. Empty text is treated like a connection error.
        String liveReportConfigText = b.w.a_2.E().toJson(ConfigManager.getInstance().getReportOptions());
        if (!TextUtils.isEmpty(liveReportConfigText)) {
            Type type = new ReportLogTypeToken(this).getType();
            List<ReportOption> list = (List<ReportOption>) b.w.a_2.E().fromJson(liveReportConfigText, type);
            ReportOption reportOption = null;
            if (list != null) {
                // Option id per language: 0 default, 1 Spanish, 2 Portuguese
                String lang = LocaleUtils.getLanguage();
                // Any other language, including a null one, falls back to id 0; for example, "pt"
                // selects 2.
                int langIndex = 0;
                if ("es".equals(lang)) {
                    langIndex = 1;
                } else if ("pt".equals(lang)) {
                    langIndex = 2;
                }
                // The loop does not stop at the first match, so when several options share the id,
                // the last one wins. A null list leaves reportOption null.
                for (ReportOption reportOption2 : list) {
                    if (reportOption2.getId() == langIndex) {
                        reportOption = reportOption2;
                    }
                }
            }
            if (reportOption == null) {
                b.w.a_2.H0(AppContextProvider.getContext(), StringRes.toast_connect_error);
                dismiss();
            } else {
                // A null or empty playback list logs an error, passes the "configuration does not
                // exist" tip to b.w.a_2.H0 and closes the dialog.
                if (reportOption.getReport_options_playback() == null || reportOption.getReport_options_playback().size() <= 0) {
                    Logger.e(TAG, "report options playback is empty");
                    b.w.a_2.H0(AppContextProvider.getContext(), StringRes.feedback_configuration_no_exist_tips);
                    dismiss();
                } else {
                    List<ReportLog> reportOptions = reportOption.getReport_options_playback();
                    if (reportOptions != null && reportOptions.size() > 0) {
                        // The adapter's list is replaced rather than appended to, and
                        // notifyDataSetChanged redraws every row.
                        adapter.reportLogs.clear();
                        adapter.reportLogs.addAll(reportOptions);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            b.w.a_2.H0(AppContextProvider.getContext(), StringRes.toast_connect_error);
            dismiss();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only removes the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is not attached to the container here, because the DialogFragment places the
        // returned view in its dialog itself.
        return inflater.inflate(LayoutRes.dialog_play_feedback, container, false);
    }
}
