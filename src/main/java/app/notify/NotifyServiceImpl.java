package app.notify;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.dao.notice.NoticeInfo;
import com.cv.media.c.dao.notice.PlayAdNotice;
import com.cv.media.dao.model.AdMessage;
import com.cv.media.c.interfaces.service.notify.INotifyService;
import com.cv.media.c.interfaces.service.notify.NotifyListener;

import app.notice.NoticeManager;
import app.storage.PublicDataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this route. Listeners are told when NoticeManager reports a change.
 */
@Route(path = "/notify/s_base")
public class NotifyServiceImpl implements INotifyService {

    /**
     * No public method adds to this list here. Notifications reach only listeners put in it some
     * other way.
     */
    private List<NotifyListener> listeners = new ArrayList<>();

    private void notifyListeners() {
        for (NotifyListener listener : listeners) {
            listener.onNotifyChanged();
        }
    }

    @Override
    public void refreshNotices(String title) {
        NoticeManager.getInstance().refresh();
    }

    @Override
    public List<NoticeInfo> getNoticeInfoList() {
        return NoticeManager.getInstance().getNoticeInfoList();
    }

    @Override
    public void init(Context context) {
        // Replaces any listener NoticeManager had before. Calling init again rebinds it to this
        // instance.
        NoticeManager.getInstance().setListener(() -> notifyListeners());
    }

    @Override
    public List<AdMessage> getValidPublicData() {
        return PublicDataStore.getInstance().getValid();
    }

    @Override
    public List<PlayAdNotice> getPlayAdNotices() {
        return NoticeManager.getInstance().getPlayAdNotices();
    }
}
