/*
 * Keeps per-channel EPG update records (a channel id, a long date and a checksum) in a greenDAO
 * table. saveEpg writes records, and findByChannelId or the shared queryBuilder reads them. Each
 * of these reaches the table through the dao that getDao fetches from the app's session on first
 * use.
 */
package com.mm.droid.livetv.epg;

import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetvgreendao.EpgUpdateBeanDao;

import java.util.List;
import org.greenrobot.greendao.query.QueryBuilder;

public class EpgUpdateStore {
    private static EpgUpdateBeanDao dao;
    public static String checksumKey = "all_data_checksum";
    /**
     * Returns the first row whose ChannelId equals the argument, limited to one, or null when none
     * match.
     */
    public static EpgUpdateBean findByChannelId(String channelId) {
        QueryBuilder<EpgUpdateBean> queryBuilder = queryBuilder();
        List<EpgUpdateBean> list = queryBuilder.where(EpgUpdateBeanDao.Properties.ChannelId.eq(channelId)).limit(1).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    private static EpgUpdateBeanDao getDao() {
        if (dao == null) {
            synchronized (EpgUpdateStore.class) {
                if (dao == null) {
                    dao = AppContext.getInstance().getDaoSession().getEpgUpdateBeanDao();
                }
            }
        }
        return dao;
    }

    public static QueryBuilder<EpgUpdateBean> queryBuilder() {
        return getDao().queryBuilder();
    }

    public static void saveEpg(String channelId,long date,String checksum) {
        EpgUpdateBean epg = new EpgUpdateBean(null,channelId,date,checksum);
        getDao().insertOrReplace(epg);
    }
}
