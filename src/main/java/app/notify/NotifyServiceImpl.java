/*
 * Routed notify service that hands notice data from NoticeManager and PublicDataStore to callers.
 * init registers a callback on NoticeManager so that its change events reach every NotifyListener
 * in this service's list. The notice list is wrapped into NoticeInfo objects that carry the total
 * count and each item's position.
 */
package app.notify;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.dao.notice.NoticeInfo;
import com.cv.media.core.dao.model.DisplayState;
import com.cv.media.dao.notice.Notice;
import com.cv.media.dao.model.AdMessage;
import com.cv.media.c.interfaces.service.notify.INotifyService;
import com.cv.media.c.interfaces.service.notify.NotifyListener;

import app.notice.NoticeManager;
import app.storage.PublicDataStore;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/notify/s_base")
public class NotifyServiceImpl implements INotifyService {

    private List<NotifyListener> listeners = new ArrayList<>();

    /**
     * Calls listeners in list order on whatever thread NoticeManager fires its callback.
     */
    private void notifyListeners() {
        for (NotifyListener listener : listeners) {
            listener.onNotifyChanged();
        }
    }

    @Override
    public void refreshNotices(String title) {
        // Starts a server fetch through NoticeManager.
        NoticeManager.getInstance().fetchServerNotices();
    }

    @Override
    public List<NoticeInfo> getNoticeInfoList() {
        // Each shown notice with its place among them.
        List<DisplayState> states = NoticeManager.getInstance().getNoticeInfoList();
        // Sized to the state count, since exactly one NoticeInfo is made per DisplayState.
        List<NoticeInfo> infos = new ArrayList<>(states.size());
        for (int i = 0; i < states.size(); i++) {
            // With three states, the second becomes NoticeInfo(notice, 3, 1); positions are
            // zero-based and every item gets the same total.
            infos.add(new NoticeInfo(states.get(i).getNotice(), states.size(), i));
        }
        return infos;
    }

    @Override
    public void init(Context context) {
        // Until init runs, NoticeManager has no callback from this service, so listeners here get
        // no change events.
        NoticeManager.getInstance().setListener(() -> notifyListeners());
    }

    @Override
    public List<AdMessage> getValidPublicData() {
        return PublicDataStore.getInstance().getValid();
    }

    @Override
    public List<Notice> getPlayAdNotices() {
        return NoticeManager.getInstance().getPlayAdNotices();
    }
}
