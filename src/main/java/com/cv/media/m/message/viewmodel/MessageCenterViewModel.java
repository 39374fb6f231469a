/*
 * Loads the full message list through the AppSession singleton and exposes it as LiveData for a
 * screen to observe. refresh is the only public entry point: it runs loadMessages, which raises
 * the loading flag and queries MessageType.ALL. On reply it clears the flag and publishes either
 * the result or an empty list.
 */
package com.cv.media.m.message.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.toast.ToastUtils;

import com.cv.media.core.dao.module.message.MessageEntity;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import app.core.sdk.service.message.AppSession;
import app.core.sdk.service.message.ResultCallback;
import app.core.sdk.service.message.model.MessageType;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterViewModel extends BaseViewModel {

    /**
     * On a failed query this is set to a new empty list rather than left as it was, so observers
     * also get a fresh value after a failed refresh.
     */
    public MutableLiveData<List<MessageEntity>> messages = new MutableLiveData<>();

    public MessageCenterViewModel(@NonNull Application application) {
        super(application);
    }

    private void loadMessages() {
        setLoading(true);
        // 拉取全部消息
        AppSession.getInstance().queryMessages(MessageType.ALL, new ResultCallback<List<MessageEntity>>() {
            @Override
            public void onNext(List<MessageEntity> messageEntities) {
                setLoading(false);
                // setValue only works on the main thread, so this relies on the callback being
                // delivered there.
                messages.setValue(messageEntities);
            }

            @Override
            public void onError(Throwable e) {
                setLoading(false);
                List<MessageEntity> messageEntities = new ArrayList<>();
                messages.setValue(messageEntities);
                ToastUtils.showText(AppContextHolder.getContext(), e.getMessage());
                e.printStackTrace();
            }
        });
    }

    /**
     * 刷新消息列表
     */
    public void refresh() {
        loadMessages();
    }
}
