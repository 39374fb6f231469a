/*
 * Declares the contract between the person-profile presenter and its screen. The show, refresh and
 * visibility methods push person details, progress state and known-video data to the view. The
 * methods marked ViewCallback hand the view a callback that it invokes when the user acts or when
 * it needs data.
 */
package com.cv.media.m.meta.vod.stars.contract;

import com.cv.media.server.model.MetaItem;
import com.cv.media.lib.anotation.ViewCallback;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.mvp.BaseView;
import com.cv.media.m.meta.vod.view.MetaRecyclerViewTV;

import api.model.PersonDetail;

import java.util.ArrayList;

public interface VodStarsView extends BaseView {
    void showNoDetail();

    @ViewCallback
    void notifyClickStartsMovies(Callback<Object> personCallback);

    @ViewCallback
    void notifyClickStartsProject(Callback<Object> personCallback);

    // 明星代表影片列表
    @ViewCallback
    void notifyClickStartsKnownVideos(Callback<Integer> videoCallback);

    @ViewCallback
    void notifyClickStartsTV(Callback<Object> personCallback);

    /**
     * 获取明星资料
     * @param personCallback personCallback 明星id回调
     */
    @ViewCallback
    void notifyGetPersonDetailMeta(Callback<Long> personCallback);

    /**
     * 获取明星资料
     */
    @ViewCallback
    void notifyGetExPersonDetailMeta(Callback<String> personDetailMeta);

    /**
     * 点击明星列表里面 明星 调用该接口
     * @param personCallback personCallback 明星id回调
     */
    @ViewCallback
    void notifyClickStartsName(Callback<Long> personCallback);

    /**
     * The presenter passes the meta id of the clicked video.
     */
    void showPersonLoading(long metaId);

    void showPersonError(int errorCode);

    /**
     * 该影片没有明星数据
     */
    void showPersonEmpty();

    void showPersonDetail(PersonDetail personDetail);

    void showProgress();

    /***
     * 关闭 progressbar 的显示
     */
    void hideProgress();

    /**
     * The activity leaves this empty, so the paging callback it receives is never stored.
     */
    @ViewCallback
    void notifyPagingAbleListener(Callback<MetaRecyclerViewTV.PagingListener> pagingAbleListener);

    void showKnownVideos(ArrayList<MetaItem> items);

    /**
     * Takes two View visibility constants: the first for the layout shown when there are no known
     * videos, the second for the known-video grid.
     */
    void setKnownVodVisibility(int noneLayoutShow, int gridListShow);

    void refreshKnownVideos();

    /**
     * The activity treats this as an insertion of itemCount items starting at positionStart.
     */
    void notifyKnownVideosRangeChanged(int positionStart, int itemCount);
}
