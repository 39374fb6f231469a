/*
 * Drives a genre or playlist screen. loadPlaylist resets the display state and starts a load, and
 * the debounced loader calls loadPlaylistVideos for each page. Each reply passes through
 * handlePlaylistResponse and handleVodListResult into appendMetas, which shows or extends the list
 * and advances the pager. Requests run on the io scheduler and replies are handled on the main
 * thread, where metaList2 and pager are read and changed. Tapping an entry that carries a
 * sourceType extra opens a new list screen for that playlist.
 */
package com.cv.media.m.meta.vod.list.presenter;

import android.util.Log;

import com.cv.media.server.model.MetaItem;
import com.cv.media.server.model.MetaType;
import com.cv.media.meta.MetaStringIds;
import com.cv.media.m.meta.vod.list.ui.activity.GenreVodListActivity;
import com.cv.media.m.meta.vod.list.ui.activity.VodListActivity;
import com.cv.media.m.meta.vod.list.widget.DebouncedLoader;
import com.cv.media.m.meta.vod.list.widget.LoadingIndicator;
import com.cv.media.m.meta.vodtype.mvp.model.entity.ListCategory;
import com.cv.media.m.meta.vodtype.mvp.model.entity.PagingInfo;
import com.cv.media.m.meta.vod.view2.MetaGroupType;
import com.cv.media.m.meta.vod.view2.VodListCallback;
import com.google.gson.reflect.TypeToken;

import app.net.model.ApiResponse2;
import app.net.model.ApiResult;
import api.client.MediaApi;
import app.device.info.GsonConverter;
import api.model.PlaylistContainer;
import api.model.PlaylistWrapper;
import api.model.ResultResponse;
import api.model.ShowSection;
import app.log.Logger;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GenreVodListPresenter extends VodListPresenter {
    private static final String TAG = "a";
    private LoadingIndicator loadMoreHelper;
    /**
     * Every item in the current list, in display order, so setSelectedIndex can look positions up
     * here. resetMetaList creates it, and appendMetas needs it to exist because it calls isEmpty
     * on it first.
     */
    private List<MetaItem> metaList2;
    private int pendingIndex2 = 0;

    public GenreVodListPresenter(GenreVodListActivity activity, VodListCallback vodListCallback, ListCategory display) {
        super(activity, vodListCallback, display);

        view.attachPresenter(this);
        // The loader passes itself to loadPlaylistVideos so that both reply handlers can end its
        // loading state with stopLoading.
        loadMoreHelper = new DebouncedLoader(view) {
            @Override
            protected void onLoad() {
                loadPlaylistVideos(this);
            }
        };
    }

    /**
     * Invalid results stop here and nothing is appended. Valid ones go through
     * attachSubtitleStatus off the main thread; if that step fails, the error branch still appends
     * the unannotated results, so the page is shown either way.
     */
    private void handleVodListResult(ApiResult<MetaItem> data) {
        if (!isValidListResult(data)) {
            return;
        }

        final List<MetaItem> results = data.getResults();
        final int totalCount = data.getTotalCount();
        final int pageNo = data.getPageNo();

        attachSubtitleStatus(results)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MetaItem>>() {
                    @Override
                    public void accept(final List<MetaItem> results) {
                        appendMetas(results, totalCount, pageNo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        appendMetas(results, totalCount, pageNo);
                    }
                });
    }

    /**
     * Requests page pager.getPageIndex() of playlist sourceType with pageSize items, and sends 1
     * for the connected-only flag when showConnectedOnly is set and 0 otherwise. The pager is not
     * advanced here but only in appendMetas, so after a failed request the next load asks for the
     * same page.
     */
    private void loadPlaylistVideos(DebouncedLoader debouncer) {
        Logger.info(TAG, "getPlayListVideos,getVodList......");
        Log.d("tags", "------>mPlaylistId = " + sourceType);
        Log.d("tags", "------>mPagingInfo.getServerPageIndex() = " + pager.getPageIndex());
        Log.d("tags", "------>mPageBatch = " + pageSize);
        Log.d("tags", "------>mIsConnected = " + showConnectedOnly);
        PagingInfo requested = pager;
        MediaApi.getInstance()
                .fetchEpisodes(
                        sourceType, "",
                        pager.getPageIndex(),
                        pageSize, showConnectedOnly ? 1 : 0,
                        "LINKED_STATUS"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultResponse<PlaylistWrapper>>() {
                        @Override
                        public void accept(ResultResponse<PlaylistWrapper> response) {
                            // a reset since the request made a new pager: the reply is for the old list
                            if (requested != pager) {
                                return;
                            }
                            // The reply arrives in a generic wrapper and is read again through
                            // Gson into the typed playlist response.
                            ApiResponse2<PlaylistContainer> apiResponse
                                    = GsonConverter.convert(response, new TypeToken<ApiResponse2<PlaylistContainer>>() {
                            }.getType());

                            debouncer.stopLoading();
                            if (lastPlaylistId != sourceType) {
                                lastPlaylistId = sourceType;
                                Log.d("list_action", "------>genre listType = " + listType);
                            }
                            // A reply that reaches this handler is passed on as HTTP 200, because
                            // failures go to the error consumer instead.
                            handlePlaylistResponse(apiResponse, 200);
                        }
                    },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                // Only the loading state ends here; the list and the pager stay as
                                // they were.
                                debouncer.stopLoading();
                                Logger.error(TAG, "getVodList failed......");
                            }
                        }
                );
    }

    private void appendMetas(List<MetaItem> metas, int totalCount, int pageNo) {
        // An empty list means this page is the first of a new list. It decides the display type,
        // sets up the pager and shows the whole list, while later pages only append.
        if (metaList2.isEmpty()) {
            displayType = MetaGroupType.NORMAL;
            // If the first item has type PERSON, the whole list uses the PACKAGE layout. An empty
            // first page keeps NORMAL.
            if (!metas.isEmpty() && metas.get(0).getMetaType() == MetaType.PERSON) {
                displayType = MetaGroupType.PACKAGE;
            }
            int whichPageSize = 0;
            int pageCount = 0;
            Integer subPageSize = 36;
            // Page size and page count are set only when pageSizeMap exists; otherwise both stay
            // 0. Example: 100 items at 36 per page give ceil(100 / 36) = 3 pages.
            if (pageSizeMap != null) {
                if (subPageSize != null && subPageSize > 0) {
                    whichPageSize = subPageSize;
                    pageCount = (int) Math.ceil(1.0 * totalCount / whichPageSize);
                }
            }

            pager.setPageSize(whichPageSize);
            pager.setTotalCount(totalCount);
            pager.setPageCount(pageCount);

            metaList2.addAll(metas);
            view.showMetas(metaList2, displayType, pager, showConnectedOnly);
        } else {
            metaList2.addAll(metas);
            // The view gets only the new page, while metaList2 keeps the full list for position
            // lookups.
            view.appendMetas(metas);
        }
        // The server's pageNo should equal the index just requested. A mismatch is only logged,
        // and the index still moves on by one. Example: after a request for index 3, a reply with
        // pageNo 3 passes, and the next request uses 4.
        int shouldPageNo = pager.getPageIndex() + 1;
        if (pageNo + 1 != shouldPageNo) {
            Logger.warn(TAG, "serverPageNo " + pageNo + " is different from serverPageIndex: " + shouldPageNo);
        }

        pager.setPageIndex(shouldPageNo);// 更新下次加载数据时的页码
    }

    @Override
    protected void resetMetaList() {
        super.resetMetaList();

        metaList2 = new ArrayList<>();
    }

    /**
     * Sets the playlist id, makes this presenter's loader the active loadingIndicator and puts
     * type, title, filter and 3D state back to their defaults before loadVodList(true).
     * handlePlaylistResponse fills these in again from the reply.
     */
    public void loadPlaylist(long id) {
        sourceType = id;
        loadingIndicator = loadMoreHelper;
        displayType = MetaGroupType.UNDEFINED;
        contentType = null;
        playlistTitle = null;
        canFilter = true;
        displayMode = "hide3d";
        loadVodList(true);
    }

    /**
     * If the reply has no playlist header, contentType, the title, the filter flag and the 3D mode
     * keep the defaults set by loadPlaylist.
     */
    public void handlePlaylistResponse(ApiResponse2<PlaylistContainer> result, int httpCode) {
        if (!isValidDetailResult(result)) {
            return;
        }

        PlaylistContainer playlistContainer = result.getResult();
        List<MetaItem> metaList = playlistContainer.getMetas();
        ShowSection playlist = playlistContainer.getPlaylist();
        if (playlist != null) {
            contentType = playlist.getListType();
            playlistTitle = playlist.getTitle();
            canFilter = playlist.getCanFilter() != 0;//是不是1：true ; 0 ：false
            // 3D stays hidden unless the extra map holds show3D equal to "1", compared without
            // case.
            displayMode = "hide3d";
            if (playlist.getExtra() != null && "1".equalsIgnoreCase(playlist.getExtra().get("show3D")))
                displayMode = "show3d";
        }
        view.setFilterVisible(canFilter);

        // Copies the playlist reply into the ApiResult form that handleVodListResult and
        // isValidListResult work on.
        ApiResult<MetaItem> data = new ApiResult<>(result.getRetCode(), httpCode, result.getMessage());

        data.setTotalCount(result.getTotalCount());
        data.setPageSize(result.getPageSize());
        data.setCount(result.getCount());
        data.setErrCode(result.getErrCode());
        data.setMessage(result.getMessage());
        data.setHost(result.getHost());
        data.setPageNo(result.getPageNo());
        data.setResult(metaList);
        handleVodListResult(data);
    }

    @Override
    public void setCurrentPlaylistId(long id) {
        super.setCurrentPlaylistId(id);
    }

    @Override
    public void setItemCount(int which) {
        // The argument is a position in the playlist menu. A negative id there means no playlist,
        // so a toast is shown and nothing loads.
        long selectedId = getPlaylistIdAt(which);
        if (selectedId < 0) {
            view.showToast(activity.getString(MetaStringIds.vod_type_detail_no_playlist));
            return;
        }
        loadPlaylist(selectedId);
    }

    @Override
    public void setSelectedIndex(int position) {
        Log.d("debug_0405", "------>genre presenter load detail position = " + position);

        MetaItem item;
        // A position outside 0 to size-1, or a list not yet created, is logged and ignored.
        if (metaList2 == null || position < 0 || position > metaList2.size() - 1) {
            Logger.error(TAG, "loadDetail : " + "IndexOutOfBondsException!");
            return;
        }
        item = metaList2.get(position);
        // item.getExtra() must not be null, because the check below reads from it.
        Map<String, String> extra = item.getExtra();

        // Only items carrying a sourceType open a new list; other items do nothing here.
        if (extra.get("sourceType") != null) {
            // this is a playlist
            MetaItem meta = new MetaItem();
            // Long.valueOf throws on a non-numeric sourceType.
            meta.setMetaId(Long.valueOf(extra.get("sourceType")));
            if (meta.getMetaId() < 0) {
                return;
            }
            meta.setMetaType(MetaType.PLAYLIST);
            // Only displayType and selectedItem are passed on; if either is missing, its value is
            // put as null.
            Map<String, String> selectExtra = new HashMap<>();
            selectExtra.put("displayType", extra.get("displayType"));
            selectExtra.put("selectedItem", extra.get("selectedItem"));
            meta.setExtra(selectExtra);

            VodListActivity.launch(activity, ListCategory.MOVIE_HOME.name(), meta);
        }
    }
}
