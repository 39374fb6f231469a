package com.mm.droid.livetv.epg;

import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.clock.ServerClock;
import com.mm.droid.livetv.catchup.CatchUpUtils;
import com.mm.droid.livetvgreendao.EpgBeanDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o.e_2;

/**
 * Static helpers over the EPG table. The DAO is fetched lazily from the app's DAO session.
 */
public class EpgQueries {
    private static EpgBeanDao dao;

    public static m.c.a.k.g_2<EpgBean> queryBuilder() {
        return getDao().J();
    }

    /**
     * The two flags select which bounds apply: stop after start and start before end (overlap),
     * stop in the range, start after start and before end, or start after start and stop before
     * end.
     */
    public static m.c.a.k.g_2<EpgBean> queryRange(long start, long end, boolean startFromStopping, boolean stoppingAtStart) {
        m.c.a.k.g_2<EpgBean> builder = queryBuilder();
        if(startFromStopping) {
            if(stoppingAtStart) {
                builder.r(EpgBeanDao.Properties.StartTime.e(end), EpgBeanDao.Properties.StopTime.c(start));
            } else {
                builder.r(EpgBeanDao.Properties.StopTime.c(start), EpgBeanDao.Properties.StopTime.d(end));
            }
        } else {
            if(stoppingAtStart) {
                builder.r(EpgBeanDao.Properties.StartTime.e(end), EpgBeanDao.Properties.StartTime.b(start));
            } else {
                builder.r(EpgBeanDao.Properties.StartTime.b(start), EpgBeanDao.Properties.StopTime.d(end));
            }
        }

        return builder;
    }

    /**
     * Returns at most two programs on the channel that have not stopped yet by server time, in
     * start order.
     */
    public static e_2<List<EpgBean>> queryUpcoming(String channelId) {
        long start = ServerClock.getInstance().currentTimeMillis();

        return queryBuilder().r(EpgBeanDao.Properties.ChannelId.a(channelId), EpgBeanDao.Properties.StopTime.b(start))
                .k(2)
                .n(EpgBeanDao.Properties.StartTime)
                .p().d();
    }

    public static EpgBeanDao getDao() {
        if(dao == null) {
            synchronized (EpgQueries.class) {
                if(dao == null) {
                    dao = AppContext.getInstance().getDaoSession().getEpgBeanDao();
                }
            }
        }

        return dao;
    }

    public static boolean hasAny() {
        return !queryBuilder().k(1).l().isEmpty();
    }

    /**
     * Earliest program on the same channel whose start comes after previous's start. Previous must
     * have a non-null start time.
     */
    public static EpgBean findNextProgram(EpgBean previous) {
        return queryBuilder()
                .r(
                        EpgBeanDao.Properties.ChannelId.a(previous.getChannelId()),
                        EpgBeanDao.Properties.StartTime.b(previous.getStartTime())
                )
                .n(EpgBeanDao.Properties.StartTime)
                .k(1)
                .q();
    }

    public static e_2<List<EpgBean>> queryChannelEpg(String channelId, long start, long end, boolean startsAfterStop, boolean stopsAtStart) {
        return queryRange(start, end, startsAfterStop, stopsAtStart).r(EpgBeanDao.Properties.ChannelId.a(channelId))
                .n(EpgBeanDao.Properties.StartTime)
                .p().d();
    }

    public static void deleteByDate(long date) {
        queryBuilder().r(EpgBeanDao.Properties.Date.a(date)).d().d();
    }

    public static void saveAll(List<EpgBean> list) {
        getDao().u(list);
    }

    /**
     * Loads every row. A channel key is added even when none of its programs fall within the week
     * window, so lists may be empty.
     */
    public static Map<String, List<EpgBean>> groupByChannel() {
        List<EpgBean> epgBeans = queryBuilder().l();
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

            // Window runs from a week before server time (inclusive) to a week after (exclusive).
            // A null date would throw here.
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
        getDao().g();
    }

    /**
     * Orders by date only; rows on the same date keep their input order, since Collections.sort is
     * stable.
     */
    public static void sortByStart(List<EpgBean> programs) {
        Collections.sort(programs, new Comparator<EpgBean>() {
            @Override
            public int compare(EpgBean lhs, EpgBean rhs) {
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

    /**
     * Deletes rows whose date lies within a week on either side of the given date.
     */
    public static void deleteDay(long date) {
        long start = CatchUpUtils.subtractWeek(date);
        long end = CatchUpUtils.addWeek(date);
        queryBuilder().s(
                EpgBeanDao.Properties.Date.e(start),
                EpgBeanDao.Properties.Date.c(end)
        ).d().d();
    }
}
