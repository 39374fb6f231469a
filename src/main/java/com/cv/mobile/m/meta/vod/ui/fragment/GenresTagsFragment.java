/*
 * Fragment routed at /vod/genres that loads the playlist for its argument id and passes the result
 * to GenresTagsObserver with its view model; its tagData observer only ends the load-more
 * indicator.
 */
package com.cv.mobile.m.meta.vod.ui.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.lib.mvx.mvvm.MVVMBaseFragment;
import com.cv.mobile.m.meta.vod.vm.GenresTagsFragViewModel;

import app.shared.common.data.remote.api.meta.MetaApi;
import app.shared.mobile.meta.vod.R;
import app.shared.mobile.meta.vod.databinding.FragmentGenresTagsBinding;
import app.shared.mobile.meta.vod.ui.vm.GenresTagsObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/vod/genres")
public class GenresTagsFragment extends MVVMBaseFragment<GenresTagsFragViewModel, FragmentGenresTagsBinding> {

    public long playListId;


    @Override
    public int getPageType() {
        return 11;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_genres_tags;
    }

    @Override
    public void initView() {

        viewModel.tagData.observe(this, homeData -> {

            binding.refreshLayout.finishLoadMore();

        });

        if (getArguments() != null) {
            playListId = getArguments().getLong("playListId");
            // A missing or non-positive id becomes 0 before the request is built.
            if (playListId <= 0) {
                playListId = 0;
            }
        }

        // Requests page 1 with 20 items and resubscribes up to twice on error; the request runs on
        // the io scheduler and results reach the observer on the main thread.
        MetaApi.INSTANCE.getPlaylist(playListId, 1, 20, true).retry(2L).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GenresTagsObserver(viewModel, null));

    }


}
