/*
 * Stores the feedback option list per device language. saveFeedback replaces the table with a
 * server batch tagged with a language, and loadFeedback reads back the rows for the current
 * language, sorted by issue id. Both reduce the default locale's language to pt, es or en, and
 * must agree on it for saved rows to be found.
 */
package com.mm.droid.livetv.epg;

import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.model.ChannelSyncInfo;
import com.mm.droid.livetvgreendao.FeedbackRCBeanDao;

import java.util.List;
import java.util.Locale;
import org.greenrobot.greendao.query.QueryBuilder;
import rx.Observable;

public class FeedbackStore {

    private static FeedbackRCBeanDao dao;
    public static void clearFeedback(){
        getDao().deleteAll();
    }

    private static FeedbackRCBeanDao getDao() {
        if (dao == null) {
            synchronized (FeedbackStore.class) {
                if (dao == null) {
                    dao = AppContext.getInstance().getDaoSession().getFeedbackRCBeanDao();
                }
            }
        }
        return dao;
    }

    public static Observable<List<FeedbackRcEntry>> loadFeedback(){
        QueryBuilder<FeedbackRcEntry> queryBuilder = getDao().queryBuilder();
        String lang = Locale.getDefault().getLanguage();
        // Any language other than pt or es falls back to en, so a device set to "fr" reads the en
        // rows.
        if (!"pt".equalsIgnoreCase(lang) && !"es".equalsIgnoreCase(lang)){
            lang = "en";
        }
        return queryBuilder.where(FeedbackRCBeanDao.Properties.Lang.eq(lang)).orderAsc(FeedbackRCBeanDao.Properties.IssueId).rx().list();
    }

    public static void saveFeedback(ChannelSyncInfo data){
        // Deleting everything first leaves only the latest batch in the table.
        clearFeedback();
        List<FeedbackRcEntry> list = data.getDatas();
        String lang = Locale.getDefault().getLanguage();
        if (!"pt".equalsIgnoreCase(lang) && !"es".equalsIgnoreCase(lang)){
            lang = "en";
        }
        if (!list.isEmpty()) {
            for (int i = 0;i<list.size();i++){
                FeedbackRcEntry feedbackEntry = list.get(i);
                // Entries with empty content are stored with whatever lang and key they arrived
                // with.
                if (!feedbackEntry.getContent().isEmpty()) {
                    feedbackEntry.setLang(lang);
                    feedbackEntry.setKey(lang+feedbackEntry.getIssueId());
                }
            }

            List<FeedbackRcEntry> feedbackList = list;
            feedbackList.addAll(list);
            FeedbackStore.getDao().insertOrReplaceInTx(feedbackList);
        }
    }
}
