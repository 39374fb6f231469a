/*
 * Reads and writes the guide's per-day checksum records through a DAO taken from the app context's
 * session when the eagerly created singleton is built. EpgManager reads the map of stored
 * checksums before requesting days, clears records around today and saves records for changed
 * days.
 */
package com.mm.droid.livetv.epg;

import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.catchup.CatchUpUtils;
import com.mm.droid.livetvgreendao.EpgDcsBeanDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpgStore {

    private EpgDcsBeanDao epgDao;

    private static EpgStore INSTANCE = new EpgStore();

    private EpgStore() {
        epgDao = AppContext.getInstance().getDaoSession().getEpgDcsBeanDao();
    }

    public static EpgStore getInstance() {
        return INSTANCE;
    }

    /**
     * Deletes records dated from a week before to a week after the given day, both ends included.
     */
    public void clearEpgBefore(long thisWeek) {
        long lastWeek = CatchUpUtils.subtractWeek(thisWeek);
        long nextWeek = CatchUpUtils.addWeek(thisWeek);
        epgDao.queryBuilder().where(EpgDcsBeanDao.Properties.Date.ge(lastWeek), EpgDcsBeanDao.Properties.Date.le(nextWeek))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * A null result gives an empty map. Records sharing a date overwrite earlier ones, so the last
     * one listed wins.
     */
    public Map<Long, String> getChecksumMap() {
        Map<Long, String> checksumMap = new HashMap<>();
        List<EpgRecord> records = epgDao.queryBuilder().build().list();
        if (records == null) {
            return checksumMap;
        }
        for (EpgRecord record : records) {
            checksumMap.put(record.getDate(), record.getChecksum());
        }
        return checksumMap;
    }

    public void saveEpgRecords(List<EpgRecord> records) {
        // Runs in one transaction; a record whose key already exists is replaced.
        epgDao.insertOrReplaceInTx(records);
    }

}
