/*
 * Shows one message and reports it to the server as read when opened. initData reads a serialized
 * MessageInfo extra under "message" and sends its bizType, msgId and msgType as string parameters
 * to readMessage. The mapped result or error goes to consumers that feed a ReadMessageFunc built
 * on the view model. The view model's detailData is then observed by a MessageDetailObserver bound
 * to this activity.
 */
package com.cv.mobile.m.message.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.mobile.m.message.fragment.MsgDetailFragment;
import com.cv.mobile.m.message.viewmodel.MessageDetailViewModel;

import core.shared.mobile.data.common.model.MessageInfo;
import app.net.message.MessageRepository;
import core.shared.mobile.data.message.ReadMessageConsumer;
import core.shared.mobile.data.message.ReadMessageErrorConsumer;
import core.shared.mobile.data.message.ReadMessageMapper;
import core.shared.mobile.data.message.api.MessageApi;
import core.shared.mobile.module.message.R;
import core.shared.mobile.module.message.databinding.MessageActivityDetailBinding;
import core.shared.mobile.module.message.function.ReadMessageFunc;
import core.shared.mobile.module.message.listener.MessageDetailObserver;

import java.util.HashMap;
import io.reactivex.internal.functions.Functions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/message/message_detail")
public class MessageDetailActivity extends MVVMBaseActivity<MessageDetailViewModel, MessageActivityDetailBinding> {

    public MsgDetailFragment detailFragment;

    @Override
    public void initData() {
        MessageInfo message = (MessageInfo) getIntent().getSerializableExtra("message");
        // Without the extra, no request is sent and detailData is never observed.
        if (message == null) {
            return;
        }
        MessageRepository repository = MessageRepository.getInstance();
        ReadMessageFunc readMessageFunc = new ReadMessageFunc(viewModel);
        MessageApi api = MessageApi.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put("bizType", String.valueOf(message.getBizType()));
        params.put("msgId", String.valueOf(message.getMsgId()));
        params.put("msgType", String.valueOf(message.getMsgType()));
        // subscribeOn moves the network call and ReadMessageMapper onto the I/O scheduler.
        // observeOn then delivers to both consumers on the main thread, where they may touch
        // views.
        api.service.readMessage(params).map(new ReadMessageMapper(repository, message)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReadMessageConsumer(repository, readMessageFunc),
                        new ReadMessageErrorConsumer(repository, readMessageFunc), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        // observe(this) ties delivery to the activity's lifecycle, so the observer stops receiving
        // values once the activity is destroyed.
        viewModel.detailData.observe(this, new MessageDetailObserver(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_activity_detail;
    }

    @Override
    public int getMessageID() {
        return 33;
    }
    @Override
    public void configUI(View view) {
        super.configUI(view);
        // The call comes after super.configUI, which runs first. It hides the title bar's back
        // view.
        binding.titleBar.backView.setVisibility(View.GONE);
    }
}
