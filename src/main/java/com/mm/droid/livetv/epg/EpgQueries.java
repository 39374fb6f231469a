/*
 * Static helpers over the greenDAO EpgBean table: they build time-range queries, read upcoming and
 * following programs, group stored programs by channel, and delete by date. Every helper goes
 * through getDao, which takes the DAO from the app's DaoSession on first use and keeps it in a
 * static field. Methods that return Observable use greenDAO's rx support, and the rest run
 * synchronously on the caller's thread.
 */
package com.mm.droid.livetv.epg;

import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.catchup.CatchUpUtils;
import com.mm.droid.livetvgreendao.EpgBeanDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.Observable;
import org.greenrobot.greendao.query.QueryBuilder;


public class EpgQueries {
    private static EpgBeanDao dao;

    public static QueryBuilder<EpgBean> queryBuilder() {
        return getDao().queryBuilder();
    }

    /**
     * The two flags pick one of four window tests. Take a window from 10 to 20 and a program
     * running 8 to 12. With both flags set, it matches if it overlaps the window at all, so it
     * matches. With only startFromStopping, it matches if it stops inside (start, end], so it
     * matches. With only stoppingAtStart, it matches if it starts inside [start, end), so it does
     * not. With neither flag, it must lie wholly inside the window, so it does not.
     */
    public static QueryBuilder<EpgBean> queryRange(long start, long end, boolean startFromStopping, boolean stoppingAtStart) {
        QueryBuilder<EpgBean> builder = queryBuilder();
        if(startFromStopping) {
            if(stoppingAtStart) {
                builder.where(EpgBeanDao.Properties.StartTime.lt(end), EpgBeanDao.Properties.StopTime.gt(start));
            } else {
                builder.where(EpgBeanDao.Properties.StopTime.gt(start), EpgBeanDao.Properties.StopTime.le(end));
            }
        } else {
            if(stoppingAtStart) {
                builder.where(EpgBeanDao.Properties.StartTime.lt(end), EpgBeanDao.Properties.StartTime.ge(start));
            } else {
                builder.where(EpgBeanDao.Properties.StartTime.ge(start), EpgBeanDao.Properties.StopTime.le(end));
            }
        }

        return builder;
    }

    public static Observable<List<EpgBean>> queryUpcoming(String channelId) {
        long start = ServerClock.getInstance().currentTimeMillis();

        // Returns at most two programs: the earliest-starting ones whose stop time is at or after
        // the current server time.
        return queryBuilder().where(EpgBeanDao.Properties.ChannelId.eq(channelId), EpgBeanDao.Properties.StopTime.ge(start))
                .limit(2)
                .orderAsc(EpgBeanDao.Properties.StartTime)
                .rx().list();
    }

    public static EpgBeanDao getDao() {
        if(dao == null) {
            // The second check inside the lock means racing threads fetch the DAO only once.
            synchronized (EpgQueries.class) {
                if(dao == null) {
                    dao = AppContext.getInstance().getDaoSession().getEpgBeanDao();
                }
            }
        }

        return dao;
    }

    public static boolean hasAny() {
        // Fetches at most one row instead of counting the whole table.
        return !queryBuilder().limit(1).list().isEmpty();
    }

    public static EpgBean findNextProgram(EpgBean previous) {
        // Takes the earliest program on the same channel starting at or after the given start. The
        // comparison is inclusive, so a row with an equal start also matches. Returns null when
        // nothing matches.
        return queryBuilder()
                .where(
                        EpgBeanDao.Properties.ChannelId.eq(previous.getChannelId()),
                        EpgBeanDao.Properties.StartTime.ge(previous.getStartTime())
                )
                .orderAsc(EpgBeanDao.Properties.StartTime)
                .limit(1)
                .unique();
    }

    public static Observable<List<EpgBean>> queryChannelEpg(String channelId, long start, long end, boolean startsAfterStop, boolean stopsAtStart) {
        // The channel condition is added to the builder from queryRange, so both sets of
        // conditions apply together.
        return queryRange(start, end, startsAfterStop, stopsAtStart).where(EpgBeanDao.Properties.ChannelId.eq(channelId))
                .orderAsc(EpgBeanDao.Properties.StartTime)
                .rx().list();
    }

    public static void deleteByDate(long date) {
        // Deletes in SQL without detaching matching entities from the session's identity scope.
        queryBuilder().where(EpgBeanDao.Properties.Date.eq(date)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void saveAll(List<EpgBean> list) {
        // One transaction for the whole list, using plain insert rather than insert-or-replace.
        getDao().insertInTx(list);
    }

    public static Map<String, List<EpgBean>> groupByChannel() {
        // Every stored row is loaded, and only rows whose date falls from a week before to a week
        // after the server time are kept, lower bound inclusive. A channel still gets a map entry
        // when none of its rows are in range, leaving it an empty list.
        List<EpgBean> epgBeans = queryBuilder().list();
        long minDate = CatchUpUtils.getServerTimeBeforeWeek();
        long maxDate = CatchUpUtils.getServerTimeAfterWeek();
        Map<String, List<EpgBean>> channelEpgs = new HashMap<>();
        for(EpgBean epg : epgBeans) {
            String channelId = epg.getChannelId();
            List<EpgBean> programs = channelEpgs.get(channelId);
            if(programs == null) {
                programs = new ArrayList<>();
                channelEpgs.put(channelId, programs);
            }

            if(epg.getDate() >= minDate && epg.getDate() < maxDate) {
                programs.add(epg);
            }
        }

        for(List<EpgBean> programs : channelEpgs.values()) {
            sortByStart(programs);
        }

        return channelEpgs;
    }

    public static void clearAll() {
        getDao().deleteAll();
    }

    public static void sortByStart(List<EpgBean> programs) {
        Collections.sort(programs, new Comparator<EpgBean>() {
            @Override
            public int compare(EpgBean lhs, EpgBean rhs) {
                // Only getDate is compared, so entries with equal dates keep their existing order
                // because Collections.sort is stable. A null date fails on unboxing.
                if(lhs.getDate() > rhs.getDate()) {
                    return 1;
                } else if(lhs.getDate() < rhs.getDate()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    public static void deleteDay(long date) {
        // Rows dated within a week either side of the given date, both ends included, are kept,
        // and all others are deleted. A row dated exactly one week before is kept.
        long start = CatchUpUtils.subtractWeek(date);
        long end = CatchUpUtils.addWeek(date);
        queryBuilder().whereOr(
                EpgBeanDao.Properties.Date.lt(start),
                EpgBeanDao.Properties.Date.gt(end)
        ).buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
