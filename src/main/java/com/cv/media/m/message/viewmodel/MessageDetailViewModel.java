/*
 * Fetches the detail of one message and passes it on in two parts. The MessageDetail object goes
 * into a Bundle under the key "message_detail", and its message type is published through
 * LiveData. Callers observe getMsgType and then read the detail from getArguments. The Bundle is
 * filled before the type is set, so the detail is already stored when observers run.
 */
package com.cv.media.m.message.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.toast.ToastUtils;

import com.cv.media.core.dao.module.message.MessageEntity;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import app.core.sdk.service.message.AppSession;
import app.core.sdk.service.message.ResultCallback;
import app.core.sdk.service.message.model.MessageDetail;

public class MessageDetailViewModel extends BaseViewModel {

    /**
     * Declared as MutableLiveData but built as a MediatorLiveData; only setValue is used on it
     * here.
     */
    private MutableLiveData<Integer> msgTypeLiveData = new MediatorLiveData<>();
    private Bundle arguments = new Bundle();

    public MessageDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public Bundle getArguments() {
        return arguments;
    }

    public MutableLiveData<Integer> getMsgType() {
        return msgTypeLiveData;
    }

    public void loadDetail(MessageEntity messageEntity) {
        AppSession.getInstance().queryMessageDetail(messageEntity, new ResultCallback<MessageDetail>() {
            @Override
            public void onNext(MessageDetail messageDetail) {
                arguments.putSerializable("message_detail", messageDetail);
                msgTypeLiveData.setValue(messageDetail.getMsgType());
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure nothing is stored in the Bundle and the type is not updated, so
                // observers keep whatever value they last saw.
                throwable.printStackTrace();
                ToastUtils.showText(AppContextHolder.getContext(), throwable.getMessage());
            }
        });
    }
}
