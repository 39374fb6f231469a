/*
 * Maintains the favorite-channel table through greenDAO, with blocking writes, io-thread deletions
 * and RxJava 1 Observables that run their query on subscription and emit its result once.
 * updateFavorite ties these together: it subscribes to observeFavorite on the io scheduler and,
 * depending on the channel's isFavorite value, either inserts through insertFavorite or deletes
 * through removeFavorite. Every method reaches the table through the static dao that getDao
 * creates on first use.
 */
package com.mm.droid.livetv.epg;

import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.util.FunctionMetricReporter;
import com.mm.droid.livetv.util.ThreadUtils;
import com.mm.droid.livetvgreendao.FavoriteBeanDao;

import java.util.List;

import rx.schedulers.Schedulers;
import org.greenrobot.greendao.query.QueryBuilder;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import timber.log.Timber;

public class FavoriteStore {

    private static FavoriteBeanDao dao;

    public static void updateFavorite(final Channel channel) {
        // The lookup and the write that follows both run on io threads, so the caller returns
        // before the table changes; any error, including one thrown by the write, reaches the
        // empty handler and is dropped.
        observeFavorite(channel.getChannelId()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<FavoriteEntry>() {
                    @Override
                    public void call(FavoriteEntry favorite) {
                        // A positive isFavorite marks the channel as a favorite; an existing row
                        // is left untouched, while a missing one is created with status 0 from the
                        // channel's id, name and position.
                        if (channel.getIsFavorite() > 0) {
                            if (favorite == null) {
                                FavoriteEntry favoriteEntry = new FavoriteEntry();
                                favoriteEntry.setInAllProgramPos(channel.getInAllProgramPos());
                                favoriteEntry.setChannelId(channel.getChannelId());
                                favoriteEntry.setDname(channel.getDname());
                                favoriteEntry.setStatus(0);
                                insertFavorite(favoriteEntry);
                            }
                            // Reported for every positive isFavorite, whether or not a row was
                            // inserted.
                            FunctionMetricReporter.getInstance().reportFavorite(channel.getChannelId());
                        } else {
                            removeFavorite(favorite.getChannelId());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Deletes every row with the given channel id in one transaction; nothing is deleted when none
     * match.
     */
    public static void removeFavorite(String channelId) {
        FavoriteEntry favoriteEntry = queryBuilder().where(FavoriteBeanDao.Properties.ChannelId.eq(channelId)).unique();
        List<FavoriteEntry> list = queryBuilder().where(FavoriteBeanDao.Properties.ChannelId.eq(channelId)).list();
        if (list != null && !list.isEmpty()) {
            getDao().deleteInTx(list);
        }
    }

    public static void reloadFavorites() {
        // Runs asynchronously on an io thread and removes all rows whose status is 1 in one
        // transaction.
        ThreadUtils.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<FavoriteEntry> queryBuilder = queryBuilder();
                List<FavoriteEntry> list = queryBuilder.where(FavoriteBeanDao.Properties.Status.eq(1)).list();
                if (!list.isEmpty()) {
                    getDao().deleteInTx(list);
                }
            }
        });
    }

    public static Observable<List<FavoriteEntry>> observeFavorites() {
        // Queries the whole table on each subscription and emits the list once, without
        // onCompleted.
        return Observable.create(new Observable.OnSubscribe<List<FavoriteEntry>>() {
            @Override
            public void call(Subscriber<? super List<FavoriteEntry>> subscriber) {
                List<FavoriteEntry> list = queryBuilder().list();
                subscriber.onNext(list);
            }
        });
    }

    private static FavoriteBeanDao getDao() {
        if (dao == null) {
            synchronized (EpgQueries.class) {
                if (dao == null) {
                    dao = AppContext.getInstance().getDaoSession().getFavoriteBeanDao();
                }
            }
        }
        return dao;
    }

    public static Observable<FavoriteEntry> observeFavorite(String channelId) {
        return Observable.create(new Observable.OnSubscribe<FavoriteEntry>() {
            @Override
            public void call(Subscriber<? super FavoriteEntry> subscriber) {
                // unique() yields null when no row matches, so subscribers receive null for a
                // channel that has no favorite row.
                FavoriteEntry favoriteEntry = queryBuilder().where(FavoriteBeanDao.Properties.ChannelId.eq(channelId)).unique();
                subscriber.onNext(favoriteEntry);
            }
        });
    }

    public static QueryBuilder<FavoriteEntry> queryBuilder() {
        return getDao().queryBuilder();
    }

    public static void insertFavorite(FavoriteEntry favoriteEntry) {
        // insertOrReplace overwrites an existing row with the same key instead of failing.
        getDao().insertOrReplace(favoriteEntry);
        Timber.d("insertFavorite success");
    }

    public static void saveFavorites(List<FavoriteEntry> favoriteList) {
        // Writes the whole list in one transaction.
        getDao().insertOrReplaceInTx(favoriteList);
    }

}
