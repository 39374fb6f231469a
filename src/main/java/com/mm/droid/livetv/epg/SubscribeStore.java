/*
 * Manages program reservations in a greenDAO table. observeSubscribe adds or removes the
 * reservation for a program, observeSubscribes emits the whole list, and removeExpired and
 * updateSubscribe delete rows. The Observables run their query and write inside the subscription,
 * so nothing happens until a caller subscribes, and each emits one value without onCompleted. All
 * access goes through the static dao that getDao creates on first use.
 */
package com.mm.droid.livetv.epg;

import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.util.FunctionMetricReporter;
import com.mm.droid.livetvgreendao.SubscribeBeanDao;

import java.util.List;

import rx.schedulers.Schedulers;
import org.greenrobot.greendao.query.QueryBuilder;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class SubscribeStore {

    private static SubscribeBeanDao dao;

    /**
     * Selects, on the io scheduler, every entry the StopTime condition matches against the value
     * from System.currentTimeMillis() and deletes them in one batch.
     */
    public static void removeExpired(){//清除过的预约
        QueryBuilder<SubscribeEntry> queryBuilder = queryBuilder();
        queryBuilder.where(SubscribeBeanDao.Properties.StopTime.le(System.currentTimeMillis()))
                .rx()
                .list()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<List<SubscribeEntry>>() {
                    @Override
                    public void call(List<SubscribeEntry> list) {
                        // An empty result skips the delete; errors reach the empty handler and are
                        // dropped.
                        if (list != null && !list.isEmpty()) {
                            getDao().deleteInTx(list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    public static void updateSubscribe(SubscribeEntry entry){
        // Deletes the given entry by its key; a null entry is ignored.
        if (entry != null) {
            getDao().delete(entry);
        }
    }

    public static Observable<SubscribeEntry> observeSubscribe(final String epgId, final String channelName, final int type, final EpgBean epg) {
        return Observable.create(new Observable.OnSubscribe<SubscribeEntry>() {
            @Override
            public void call(Subscriber<? super SubscribeEntry> subscriber) {
                SubscribeEntry subscribeEntry;
                // The sign of the program's position picks the action: zero or negative removes a
                // matching reservation, and positive creates one.
                if(epg.getPosition() <= 0){
                    QueryBuilder<SubscribeEntry> queryBuilder = queryBuilder();
                    // All four conditions must hold; when no row matches, unique() gives null,
                    // nothing is deleted and null is emitted.
                    subscribeEntry = queryBuilder.where(SubscribeBeanDao.Properties.EpgId.eq(epg.getId()),
                            SubscribeBeanDao.Properties.ChannelId.eq(epg.getChannelId()),
                            SubscribeBeanDao.Properties.StartTime.eq(epg.getDate()),
                            SubscribeBeanDao.Properties.StopTime.eq(epg.getStartTime())).unique();
                    if(subscribeEntry != null){
                        // Status 1 is set on the object only, so the emitted entry carries 1 while
                        // its row is deleted.
                        subscribeEntry.setStatus(1);
                        getDao().deleteInTx(subscribeEntry);
                    }
                }else {
                    // New rows start with status 0 and reminder false; the epgId, channelName and
                    // type arguments are used only in this branch.
                    subscribeEntry = new SubscribeEntry(null, epg.getTitle(), type, epgId, epg.getChannelId(),
                            epg.getId(), channelName, epg.getSubtitle(), epg.getDate(), epg.getStartTime(), 0,false);
                    SubscribeStore.insertSubscribe(subscribeEntry);
                    FunctionMetricReporter.getInstance().reportSubscribe(epg.getChannelId(),epg.getTitle());
                }
                subscriber.onNext(subscribeEntry);
            }
        });
    }

    public static Observable<List<SubscribeEntry>> observeSubscribes() {
        System.currentTimeMillis();
        return Observable.create(new Observable.OnSubscribe<List<SubscribeEntry>>() {
            @Override
            public void call(Subscriber<? super List<SubscribeEntry>> subscriber) {
                // Reads every row, expired ones included unless removeExpired has already run.
                List<SubscribeEntry> list = queryBuilder().list();
                subscriber.onNext(list);
            }
        });
    }

    private static SubscribeBeanDao getDao() {
        if (dao == null) {
            synchronized (EpgQueries.class) {
                if (dao == null) {
                    dao = AppContext.getInstance().getDaoSession().getSubscribeBeanDao();
                }
            }
        }
        return dao;
    }

    public static QueryBuilder<SubscribeEntry> queryBuilder() {
        return getDao().queryBuilder();
    }


    public static void insertSubscribe(SubscribeEntry subscribeEntry) {
        // insertOrReplace overwrites an existing row with the same key rather than failing.
        getDao().insertOrReplace(subscribeEntry);
    }
}
