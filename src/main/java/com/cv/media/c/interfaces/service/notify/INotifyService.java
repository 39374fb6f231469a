package com.cv.media.c.interfaces.service.notify;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.cv.media.dao.model.AdMessage;
import com.cv.media.dao.notice.Notice;
import com.cv.media.dao.notice.NoticeInfo;

import java.util.List;

/**
 * Three separate lists, each with its own model type: ad messages, notices and notice infos.
 */
public interface INotifyService extends IProvider {
    List<AdMessage> getNotices();
    List<Notice> getAlerts();
    List<NoticeInfo> getNotifications();
    void markRead(String id);

    List<NoticeInfo> getNoticeInfoList();

    /**
     * The ad messages that are valid now, as stored in the public data store.
     */
    List<AdMessage> getValidPublicData();
}
