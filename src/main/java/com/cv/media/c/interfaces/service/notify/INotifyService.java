package com.cv.media.c.interfaces.service.notify;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.cv.media.dao.model.AdMessage;
import com.cv.media.dao.notice.Notice;
import com.cv.media.dao.notice.NoticeInfo;

import java.util.List;

/**
 * The notify module's notices: the home notice list, the valid ad messages and the player's
 * pause-ad notices.
 */
public interface INotifyService extends IProvider {
    /** Fetches the notices from the server again; the title is not used. */
    void refreshNotices(String title);

    List<NoticeInfo> getNoticeInfoList();

    /**
     * The ad messages that are valid now, as stored in the public data store.
     */
    List<AdMessage> getValidPublicData();

    /** The pause-ad notices of the player, with their images. */
    List<Notice> getPlayAdNotices();
}
