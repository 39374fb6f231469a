/*
 * Paged two-column video list for a playlist, identified either by a numeric playlist id or by a
 * cloud id string (playlistCid). The static start methods put the extras that initView reads.
 * initView builds the grid, wires the listeners and observers, derives videoType from the homePage
 * extra and loads the first page. Plain loads go through fetchData and the view model. When
 * FilterState holds a filter, refreshData calls the filtered or cloud-filtered API directly.
 * pageNum, pageSize and the static FilterState are shared by these paths, and FilterState's
 * selections are cleared when the activity is destroyed.
 */
package com.cv.mobile.m.meta.vod.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.media.mobile.c.meta.model.EUIKey;
import com.cv.media.mobile.c.meta.model.FilterData;
import com.cv.mobile.m.meta.vod.vm.ActivityVodSubListViewModel;

import com.cv.media.lib.log.Logger;
import shared.media.core.common.ui.decoration.SpaceItemDecoration;
import shared.media.core.data.meta.client.config.MetaSession;
import shared.media.core.data.meta.client.manager.MetaManager;
import shared.media.core.report.metric.ListMetric;
import shared.media.core.report.metric.MetricManager;
import shared.media.mobile.base.resources.UiIcons;
import shared.media.mobile.modules.vod.VodDimens;
import shared.media.mobile.modules.vod.VodIcons;
import shared.media.mobile.modules.vod.VodIds;
import shared.media.mobile.modules.vod.VodLayouts;
import shared.media.mobile.modules.vod.databinding.ActivityVodSubListBinding;
import shared.media.mobile.modules.vod.impl.adapter.VodListAdapter;
import shared.media.mobile.modules.vod.impl.filter.FilterState;
import shared.media.mobile.modules.vod.impl.subscriber.CloudFilteredListSubscriber;
import shared.media.mobile.modules.vod.impl.subscriber.FilteredListSubscriber;
import shared.media.mobile.modules.vod.impl.ui.listener.VodBackListener;
import shared.media.mobile.modules.vod.impl.ui.listener.VodItemClickListener;
import shared.media.mobile.modules.vod.impl.ui.listener.VodItemsObserver;
import shared.media.mobile.modules.vod.impl.ui.listener.VodLoadMoreListener;
import shared.media.mobile.modules.vod.impl.ui.listener.VodLoadingObserver;
import shared.media.mobile.modules.vod.impl.ui.listener.VodMoreItemsObserver;
import shared.media.mobile.modules.vod.impl.ui.listener.VodRefreshListener;
import shared.media.mobile.modules.vod.impl.ui.listener.VodStatusObserver;

import java.util.HashMap;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/vod/list")
public class VodListActivity extends MVVMBaseActivity<ActivityVodSubListViewModel, ActivityVodSubListBinding> {

  public static final String TAG = VodListActivity.class.getSimpleName();
  public String videoType;
  public long playlistId;
  public String playlistCid;
  public String playlistName;
  public boolean isFromGenre;
  public boolean isFromTag;
  public VodListAdapter adapter;

  //config
  public int pageNum = 1;
  /**
   * pageSize is sent unchanged with every request; pageNum starts at 1 and refreshData sets it
   * back to 1.
   */
  public int pageSize = 30;
  public int sortType = 0;

  public static void startVodList(Context context, String videoType, long playListId, String playListName) {
    Intent intent = new Intent(context, VodListActivity.class);
    intent.putExtra("homePage", videoType);
    intent.putExtra("playlistId", playListId);
    intent.putExtra("playlistName", playListName);
    // The cloud id is always empty here, so lists opened this way take the numeric-id branch in
    // fetchData and obtainFilterFromServer.
    intent.putExtra("playlistCid", "");
    context.startActivity(intent);
  }

  /**
   * In the shown code the genre and tag flags only change the page name built in onPause.
   */
  public static void startVodListFiltered(Context context, String videoType, long playListId, String playListName, boolean isFromGenre, boolean isFromTag) {
    Intent intent = new Intent(context, VodListActivity.class);
    intent.putExtra("homePage", videoType);
    intent.putExtra("playlistId", playListId);
    intent.putExtra("playlistName", playListName);
    intent.putExtra("playlistCid", "");
    intent.putExtra("is_from_genre", isFromGenre);
    intent.putExtra("is_from_tag", isFromTag);
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return VodLayouts.activity_vod_sub_list;
  }

  @Override
  public int getVariableId() {
    return 2;
  }

  @Override
  public void initView() {
    // A missing intent gives 0, and negatives are clamped to 0; a 0 id is still sent to the server
    // as it is.
    playlistId = getIntent() == null ? 0 : getIntent().getLongExtra("playlistId", 0);
    if (playlistId < 0) {
      playlistId = 0;
    }
    // Null or empty extras become "", so later isEmpty checks and string joins never see null.
    playlistName = getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra("playlistName")) ? "" : getIntent().getStringExtra("playlistName");
    playlistCid = getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra("playlistCid")) ? "" : getIntent().getStringExtra("playlistCid");
    isFromGenre = getIntent() != null && getIntent().getBooleanExtra("is_from_genre", false);
    isFromTag = getIntent() != null && getIntent().getBooleanExtra("is_from_tag", false);
    // Two spans give a two-column grid.
    LinearLayoutManager layoutManager = new GridLayoutManager(this, 2);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    ((ActivityVodSubListBinding) binding).recyclerView.setLayoutManager(layoutManager);
    ((ActivityVodSubListBinding) binding).recyclerView.setNestedScrollingEnabled(false);
    ((ActivityVodSubListBinding) binding).recyclerView.addItemDecoration(new SpaceItemDecoration(VodDimens.itemSpacing()));
    ((ActivityVodSubListBinding) binding).recyclerView.setEmptyView(findViewById(VodIds.empty_view));
    adapter = new VodListAdapter<>(this, 2.0F);
    ((ActivityVodSubListBinding) binding).recyclerView.setAdapter(adapter);

    ((ActivityVodSubListBinding) binding).titleBar.setCenterTitle(TextUtils.isEmpty(playlistName) ? "" : playlistName);
    VodBackListener backListener = new VodBackListener(this);
    ((ActivityVodSubListBinding) binding).titleBar.setBackIcon(UiIcons.c_ui_back_icon);
    ((ActivityVodSubListBinding) binding).titleBar.setBackListener(backListener);

    ((ActivityVodSubListBinding) binding).refreshLayout.setOnRefreshListener(new VodRefreshListener(this));
    ((ActivityVodSubListBinding) binding).refreshLayout.setOnLoadMoreListener(new VodLoadMoreListener(this));

    adapter.itemClickListener = new VodItemClickListener(this);

    ((ActivityVodSubListViewModel) viewModel).status.observe(this, VodStatusObserver.INSTANCE);

    ((ActivityVodSubListViewModel) viewModel).items.observe(this, new VodItemsObserver(this));

    ((ActivityVodSubListViewModel) viewModel).moreItems.observe(this, new VodMoreItemsObserver(this));

    ((ActivityVodSubListViewModel) viewModel).loading.observe(this, new VodLoadingObserver(this));

    // Only a homePage equal to the text of EUIKey.TV_HOME selects SERIES; any other value,
    // including null, gives MOVIE.
    String homePage = getIntent().getStringExtra("homePage");
    videoType = "MOVIE";
    if (String.valueOf(EUIKey.TV_HOME).equals(homePage)) {
      videoType = "SERIES";
    }

    // Called after every observer is registered, with the loading indicator shown for this first
    // load.
    fetchData(true);

    Logger.log("reportMetric", "------2003001 list activity mPlayListId =" + playlistId);
    // Reported once per initView with the id as text, for example "42".
    MetricManager.INSTANCE.get(ListMetric.class).reportListOpened(String.valueOf(playlistId));
  }

  /**
   * With a cid, the id sent is 0 and the cid is used; otherwise the numeric id is sent with an
   * empty cid. Page and size come from the fields, so callers set pageNum first, as refreshData
   * does.
   */
  public final void fetchData(boolean showLoading) {
    Logger.log(TAG, "------>Current VodListActivity fetchData mPlayListId = " + playlistId);
    Logger.log(TAG, "------>Current VodListActivity fetchData mPageNum = " + pageNum);
    String cid = playlistCid;
    if (TextUtils.isEmpty(cid)) {
      viewModel.fetchList(playlistId, "", pageNum, pageSize, showLoading);
    } else {
      viewModel.fetchList(0L, cid, pageNum, pageSize, showLoading);
    }
  }

  /**
   * Bypasses the view model's fetchList and calls the API itself, passing the view model to the
   * subscriber. Without a cid it sends videoType, the id as text, the filter string, showAll as 1
   * or 0, page, size and a fixed LINKED_STATUS; with a cid it uses FilterState.cloudFilterId.
   */
  public final void obtainFilterFromServer() {
    Logger.log(TAG, "------>obtainFilterFromServer = " + FilterState.getFilterString());
    ActivityVodSubListViewModel model = viewModel;
    String filter = FilterState.getFilterString();
    String cloudFilterId = FilterState.cloudFilterId;
    if (TextUtils.isEmpty(playlistCid)) {
      int showAll = model.showAll ? 1 : 0;
      MetaManager.INSTANCE.getApi().getFilteredList(MetaSession.get(), videoType, String.valueOf(playlistId), filter,
              showAll, pageNum, pageSize, "LINKED_STATUS").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new FilteredListSubscriber(model, null));
    } else {
      // cloudFilterId must hold a decimal number; Long.valueOf throws NumberFormatException for
      // null or other text.
      long filterId = Long.valueOf(cloudFilterId);
      MetaManager.INSTANCE.getApi().getCloudFilteredList(playlistCid, filterId, pageNum, pageSize)
          .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CloudFilteredListSubscriber(model));
    }
  }

  /**
   * Starts again from page 1 and re-enables load-more. The filtered path is chosen whenever
   * FilterState has a filter; otherwise fetchData runs without the loading indicator.
   */
  public final void refreshData() {
    pageNum = 1;
    ((ActivityVodSubListBinding) binding).refreshLayout.setEnableLoadMore(true);

    if (FilterState.hasFilter()) {
      obtainFilterFromServer();
    } else {
      fetchData(false);
    }
  }

  /**
   * Stops both the refresh and load-more animations, whichever is running, then passes this
   * activity, the message and -1 to b.w.a_2.J0.
   */
  public void showError(String error) {
    ((ActivityVodSubListBinding) binding).refreshLayout.finishRefresh();
    ((ActivityVodSubListBinding) binding).refreshLayout.finishLoadMore();
    b.w.a_2.J0(this, error, -1);
  }

  /**
   * The icon is picked once, at the time of the call: highlighted if FilterState has a filter. A
   * click opens FilterActivity with the id as text and videoType, under request code 9911, which
   * onActivityResult matches.
   */
  public final void setupFilterMenu() {
    ((ActivityVodSubListBinding) binding).titleBar.addMenu(FilterState.hasFilter() ?
        VodIcons.vod_filter_highlight :
        VodIcons.vod_filter_normal, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean showAll = ((ActivityVodSubListViewModel) viewModel).showAll;
        HashMap<String, FilterData> filterMap = FilterState.selectedFilters;
        startActivityForResult(new Intent(VodListActivity.this, FilterActivity.class)
                .putExtra("playListId", String.valueOf(playlistId))
                .putExtra("videoType", videoType),
            9911);
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the filter screen's 9911 request with RESULT_OK reloads the list and redraws the menu;
    // a cancelled filter screen changes nothing.
    if (requestCode == 9911 && resultCode == RESULT_OK) {
      refreshData();
      setupFilterMenu();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // FilterState is static, so clearing it here keeps selections from carrying over to the next
    // list screen.
    FilterState.selectedFilters.clear();
  }

  @Override
  public void onPause() {
    super.onPause();
    // The page name shows the source: Genre is checked before Tag, then Cloud if a cid is set,
    // else VodList. For example, name "Action" opened from a genre with id 42 reports
    // "Action:Genre:42".
    String category = playlistName;
    if (this.isFromGenre) {
      category = category + ":Genre";
    } else if (this.isFromTag) {
      category = category + ":Tag";
    } else {
      if (!TextUtils.isEmpty(playlistCid)) {
        category = category + ":Cloud";
      } else {
        category = category + ":VodList";
      }
    }

    // The suffix is the cid when one is set, otherwise the numeric playlist id.
    String index = TextUtils.isEmpty(playlistCid) ? category + ":" + playlistId : category + ":" + playlistCid;
    reportPage(index);
  }
}
