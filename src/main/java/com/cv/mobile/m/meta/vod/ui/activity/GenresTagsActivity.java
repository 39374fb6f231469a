/*
 * Shows genres and tags for a playlist in a pager, with a title text view above it. initView wires
 * the data observer and click listeners, reads the playlist id, shows a loading dialog and
 * requests the first page. GenresTagsSubscriber feeds the view model, and GenresTagsObserver
 * reacts to its genresTags data. setTitleText and setCurrentPage let that code change the title
 * and the visible page.
 */
package com.cv.mobile.m.meta.vod.ui.activity;

import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.mobile.m.meta.vod.vm.GenresTagsViewModel;

import com.cv.media.lib.log.Logger;
import shared.media.core.common.ui.loading.LoadingDialog;
import shared.media.core.data.meta.client.manager.MetaManager;
import shared.media.mobile.modules.vod.VodLayouts;
import shared.media.mobile.modules.vod.databinding.ActivityGenresTagsBinding;
import shared.media.mobile.modules.vod.impl.subscriber.GenresTagsSubscriber;
import shared.media.mobile.modules.vod.impl.ui.listener.GenresBackClickListener;
import shared.media.mobile.modules.vod.impl.ui.listener.GenresTagsObserver;
import shared.media.mobile.modules.vod.impl.ui.listener.GenresTitleClickListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GenresTagsActivity extends MVVMBaseActivity<GenresTagsViewModel, ActivityGenresTagsBinding> {

  public static final String TAG = GenresTagsActivity.class.getSimpleName();
  public long playListId;

  @Override
  public int getLayoutId() {
    return VodLayouts.activity_genres_tags;
  }

  @Override
  public int getVariableId() {
    return 0;
  }

  @Override
  public void initView() {
    ((GenresTagsViewModel) viewModel).genresTags.observe(this, new GenresTagsObserver(this));
    ((ActivityGenresTagsBinding) binding).header.backView.setOnClickListener(new GenresBackClickListener(this));
    ((ActivityGenresTagsBinding) binding).titleText.setOnClickListener(new GenresTitleClickListener(this));
    // A missing intent or extra gives 0, and the clamp below turns negative ids into 0, so the
    // request never carries a negative id.
    playListId = getIntent() == null ? 0 : getIntent().getLongExtra("playListId", 0);
    if(playListId <=0) {
      playListId =0;
    }
    Logger.log(TAG, "------>mPlayListId = " + playListId);
    LoadingDialog.show(this);
    // The subscriber is given the view model and null as its second argument.
    GenresTagsViewModel model = viewModel;
    // Fetches page 1 with up to 30 entries; retry(2L) is applied to the stream before threading.
    MetaManager.INSTANCE.getGenresTags(playListId, 1, 30, true).retry(2L).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new GenresTagsSubscriber(model, null));
  }

  /**
   * Writes straight to the bound title view; it must be called on the main thread after initView
   * has run.
   */
  public void setTitleText(String titleText) {
    ((ActivityGenresTagsBinding) binding).titleText.setText(titleText);
  }

  /**
   * Moves the view pager to the given index; the index is passed through unchanged.
   */
  public void setCurrentPage(int position) {
    ((ActivityGenresTagsBinding) binding).viewPager.setCurrentItem(position);
  }
}
