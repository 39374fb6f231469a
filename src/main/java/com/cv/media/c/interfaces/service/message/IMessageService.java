/*
 * Provider whose unread count is a MutableLiveData of Long, so holders can both observe it and set
 * its value.
 */
package com.cv.media.c.interfaces.service.message;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMessageService extends IProvider  {
    MutableLiveData<Long> getUnreadCount();
}
