/*
 * Drives a video-list screen. It fetches a left menu of playlists, loads paged content for the
 * chosen playlist (either directly or through filter conditions) and passes the results to the
 * VodListCallback held in view. Four DebouncedLoader instances do the fetching. loadVodList starts
 * whichever one loadingIndicator currently holds (the playlist loader or the filtered loader).
 * Replies flow through handlePlaylistResult or handleVodListResult into appendVodList. The shared
 * pager is replaced on every reset, and each reply compares the pager it captured with the current
 * one, so late replies for an abandoned list are dropped. A second path pages through external
 * lists for selectedMeta into pornHubDataList via reloadPage, showLoading and handlePornHubPage.
 * Filter options and selections are cached in maps keyed by the playlist id in sourceType.
 */
package com.cv.media.m.meta.vod.list.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.server.model.ListType;
import com.cv.media.server.model.MetaItem;
import com.cv.media.server.model.MetaType;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.server.model.VodTagGroup;
import com.cv.media.lib.dex.api.pornhub.pojo.PageList;
import com.cv.media.lib.dex.api.pornhub.pojo.PornHubData;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.meta.DrawableIds;
import com.cv.media.meta.MetaStringIds;
import com.cv.media.meta.service.MetaServiceImpl;
import com.cv.media.m.meta.vod.view2.MetaGroupType;
import com.cv.media.m.meta.vod.view2.VodListCallback;
import com.cv.media.m.meta.vod.view2.VodListView;
import com.cv.media.m.meta.vodtype.mvp.model.entity.ListCategory;
import com.cv.media.m.meta.vodtype.mvp.model.entity.PagingInfo;
import com.cv.media.m.meta.core.util.VodUtils;
import com.cv.media.module.meta.vod.detail.DetailHelper;
import com.cv.media.m.meta.vod.list.widget.DebouncedLoader;
import com.cv.media.m.meta.vod.list.widget.LoadingIndicator;
import com.cv.media.m.meta.vod.list.ui.activity.SpecialTopicActivity;
import com.cv.media.m.meta.vod.list.ui.activity.VodListActivity;
import com.cv.media.m.meta.vod.stars.ui.activity.VodStarsActivity;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import api.model.CardBase;
import api.model.FilterGroup;
import api.model.PlaylistContainer;
import api.model.PlaylistWrapper;
import api.model.ResultResponse;
import api.model.ShowSection;
import api.model.SubtitleMeta;
import api.client.MediaApi;
import app.device.info.GsonConverter;
import app.device.info.MapJsonParser;
import app.pornhub.PornHubUtils;
import app.net.model.ApiResponse2;
import app.net.model.ApiResult;
import core.common.sdk.business.network.response.SubtitleStatus;
import app.analytics.ActivityPageTracker;
import app.log.Logger;
import app.prefs.PreferenceStore;
import app.toast.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Receives screen events through the VodListView methods it overrides and answers through the
 * VodListCallback in view. Constructing it attaches it to that callback.
 */
public class VodListPresenter implements VodListView {

  private static final String LOG_TAG = "c";

  protected VodListActivity activity;
  public VodListCallback view;

  /** 1.左侧一级菜单 */
  protected List<MetaItem> genreMenus;

  /** 2.内容列表 */
  protected List<MetaItem> metaList;

  /**
   * Items gathered across pages of the external list for selectedMeta. showTotalPages recreates
   * it, handlePornHubPage appends to it and showPageIndex reads from it by position.
   */
  private List<PornHubData> pornHubDataList;

  /** 来源 */
  private ListCategory sourceTypeCategory;

  /**
   * Taken from the playlist in the last playlist reply. PERSON_LIST makes setColumnCount open the
   * stars page instead of the detail page.
   */
  protected ListType contentType;
  /** 3.数据布局 */
  protected MetaGroupType displayType;

  /**
   * Title from the last playlist reply. It is used in the tracking extra and as the stars page
   * title.
   */
  protected String playlistTitle;

  /**
   * Either "hide3d" or "show3d". handlePlaylistResult sets it from the playlist extra, and it is
   * passed to the detail page as DISPLAY_MODE.
   */
  protected String displayMode;
  /** 5.能否筛选 */
  protected boolean canFilter;

  /** 6.请求 */
  // the size(numColumns * numRows) of each data page from server api
  protected int pageSize;

  /** 7.同步google grid Page Size mapping */
  public Map<MetaGroupType, Integer> pageSizeMap;

  /** 8.分页信息 */
  public PagingInfo pager;

  /**
   * Index last passed to showTotalPages.
   */
  private int pendingIndex;

  /** 9.已选择右侧菜单 */
  public MetaItem selectedMeta;

  /**
   * Id of the selected playlist. It keys the filter caches and is sent with every list request; -1
   * means none is selected yet, which clearFilters and showTypeCounts check.
   */
  protected long sourceType;

  /**
   * Set to "genre", "tag" or "video" from the menu playlist's name in setCurrentPlaylistId, and
   * used only in the tracking string.
   */
  public String listType = "video";
  public long lastPlaylistId;

  /** 筛选订阅-false:全部 true:已订阅 */
  protected boolean showConnectedOnly;

  /**
   * Per playlist id, maps each filter type name to the index of its selected option; index 0 is
   * the "all" option.
   */
  private Map<Long, Map<String, Integer>> filterSelections;
  private Map<Long, Map<String, List<CardBase>>> filterCache;
  /**
   * Per playlist id, maps each filter type name to its options with "all" at index 0. It is
   * cleared before each put, so it holds at most one playlist.
   */
  private Map<Long, Map<String, List<VodTagGroup>>> filterOptionsCache;

  /**
   * "MOVIE" or "SERIES", set by resolveSearchType and sent with filter and filtered-list requests.
   */
  private String searchType;
  /**
   * Selected filter codes, each followed by ";". It is empty when no filter is set, which sends
   * loading back to the plain playlist.
   */
  private String filterStr;
  /**
   * Comma-joined names of the selected options, returned by getCurrentTitle.
   */
  private String filterDisplayStr;
  /**
   * Filter templates joined with ";", one per type in the order of filterTypeNames. Each template
   * holds "$" where the selected code goes.
   */
  private String filterSearchStr;
  /**
   * Filter type names in server order. Their positions line up with the templates in
   * filterSearchStr.
   */
  private List<String> filterTypeNames;
  /// the debouncedLoader for show delay
  public LoadingIndicator loadingIndicator;

  /**
   * Loads filter conditions; started only by clearFilters.
   */
  private LoadingIndicator filterConditionLoader;
  /**
   * Loads a page of the filtered list; becomes loadingIndicator once a non-empty filter is
   * applied.
   */
  private LoadingIndicator filteredListLoader;
  /**
   * Loads a page of the plain playlist; selectItem makes it the loadingIndicator.
   */
  private LoadingIndicator playlistLoader;
  /**
   * Loads a page of the external list for selectedMeta; driven by reloadPage and showLoading, not
   * by loadVodList.
   */
  private LoadingIndicator pornHubLoader;

  /**
   * Sets defaults (page size 50, no playlist, filtering allowed), attaches itself to the callback
   * and builds the four loaders. It then reads the saved show-all-or-connected choice.
   */
  public VodListPresenter(
      VodListActivity activity, VodListCallback vodListView, ListCategory sourceType) {
    this.pendingIndex = 0;
    this.showConnectedOnly = false;
    this.pageSize = 50;
    this.canFilter = true;
    this.filterCache = new HashMap<>();
    this.filterOptionsCache = new HashMap<>();
    this.sourceType = -1;
    this.lastPlaylistId = -1;
    this.activity = activity;
    view = vodListView;
    this.sourceTypeCategory = sourceType;
    vodListView.attachPresenter(this);
    pager = new PagingInfo();
    filterSelections = new HashMap<>();
    // Each loader's onLoad hands itself to its fetch method, so the fetch can stop that loader
    // when the reply or error arrives.
    filterConditionLoader =
        new DebouncedLoader(vodListView) {
          @Override
          protected void onLoad() {
            loadFilterConditions(this);
          }
        };

    filteredListLoader =
        new DebouncedLoader(vodListView) {
          @Override
          protected void onLoad() {
            loadFilteredVodList(this);
          }
        };

    playlistLoader =
        new DebouncedLoader(vodListView) {
          @Override
          protected void onLoad() {
            loadPlaylistVideos(this);
          }
        };

    pornHubLoader =
        new DebouncedLoader((vodListView)) {
          @Override
          protected void onLoad() {
            loadPornHubDetail(this);
          }
        };

    // A missing preference falls back to "CONNECTED", giving true; any other stored value, such as
    // "ALL", gives false. The comparison ignores case.
    showConnectedOnly =
        StringUtils.equalsIgnoreCase(
            "CONNECTED",
            PreferenceStore.getInstance()
                .getString(
                  "show_all_or_connected",
                    "CONNECTED"));
  }

  @Override
  public void selectItem(long sourceType) {
    activity.putExtraForClass(sourceType);
    activity.putExtra(
        ActivityPageTracker.pageInfoIdsKey,
        Arrays.asList(sourceType));

    this.sourceType = sourceType;
    // reset
    loadingIndicator = playlistLoader;

    displayType = MetaGroupType.UNDEFINED;
    contentType = null;
    playlistTitle = null;
    canFilter = true;
    displayMode = "hide3d";
    loadVodList(true);
  }


  @Override
  public void setViewMode(int index) {
    long playlistId = getPlaylistIdAt(index);
    if (playlistId < 0) {
      view.showToast(activity.getString(MetaStringIds.vod_type_detail_no_playlist));
      return;
    }

    // switch playlist with its id
    selectItem(playlistId);
  }

  @Override
  public void showGroupCounts(Map<MetaGroupType, Integer> pageSizeMap) {
    if (pageSizeMap == null || pageSizeMap.isEmpty()) {
      return;
    }

    this.pageSizeMap = pageSizeMap;
    // to support all grid layouts, use a page size that every grid size divides
    this.pageSize = lcmOfSizes(pageSizeMap.values());
  }

  /**
   * Subtractive Euclid's method for non-negative numbers: keep m ≤ n, then subtract m from n until
   * m is 0. Trace for gcd(4, 6): gcd(4, 2), swap to gcd(2, 4), gcd(2, 2), gcd(2, 0), swap to m =
   * 0, return 2.
   */
  static int gcd(int m, int n) {
    if (m > n) {
      int temp = n;
      n = m;
      m = temp;
    }
    if (m == 0) {
      return n;
    } else {
      return gcd(m, n - m);
    }
  }

  /**
   * Least common multiple as m * n / gcd. For example, lcm(4, 6) = 24 / 2 = 12.
   */
  static int lcm(int m, int n) {
    return m * n / gcd(m, n);
  }

  /**
   * Folds the sizes into one least common multiple, then doubles it until it reaches 50. Every
   * doubled value is still a multiple of each size, so a request page divides evenly into any
   * layout's pages. Examples: {5, 6} gives 30, then 60; {4, 6} gives 12, 24, 48, then 96. An empty
   * collection gives 0, and 0 stays 0 because the loop needs a positive value.
   */
  static int lcmOfSizes(Collection<Integer> sizes) {
    if (sizes == null || sizes.isEmpty()) {
      return 0;
    }

    Iterator<Integer> iterator = sizes.iterator();
    int lcm = iterator.next();
    while (iterator.hasNext()) {
      lcm = lcm(lcm, iterator.next());
    }

    while (lcm > 0 && lcm < 50) {
      lcm += lcm;
    }

    return lcm;
  }

  /**
   * Starts an empty list and a new pager set to the current request size. Replacing the pager
   * object is what makes a reply still in flight fail its pager identity check and be dropped.
   */
  protected void resetMetaList() {
    metaList = new ArrayList<>();
    pager = new PagingInfo();
    pager.setPageSize(pageSize);
  }

  /** 排队显示延迟器 */
  public void loadVodList(boolean reset) {
    // Skips when no loader has been chosen yet, or when a load-more finds a load still running.
    // Repeated scroll or click events therefore start at most one request.
    if (loadingIndicator == null || (!reset && loadingIndicator.isLoading())) {
      return;
    }

    // A reset (another playlist or filter) stops a running load, whose reply is then dropped, drops
    // the collected items and makes a new pager, so the next reply takes the "first page" path in
    // appendVodList.
    if (reset) {
      loadingIndicator.stopLoading();
      resetMetaList();
    }

    // In case of previous request(s) could have started
    long requestSerial = System.currentTimeMillis();
    // The same timestamp tags the pager and is handed to the loader as the id of this request.
    pager.setId(requestSerial);
    loadingIndicator.startLoading(requestSerial);
  }

  @Override
  public void showTotalPages(int index) {
    pager.setPageIndex(1);
    pornHubDataList = new ArrayList<>();
    pendingIndex = index;
    reloadPage(pendingIndex);
  }

  /**
   * Playlist相关
   * */
  public long getPlaylistIdAt(int index) {
    // Only the upper bound is checked. On a hit, the menu title is also sent to the view through
    // showError before the metaId is returned.
    if (genreMenus != null && genreMenus.size() > index) {
      MetaItem menu = genreMenus.get(index);
      view.showError(menu.getTitle());
      return menu.getMetaId();
    } else {
      Logger.debug(LOG_TAG, "left menu is null or length less than %d");
      return -1;
    }
  }

  /**
   * Same lookup as getPlaylistIdAt, but the id comes from the menu's extra map entry "genreId",
   * parsed as a long, instead of metaId.
   */
  public long getGenreId(int index) {
    if (genreMenus != null && genreMenus.size() > index) {
      MetaItem menu = genreMenus.get(index);
      view.showError(menu.getTitle());
      return Long.valueOf(menu.getExtra().get("genreId"));
    } else {
      Logger.debug(LOG_TAG, "left menu is null or length less than %d");
      return -1;
    }
  }

  /**
   * Requests the current pager page of playlist sourceType with pageSize items. The last flag is 1
   * when only connected items are wanted and 0 otherwise. Work runs on the io scheduler and the
   * reply is handled on the main thread.
   */
  private void loadPlaylistVideos(DebouncedLoader loader) {
    Logger.info(LOG_TAG, "getPlayListVideos,getVodList......");
    // 分页请求
    PagingInfo requested = pager;
    MetaServiceImpl.getInstance()
        .fetchFilteredMetas(
            sourceType,
            "",
            pager.getPageNo(),
            pageSize,
            showConnectedOnly ? 1 : 0,
            "LINKED_STATUS")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            (Consumer<ResultResponse<PlaylistWrapper>>)
                response -> {
                  // a reset since the request made a new pager: the reply is for the old list
                  if (requested != pager) {
                    return;
                  }
                  // Convert to the playlist response object
                  ApiResponse2<PlaylistContainer> detailResp =
                      (ApiResponse2<PlaylistContainer>)
                          GsonConverter.convert(
                              response, new TypeToken<ApiResponse2<PlaylistContainer>>() {}.getType());

                  // 停止PlayListLoading
                  loader.stopLoading();

                  // 分页信息
                  if (lastPlaylistId != sourceType) {
                    lastPlaylistId = sourceType;
                    Log.d("list_action", "------>vod listType = " + listType);
                  }

                  // The fixed HTTP_OK code becomes the result code of the list data built from
                  // this reply.
                  handlePlaylistResult(detailResp, HttpURLConnection.HTTP_OK);
                  if (activity != null) {
                    // Tracking string of title, listType and playlist id joined by ":". For
                    // example, with no title, listType "video" and id 42 it reads
                    // "VodList:video:42".
                    activity.putExtraForClass(
                        (TextUtils.isEmpty(playlistTitle) ? "VodList" : playlistTitle)
                            + ":"
                            + listType
                            + ":"
                            + sourceType);

                    activity.putExtra(ActivityPageTracker.pageInfoIdsKey, Arrays.asList(sourceType));
                  }
                },
            // 异常
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                // Load failed callback
                loader.stopLoading();
                Logger.error(LOG_TAG, "getVodList failed......");
              }
            });
  }

  /**
   * Requests a page of the filtered list with the search type, the playlist id as text, filterStr,
   * the connected flag, the current page number and pageSize. The reply goes straight to
   * handleVodListResult, without the playlist conversion.
   */
  private void loadFilteredVodList(DebouncedLoader loader) {
    Logger.info(LOG_TAG, "getFilter, getVodListByFilter....");
    // 分页请求
    PagingInfo requested = pager;
    MediaApi.getInstance()
        .searchByTitle(
            searchType,
            Long.toString(sourceType),
            filterStr,
            showConnectedOnly,
            pager.getPageNo(),
            pageSize)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            (Consumer<ApiResult<MetaItem>>)
                response -> {
                  if (requested != pager) {
                    return;
                  }
                  Logger.info(
                      LOG_TAG, "getVodListByFilter success....." + response.getResults().toString());

                  // 停止PlayListLoading
                  loader.stopLoading();
                  handleVodListResult(response);
                },
            // 异常
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                // Load failed callback
                loader.stopLoading();
                Logger.error(LOG_TAG, "getVodListByFilter failed");
              }
            });
  }

  /**
   * Loads one page of the external list named by the "url" extra of selectedMeta. Without a
   * selected item it does nothing. A missing url, or one that PornHubUtils.isYouPornUrl rejects,
   * only stops the loader. The page number comes from pager.getPageIndex, which showTotalPages
   * sets to 1 and showLoading moves forward.
   */
  private void loadPornHubDetail(DebouncedLoader loader) {
    if (selectedMeta == null) {
      return;
    }
    Map<String, String> extra = selectedMeta.getExtra();
    if (StringUtils.isEmpty(extra.get("url"))
        || !PornHubUtils.isYouPornUrl(extra.get("url"))) {
      pornHubLoader.stopLoading();
      return;
    }
    view.showError(selectedMeta.getTitle());

    view.setFilterVisible(false);

    // 分页请求
    int pageSize = pager.getPageIndex();
    String url = PornHubUtils.getByPage(extra.get("url"), pageSize);
    Log.d("porn_hub_url", "------url = " + url);
    // Fetching and parsing run on the io scheduler. The checked exceptions of parsePageList are
    // rethrown as RuntimeException so they reach the error consumer, which stops the loader.
    Observable.just(url)
        .map(
            new Function<String, PageList>() {
              @Override
              public PageList apply(String u) {
                PageList pageList;
                try {
                  pageList = PornHubUtils.parsePageList(url);
                } catch (IOException
                    | KeyManagementException
                    | NoSuchAlgorithmException e) {
                  e.printStackTrace();
                  RuntimeException error = new RuntimeException(e.getMessage());
                  throw error;
                }
                return pageList;
              }
            })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer<PageList>() {
              @Override
              public void accept(PageList pageList) {
                if (pageList == null
                    || pageList.getPornDataList() == null
                    || pageList.getPornDataList().size() <= 0) {
                  return;
                }
                // 停止PlayListLoading
                pornHubLoader.stopLoading();
                // Total and current page arrive as text and are parsed here. Any parse failure is
                // swallowed and leaves the pager fields as they were.
                try {
                  Log.d("porn_hub", "------porn setTotalPage = " + pageList.getPage().getTotalPages());
                  pager.setPageCount(Integer.valueOf(pageList.getPage().getTotalPages()));
                  pager.setPageNo(Integer.valueOf(pageList.getPage().getCurrentPage()));
                  // The total is estimated only when reloadPage found none in the "total" extra.
                  // For example, 10 pages of 24 items gives 240.
                  if (pager.getTotalCount() == 0) {
                    pager.setTotalCount(pager.getPageCount() * pageList.getPornDataList().size());
                  }
                } catch (Exception e) {
                }
                Log.d("porn_hub", "------getTotalCount = " + pager.getTotalCount());
                Log.d("porn_hub", "------getServerPageIndex = " + pager.getPageNo());
                handlePornHubPage(pageList.getPornDataList(), pager.getTotalCount(), pager.getPageNo());
              }
            },
            // 异常
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                // Load failed callback
                pornHubLoader.stopLoading();
              }
            });
  }

  /**
   * @param filterIndexMap {"filter_type_name":index}
  */
  @Override
  public void showTypeCounts(Map<String, Integer> filterIndexMap) {
    if (!canFilter) {
      view.showTitle(activity.getString(MetaStringIds.vod_type_detail_filter_unable));
      return;
    } else if (sourceType == -1) {
      view.showToast(activity.getString(MetaStringIds.vod_type_detail_no_playlist));
      return;
    }

    Map<String, List<VodTagGroup>> typeFilters = filterOptionsCache.get(sourceType);
    if (typeFilters == null) {
      view.showToast(activity.getString(MetaStringIds.vod_type_detail_filter_unavailable));
      return;
    }

    filterStr = "";
    filterDisplayStr = "";
    List<String> selectedCodelist = new ArrayList<>();
    // The templates line up by position with filterTypeNames because handleFilterResult built both
    // in the same loop.
    String[] filterStrArray = filterSearchStr.split(";");
    Integer selectedIndex;
    for (int i = 0; i < filterTypeNames.size(); i++) {
      String filterType = filterTypeNames.get(i);
      selectedIndex = filterIndexMap.get(filterType);

      List<VodTagGroup> typeOptions = typeFilters.get(filterType);
      // Index 0 is the "all" option: it adds no code, but its name still joins the display title.
      // Example with templates "a=$;b=$;" and selections {a: 2, b: 0}, where option 2 of a has
      // value "7": filterStr becomes "a=7;" and the title lists option 2's name, then the all
      // option's name.
      if (selectedIndex != 0) {
        String selectedCode = typeOptions.get(selectedIndex).getValue();
        filterStrArray[i] = filterStrArray[i].replace("$", selectedCode);
        selectedCodelist.add(filterStrArray[i]);
      }
      if (TextUtils.isEmpty(filterDisplayStr)) {
        filterDisplayStr = typeOptions.get(selectedIndex).getName();
      } else {
        filterDisplayStr += "," + typeOptions.get(selectedIndex).getName();
      }
    }

    for (int i = 0; i < selectedCodelist.size(); i++) {
      filterStr += selectedCodelist.get(i) + ";";
    }

    Logger.info(LOG_TAG, "filterStr, FilterString : " + filterStr);
    // Saved so that clearFilters can show the panel again with these selections.
    filterSelections.put(sourceType, filterIndexMap);
    // 分页请求
    if (!StringUtils.isEmpty(filterStr)) {
      loadingIndicator = filteredListLoader;
    } else {
      filterDisplayStr = "";
      loadingIndicator = playlistLoader;
    }
    loadVodList(true);
  }

  /** 页面插入信息 */
  public void handlePlaylistResult(
      ApiResponse2<PlaylistContainer> playlistData, int resultCode) {
    // 返回为空
    if (!isValidDetailResult(playlistData)) {
      return;
    }

    PlaylistContainer container = playlistData.getResult();
    List<MetaItem> metaItems = container.getMetas();

    ApiResult<MetaItem> listData;
    ShowSection playlist = container.getPlaylist();
    if (playlist != null) {
      // Save list type for latter use.
      contentType = playlist.getListType();
      playlistTitle = playlist.getTitle();
      canFilter = playlist.getCanFilter() != 0;

      // detect 3d mode
      displayMode = "hide3d";
      if (playlist.getExtra() != null
          && "1".equalsIgnoreCase((String) playlist.getExtra().get("show3D"))) {
        displayMode = "show3d";
      }
    }
    view.setFilterVisible(canFilter);
    listData = new ApiResult<>(playlistData.getRetCode(), resultCode, playlistData.getMessage());

    listData.setTotalCount(playlistData.getTotalCount());
    listData.setDisplayTotal(playlistData.getDisplayTotal());
    listData.setPageSize(playlistData.getPageSize());
    listData.setCount(playlistData.getCount());
    listData.setErrCode(playlistData.getErrCode());
    listData.setMessage(playlistData.getMessage());
    listData.setHost(playlistData.getHost());
    listData.setPageNo(playlistData.getPageNo());
    listData.setResult(metaItems);
    handleVodListResult(listData);
  }

  /**
   * Publishes one page of the external list in the NORMAL layout. With no page size known for that
   * layout, the page count stays 0; otherwise it is rounded up, so 240 items at 24 per page gives
   * 10.
   */
  private void handlePornHubPage(List<PornHubData> list, int totalCount, int serverPageNo) {
    displayType = MetaGroupType.NORMAL;
    int pageSize = 0;
    if (pageSizeMap != null) {
      Integer size = pageSizeMap.get(displayType);
      if (size != null && size > 0) {
        pageSize = size;
      }
    }
    int totalPage = 0;
    if (pageSize > 0) {
      totalPage = (int) Math.ceil(totalCount * 1.0 / pageSize); // 计算页数
    }
    pager.setPageSize(pageSize);
    pager.setTotalCount(totalCount);
    pager.setPageCount(totalPage);

    // The first page replaces the whole list on screen. Later pages are appended after the items
    // already held, so with 24 held and 24 new the view gets start 24 and count 24.
    if (pornHubDataList.isEmpty()) {
      pornHubDataList.addAll(list);
      view.showPornHubMetas(
          pornHubDataList, MetaGroupType.UNDEFINED, pager, true);
    } else {
      int insertPos = pornHubDataList.size();
      pornHubDataList.addAll(list);
      int positionStart = insertPos;
      int itemCount = list.size();
      view.appendPornHubPage(list, positionStart, itemCount);
    }

    // The page number moves on by one per handled page. A mismatch with the server's page number
    // is only logged.
    int serverIndex = pager.getPageNo() + 1;
    if (serverPageNo + 1 != serverIndex) {
      Logger.warn(
          LOG_TAG,
          "serverPageNo " + serverPageNo + " is different from serverPageIndex: " + serverIndex);
    }
    // update ui page
    pager.setPageNo(serverIndex);
  }

  /**
   * Totals are read before the asynchronous step so the callbacks can use them. Subtitle status is
   * added off the main thread. If that step fails, the unchanged items are appended instead, so
   * the page still shows.
   */
  private void handleVodListResult(ApiResult<MetaItem> vodListData) {
    if (!isValidListResult(vodListData)) {
      return;
    }
    List<MetaItem> metas = vodListData.getResults();

    int totalCount = vodListData.getTotalCount();
    int serverPageNo = vodListData.getPageNo();
    String displayTotal = vodListData.getDisplayTotal();
    attachSubtitleStatus(metas)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer<List<MetaItem>>() {
              @Override
              public void accept(List<MetaItem> metaItems) {
                Log.d("porn_hub", "------/ = " + totalCount + "/" + serverPageNo);
                appendVodList(metaItems, totalCount, serverPageNo, displayTotal);
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                appendVodList(metas, totalCount, serverPageNo, displayTotal);
              }
            });
  }

  /**
   * Adds one reply to the collected list. A null list (before any reset) drops the reply. An empty
   * list means this is the first page: the layout, page size and page count are worked out and the
   * whole list is shown. Otherwise the new items are appended. An empty first reply leaves the
   * list empty, so the next reply again takes the first-page path.
   */
  public void appendVodList(
      List<MetaItem> more, int totalCount, int serverPageNo, String displayTotal) {
    if (metaList == null) {
      return;
    }

    if (metaList.isEmpty()) {
      displayType = MetaGroupType.NORMAL;
      // The layout becomes PACKAGE when the first item is a PERSON and NORMAL otherwise. This is
      // decided only from the first item of the first page.
      if (!more.isEmpty() && more.get(0).getMetaType() == MetaType.PERSON) {
        displayType = MetaGroupType.PACKAGE;
      }

      // 1. by display type, get the page size
      int pageSize = 0;
      if (pageSizeMap != null) {
        Integer size = pageSizeMap.get(displayType);
        if (size != null && size > 0) {
          pageSize = size;
        }
      }

      // 2. Total page
      int totalPage = 0;
      if (pageSize > 0) {
        // For example, 95 items in a layout of 12 per page gives ceil(7.92) = 8 pages.
        totalPage = (int) Math.ceil(totalCount * 1.0 / pageSize); // 计算页数
      }
      // 3. Info
      pager.setPageSize(pageSize);
      pager.setTotalCount(totalCount);
      pager.setTitle(displayTotal);

      Log.d("porn_hub", "------vod setTotalPage = " + totalPage);
      pager.setPageCount(totalPage);
      metaList.addAll(more);
      view.showGenericMetas(metaList, displayType, pager, showConnectedOnly);
    } else {
      int insertPos = metaList.size();
      metaList.addAll(more);
      view.appendItems(more, canFilter);
    }

    // increase page index
    int serverIndex = pager.getPageNo() + 1;
    if (serverPageNo + 1 != serverIndex) {
      Logger.warn(
          LOG_TAG,
          "serverPageNo " + serverPageNo + " is different from serverPageIndex: " + serverIndex);
    }
    // update ui page
    pager.setPageNo(serverIndex);
  }

  @Override
  public void clearFilters() {
    if (!canFilter) {
      view.showTitle(activity.getString(MetaStringIds.vod_type_detail_filter_unable));
      return;
    } else if (sourceType == -1) {
      view.showToast(activity.getString(MetaStringIds.vod_type_detail_no_playlist));
      return;
    }
    // Filter options are served from the cache, which holds only the playlist loaded last, like
    // filterTypeNames, a single field holding whatever was loaded last.
    Map<String, List<VodTagGroup>> cachedOptions = filterOptionsCache.get(sourceType);
    if (cachedOptions != null) {
      view.showFilters(filterTypeNames, cachedOptions, filterSelections.get(sourceType));
      return;
    }
    // get filter condition items
    resolveSearchType();
    // show progress
    filterConditionLoader.startLoading(-1L);
  }

  /**
   * Chooses the search type from the screen's category. It is "MOVIE" by default, "SERIES" for
   * TV_HOME, and "SERIES" for DISCOVER_HOME only when the playlist id is the one listed in the
   * switch.
   */
  private void resolveSearchType() {
    searchType = "MOVIE";
    switch (sourceTypeCategory) {
      case TV_HOME:
        searchType = "SERIES";
        break;
      case DISCOVER_HOME:
        if (sourceType == 151L) {
          searchType = "SERIES";
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void setItemCount(int itemPos) {
    // DO NOTHING
  }

  @Override
  public void setColumnCount(int itemPos) {
    if (metaList == null || itemPos < 0 || itemPos > metaList.size() - 1) {
      Logger.error(LOG_TAG, "loadDetail : IndexOutOfBondsException!");
      return;
    }
    // Get vod id by current item pos
    MetaItem meta = metaList.get(itemPos);
    long videoId = meta.getMetaId();
    MetaType metaType = meta.getMetaType();

    // Open detail page with different type.
    if (metaType != MetaType.PLAYLIST && metaType != MetaType.SEARCH_LIST) {
      if (contentType == ListType.PERSON_LIST) {
        // 演员与明星
        VodStarsActivity.startByExPersonId(activity, null, videoId, playlistTitle);
      } else {
        openVodDetail(activity, videoId, meta.getMetaId2(), displayMode);
      }
    } else {
      String title = meta.getTitle();
      String backdrop = meta.getBackdrop();
      SpecialTopicActivity.start(
          activity, metaType.name(), videoId, title, title, backdrop, true);
    }
  }

  /**
   * Open detail page.
   *
   * @param context current context
   * @param vId vod id
   */
  protected void openVodDetail(Context context, long vId, String metaId2, String displayMode) {
    // The id, second id and display mode travel to the "/vod/detail" route as Bundle entries under
    // fixed keys.
    Bundle args = new Bundle();
    args.putLong("VIDEO_ID", vId);
    args.putString("IMDB_ID", metaId2);
    args.putString("DISPLAY_MODE", displayMode);
    ARouter.getInstance()
        .build("/vod/detail")
        .with(args)
        .navigation(context);
  }

  /**
   * Check if the vod list data is valid.
   *
   * @param vodListData the vod list data
   * @return false if the data is null
   */
  protected boolean isValidListResult(ApiResult<MetaItem> vodListData) {
    // 返回为空
    if (vodListData == null) {
      view.showToast(activity.getString(MetaStringIds.vod_type_details_empty));
      return false;
    }
    // A null item list is replaced with an empty one, so later code can read the results without
    // null checks. An empty list still counts as valid.
    List<MetaItem> metaInfoList = vodListData.getResults();
    if (metaInfoList == null || metaInfoList.isEmpty()) {
      if (metaInfoList == null) {
        vodListData.setResult(new ArrayList<>());
      }
    }
    return true;
  }

  /**
   * Check if the playlist data is valid
   *
   * @param result playlist data
   * @return true if valid.
   */
  protected boolean isValidDetailResult(ApiResponse2<PlaylistContainer> result) {
    // 返回为空
    if (result == null) {
      view.showToast(activity.getString(MetaStringIds.vod_type_details_empty));
      return false;
    }
    PlaylistContainer container = result.getResult();
    if (container == null) {
      view.showToast(activity.getString(MetaStringIds.vod_type_details_empty));
      return false;
    }
    // As in isValidListResult, a null item list is replaced and an empty one is accepted; only a
    // missing response or container fails.
    List<MetaItem> metaInfoList = container.getMetas();
    if (metaInfoList == null || metaInfoList.isEmpty()) {
      if (metaInfoList == null) {
        container.setMetas(new ArrayList<>());
      }
    }
    return true;
  }

  @Override
  public void setSelectedIndex(int position) {
    // do nothing
  }

  @Override
  public void showMetaDetail(MetaItem item) {
    if (item != null) {
      selectedMeta = item;
    }
  }

  /**
   * Fetches the filter conditions for the current playlist and search type, stops the loader, and
   * builds the options in handleFilterResult.
   */
  private void loadFilterConditions(DebouncedLoader loader) {

    MediaApi.getInstance()
        .fetchEpisodeInfo(String.valueOf(sourceType), searchType)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer<ApiResult<FilterGroup>>() {
              @Override
              public void accept(ApiResult<FilterGroup> apiResult) throws Exception {
                Logger.info(
                    LOG_TAG, "getFilterCondition2 success......" + apiResult.getResults().toString());
                loader.stopLoading();
                handleFilterResult(apiResult);
              }
            },
            // 异常
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                // Load failed callback
                loader.stopLoading();
                Logger.error(LOG_TAG, "getFilterCondition2 failed ......");
              }
            });
  }

  /**
   * FilterOption [filterName, selectedIndex]
   *
   * @param result filters from server
   */
  private void handleFilterResult(ApiResult<FilterGroup> result) {
    // Context for the "all" option's name.
    Context context = AppContextHolder.getApplication();
    try {
      List<FilterGroup> filterGroups = result.getResults();
      if (filterGroups == null || filterGroups.size() == 0) {
        throw new Exception("filter list is null!");
      }
      List<String> filterTypeNames = new ArrayList<>();
      Map<String, List<VodTagGroup>> filterOptions = new HashMap<>();
      String searchStr = "";
      for (int i = 0; i < filterGroups.size(); i++) {
        FilterGroup filterGroup = filterGroups.get(i);
        List<VodTagGroup> groupTags = filterGroup.getFilterDatas();
        String filterTypeName = filterGroup.getFilterTypeName();
        String groupSearchStr = filterGroup.getFilterTypeSearch();
        // An "all" option with an empty value is put first in every group, so index 0 always means
        // no filter. The server's list is changed in place.
        VodTagGroup defaultOption = new VodTagGroup();
        defaultOption.setName(context.getString(MetaStringIds.vod_filter_all));
        defaultOption.setValue("");
        groupTags.add(0, defaultOption);
        filterOptions.put(filterTypeName, groupTags);
        filterTypeNames.add(filterTypeName);
        searchStr += groupSearchStr + ";";
      }
      filterSearchStr = searchStr;
      Logger.info(LOG_TAG, "searchStr : " + searchStr);

      // Cache filter options
      filterOptionsCache.clear();
      filterOptionsCache.put(sourceType, filterOptions);
      this.filterTypeNames = filterTypeNames;

      // Apply default selections to filters
      Map<String, Integer> selections = new HashMap<>();
      for (Map.Entry<String, List<VodTagGroup>> entry : filterOptions.entrySet()) {
        selections.put(entry.getKey(), 0);
      }

      // Cache filter selections for each list page.
      filterSelections.put(sourceType, selections);
      view.showFilters(this.filterTypeNames, filterOptions, selections);
    } catch (Exception e) {
      view.showToast(activity.getString(MetaStringIds.vod_type_detail_filter_unavailable));
      Logger.error(LOG_TAG, "get filter data exception:" + e.getMessage());
    }
  }

  /**
   * For a logged-in account, gathers the items' metaIds into one comma-joined request (for example
   * "1,2,3"). The reply's "result" object is read as a map from id text to SubtitleStatus, and
   * each item is rebuilt as a SubtitleMeta carrying its status. When not logged in, the items are
   * emitted unchanged.
   */
  protected Observable<List<MetaItem>> attachSubtitleStatus(List<MetaItem> metaItems) {
    if (ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().isLoggedIn()) {
      return Observable.fromIterable(metaItems)
          .map(
              new Function<MetaItem, Long>() {
                @Override
                public Long apply(MetaItem item) throws Exception {
                  return item.getMetaId();
                }
              })
          .toList()
          .toObservable()
          .flatMap(
              new Function<List<Long>, ObservableSource<JsonObject>>() {
                @Override
                public ObservableSource<JsonObject> apply(List<Long> metaIds) {
                  String metaIdsStr = StringUtils.join(metaIds, ",");
                  return MediaApi.getInstance().fetchJson(metaIdsStr, null, null);
                }
              })
          .map(
              new Function<JsonObject, List<MetaItem>>() {
                @Override
                public List<MetaItem> apply(JsonObject jsonObject) {
                  String jsonStr = jsonObject.get("result").toString();
                  HashMap<String, SubtitleStatus> subtitleStatusResult =
                      MapJsonParser.fromJsonToMap(
                          jsonStr, new TypeToken<HashMap<String, SubtitleStatus>>() {}.getType());

                  // A missing map becomes an error, which sends handleVodListResult to its
                  // fallback with the original items.
                  if (jsonStr == null || subtitleStatusResult == null) {
                    throw new RuntimeException("result is null");
                  }

                  List<MetaItem> convertedList = new ArrayList<>();
                  SubtitleMeta meta;
                  for (MetaItem item : metaItems) {
                    meta = new SubtitleMeta();
                    // Items absent from the map keep the default status of a new SubtitleMeta.
                    SubtitleStatus status = subtitleStatusResult.get(String.valueOf(item.getMetaId()));
                    if(status!=null)
                        meta.setSubtitlesStatus(status.getStatus());
                    // Should create a new MetaItem to display correct view.
                    meta.setAwards(item.getAwards());
                    meta.setBackdrop(item.getBackdrop());
                    meta.setExtra(item.getExtra());
                    meta.setLastAirDate(item.getLastAirDate());
                    meta.setLinked(item.getLinked());
                    meta.setMetaId(item.getMetaId());
                    meta.setMetaId2(item.getMetaId2());
                    meta.setMetaType(item.getMetaType());
                    meta.setPoster(item.getPoster());
                    meta.setRating(item.getRating());
                    meta.setReleaseDate(item.getReleaseDate());
                    meta.setTags(item.getTags());
                    meta.setTitle(item.getTitle());
                    meta.setVid(item.getVid());
                    meta.setI18nRes(item.getI18nRes());
                    meta.setPrice(item.getPrice());
                    meta.setPriceType(item.getPriceType());
                    meta.setPurchased(item.getPurchased());
                    convertedList.add(meta);
                  }
                  return convertedList;
                }
              });
    }

    return Observable.just(metaItems);
  }

  @Override
  public void setCurrentPlaylistId(long videoId) {
    view.showLoading();
    MetaServiceImpl.getInstance()
        .fetchRelatedMetas(videoId, 1, 100)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer<PlaylistWrapper>() {
              @Override
              public void accept(PlaylistWrapper response) throws Exception {
                view.finishRefresh();
                if (response != null
                    && response.getMetas() != null
                    && response.getPlaylist() != null) {
                  Log.d("list_action", "------>vod play list name = " + response.getPlaylist().getName());
                  if (response.getPlaylist().getName().equals("ByGenre")) {
                    listType = "genre";
                  } else if (response.getPlaylist().getName().equals("ByTag")) {
                    listType = "tag";
                  } else {
                    listType = "video";
                  }
                  genreMenus =
                      (List<MetaItem>)
                          GsonConverter.convert(
                              response.getMetas(), new TypeToken<List<MetaItem>>() {}.getType());
                  view.showMetasWithId(genreMenus, -1L);
                }
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                view.finishRefresh();
                ToastUtils.showTextWithDuration(activity, throwable.getMessage(), DrawableIds.toast_err);
              }
            });
  }

  public void reloadPage(long currentPageIndex) {
    // A "total" extra on the selected item presets the count; it parses to 0 when absent, which
    // lets the estimate in loadPornHubDetail fill it in. A new timestamp then tags the pager and
    // starts the external-list loader.
    long requestSerial = System.currentTimeMillis();
    if (selectedMeta != null && selectedMeta.getExtra() != null) {
      pager.setTotalCount(
          (int)
              VodUtils.parseIdOrDefault((String) selectedMeta.getExtra().get("total"), 0L));
    }
    pager.setId(requestSerial);
    pornHubLoader.startLoading(requestSerial);
  }

  @Override
  public String getCurrentTitle() {
    return filterDisplayStr;
  }

  @Override
  public void showPageIndex(int itemPos) {
    if (pornHubDataList == null || itemPos < 0 || itemPos > pornHubDataList.size() - 1) {
      Logger.error(LOG_TAG, "loadPornDetail : IndexOutOfBondsException!");
      return;
    }
    PornHubData pornHubData = pornHubDataList.get(itemPos);
    if (pornHubData == null || android.text.TextUtils.isEmpty(pornHubData.getPlayUrl())) {
      ToastUtils.showText(activity, activity.getString(MetaStringIds.vod_play_source_no_foud));
      return;
    }
    String name = pornHubData.getTitle();
    String url = PornHubUtils.getFullUrl(pornHubData.getPlayUrl());
    if (android.text.TextUtils.isEmpty(url)) {
      ToastUtils.showText(activity, activity.getString(MetaStringIds.vod_play_source_no_foud));
      return;
    }
    /// Check user permission before here
    IAccountSerivce accountService =
        ARouter.getInstance().navigation(IAccountSerivce.class);

    if (accountService.getAccountService().isExpired()) {
      ToastUtils.showTextWithDuration(
          activity,
          activity.getString(MetaStringIds.vod_meta_service_expired_play),
          DrawableIds.toast_err);
      return;
    }

    ArrayList<String> subtitleList = new ArrayList<>();
    // The item's icon is passed as its backdrop.
    subtitleList.add(pornHubData.getIcon());
    PlayInfo defaultItem = new PlayInfo(true, 0L, 0L, 0L, name, url, 0L, subtitleList);
    defaultItem.setLinked(true);
    ArrayList<PlayInfo> playList = new ArrayList<>();
    playList.add(defaultItem);
    DetailHelper.buildAndPlay(activity, playList, 0, "hide3d", null, null, null);
  }

  @Override
  public long getCurrentPlaylistId() {
    return sourceType;
  }

  @Override
  public String formatTitle(long groupId) {
    if (genreMenus != null && genreMenus.size() > 0) {
      for (MetaItem menuItem : genreMenus) {
        if (groupId == menuItem.getMetaId()) {
          return menuItem.getTitle();
        }
      }
    }
    return "";
  }

  @Override
  public int indexOfId(long groupId) {
    if (genreMenus != null){
      for (int i = 0;i<genreMenus.size();i++) {
        if (genreMenus.get(i).getMetaId()==groupId){
          return i;
        }
      }
    }
    return -1;
  }

  @Override
  public void showLoading() {
    // to next page
    if (pager.getPageNo() + 1 < pager.getPageCount()) {
      pager.setPageIndex(pager.getPageNo() + 1);
      long requestSerial = System.currentTimeMillis();
      pornHubLoader.startLoading(requestSerial);
    } else {
      view.showEmpty();
    }
  }

  @Override
  public void hideLoading() {
    if ((pager.getPageNo() - 1) * pageSize >= pager.getTotalCount()) {
      view.showEmpty();
      return;
    }
    loadVodList(false);
  }

}
