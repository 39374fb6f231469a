/*
 * Keeps the paging state and result lists for keyword search and for recommendations, exposed as
 * two LiveData objects the activity observes. Each request fetches one page on the io scheduler
 * and handles it on the main thread. A first page is posted as is, and later pages are appended to
 * the list already held. Page counters advance before load-more requests and are given back when a
 * request fails. Totals from the latest responses decide whether more pages exist.
 */
package com.cv.media.m.meta.vod.search.vm;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.c.interfaces.service.vod.IMetaService;
import com.cv.media.server.model.MetaItem;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;
import com.cv.media.m.meta.core.util.PlayStatsReporter;
import com.google.gson.reflect.TypeToken;

import api.model.PlaylistContainer;
import api.model.PlaylistWrapper;
import api.model.ResultResponse;
import app.device.info.GsonConverter;
import api.client.MediaApi;
import app.net.model.ApiResult;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SearchViewModel extends BaseViewModel {
    private String keyword;
    /**
     * Passed as 1 in the recommendation request while true; nothing shown here changes it.
     */
    protected boolean searchHasMore = true;
    /**
     * Server total for the current keyword, compared with the held list size to decide on more
     * pages.
     */
    private int totalSearchResults = 0;
    private int searchPage = 1;
    private int totalRecommend = 0;
    private int recommendPage = 1;

    public MutableLiveData<ApiResult<MetaItem>> recommendLiveData = new MutableLiveData<>();

    public MutableLiveData<ApiResult<MetaItem>> searchLiveData = new MutableLiveData<>();

    public SearchViewModel(Application application) {
        super(application);
    }

    /**
     * Starts a new search at page 1. The held list is emptied in place first, so the response
     * handler treats the first page as fresh instead of appending it to the old keyword's results.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        if (searchLiveData.getValue() != null && searchLiveData.getValue().getResults() != null && searchLiveData.getValue().getResults().size() > 0) {
            searchLiveData.getValue().getResults().clear();
        }

        searchPage = 1;
        requestSearch(keyword, searchPage);
    }

    @SuppressLint("CheckResult")
    private void requestSearch(String keyword, int page) {
        setLoading(true);
        // Asks the meta service for pages of 50 items.
        ARouter.getInstance().navigation(IMetaService.class).searchSeries(keyword, 50, page, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<MetaItem>>() {
                    @Override
                    public void accept(ApiResult<MetaItem> response) {
                        totalSearchResults = response.getTotalCount();
                        setLoading(false);
                        // With no held items the response is posted as is. Otherwise its items are
                        // appended and the same object is posted again, so observers see the grown
                        // list.
                        if (searchLiveData.getValue() == null || searchLiveData.getValue().getResults() == null || searchLiveData.getValue().getResults().size() == 0) {
                            searchLiveData.postValue(response);
                        } else {
                            searchLiveData.getValue().getResults().addAll(response.getResults());
                            searchLiveData.postValue(searchLiveData.getValue());
                        }
                        if (response.getResults() != null)
                            response.getResults().size();
                        // The result count is reported once per keyword, on page 1, and only for
                        // real answers, not default lists.
                        if (1 == page && !response.isDefaultList())
                            PlayStatsReporter.reportSearchResult(keyword, totalSearchResults);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        setLoading(false);
                        // The failed page is given back, so the next load-more asks for it again.
                        if (page == searchPage)
                            searchPage--;
                        searchLiveData.postValue(searchLiveData.getValue());
                    }
                });
    }

    public boolean hasMoreSearchResults() {
        // Example: total 120 with 50 per page gives 50, then 100, then 120 held, so the third page
        // ends paging.
        return searchLiveData.getValue() != null && searchLiveData.getValue().getResults().size() < totalSearchResults;
    }

    public boolean hasMoreRecommend() {
        return recommendLiveData.getValue() != null && recommendLiveData.getValue().getResults() != null && recommendLiveData.getValue().getResults().size() < totalRecommend;
    }

    /**
     * Fetches recommendation page recommendPage, 80 items per page. It serves both the first load
     * and load-more.
     */
    public void loadRecommend() {
        setLoading(true);

        MediaApi.getInstance().fetchEpisodes(3373L, "", recommendPage, 80, searchHasMore ? 1 : 0, "LINKED_STATUS")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultResponse<PlaylistWrapper>>() {
                    @Override
                    public void accept(ResultResponse<PlaylistWrapper> playlistWrapperResultResponse) {
                        // Gson converts the wrapper response into the PlaylistContainer form,
                        // which recommendResults reads.
                        Type t2 = new TypeToken<ResultResponse<PlaylistContainer>>() {
                        }.getType();
                        ResultResponse<PlaylistContainer> playlistContainer =
                                (ResultResponse<PlaylistContainer>) GsonConverter.convert(playlistWrapperResultResponse, t2);

                        setLoading(false);
                        ApiResult<MetaItem> wrapper = recommendResults(playlistContainer, 200);
                        totalRecommend = playlistContainer.getTotalCount();
                        // The first page is posted as is; later pages append to the held list and
                        // post it again.
                        if (recommendLiveData.getValue() == null) {
                            recommendLiveData.postValue(wrapper);
                        } else {
                            recommendLiveData.getValue().getResults().addAll(wrapper.getResults());
                            recommendLiveData.postValue(recommendLiveData.getValue());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        setLoading(false);
                        // A failed load-more page is given back, so the next load-more asks for it
                        // again.
                        if (recommendPage > 1)
                            recommendPage--;
                        // If nothing has loaded yet, null is posted, which the activity ignores.
                        // Otherwise the held list is posted again.
                        recommendLiveData.postValue(
                                (recommendLiveData.getValue() == null
                                        || recommendLiveData.getValue().getResults() == null
                                        || recommendLiveData.getValue().getResults().isEmpty())
                                        ? null
                                        : recommendLiveData.getValue());
                    }
                });

    }

    public void loadMoreSearch() {
        // With no prior search there is no keyword to page, so nothing is requested.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        ++searchPage;
        requestSearch(keyword, searchPage);
    }

    public void loadMoreRecommend() {
        // The page is advanced before the request; loadRecommend gives it back if the request fails.
        ++recommendPage;

        loadRecommend();
    }

    /**
     * Copies the response's paging fields and metas into an ApiResult tagged with channelId. It
     * returns null when the response fails isValidResponse.
     */
    public ApiResult<MetaItem> recommendResults(ResultResponse<PlaylistContainer> resultResponse,
                                                int channelId) {
        if (!isValidResponse(resultResponse)) {
            return null;
        }

        List<MetaItem> result = resultResponse.getResult().getMetas();
        ApiResult<MetaItem> wrapper = new ApiResult<>(resultResponse.getRetCode(), channelId,
                resultResponse.getMessage());
        wrapper.setTotalCount(resultResponse.getTotalCount());
        wrapper.setPageSize(resultResponse.getPageSize());
        wrapper.setCount(resultResponse.getCount());
        wrapper.setErrCode(resultResponse.getErrCode());
        wrapper.setMessage(resultResponse.getMessage());
        wrapper.setHost(resultResponse.getHost());
        wrapper.setPageNo(resultResponse.getPageNo());
        wrapper.setResult(result);

        return wrapper;
    }

    /**
     * A null response or a null container is invalid. Null metas are replaced with an empty list,
     * so an empty page still counts as valid and the callers get a non-null list.
     */
    protected boolean isValidResponse(ResultResponse<PlaylistContainer> resultResponse) {
        if (resultResponse == null) {
            return false;
        }

        PlaylistContainer wrapper = resultResponse.getResult();
        if (wrapper == null) {
            return false;
        }

        List<MetaItem> metas = wrapper.getMetas();
        if (metas == null || metas.isEmpty()) {
            if (metas == null) {
                wrapper.setMetas(new ArrayList<>());
            }
        }

        return true;
    }
}
