/*
 * Shows one message by choosing a fragment for its type. initView reads the MessageEntity that
 * MessageActivity put in the "message" extra, passes it to the view model with loadDetail and
 * observes getMsgType. Each emitted type calls showFragment, which builds a plain or web fragment
 * from the view model's arguments and adds it to the fragment_container view. Without the extra,
 * nothing is loaded and no observer is registered.
 */
package com.cv.media.m.message.activity;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.core.dao.module.message.MessageEntity;
import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.media.message.BR;
import com.cv.media.message.R;
import com.cv.media.message.ViewId;
import com.cv.media.m.message.databinding.ActivityMessageDetailBinding;
import com.cv.media.m.message.fragment.MsgDetailFragment;
import com.cv.media.m.message.fragment.MsgNormalFragment;
import com.cv.media.m.message.fragment.MsgWebFragment;
import com.cv.media.m.message.viewmodel.MessageDetailViewModel;

@Route(path = "/message/message_detail")
public class MessageDetailActivity extends MVVMBaseActivity<MessageDetailViewModel, ActivityMessageDetailBinding> {
    private static final String TAG = MessageDetailActivity.class.getName();

    private MsgDetailFragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.message_activity_detail;
    }

    @Override
    protected int getVariableId() {
        return BR.VIEW_MODEL;
    }

    @Override
    protected void initView() {
        MessageEntity msg = (MessageEntity) getIntent().getSerializableExtra("message");
        if (msg == null) return;
        viewModel.loadDetail(msg);

        // The observer is tied to this activity's lifecycle, so showFragment runs for each type
        // the view model emits while the activity is started, including the latest value when it
        // starts.
        viewModel.getMsgType().observe(this,
                (Observer<Integer>) this::showFragment);


    }

    private void showFragment(Integer msgType) {
        // Without arguments holding "message_detail", or with a type other than 0, 1 or 2, no new
        // fragment is made and the one from an earlier call, if any, is used below.
        if (viewModel.getArguments() != null
                && viewModel.getArguments().getSerializable("message_detail") != null) {
            // 0: plain message, 1 and 2: web page message
            switch (msgType) {
                // Unboxing a null msgType in this switch throws a NullPointerException, so a type
                // must be set before the arguments hold "message_detail".
                case 0:
                    // Both fragment kinds receive the same arguments bundle that holds
                    // "message_detail".
                    fragment = MsgNormalFragment.newInstance(viewModel.getArguments());
                    break;
                case 1:
                case 2:
                    fragment = MsgWebFragment.newInstance(viewModel.getArguments());
                    break;
                default:
                    break;
            }
        }
        FragmentManager fm = this.getSupportFragmentManager();
        // The transaction is only committed when a fragment exists and the state is not saved.
        if (fragment != null && !fm.isStateSaved()) {
            // add leaves any fragment committed by an earlier call in the container; the new one
            // is placed above it and becomes the primary navigation fragment.
            fm.beginTransaction()
                    .add(ViewId.fragment_container, fragment)
                    .setPrimaryNavigationFragment(fragment)
                    .commit();
        }
    }

    @Override
    public void configUI(@Nullable View rootView) {
        super.configUI(rootView);
    }
}
