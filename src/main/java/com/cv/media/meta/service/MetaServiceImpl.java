/*
 * Serves vod meta data as RxJava Observables built on MediaApi calls. The list fetches join the
 * ids of the returned metas, request their preview trailers and zip the two results, writing a
 * trailer URL onto each matching meta in place before anything downstream sees it; some then
 * convert the metas into UI models. fetchSearchPreview, getNetdiskItems, fetchDetail and
 * fetchGenres also store their results in static maps, which getCachedMetas, getCachedDetail and
 * getUiConfigs read back, so those getters return null until the matching fetch has emitted. The
 * static instance is set in init, and getInstance returns null before that.
 */
package com.cv.media.meta.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.dao.hotkey.entity.HotKeyEntity;
import com.cv.media.c.interfaces.service.vod.IMetaService;
import com.cv.media.c.interfaces.service.vod.LayoutType;
import com.cv.media.c.interfaces.service.vod.MediaListItem;
import com.cv.media.c.interfaces.service.vod.MetaListResponse;
import com.cv.media.c.interfaces.service.vod.UiConfigItem;
import com.cv.media.c.interfaces.service.vod.VodItem;
import com.cv.media.c.interfaces.service.vod.VodItemDetail;
import com.cv.media.c.interfaces.service.vod.VodItemPage;
import com.cv.media.c.interfaces.service.vod.VodListResponse;
import com.cv.media.server.model.Artwork;
import com.cv.media.server.model.CloudFileRef;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.MetaItem;
import com.cv.media.m.meta.service.ui.config.type.UiKey;

import api.model.MediaTrailers;
import api.model.PlaylistContainer;
import api.model.PlaylistWrapper;
import api.model.ResultResponse;
import api.model.Trailer;
import api.model.UiConfig;
import api.client.MediaApi;

import app.log.Logger;
import app.pornhub.PornHubUtils;
import app.trailer.util.YoutubeUtils;
import com.cv.media.lib.common_utils.util.StringUtils;

import app.net.model.ApiResponse;
import app.net.model.ApiResult;
import app.net.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ARouter resolves this class by the route path; the remaining public methods either pass straight
 * through to MediaApi or add trailer enrichment, caching and conversion on top.
 */
@Route(path = "/meta/s_module")
public class MetaServiceImpl implements IMetaService {

    /**
     * Set only by init; holds the last object that was initialised, so getInstance returns null
     * until some init call has run.
     */
    private static MetaServiceImpl instance = null;
    /**
     * Playlist containers keyed by playlist id, written by fetchDetail after trailers are attached
     * and read by getCachedDetail; static, so shared by every instance and kept until the same id
     * is fetched again.
     */
    private static final HashMap<Long, PlaylistContainer> detailCache = new HashMap<>();
    /**
     * Meta lists keyed by search keyword or cloud drive id; fetchSearchPreview stores
     * trailer-enriched lists, while getNetdiskItems stores the raw search results, which may be
     * null.
     */
    private static final HashMap<String, List<MetaItem>> metaListCache = new HashMap<>();
    /**
     * Holds one entry only, under key_list_ui_config: the filtered, sorted configs from the last
     * buildUiConfigs call.
     */
    private static final HashMap<String, List<UiConfig>> uiConfigCache = new HashMap<>();

    /**
     * Copies each MetaItem field by field into a new MediaListItem, keeping the input order; the
     * list must be non-null because the loop iterates it directly.
     */
    private List<MediaListItem> convertToItems(List<MetaItem> list) {
        List<MediaListItem> list_to = new ArrayList<>();
        MediaListItem convertTo;

        for (MetaItem metaItem : list) {
            convertTo = new MediaListItem();
            convertTo.setId(metaItem.getMetaId());
            convertTo.setMetaId2(metaItem.getMetaId2());
            // The type is matched by enum constant name, so every MetaItem type name must also
            // exist in MediaListItem.MediaType, or valueOf throws IllegalArgumentException.
            convertTo.setType(MediaListItem.MediaType.valueOf(metaItem.getMetaType().name()));
            convertTo.setTitle(metaItem.getTitle());
            convertTo.setBackdrop(metaItem.getBackdrop());
            convertTo.setPoster(metaItem.getPoster());
            convertTo.setRating(metaItem.getRating());
            convertTo.setLinked(metaItem.getLinked());
            convertTo.setReleaseDate(metaItem.getReleaseDate());
            convertTo.setLastAirDate(metaItem.getLastAirDate());
            convertTo.setPreviewTrailer(metaItem.getPreviewTrailer());
            convertTo.setRuntime(metaItem.getRuntime());
            convertTo.setLastConnectedTime(metaItem.getLastConnectedTime());
            list_to.add(convertTo);
        }
        return list_to;
    }

    /**
     * Builds UI config rows in order: drop null or unnamed entries, sort ascending by sort number,
     * replace the cached list with the sorted one, then map each entry to a UiConfigItem with a
     * layout chosen from its UI key.
     */
    private List<UiConfigItem> buildUiConfigs(List<UiConfig> list) {
        List<UiConfig> temp = new ArrayList<>();
        for (UiConfig item : list) {
            // Entries that are null or have an empty name are left out of both the cache and the
            // result.
            if (item != null && !item.getName().isEmpty()) {
                temp.add(item);
            }
        }

        // sort by Sort No
        Collections.sort(temp, new Comparator<UiConfig>() {
            @Override
            public int compare(UiConfig a, UiConfig b) {
                // Ascending by sort number: sort numbers 3, 1, 2 give the order 1, 2, 3;
                // Collections.sort is stable, so entries with equal numbers keep their server
                // order.
                return a.getSortNo().intValue() - b.getSortNo().intValue();
            }
        });
        // Clearing first keeps the map to this single key; getUiConfigs reads the list stored
        // here.
        uiConfigCache.clear();
        uiConfigCache.put("key_list_ui_config", temp);

        List<UiConfigItem> result = new ArrayList<>();
        LayoutType layout;

        for (UiConfig item : temp) {
            // With toLayout's fallback, each entry kept above yields one row, in sorted order.
            layout = toLayout(item.getUiKey());
            if (layout != null) {
                UiConfigItem configItem = new UiConfigItem();
                configItem.setLayout(layout);
                configItem.setValue(item.getUiVal());
                // Admin-only is true only when the flag equals exactly 1; 0, 2 or any other value
                // gives false.
                boolean onlyInAdmin = item.getUiOnlyInAdmin() == 1;
                configItem.setOnlyInAdmin(onlyInAdmin);
                configItem.setName(item.getName());
                configItem.setTitle(item.getTitle());
                // The logo fields are reused: logo becomes the row's subtitle and logo2 its url.
                configItem.setSubtitle(item.getLogo());
                configItem.setUrl(item.getLogo2());
                result.add(configItem);
            }
        }
        return result;
    }

    /**
     * Turns a playlist detail into a VodListResponse: the metas when there are any, else one item
     * for the playlist itself when it is marked live, else an empty item list.
     */
    private VodListResponse toDetailResult(ResultResponse<PlaylistContainer> list) {
        VodListResponse result = new VodListResponse();
        List<VodItem> items = new ArrayList<>();
        VodItem item;
        // A playlist with metas takes this branch even when it is also marked live.
        if (list.getResult().getMetas().size() > 0) {
            for (int i = 0; i < list.getResult().getMetas().size(); i++) {
                item = new VodItem();
                item.setId(list.getResult().getMetas().get(i).getMetaId());
                item.setTitle(list.getResult().getMetas().get(i).getTitle());
                item.setBackdrop(list.getResult().getMetas().get(i).getBackdrop());
                item.setPoster(list.getResult().getMetas().get(i).getPoster());
                // Rating and runtime are stored as text through concatenation with an empty
                // string, so a runtime of 120 becomes "120".
                item.setRating("" + list.getResult().getMetas().get(i).getRating());
                item.setRuntime("" + list.getResult().getMetas().get(i).getRuntime());
                item.setLastConnectedTime(list.getResult().getMetas().get(i).getLastConnectedTime());
                item.setPreviewTrailer(list.getResult().getMetas().get(i).getPreviewTrailer());
                items.add(item);
            }

            // The total count is set only in this branch; the live and empty cases leave it at
            // VodListResponse's default.
            result.setTotalCount(list.getTotalCount());
        } else if (list.getResult().getPlaylist().getExtra() != null &&
                list.getResult().getPlaylist().getExtra().containsKey("isLive") &&
                "1".equals(list.getResult().getPlaylist().getExtra().get("isLive"))) {
            // Live playlist with no metas: the extra map must hold isLive equal to the string "1";
            // the single item carries the playlist's own id, title and artwork, with no rating or
            // runtime.
            item = new VodItem();
            item.setId(list.getResult().getPlaylist().getMetaId());
            item.setTitle(list.getResult().getPlaylist().getTitle());
            item.setBackdrop(list.getResult().getPlaylist().getBackdrop());
            item.setPoster(list.getResult().getPlaylist().getPoster());
            items.add(item);
        }
        // Items are set in every branch, so when neither branch matched the caller gets an empty
        // list.
        result.setItems(items);

        return result;
    }

    /**
     * Fetches trailers for a comma-separated id list; an empty id list skips the network call, and
     * a failed call is replaced by an empty response, so the zip in each list fetch still emits
     * the list instead of failing.
     */
    private Observable<ResultResponse<MediaTrailers>> fetchPreviewTrailers(String movieIds) {
        if (StringUtils.isEmpty(movieIds)) {
            return Observable.just(new ResultResponse<>());
        }

        return MediaApi.getInstance().fetchTrailers(movieIds)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<ResultResponse<MediaTrailers>>>() {
                    @Override
                    public ObservableSource<ResultResponse<MediaTrailers>> apply(Throwable throwable) {
                        // The error is logged at debug level and swallowed; callers cannot tell a
                        // failed trailer lookup from one that found no trailers.
                        Logger.debug("MetaManager", "getPreviewTrailers error");
                        ResultResponse<MediaTrailers> empty = new ResultResponse<>();
                        return Observable.just(empty);
                    }
                });
    }

    /**
     * Sets the preview trailer URL on each meta, in place, from the first trailer listed for its
     * id; the same list object is returned so callers can pass it back to the setter they read it
     * from.
     */
    private List<MetaItem> attachPreviewTrailers(MediaTrailers m, List<MetaItem> metas) {
        // With no trailer data, no trailer map, or no metas, the input is returned untouched,
        // which covers a response carrying no trailer data.
        if (m == null || m.getMediaTrailerMap() == null || metas == null || metas.size() == 0) {
            return metas;
        }

        Map<String, List<Trailer>> mediaTrailerMap = m.getMediaTrailerMap();
        List<Trailer> trailers;

        for (MetaItem meta : metas) {
            // Trailer map keys are meta ids as decimal strings, so id 42 is looked up under "42".
            trailers = mediaTrailerMap.get(String.valueOf(meta.getMetaId()));
            // Metas without trailers keep whatever preview trailer they already had.
            if (trailers != null && trailers.size() > 0 && trailers.get(0) != null) {
                // Only the first trailer is used; its key and source are passed to
                // YoutubeUtils.buildUrl to form the URL.
                meta.setPreviewTrailer(YoutubeUtils.buildUrl(trailers.get(0).getKey(), trailers.get(0).getSource()));
            }
        }
        return metas;
    }

    /**
     * Joins the meta ids with commas for the trailer request: ids 12, 34 and 56 give "12,34,56"; a
     * null or empty list gives an empty string, which makes fetchPreviewTrailers skip the call.
     */
    private String joinMetaIds(List<MetaItem> items) {
        if (items == null) {
            return "";
        }

        StringBuffer buffer = new StringBuffer();
        for (MetaItem item : items) {
            // The separator goes before every id except the first, judged by whether the buffer
            // already holds text.
            if (!StringUtils.isEmpty(buffer)) {
                buffer.append(",");
            }

            buffer.append(item.getMetaId());
        }
        return buffer.toString();
    }

    // Maps a UI config key to its layout; any other key falls back to LAYOUT_1B_PICS.
    private LayoutType toLayout(String uiKey) {
        // Keys match case-insensitively against the enum constant names, so "recent" and "RECENT"
        // both give LAYOUT_LIST6; the first matching branch wins.
        if (UiKey.RECOMMEND_HOME.name().equalsIgnoreCase(uiKey)) {
            return LayoutType.LAYOUT_2B_5M_PICS;
        } else if (UiKey.MOVIE_HOME.name().equalsIgnoreCase(uiKey)) {
            return LayoutType.LAYOUT_4B_PICS;
        } else if (UiKey.TV_HOME.name().equalsIgnoreCase(uiKey)) {
            return LayoutType.LAYOUT_4B_PICS;
        } else if (UiKey.DISCOVER_HOME.name().equalsIgnoreCase(uiKey)) {
            return LayoutType.LAYOUT_3B_2M_PICS;
        } else if (UiKey.VIDEO_HOME.name().equalsIgnoreCase(uiKey)) {
            return LayoutType.LAYOUT_4B_PICS;
        } else if (UiKey.ADULT_HOME.name().equalsIgnoreCase(uiKey)) {
            return LayoutType.LAYOUT_4B_PICS;
        } else if (UiKey.LIVE.name().equalsIgnoreCase(uiKey)) {
            return LayoutType.LAYOUT_1B_PICS;
        } else if (UiKey.RECENT.name().equalsIgnoreCase(uiKey)) {
            return LayoutType.LAYOUT_LIST6;
        }
        else if (UiKey.GENRE.name().equalsIgnoreCase(uiKey)) {
            return LayoutType.LAYOUT_2B_3M_5S_PICS;
        } else if (UiKey.YOU_PORN.name().equalsIgnoreCase(uiKey)) {
            return LayoutType.LAYOUT_1B_PICS;
        } else if (UiKey.LIBRARY.name().equalsIgnoreCase(uiKey)) {
            return LayoutType.LAYOUT_LIST_LIST6;
        } else if (UiKey.DISCOVERY.name().equalsIgnoreCase(uiKey)) {
            return LayoutType.LAYOUT_3B_2M_PICS;
        } else if (UiKey.GROUP.name().equalsIgnoreCase(uiKey)) {
            return LayoutType.LAYOUT_4B_PICS;
        } else if (UiKey.PUBLIC.name().equalsIgnoreCase(uiKey)) {
            return LayoutType.LAYOUT_4B_PICS;
        } else if (UiKey.SPECIAL.name().equalsIgnoreCase(uiKey)) {
            return LayoutType.LAYOUT_4B_PICS;
        } else if (UiKey.YOUNG.name().equalsIgnoreCase(uiKey)) {
            return LayoutType.LAYOUT_4B_PICS;
        }
        return LayoutType.LAYOUT_1B_PICS;
    }

    /**
     * Returns the object saved by the last init call, or null if init has not run.
     */
    public static MetaServiceImpl getInstance() {
        return instance;
    }

    /**
     * Searches by keyword and category, then attaches preview trailers to the returned page of
     * metas; the search result object itself is emitted, modified in place.
     */
    public Observable<ApiResult<MetaItem>> fetchMetasWithTrailers(String keyword, long categoryId, int page, int psize) {
        return MediaApi.getInstance().searchMedia(keyword, categoryId, page, psize)
                .flatMap(new Function<ApiResult<MetaItem>, ObservableSource<ApiResult<MetaItem>>>() {
                    @Override
                    public ObservableSource<ApiResult<MetaItem>> apply(ApiResult<MetaItem> list) {
        List<MetaItem> metaItems = list.getResults();
        // Only the ids of this page drive the trailer request, so one trailer lookup is made per
        // search page.
        String metaIds = joinMetaIds(metaItems);

        // load the trailers for these ids and attach them
        Observable<ApiResult<MetaItem>> observable = Observable.just(list);
        // Observable.just emits exactly one item, so the zip emits once, after the trailer request
        // or its empty fallback has emitted.
        return Observable.zip(observable, fetchPreviewTrailers(metaIds),
                new io.reactivex.functions.BiFunction<ApiResult<MetaItem>, ResultResponse<MediaTrailers>, ApiResult<MetaItem>>() {
                    @Override
                    public ApiResult<MetaItem> apply(ApiResult<MetaItem> metaItemApiResult, ResultResponse<MediaTrailers> mediaTrailersResultResponse) {
                        metaItemApiResult.setResult(
                                attachPreviewTrailers(mediaTrailersResultResponse.getResult(), metaItemApiResult.getResults()));
                        return metaItemApiResult;
                    }
                });
    }
                });

    }

    /**
     * Same trailer enrichment as fetchMetasWithTrailers, applied to the metas of a paged seasons
     * request for a playlist.
     */
    public Observable<PlaylistWrapper> fetchRelatedMetas(long playlistId, int page, int psize) {
        return MediaApi.getInstance().fetchSeasons(playlistId, page, psize)
                .flatMap(new Function<PlaylistWrapper, ObservableSource<PlaylistWrapper>>() {
                    @Override
                    public ObservableSource<PlaylistWrapper> apply(
                            PlaylistWrapper playlistWrapper) {
                        List<MetaItem> metaItems = playlistWrapper.getMetas();
        String metaIds = joinMetaIds(metaItems);
        // load the trailers for these ids and attach them
        Observable<PlaylistWrapper> observable = Observable.just(playlistWrapper);
        return Observable.zip(observable, fetchPreviewTrailers(metaIds),
                new io.reactivex.functions.BiFunction<PlaylistWrapper, ResultResponse<MediaTrailers>, PlaylistWrapper>() {
                    @Override
                    public PlaylistWrapper apply(PlaylistWrapper playlistWrapper, ResultResponse<MediaTrailers> mediaTrailersResultResponse) {
                        playlistWrapper.setMetas(attachPreviewTrailers(mediaTrailersResultResponse.getResult(), playlistWrapper.getMetas()));
                        return playlistWrapper;
                    }
                });
    }
                });

    }

    /**
     * Fetches filtered, ordered episodes of a playlist and enriches their metas with preview
     * trailers; the metas sit inside the response's result, which must be non-null for the lookup
     * below.
     */
    public Observable<ResultResponse<PlaylistWrapper>> fetchFilteredMetas(long playlistId, String filter, int page, int psize, int deefault, String order) {
        return MediaApi.getInstance().fetchEpisodes(playlistId, filter, page, psize, deefault, order)
                .flatMap(new Function<ResultResponse<PlaylistWrapper>, ObservableSource<ResultResponse<PlaylistWrapper>>>() {
                    @Override
                    public ObservableSource<ResultResponse<PlaylistWrapper>> apply(
                            ResultResponse<PlaylistWrapper> playlistWrapperResultResponse) {
                        List<MetaItem> metaItems = playlistWrapperResultResponse.getResult().getMetas();
        String metaIds = joinMetaIds(metaItems);
        // load the trailers for these ids and attach them
        Observable<ResultResponse<PlaylistWrapper>> observable = Observable.just(playlistWrapperResultResponse);
        return Observable.zip(observable, fetchPreviewTrailers(metaIds),
                new io.reactivex.functions.BiFunction<ResultResponse<PlaylistWrapper>, ResultResponse<MediaTrailers>, ResultResponse<PlaylistWrapper>>() {
                    @Override
                    public ResultResponse<PlaylistWrapper> apply(ResultResponse<PlaylistWrapper> playlistWrapperResultResponse, ResultResponse<MediaTrailers> mediaTrailersResultResponse) {
                        playlistWrapperResultResponse.getResult().setMetas(
                                attachPreviewTrailers(mediaTrailersResultResponse.getResult(), playlistWrapperResultResponse.getResult().getMetas()));
                        return playlistWrapperResultResponse;
                    }
                });
    }
                });

    }

    /**
     * Unfiltered paged episodes of a playlist, with the same trailer enrichment as
     * fetchFilteredMetas.
     */
    public Observable<ResultResponse<PlaylistWrapper>> fetchMetaPage(long playListId, int page, int psize) {
        return MediaApi.getInstance().fetchPagedEpisodes(playListId, page, psize)
                .flatMap(new Function<ResultResponse<PlaylistWrapper>, ObservableSource<ResultResponse<PlaylistWrapper>>>() {
                    @Override
                    public ObservableSource<ResultResponse<PlaylistWrapper>> apply(
                            ResultResponse<PlaylistWrapper> playlistWrapperResultResponse) {
                        List<MetaItem> metaItems = playlistWrapperResultResponse.getResult().getMetas();
        String metaIds = joinMetaIds(metaItems);
        // load the trailers for these ids and attach them
        Observable<ResultResponse<PlaylistWrapper>> observable = Observable.just(playlistWrapperResultResponse);
        return Observable.zip(observable, fetchPreviewTrailers(metaIds),
                new io.reactivex.functions.BiFunction<ResultResponse<PlaylistWrapper>, ResultResponse<MediaTrailers>, ResultResponse<PlaylistWrapper>>() {
                    @Override
                    public ResultResponse<PlaylistWrapper> apply(ResultResponse<PlaylistWrapper> playlistWrapperResultResponse,
                                                             ResultResponse<MediaTrailers> mediaTrailersResultResponse) {
                        playlistWrapperResultResponse.getResult().setMetas(
                                attachPreviewTrailers(mediaTrailersResultResponse.getResult(), playlistWrapperResultResponse.getResult().getMetas()));
                        return playlistWrapperResultResponse;
                    }
                });
    }
                });

    }

    /**
     * Reads the list last stored by fetchSearchPreview or getNetdiskItems for this keyword or id;
     * null if neither has emitted for it.
     */
    public List<MetaItem> getCachedMetas(String keyword) {
        return metaListCache.get(keyword);
    }

    /**
     * Returns the filtered, sorted configs from the last fetchGenres result, or null before any
     * has been built.
     */
    public List<UiConfig> getUiConfigs() {
        return uiConfigCache.get("key_list_ui_config");
    }

    @Override
    public void init(Context context) {
        // The only place instance is set; a later init on another object replaces it.
        instance = this;
    }

    /**
     * Pass-through to MediaApi with no caching, conversion or trailer enrichment.
     */
    @Override
    public Observable<ApiResult<Artwork>> fetchArtworks(long metaId, CloudFileRef cloudFileRef, String typeId) {
        return MediaApi.getInstance().fetchArtworks(metaId, cloudFileRef, typeId);
    }

    @Override
    public Observable<ApiResult<CloudPlaySource>> fetchCloudPlaySource(long meta, int page, int pageSize, String playList) {
        return MediaApi.getInstance().fetchCloudPlaySource(meta, page, pageSize, playList);
    }

    /**
     * Returns the raw BaseResponse from MediaApi, unconverted.
     */
    @Override
    public Observable<BaseResponse> searchResults(String q, Integer adult, Integer page, String type) {
        return MediaApi.getInstance().searchResults(q, adult, page, type);
    }

    @Override
    public Observable<ApiResult<MetaItem>> searchSeries(String seriesName, int seriesId, int seasonNo, boolean episodeNo) {
        return MediaApi.getInstance().searchSeries(seriesName, seriesId, seasonNo, episodeNo);
    }

    @Override
    public Observable<List<UiConfigItem>> fetchGenres() {
        // Each emitted genre list is converted by buildUiConfigs, which also replaces the cached
        // config list while mapping.
        return MediaApi.getInstance().fetchGenres().map(
                new Function<List<UiConfig>, List<UiConfigItem>> (){
                    @Override
                    public List<UiConfigItem> apply(List<UiConfig> list) {
                        return buildUiConfigs(list);
                    }
                }
        );
    }

    /**
     * First page of the videos of one cloud drive account. The home list shows at most 8 items,
     * so one page of 8 is asked for; the total comes from the server.
     */
    @Override
    public Observable<VodItemPage> getNetdiskItems(String cid) {
        // The cloud drive id is used as the search keyword with category 0; unlike
        // fetchSearchPreview no trailers are fetched, so preview trailers are only those the
        // server returned.
        return MediaApi.getInstance().searchMedia(cid, 0, 1, 8).map(
                new Function<ApiResult<MetaItem>, VodItemPage>() {
                    @Override
                    public VodItemPage apply(ApiResult<MetaItem> list) {
                        List<VodItemDetail> items = new ArrayList<>();
                        // A null result list yields an empty page rather than an error, though
                        // null is still what gets cached below.
                        if (list.getResults() != null) {
                            for (MetaItem meta : list.getResults()) {
                                VodItemDetail item = new VodItemDetail();
                                item.setId(meta.getMetaId());
                                item.setTitle(meta.getTitle());
                                item.setDescription(meta.getPlot());
                                item.setRating(meta.getRating());
                                item.setDuration(meta.getRuntime());
                                item.setPoster(meta.getPoster());
                                item.setPreviewTrailer(meta.getPreviewTrailer());
                                items.add(item);
                            }
                        }
                        // cached as the preview search is, for the row the user opens
                        metaListCache.put(cid, list.getResults());
                        VodItemPage page = new VodItemPage();
                        page.setItems(items);
                        // The total is the server's count over all pages, so 23 matches give 8
                        // items and a total of 23.
                        page.setTotal(list.getTotalCount());
                        return page;
                    }
                });
    }

    /**
     * Search preview: the first page of 8 results for a keyword, enriched with trailers, cached
     * under the keyword, then converted to list items with the server's total count.
     */
    @Override
    public Observable<MetaListResponse> fetchSearchPreview(String keyword) {
        return MediaApi
                .getInstance()
                .searchMedia(keyword, 0, 1, 8)
                .flatMap(new Function<ApiResult<MetaItem>, ObservableSource<ApiResult<MetaItem>>>() {
                    @Override
                    public ObservableSource<ApiResult<MetaItem>> apply(ApiResult<MetaItem> list) {
        List<MetaItem> metaItems = list.getResults();
        String metaIds = joinMetaIds(metaItems);

        // load the trailers for these ids and attach them
        Observable<ApiResult<MetaItem>> observable = Observable.just(list);
        return Observable.zip(observable, fetchPreviewTrailers(metaIds),
                new io.reactivex.functions.BiFunction<ApiResult<MetaItem>, ResultResponse<MediaTrailers>, ApiResult<MetaItem>>() {
                    @Override
                    public ApiResult<MetaItem> apply(ApiResult<MetaItem> metaItemApiResult, ResultResponse<MediaTrailers> mediaTrailersResultResponse) {
                        metaItemApiResult.setResult(
                                attachPreviewTrailers(mediaTrailersResultResponse.getResult(), metaItemApiResult.getResults()));

                        // cache the result
                        metaListCache.remove(keyword);
                        // Caching happens inside the zip, before the map step, so getCachedMetas
                        // sees MetaItems that already carry trailer URLs.
                        metaListCache.put(keyword, metaItemApiResult.getResults());
                        return metaItemApiResult;
                    }
                });
    }
                })
                .map(new Function<ApiResult<MetaItem>, MetaListResponse>() {
                    @Override
                    public MetaListResponse apply(ApiResult<MetaItem> list) {
                        // Conversion runs after caching; the emitted MediaListItems are new
                        // objects, while the cache keeps the MetaItems.
                        return new MetaListResponse(list.getTotalCount(), convertToItems(list.getResults()));
                    }
                });
    }

    @Override
    public Observable<ApiResponse<Object>> fetchArtworksAndTrailers(long metaId, String language, String kinds) {
        return MediaApi.getInstance().fetchArtworksAndTrailers(metaId, language, kinds);
    }

    /**
     * Loads a playlist's detail, attaches trailers to its metas, caches the container by id and
     * emits the converted VodListResponse.
     */
    @Override
    public Observable<VodListResponse> fetchDetail(long playlistId) {
        return MediaApi.getInstance().getPlaylistDetail(playlistId)
                .flatMap(new Function<ResultResponse<PlaylistContainer>, ObservableSource<ResultResponse<PlaylistContainer>>>() {
                    @Override
                    public ObservableSource<ResultResponse<PlaylistContainer>> apply(
                            ResultResponse<PlaylistContainer> playlistContainerResultResponse) {
                        List<MetaItem> metaItems = playlistContainerResultResponse.getResult().getMetas();
        String metaIds = joinMetaIds(metaItems);
        // load the trailers for these ids and attach them
        Observable<ResultResponse<PlaylistContainer>> observable = Observable.just(playlistContainerResultResponse);
        return Observable.zip(observable, fetchPreviewTrailers(metaIds),
                new io.reactivex.functions.BiFunction<ResultResponse<PlaylistContainer>, ResultResponse<MediaTrailers>, ResultResponse<PlaylistContainer>>() {
                    @Override
                    public ResultResponse<PlaylistContainer> apply(ResultResponse<PlaylistContainer> playlistContainerResultResponse,
                                                               ResultResponse<MediaTrailers> mediaTrailersResultResponse) {
                        playlistContainerResultResponse.getResult().setMetas(
                                attachPreviewTrailers(mediaTrailersResultResponse.getResult(), playlistContainerResultResponse.getResult().getMetas()));
                        return playlistContainerResultResponse;
                    }
                });
    }
                })
                .map(new Function<ResultResponse<PlaylistContainer>, VodListResponse>() {
                    @Override
                    public VodListResponse apply(ResultResponse<PlaylistContainer> data) {
                        // Caching happens on emission, inside map, so getCachedDetail returns null
                        // for this id until a detail request has succeeded.
                        detailCache.remove(playlistId);
                        detailCache.put(playlistId, data.getResult());
                        // Conversion reads the same container that was just cached, so the cache
                        // and the emitted list agree.
                        return toDetailResult(data);
                    }
                });
    }

    @Override
    public Observable<ApiResult<HotKeyEntity>> fetchHotKeys() {
        // Forwards every signal of MediaApi.fetchUserInfo to the subscriber; each new subscriber
        // starts its own subscription to it.
        return Observable.wrap(new ObservableSource<ApiResult<HotKeyEntity>>() {
            @Override
            public void subscribe(io.reactivex.Observer<? super ApiResult<HotKeyEntity>> emitter) {
                MediaApi.getInstance().fetchUserInfo().subscribe(new io.reactivex.Observer<ApiResult<HotKeyEntity>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Passing the upstream Disposable through lets the subscriber cancel the
                        // underlying request.
                        emitter.onSubscribe(d);
                    }

                    @Override
                    public void onNext(ApiResult<HotKeyEntity> rsp) {
                        emitter.onNext(rsp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Returns the container cached by fetchDetail for this playlist id, trailers included, or null
     * if there is none.
     */
    public PlaylistContainer getCachedDetail(long playlistId) {
        return detailCache.get(playlistId);
    }

    @Override
    public boolean isYouPornUrl(String url) {
        return PornHubUtils.isYouPornUrl(url);
    }

    /**
     * Resolves a page URL to its best playable URL; any exception during parsing or selection is
     * printed and turned into null, so callers must check for null.
     */
    @Override
    public String getPlayUrl(String url) {
        try {
            return PornHubUtils.parsePlayUrl(url).getBestUrl();
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
