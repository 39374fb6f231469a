/*
 * Activity registered under a router path. It inflates the feedback activity layout and binds its
 * view model through the viewModel variable id. When its views are set up, it places a new
 * FeedBackFragment in the fragment container as the primary navigation fragment.
 */
package com.cv.media.m.feedback.activity;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.media.message.BR;
import com.cv.media.feedback.FeedbackLayoutIds;
import com.cv.media.feedback.FeedbackViewIds;
import com.cv.media.feedback.databinding.FeedBackActivityBinding;
import com.cv.media.m.feedback.fragment.FeedBackFragment;
import com.cv.media.m.feedback.viewmodel.FeedBackViewModel;

@Route(path = "/feedback/p_feedback")
public class FeedBackActivity
    extends MVVMBaseActivity<FeedBackViewModel, FeedBackActivityBinding> {

  @Override
  public int getLayoutId() {
    return FeedbackLayoutIds.feedback_activity_layout;
  }

  @Override
  protected int getVariableId() {
    return BR.viewModel;
  }

  @Override
  protected void initView() {
    final FeedBackFragment fragment = new FeedBackFragment();
    FragmentManager fragmentManager = getSupportFragmentManager();
    // Committing a transaction after state is saved throws, so the fragment is added only while
    // the state is not yet saved.
    if (!fragmentManager.isStateSaved()) {
      fragmentManager
          .beginTransaction()
          .add(FeedbackViewIds.fragment_container, fragment)
          .setPrimaryNavigationFragment(fragment)
          .commit();
    }
  }
}
