/*
 * Implements StarsDataSource over MediaApi's Rx streams. Each call subscribes on the io scheduler
 * so the request runs off the main thread. Values and errors are delivered on the Android main
 * thread, so callbacks may touch views directly. Each emitted value goes to onSuccess and any
 * error goes to onError.
 */
package com.cv.media.meta.stars.data;

import com.cv.media.server.model.MetaItem;
import com.cv.media.lib.mvx.mvp.BaseDataSource;
import com.cv.media.lib.mvx.mvp.SimpleCallback;

import app.net.model.ApiResult;
import api.client.MediaApi;
import api.model.PersonDetail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class StarsDataSourceImpl extends BaseDataSource implements StarsDataSource {

    @Override
    public void loadAwards(String imdbId, long personId, SimpleCallback<PersonDetail> callback) {

        // Besides the two ids, the arguments 30 and "award" are fixed.
        MediaApi.getInstance().fetchSeasonDetail(imdbId, personId, 30, "award")

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PersonDetail>() {
                    @Override
                    public void accept(PersonDetail detail) throws Exception {
                        callback.onSuccess(detail);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors reach the caller on the main thread, just like results.
                        callback.onError(throwable);
                    }
                });
    }

    @Override
    public void loadStars(long categoryId, int pageId, int pageNo, String categoryName, int categoryType, SimpleCallback<ApiResult<MetaItem>> callback) {
        // MediaApi takes the arguments in a different order than this method: (categoryId,
        // categoryName, categoryType, pageId, pageNo).
        MediaApi.getInstance().fetchSeriesList(categoryId, categoryName, categoryType, pageId, pageNo)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<MetaItem>>() {
                    @Override
                    public void accept(ApiResult<MetaItem> result) throws Exception {
                        callback.onSuccess(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(throwable);
                    }
                });
    }
}
