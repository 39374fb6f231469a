/*
 * Drives a library screen. setCurrentPlaylistId fetches the library's menu by libraryKey,
 * setViewMode picks a menu entry by position, selectItem starts that list, and the debounced
 * loader calls loadLibVodList for each page. Replies are handled on the main thread and handed to
 * the base append logic through handleVodListResult. Each reply then tags the activity with a
 * page-tracking id. A reply is dropped when the pager object was replaced after the request was
 * made.
 */
package com.cv.media.m.meta.vod.list.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.cv.media.server.model.MetaItem;
import com.cv.media.meta.DrawableIds;
import com.cv.media.meta.MetaStringIds;
import com.cv.media.m.meta.vod.list.ui.activity.LibVodListActivity;
import com.cv.media.m.meta.vod.list.widget.DebouncedLoader;
import com.cv.media.m.meta.vod.list.widget.LoadingIndicator;
import com.cv.media.m.meta.vodtype.mvp.model.entity.ListCategory;
import com.cv.media.m.meta.vodtype.mvp.model.entity.PagingInfo;
import com.cv.media.m.meta.vod.view2.MetaGroupType;
import com.cv.media.m.meta.vod.view2.VodListCallback;
import com.cv.media.meta.service.MetaServiceImpl;

import app.analytics.ActivityPageTracker;
import app.net.model.ApiResult;
import api.client.MediaApi;
import app.log.Logger;
import app.toast.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LibVodListPresenter extends VodListPresenter {
    private static final String TAG = "b";
    private long libraryId = 0;//库id
    /**
     * Library of the last handled reply. It starts at -1, so a first reply for library 0 or above
     * counts as a change.
     */
    private long lastLibraryId = -1;
    private LoadingIndicator loadMoreHelper;
    /**
     * Key sent with both the menu request and each page request.
     */
    private String libraryKey;

    public LibVodListPresenter(LibVodListActivity activity, VodListCallback vodListCallback
            , ListCategory display, String libraryKey) {
        super(activity, vodListCallback, display);
        view.attachPresenter(this);
        this.libraryKey = libraryKey;
        loadMoreHelper = new DebouncedLoader(view) {
            @Override
            protected void onLoad() {
                loadLibVodList(this);
            }
        };
    }

    /**
     * Observable.just only moves the append onto the main thread. The success path and the error
     * path both call appendVodList with the same values.
     */
    private void handleVodListResult(ApiResult<MetaItem> result) {
        if (!isValidListResult(result)) {
            return;
        }

        final List<MetaItem> metaList = result.getResults();
        final int totalCount = result.getTotalCount();
        final int pageNo = result.getPageNo();
        final String displayTotal = result.getDisplayTotal();
        Observable.just(metaList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MetaItem>>() {
                    @Override
                    public void accept(List<MetaItem> metaList) {
                        appendVodList(metaList, totalCount, pageNo, displayTotal);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        appendVodList(metaList, totalCount, pageNo, displayTotal);
                    }
                });
    }

    /**
     * Asks for page pager.getPageIndex() of library libraryId under libraryKey, with pageSize
     * items; the pager is not changed here.
     */
    private void loadLibVodList(DebouncedLoader debouncer) {
        Logger.info(TAG, "getLibVodList......");
        PagingInfo requested = pager;
        MetaServiceImpl.getInstance()
                .fetchMetasWithTrailers(
                        libraryKey, libraryId,
                        pager.getPageIndex()
                        , pageSize
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<MetaItem>>() {
                    @Override
                    public void accept(ApiResult<MetaItem> dataViewList) {
                        // a reset since the request made a new pager: the reply is for the old list
                        if (requested != pager) {
                            return;
                        }
                        debouncer.stopLoading();
                        // Stays -1 unless the library changed since the last reply, so only the
                        // first reply for a library reports its real id and later pages report -1.
                        // Example: a switch to library 5 gives 17005.
                        long prefixId = -1;
                        if (lastLibraryId != libraryId) {
                            Log.d("list_action", "------>lib mCurGenreId = " + libraryId);
                            lastLibraryId = libraryId;
                            // library ids are tracked with a fixed offset
                            prefixId = libraryId + 17000L;
                            Log.d("list_action", "------>library prefix mCurGenreId = " + prefixId);
                        }
                        // The list is appended before the tracking extras are written.
                        handleVodListResult(dataViewList);

                        if (activity != null) {
                            Log.d("list_action", "------>LibVodList mTitle = " + playlistTitle);
                            Log.d("list_action", "------>LibVodList mPlaylistId = " + sourceType);
                            // The class extra reads title:id, for example "MyLibVodList:17005"
                            // when no title is set. The page-info list holds the same id.
                            activity.putExtraForClass((String.valueOf(TextUtils.isEmpty(playlistTitle) ? "MyLibVodList" : playlistTitle)
                                    + ":" + prefixId));
                            activity.putExtra(
                                    ActivityPageTracker.pageInfoIdsKey,
                                    Arrays.asList(prefixId)
                            );
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Only the loading state ends; nothing is appended and the pager is
                        // unchanged, so the next load asks for the same page.
                        debouncer.stopLoading();
                        Logger.error(TAG, "getCloudMetas failed......");
                    }
                });
    }

    @Override
    protected void resetMetaList() {
        super.resetMetaList();
    }

    @Override
    public void setCurrentPlaylistId(long id) {
        // The id argument is not used; the menu is fetched by libraryKey.
        view.showLoading();
        MediaApi.getInstance().fetchDetailByImdb(
                libraryKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<MetaItem>>() {
                    @Override
                    public void accept(ApiResult<MetaItem> itemApiResult) {
                        view.finishRefresh();
                        // A null or empty reply leaves the menu as it was and shows no message.
                        if (itemApiResult == null
                                || itemApiResult.getResults() == null
                                || itemApiResult.getResults().isEmpty()) {
                            return;
                        }
                        genreMenus = itemApiResult.getResults();
                        //显示类型，默认load第一个
                        view.showMetasWithId(genreMenus, genreMenus.get(0).getMetaId());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        view.finishRefresh();
                        // The toast text is the error's own message.
                        ToastUtils.showTextWithDuration(activity, e.getMessage(), DrawableIds.toast_err);
                        Logger.error(TAG, "getLibVodList failed......");
                    }
                });
    }

    @Override
    public void selectItem(long id) {
        // Sets the list id, makes this presenter's loader active and resets type, title, filter
        // and 3D state before loadVodList(true).
        sourceType = id;
        loadingIndicator = loadMoreHelper;
        displayType = MetaGroupType.UNDEFINED;
        contentType = null;
        playlistTitle = null;
        canFilter = true;
        displayMode = "hide3d";
        loadVodList(true);
    }

    @Override
    public void setViewMode(int which) {
        // The argument is a menu position. A load starts only when both the playlist id and the
        // genre id at that position are 0 or above. libraryId is assigned the genre id before that
        // second check.
        long selectedId = getPlaylistIdAt(which);
        if (selectedId < 0) {
            view.showToast(activity.getString(MetaStringIds.vod_type_detail_no_playlist));
            return;
        }
        libraryId = getGenreId(which);
        if (libraryId < 0) {
            view.showToast(activity.getString(MetaStringIds.vod_type_detail_no_playlist));
            return;
        }
        selectItem(selectedId);
    }
}
