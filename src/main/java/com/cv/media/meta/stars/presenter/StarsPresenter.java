/*
 * Drives a person detail screen. It loads the person's details, then fetches related titles in
 * three tabs (project, movie and TV) and hands them to VodStarsView ten at a time. Event names in
 * createObserver start each action. Switching tabs goes through loadCategory, which points
 * allItems and the shared paging fields at that tab's cached list and saved paging state. Pages
 * come back through loadStarsPage and handlePageResult, and then through the tab's own callback,
 * which records where that tab stopped. No page can be fetched until a successful loadPersonDetail
 * has set currentDetail.
 */
package com.cv.media.meta.stars.presenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.cv.media.server.model.MetaItem;
import com.cv.media.server.model.MetaType;
import com.cv.media.server.model.YearEvent;
import com.cv.media.lib.common_utils.event.Callback;
import com.cv.media.lib.mvx.mvp.BasePresenter;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.meta.MetaStringIds;
import com.cv.media.meta.stars.data.StarsDataSource;
import com.cv.media.meta.stars.data.StarsDataSourceImpl;
import com.cv.media.m.meta.vod.stars.contract.VodStarsView;
import com.cv.media.m.meta.vod.view.MetaRecyclerViewTV;

import app.net.model.ApiResult;
import api.model.PersonDetail;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class StarsPresenter extends BasePresenter<VodStarsView> {

    /**
     * Created along with the presenter; every network load goes through this field.
     */
    StarsDataSource dataSource = new StarsDataSourceImpl();
    private static final String TAG = StarsPresenter.class.getSimpleName();
    /**
     * 明星列表（项目/电影/电视剧）被点击标记
     */
    private static int sessionId = 1;
    //已显示集合
    private ArrayList<MetaItem> displayedItems = new ArrayList<>();
    //当前相关影视列表
    private List<MetaItem> allItems;
    //请求总数
    private int totalCount;
    //当前页码
    private int currentPage = 1;
    //总页数
    private int totalPages = -1;
    /**
     * Both are set by loadCategory and sent with every page request: the MetaType name and the
     * tab's type code.
     */
    private String categoryName;
    private int categoryType;
    /**
     * Set only when loadPersonDetail succeeds; its id identifies the person in every page fetch.
     */
    private PersonDetail currentDetail;
    /**
     * Set on each loadCategory; a reply that answers after another loadCategory is dropped, so
     * results only go to the tab that asked for them.
     */
    private Consumer<ApiResult<MetaItem>> pageCallback;
    /**
     * Each tab keeps its own list across tab switches, and pages arriving while the tab is current
     * are appended to it through allItems.
     */
    private List<MetaItem> projectList = new ArrayList<>();//项目列表
    private List<MetaItem> movieList = new ArrayList<>();//电影列表
    private List<MetaItem> seriesList = new ArrayList<>();//电视剧列表
    /**
     * pageId is the next page to request; pageNo stays -1 until a reply gives the page count, so
     * the first request for a tab is never blocked by ensureDetailLoaded.
     */
    private int projectPageId = 1;//项目分页
    private int projectPageNo = -1;
    private int moviePageId = 1;//电影分页
    private int moviePageNo = -1;
    private int seriesPageId = 1;//电视分页
    private int seriesPageNo = -1;
    /**
     * The saved total per tab, copied into totalCount when that tab opens; each is 0 until that
     * tab's first page arrives.
     */
    private int projectTotal, movieTotal, seriesTotal;//各列表总数


    public StarsPresenter(VodStarsView view) {
        super(view);
    }

    @Override
    protected Callback createObserver(String event) {
        // Maps each view event name to a handler; an unknown name gets null.
        switch (event) {
            case "notifyClickStartsProject":
                //点击项目接口
                return new Callback() {
                    @Override
                    public void onEvent(Object preObj) {
                        // The project tab sends type 1, while the movie and TV tabs both send type
                        // 2 and differ only by MetaType.
                        loadCategory(projectList, 1, MetaType.MOVIE, projectPageId, projectPageNo, projectCallback);
                    }
                };
            case "notifyPagingAbleListener":
                return new Callback() {
                    @Override
                    public void onEvent(Object event) {
                        // The payload must be a PagingListener, and the later payloads an Integer
                        // or a Long; any other type throws ClassCastException.
                        onPagingRequested((MetaRecyclerViewTV.PagingListener) event);
                    }
                };
            case "notifyClickStartsKnownVideos":
                return new Callback() {
                    @Override
                    public void onEvent(Object event) {
                        onKnownVideoClicked((Integer) event);
                    }
                };
            case "notifyClickStartsMovies":
                //点击电影tab
                return new Callback() {
                    @Override
                    public void onEvent(Object event) {
                        loadCategory(movieList, 2, MetaType.MOVIE, moviePageId, moviePageNo, movieCallback);
                    }
                };
            case "notifyClickStartsTV":
                //点击电视剧tab
                return new Callback() {
                    @Override
                    public void onEvent(Object event) {
                        loadCategory(seriesList, 2, MetaType.SERIES, seriesPageId, seriesPageNo, seriesCallback);
                    }
                };
            case "notifyClickStartsName":
                // 点击相关演员
                return new Callback() {
                    @Override
                    public void onEvent(Object event) {
                        onNameClicked((Long) event);
                    }
                };
            case "notifyGetPersonDetailMeta":
                //明星基本信息
                return new Callback() {
                    @Override
                    public void onEvent(Object event) {
                        // Passes no imdbId, so the details are looked up by person id alone.
                        loadPersonDetail(null, (Long) event);
                    }
                };
            default:
                return null;
        }
    }

    /**
     * 滚动加载
     */
    private void onPagingRequested(MetaRecyclerViewTV.PagingListener event) {
        // For example, with 25 cached and 10 shown, the difference is 15, so ten more are shown
        // (10 to 19). With 20 shown, the difference is 5: the next server page is fetched if one
        // remains, otherwise the last 5 are shown.
        if (allItems.size() > displayedItems.size()) {
            if (allItems.size() - displayedItems.size() >= 10) {
                /**
                 * 在内存中新增分页数据
                 */
                appendDisplayed(displayedItems.size() + 10);
                event.onComplete();
            } else {
                // After a fetch the new items sit only in allItems; the listener completes, and a
                // later scroll shows them.
                if (allItems.size() < totalCount && (currentPage < totalPages)) {
                    /**
                     * 远端加载最新分页数据
                     */
                    ensureDetailLoaded(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                            event.onComplete();
                        }
                    });
                } else {
                    appendDisplayed(allItems.size());
                    event.onComplete();
                }
            }
        } else {
            // Everything cached is already shown, so the only step left is a fetch. Its callback
            // does nothing, so this listener is not completed here.
            if (allItems.size() < totalCount && (currentPage <= totalPages)) {
                ensureDetailLoaded(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                    }
                });
            }
        }
    }

    /**
     * 把最新一页数据被更新到缓存
     */
    private void appendDisplayed(int count) {
        // count must lie between the number shown and allItems.size(); the slice is copied into
        // displayedItems.
        List<MetaItem> nextItems = allItems.subList(displayedItems.size(), count);
        displayedItems.addAll(nextItems);
        // The range starts at the old shown count; going from 10 to 20 items notifies start 10
        // with count 10.
        getView().notifyKnownVideosRangeChanged(displayedItems.size() - nextItems.size(), nextItems.size());
    }

    /**
     * 点击明星
     */
    private void onKnownVideoClicked(Integer event) {
        // Taps on an index not yet shown are ignored.
        if (event < displayedItems.size()) {
            MetaItem video = displayedItems.get(event);
            getView().showPersonLoading(video.getMetaId());
        }
    }

    /**
     * 点击相关演员后，重置状态
     */
    private void onNameClicked(Long event) {
        // Clears the previous person's tab caches and paging before the new person's details
        // arrive.
        resetPaging();
        loadPersonDetail(null, event);
    }

    /**
     * 重置状态
     */
    private void resetPaging() {
        // New lists are made instead of clearing the old ones, so the list allItems still refers
        // to keeps its items until loadCategory rebinds it.
        projectList = new ArrayList<>();
        movieList = new ArrayList<>();
        seriesList = new ArrayList<>();
        //项目分页
        projectPageId = 1;
        projectPageNo = -1;
        //电影分页
        moviePageId = 1;
        moviePageNo = -1;
        //电视分页
        seriesPageId = 1;
        seriesPageNo = -1;

        // Shared paging goes back to page 1 with the page count unknown.
        currentPage = 1;
        totalPages = -1;
    }

    /**
     * 请求数据分发
     */
    private void loadCategory(List<MetaItem> items, int type, MetaType metaType, int pageId, int pageNo, Consumer<ApiResult<MetaItem>> callback) {
        // allItems refers to the tab's own list, so pages appended later fill that tab's cache.
        allItems = items;
        categoryType = type;
        categoryName = metaType.name();
        currentPage = pageId;
        totalPages = pageNo;
        // The saved total is chosen by which tab callback was passed; projectCallback, for
        // example, gives projectTotal.
        totalCount = callback == projectCallback ? projectTotal : callback == movieCallback ? movieTotal : seriesTotal;

        // A new wrapper is made on every call, so replies to requests made before this point fail
        // the identity check in loadStarsPage.
        pageCallback = new Consumer<ApiResult<MetaItem>>() {
            @Override
            public void accept(ApiResult<MetaItem> result) throws Exception {
                handlePageResult(callback, result);
            }
        };

        // An empty tab fetches its first page and then refreshes; a tab with cached items shows
        // them at once without a request.
        if (items.isEmpty()) {
            ensureDetailLoaded(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    onEmptyDetailLoaded(o);
                }
            });
        } else {
            refreshDisplay();
        }
    }

    private void handlePageResult(Consumer<ApiResult<MetaItem>> callback, ApiResult<MetaItem> result) throws Exception {
        // A null result, as sent once the last page is passed, is ignored. Otherwise the tab
        // callback records its state first, then the shared fields are updated: pageId 2 with
        // pageNo 5 gives currentPage 3 and totalPages 5.
        if (result != null) {
            callback.accept(result);
            totalCount = result.getTotalCount();
            currentPage = result.getPageId() + 1;
            totalPages = result.getPageNo();
            allItems.addAll(result.getResults());
        }
    }

    /**
     * 数据为空时
     */
    private void onEmptyDetailLoaded(Object o) {
        refreshDisplay();
    }

    /**
     * 刷新展示
     */
    private void refreshDisplay() {
        // With no items, the first view argument is shown and the second hidden; with items, it is
        // the other way round.
        if (allItems == null || allItems.isEmpty()) {
            getView().setKnownVodVisibility(View.VISIBLE, View.GONE);
        } else {
            getView().setKnownVodVisibility(View.GONE, View.VISIBLE);
            if (displayedItems != null) {
                displayedItems.clear();
                // Showing starts over with at most the first ten items; scrolling reveals the
                // rest.
                if (allItems.size() >= 10) {
                    displayedItems.addAll(allItems.subList(0, 10));
                } else {
                    displayedItems.addAll(allItems);
                }
                getView().showKnownVideos(displayedItems);
                getView().refreshKnownVideos();
                //刷新下横向列表
                getView().showPersonEmpty();
            }
        }
    }

    /**
     * 数据为空时，不加载
     */
    private void ensureDetailLoaded(Consumer<Object> callback) {
        // Once the last page has been passed, for example currentPage 4 with totalPages 3, no
        // request is sent. Both callbacks get null, so any waiting caller still finishes.
        if (totalPages != -1 && currentPage > totalPages) {
            if (null != pageCallback) {
                try {
                    pageCallback.accept(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != callback) {
                try {
                    callback.accept(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // Without loaded details there is no person id to ask with, so an error message is shown
        // instead.
        if (currentDetail != null && currentDetail.getId() != null) {
            getView().showProgress();
            loadStarsPage(callback);
        } else {
            getView().showErrorMessage(
                    getString(MetaStringIds.vod_get_person_detail_failed));
        }
    }

    /**
     * 格式化文本渲染
     */
    private String formatYearEvents(Set<YearEvent> yearEvents) {
        // yearEvents must not be null. Each event becomes one newline-ended line of four fields
        // separated by two spaces, and an empty set gives "".
        StringBuilder builder = new StringBuilder();
        for (YearEvent yearEvent : yearEvents) {
            builder.append(yearEvent.getYear() + "  " + yearEvent.getEvent() + "  " + yearEvent.getCategory() + "  " + yearEvent.getOrganized() + "\n");
        }
        return builder.toString();
    }

    /**
     * 加载奖项
     */
    private void loadPersonDetail(String imdbId, long personId) {
        getView().showProgress();
        dataSource.loadAwards(imdbId, personId, new SimpleCallback<PersonDetail>() {
            @Override
            public void onSuccess(PersonDetail detail) {
                getView().hideProgress();
                // Called with sessionId on every successful reply, before the null check.
                getView().showPersonError(sessionId);
                if (detail == null) {
                    getView().showNoDetail();
                } else {
                    // Stored before the tab loads, because ensureDetailLoaded needs it to fetch
                    // pages.
                    currentDetail = detail;
                    getView().showPersonDetail(currentDetail);
                    // The movie tab is the one opened by default after the details arrive.
                    loadCategory(movieList, 2, MetaType.MOVIE, moviePageId, moviePageNo, movieCallback);
                }
            }

            @Override
            public void onError(Throwable error) {
                getView().hideProgress();
                getView().showMessage(error.getMessage());
            }
        });
    }

    /**
     * Stores the next page id for the tab (returned one plus one); loadCategory uses it as the start page, and
     * the paging state set from it moves on from there.
     */
    private Consumer<ApiResult<MetaItem>> movieCallback = new Consumer<ApiResult<MetaItem>>() {
        @Override
        public void accept(ApiResult<MetaItem> result) {
            if (result == null) {
                return;
            }
            //记录分页数据
            moviePageId = result.getPageId() + 1;
            moviePageNo = result.getPageNo();
            movieTotal = result.getTotalCount();

        }
    };


    /**
     * Same as movieCallback, for the TV tab's paging state.
     */
    private Consumer<ApiResult<MetaItem>> seriesCallback = new Consumer<ApiResult<MetaItem>>() {
        @Override
        public void accept(ApiResult<MetaItem> result) {
            if (result == null) {
                return;
            }
            //记录分页数据
            seriesPageId = result.getPageId() + 1;
            seriesPageNo = result.getPageNo();
            seriesTotal = result.getTotalCount();
        }
    };


    /**
     * Same as movieCallback, for the project tab's paging state.
     */
    private Consumer<ApiResult<MetaItem>> projectCallback = new Consumer<ApiResult<MetaItem>>() {
        @Override
        public void accept(ApiResult<MetaItem> result) {
            if (result == null) {
                return;
            }
            //记录分页数据
            projectPageId = result.getPageId() + 1;
            projectPageNo = result.getPageNo();
            projectTotal = result.getTotalCount();
        }
    };


    /**
     * 分页加载演员相关影视
     *
     * @param callback 加载结束后回调
     */
    public void loadStarsPage(final Consumer<Object> callback) {
        if (dataSource != null) {
            // A snapshot of the wrapper current when the request is made; a reply is forwarded
            // only if loadCategory has not replaced it since.
            final Consumer<ApiResult<MetaItem>> requestPageCallback = pageCallback;
            // currentDetail must be non-null. Its id fills the categoryId slot, currentPage the
            // pageId slot, and the fixed 50 the pageNo slot.
            dataSource.loadStars(currentDetail.getId(), currentPage, 50, categoryName, categoryType, new SimpleCallback<ApiResult<MetaItem>>() {
                @Override
                public void onSuccess(ApiResult<MetaItem> result) {
                    getView().hideProgress();
                    if (null != pageCallback && requestPageCallback == pageCallback) {
                        try {
                            pageCallback.accept(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs even when the page was dropped, so a waiting scroll listener still
                    // completes.
                    if (null != callback) {
                        try {
                            callback.accept(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable error) {
                    // On failure the paging state is left unchanged, so the next attempt asks for
                    // the same page.
                    if (null != callback) {
                        try {
                            callback.accept(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    getView().hideProgress();
                }
            });
        }
    }

    @Override
    protected boolean handleCustomMessage(Message message) {
        // No custom messages are handled here.
        return false;
    }

    @Override
    protected void onStateChanged(boolean state, PresenterArgs args) {

    }

    @Override
    public void onViewCreated(Bundle savedInstanceState, Bundle arguments) {
        super.onViewCreated(savedInstanceState, arguments);
    }
}
