package com.cv.mobile.m.message.activity;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.mobile.m.message.fragment.MessageFragment;
import com.cv.mobile.m.message.viewmodel.MessageActivityViewModel;

import core.shared.base.common.storage.prefs.SharedPrefs;
import core.shared.mobile.module.message.R;
import core.shared.mobile.module.message.databinding.MessageActivityBinding;
import core.shared.mobile.module.message.listener.MessageBackClickListener;
import core.shared.mobile.module.message.listener.MessageItemClickListener;
import core.shared.mobile.module.message.widget.MessageTabAdapter;

import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.StringUtils;
import androidx.fragment.app.FragmentTransaction;


@Route(path = "/message/message")
public class MessageActivity extends MVVMBaseActivity<MessageActivityViewModel, MessageActivityBinding> {

    public MessageFragment messageFragment;
    public MessageTabAdapter tabAdapter;
    public List<String> tabTitles;
    @Override
    public int getMessageID() {
        return 33;
    }


    @Override
    public int getLayoutId() {
        return R.layout.message_activity_center;
    }

    @Override
    public void initData() {

    }

    @Override
    public void configUI(View view) {
        binding.titleBar.backView.setOnClickListener(new MessageBackClickListener(this));
        // Tab order fixes the index: "all" at 0 and "unread" at 1, which selectedPosition below
        // relies on.
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.message_all));
        tabTitles.add(getString(R.string.message_unread));
        tabAdapter = new MessageTabAdapter(this, tabTitles);

        // index into tabTitles: 0 = all, 1 = unread
        int selectedPosition = StringUtils.equals("UNREAD",
                SharedPrefs.getInstance().getString("message_unread_or_all", "ALL")) ? 1 : 0;
        // The preference key and the default "ALL" above must match MessageFragment.initData, so
        // the highlighted tab agrees with the list that is loaded.
        MessageTabAdapter.ItemAdapter itemAdapter = tabAdapter.itemAdapter;
        // When the adapter has no item adapter or list view, setting the selection or click
        // handling is skipped.
        if (itemAdapter != null) {
            itemAdapter.selectedPosition = selectedPosition;
        }
        MessageItemClickListener itemClickListener = new MessageItemClickListener(this);
        ListView listView = tabAdapter.listView;
        if (listView != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
        // A new MessageFragment goes into fragment_container each time configUI runs. It loads its
        // own list once its view exists.
        messageFragment = new MessageFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transition = fragmentManager.beginTransaction();
        transition.add(R.id.fragment_container, messageFragment);
        transition.show(messageFragment);
        transition.commit();
    }

}
