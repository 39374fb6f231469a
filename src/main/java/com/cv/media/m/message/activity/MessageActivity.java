/*
 * Shows the message list on a TV-style RecyclerView and opens a detail screen for a clicked
 * message. configUI builds the adapter, subscribes it to the view model's messages LiveData and
 * sets the click listener, then asks the view model to refresh; each emitted list replaces the
 * adapter's contents through showMessages. A click reports the read to the tracker, starts
 * MessageDetailActivity with the entity as the "message" extra and sets the entity's status to 1.
 */
package com.cv.media.m.message.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.core.dao.module.message.MessageEntity;
import com.cv.media.lib.mvx.mvvm.BaseRecyclerAdapter;
import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.media.lib.tracker.Tracker;
import com.cv.media.lib.ui.recyclerview.LinearLayoutManagerTV;
import com.cv.media.message.BR;
import com.cv.media.message.R;
import com.cv.media.m.message.adapter.MessageListAdapter;
import com.cv.media.m.message.databinding.ActivityMessageCenterBinding;
import com.cv.media.m.message.viewmodel.MessageCenterViewModel;

import app.analytics.HotTrackerEvents;

import java.util.List;

@Route(path = "/message/message")
public class MessageActivity extends MVVMBaseActivity<MessageCenterViewModel, ActivityMessageCenterBinding> {

    /**
     * Created once in initViews and kept if configUI runs again, so the observer and the click
     * listener target the same adapter.
     */
    private MessageListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.message_activity_center;
    }

    @Override
    protected int getVariableId() {
        return BR.VIEW_MODEL;
    }

    @Override
    protected void initView() {
        viewModel.refresh();
    }

    @Override
    public void configUI(@Nullable View rootView) {
        initViews();
    }


    private void initViews(){
        if (adapter == null) {
            // BR.MESSAGE is the variable id MessageItemBinding.setVariable accepts, so each row
            // binds one MessageEntity.
            adapter = new MessageListAdapter(this, R.layout.message_item_list, BR.MESSAGE);
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManagerTV(this));
        binding.recyclerView.setAdapter(adapter);

        // Must come after the adapter setup above, because observeMessages calls
        // setOnItemActionListener on the adapter.
        observeMessages();
        initView();
    }

    protected void observeMessages() {
        viewModel.messages.observe(this, this::showMessages);

        adapter.setOnItemActionListener(new BaseRecyclerAdapter.OnItemActionListener<MessageEntity>() {
            @Override
            public void onItemClick(MessageEntity message, int position) {
                //上报消息点击
                Tracker.get(HotTrackerEvents.class).reportNotificationRead(message.getTitle() ,message.getMsgId());


                // MessageDetailActivity reads this extra back under the same "message" key with
                // getSerializableExtra.
                Intent intent = new Intent(MessageActivity.this, MessageDetailActivity.class);
                intent.putExtra("message", message);
                startActivity(intent);
                // Changes only the in-memory entity held by the list, and only after the detail
                // screen has been started.
                if (message.getStatus() != 1)
                    message.setStatus(1);
            }

            @Override
            public void onItemLongClick(MessageEntity message, int position) {

            }
        });
    }
    
    private void showMessages(@Nullable List<MessageEntity> messages) {
        adapter.setMessages(messages);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes the list again when an existing instance receives a new intent.
        initView();
    }
}
