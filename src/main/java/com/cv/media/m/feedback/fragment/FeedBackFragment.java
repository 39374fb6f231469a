/*
 * Fragment that lists feedback issues, lets the user tick some and submit them, and can show a
 * dialog with a code image. configUI underlines the submit text, sets up the tips list and its
 * adapter, and routes the button clicks to onClick. loadData observes the view model's visibility
 * flag and then asks the view model to load the config; each true value refills the adapter from
 * the report options. onClick then drives submission and reset from the view model's submit state.
 */
package com.cv.media.m.feedback.fragment;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.cv.media.lib.mvx.mvvm.MVVMBaseFragment;
import com.cv.media.lib.tracker.TrackerManager;
import com.cv.media.message.BR;
import com.cv.media.feedback.FeedbackDimens;
import com.cv.media.feedback.FeedbackDrawableIds;
import com.cv.media.feedback.FeedbackLayoutIds;
import com.cv.media.feedback.FeedbackViewIds;
import com.cv.media.feedback.StringResources;
import com.cv.media.m.feedback.adapter.FeedBackTipsAdapter;
import com.cv.media.feedback.databinding.FeedBackFragmentBinding;
import com.cv.media.m.feedback.viewmodel.FeedBackFragmentViewModel;

import app.model.IssueItem;
import app.analytics.HotTrackerEvents;
import app.toast.ToastUtils;

import java.util.List;

public class FeedBackFragment
    extends MVVMBaseFragment<FeedBackFragmentViewModel, FeedBackFragmentBinding>
    implements View.OnClickListener {

  private static final String TAG = FeedBackFragment.class.getSimpleName();
  private FeedBackTipsAdapter adapter;
  private AlertDialog mCodeDialog;

  @Override
  public int getLayoutId() {
    return FeedbackLayoutIds.feedback_fragment_layout;
  }

  @Override
  public void configUI(View view) {
    super.configUI(view);
    // setFlags replaces all paint flags, so anti-aliasing has to be turned back on afterwards.
    binding.submitButtonText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    binding.submitButtonText.getPaint().setAntiAlias(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
    binding.tipsList.setLayoutManager(layoutManager);
    adapter = new FeedBackTipsAdapter(getContext());
    binding.tipsList.setAdapter(adapter);
    binding.showCodeButton.setOnClickListener(this::onClick);
    binding.submitButtonText.setOnClickListener(this::onClick);
    binding.button1.setOnClickListener(this::onClick);
  }

  @Override
  public int getVariableId() {
    return BR.viewModel;
  }

  @Override
  protected void loadData() {
    // The fragment acts as the lifecycle owner, so updates stop once it is destroyed.
    viewModel.getReportOptionsVisible().observe(
        this,
        this::updateTips
    );
    viewModel.loadConfig();
  }

  @Override
  public void onClick(View view) {
    int i = view.getId();
    // A submit state of 0 or 3 starts a submission, and 2 sets the state back to 0 and resets the
    // view model; any other value ignores the click.
    if (i == FeedbackViewIds.btn_submit) {
      if (viewModel.getSubmitState().getValue() == 0 ||
          viewModel.getSubmitState().getValue() == 3) {
        submitFeedback();
      } else if (viewModel.getSubmitState().getValue() == 2) {
        viewModel.getSubmitState().setValue(0);
        viewModel.reset();
      }
    } else if (i == FeedbackViewIds.btn_show) {
      showCodeDialog();
    } else if (i == FeedbackViewIds.btn_cancel) {
      viewModel.getSubmitState().setValue(0);
    }
  }

  public String getImageBaseUrl() {
    final String url = "http://config1.example:2052,http://config2.example:2052";
    final String[] hosts = url.split(",");
    if (hosts == null || hosts.length <= 0)
      return null;
    // Uses the same first-host choice as FeedBackUtils, but the path comes from a string resource.
    return hosts[0] + getResources().getString(StringResources.feedback_image_url);
  }

  private void updateTips(Boolean refresh) {

    if (refresh) {
      adapter.setItems(viewModel.getReportOptions().getValue());
    }
  }

  private void showCodeDialog() {
    // The dialog is built once and then reused, so its text and image keep the code explanation
    // and URL that were current on the first open.
    if (mCodeDialog == null) {
      mCodeDialog = new AlertDialog.Builder(getContext()).create();
      // show runs before the window is adjusted so that the AlertDialog installs its own content
      // first; the later setContentView then replaces it with the code dialog layout.
      mCodeDialog.show();
      final Window alertWindow = mCodeDialog.getWindow();
      final WindowManager.LayoutParams windowParams = alertWindow
          .getAttributes();
      windowParams.width =
          (int) getResources().getDimension(FeedbackDimens.c_ui_sm_560);
      windowParams.height =
          (int) getResources().getDimension(FeedbackDimens.c_ui_sm_320);
      alertWindow.setAttributes(windowParams);
      // A dim amount of zero leaves the screen behind the dialog undarkened.
      alertWindow.setDimAmount(.0f);
      alertWindow.setContentView(FeedbackLayoutIds.feedback_layout_code_dialog);
      TextView tv = alertWindow.findViewById(FeedbackViewIds.tv_text);
      tv.setText(viewModel.getCodeExplain().getValue());
      ImageView img = alertWindow.findViewById(FeedbackViewIds.iv_image);

      String url = getImageBaseUrl() +
          viewModel.getCodeUrl().getValue();
      // If the image fails to load, the code error drawable is shown instead.
      Glide.with(getContext()).load(url)
              .error(FeedbackDrawableIds.feedback_code_error)
          .into(img);
    } else {
      mCodeDialog.show();
    }
  }

  private void submitFeedback() {
    String issueIds = collectSelectedIssueIds();
    // An empty string means no item was ticked, so the user gets a toast and nothing is submitted
    // or tracked.
    if (TextUtils.isEmpty(issueIds)) {
      ToastUtils.showText(
          getContext(), getResources().getString(StringResources.feedback_submit_no_reason));
      return;
    }
    viewModel.submit(issueIds);

    TrackerManager.get(HotTrackerEvents.class).reportFeedback(issueIds);
  }

  private String collectSelectedIssueIds() {
    StringBuilder sb = new StringBuilder();
    List<IssueItem> selectedItems = adapter.getSelectedItems();
    for (IssueItem item : selectedItems) {
      // Each id is followed by a comma, so ids 5 and 7 give "5,7," with the trailing comma kept,
      // and no selection gives an empty string.
      sb.append(item.getIssueId()).append(",");
    }
    return sb.toString();
  }
}
