/*
 * Shows a list of feedback reasons with a free-text box and submits the chosen ones through
 * FeedBackViewModel. initData fills the view model's LiveData from ConfigManager's report groups,
 * picks one group by the current language and clears each option's selection. configUI wires the
 * RecyclerView adapter, the submit button and the description box's touch listener. A submit click
 * reads submitState: in state 2 it closes the screen, otherwise it builds a comma-separated list
 * of selected issue ids and hands it to the view model. dispatchTouchEvent and onClick both hide
 * the soft keyboard in certain cases.
 */
package com.cv.media.mobile.m.feedback.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.config.model.ReportLog;
import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.media.mobile.m.feedback.viewmodel.FeedBackViewModel;

import shared.media.app.base.config.manager.ConfigManager;
import shared.media.app.base.config.model.ReportGroup;
import shared.media.app.core.framework.locale.LanguageUtils;
import shared.media.app.modules.impl.feedback.R;
import shared.media.app.modules.impl.feedback.adapter.ReportAdapter;
import shared.media.app.modules.impl.feedback.databinding.FeedbackActivityLayoutBinding;
import shared.media.app.modules.impl.feedback.listener.HideKeyboardTouchListener;
import shared.media.app.modules.impl.feedback.listener.ReportItemClickListener;
import shared.media.app.modules.impl.feedback.listener.SubmitEnabledObserver;
import shared.media.app.modules.impl.feedback.listener.SubmitStateObserver;
import shared.media.ui.widget.dialog.loading.LoadingDialog;

import support.toast.ToastHelper;

import java.util.List;

@Route(path = "/feedback/p_feedback")
public class FeedBackActivity extends MVVMBaseActivity<FeedBackViewModel, FeedbackActivityLayoutBinding>
        implements View.OnClickListener {

    /**
     * dismissLoading does nothing while this is still null.
     */
    public LoadingDialog loadingDialog;
    public ReportAdapter reportAdapter;
    public static final int DEFAULT_TYPE = 0;

    @Override
    public int getLayoutId() {
        return R.layout.feedback_activity_layout;
    }

    @Override
    public void initData() {

        // The observer is attached before submitEnabled is set further down, so it also receives
        // that later true value.
        viewModel.submitEnabled.observe(this, new SubmitEnabledObserver(this));

        String strBtn = viewModel.getApplication().getResources().getString(R.string.feedback_submit);
        viewModel.submitLabel.setValue(strBtn);

        // When the config has no report groups, nothing below runs except the submitState
        // observer, and submitEnabled keeps its null start value.
        List<ReportGroup> groups = ConfigManager.getInstance().getReportGroups();
        if (groups != null) {
            viewModel.reportGroups.setValue(groups);

            // This fresh instance is only a placeholder; it is replaced by the entry chosen for
            // the language.
            ReportGroup reportGroup = new ReportGroup();
            LiveData<List<ReportGroup>> reportGroups = viewModel.reportGroups;
            // groups are indexed by language: 0 default, 1 Spanish, 2 Portuguese
            int group;
            if ("es".equals(LanguageUtils.getLanguage())){
                group = 1;
            }else if ("pt".equals(LanguageUtils.getLanguage())){
                group = 2;
            }else {
                //默认
                group = 0;
            }
            if (reportGroups != null){
                // The language index picks one entry; for example, language "pt" gives group 2,
                // the third entry of the list just stored.
                reportGroup = reportGroups.getValue().get(group);
            }

            //重置 reasons状态
            List<ReportLog> logs = reportGroup.getReport_options();
            // Clearing select on every option makes the list start with nothing ticked each time
            // initData runs.
            for (int i = 0; i < logs.size(); i++) {
                logs.get(i).setSelect(false);
            }


            // An empty option list leaves reportOptions unset and does not touch submitEnabled.
            if (logs.size() > 0) {
                viewModel.reportOptions.setValue(logs);
                viewModel.submitEnabled.setValue(true);
            }
        }

        viewModel.submitState.observe(this, new SubmitStateObserver(this));
    }

    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void configUI(View view) {
        super.configUI(view);
        // Vertical orientation is passed to the constructor and set again on the next line; both
        // give the same vertical list.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        reportAdapter = new ReportAdapter(this);
        reportAdapter.itemClickListener = ReportItemClickListener.DEFAULT;
        binding.recyclerView.setAdapter(reportAdapter);
        binding.btnSubmit.setOnClickListener(this);

        binding.btnSubmit.setOnClickListener(this);
        binding.edtDescription.setOnTouchListener(new HideKeyboardTouchListener(this));

    }


    /**
     * Get touch event
     * 获取触屏动作
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down is checked. The event is always passed on to super afterward, so hiding
        // the keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            // getCurrentFocus can be null; isShouldHideInput then returns false because null is
            // not an EditText.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // true when the focused view is an EditText and the touch lies outside its bounds
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Example: an EditText at window position (10, 100) sized 200 by 50 spans x 10 to 210 and
        // y 100 to 150. A touch at (50, 120) is inside and keeps the keyboard, while a touch
        // exactly on an edge counts as outside because the comparisons are strict.
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = v.getHeight() + top;
            int right = v.getWidth() + left;
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_submit) {

            // The value unboxes from the view model's LiveData, which starts at 0, so a value
            // exists before any submit.
            int state = viewModel.submitState.getValue();
            if (state == 2) {
                FeedBackActivity.this.finish();
            } else {
                // Each selected issue id is followed by a comma. For example, ids 3 and 7 with a
                // non-empty description give "3,7,100", and without a description they give
                // "3,7,".
                StringBuilder reasonsBuilder = new StringBuilder();

                for (ReportLog item : reportAdapter.getSelected()) {
                    reasonsBuilder.append(item.getIssueId()).append(",");
                }
                if (binding.edtDescription.getText() != null
                        && !TextUtils.isEmpty(binding.edtDescription.getText().toString())) {
                    reasonsBuilder.append(100);
                }

                String reasons = reasonsBuilder.toString();

                // This is empty only when no option is selected and the description is empty; then
                // a toast asks for a reason and nothing is sent.
                if (TextUtils.isEmpty(reasons)) {
                    ToastHelper.show(
                            this, getResources().getString(R.string.feedback_submit_no_reason), -1);
                } else {

                    String description = binding.edtDescription.getText() != null
                            ? binding.edtDescription.getText().toString() : "";
                    submitRequest(reasons, description);
                }

            }

        }
        // Any clicked view other than the description box hides the keyboard, including the submit
        // button after it has been handled above.
        if (viewId != R.id.edt_description) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void submitRequest(String reportOptions, String desc) {
        // The view model's static method takes the instance explicitly and runs the whole
        // submission from there.
        FeedBackViewModel.submitRequest(viewModel, reportOptions, desc);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getVariableId() {
        return 33;
    }
}
