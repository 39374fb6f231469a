/*
 * Static helpers for the VOD screens. Some convert server metadata and paged playlist responses
 * into the UI models VodDataInfo and VodTypeInfo. Some map meta types and list categories to
 * display strings. Some wrap a single show as one season containing one episode, and some sort
 * seasons and episodes. The navigation methods first call findUiItem, which reloads the UI configs
 * from MetaServiceImpl and picks the one whose value matches. That config's key is then read as a
 * ListCategory name. Items are looked up in MetaServiceImpl's cached details or metas, and
 * navigateToDetail routes each one to the detail page, the live service or a genre list.
 */
package com.cv.media.meta.vod.app;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.interfaces.service.live.ILiveService;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.meta.service.MetaServiceImpl;
import com.cv.media.m.meta.vodtype.mvp.model.entity.ListCategory;
import com.cv.media.m.meta.vodtype.mvp.model.entity.ListVersion;
import com.cv.media.m.meta.vodtype.mvp.model.entity.VodDataInfo;
import com.cv.media.m.meta.vodtype.mvp.model.entity.VodTypeInfo;
import com.cv.media.meta.MetaStringIds;
import com.cv.media.server.model.MetaItem;
import com.cv.media.server.model.MetaType;
import com.cv.media.m.meta.vod.list.ui.activity.GenreVodListActivity;
import com.cv.media.m.meta.vod.list.ui.activity.LibVodListActivity;

import api.model.TvShowInfo;
import api.model.PlaylistContainer;
import api.model.Season;
import api.model.UiConfig;
import api.model.MediaDetail;
import app.net.model.ApiResponse2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodHelper {

    /**
     * Starts empty and is replaced wholesale by findUiItem each time it runs.
     */
    private static List<UiConfig> cachedUiList = new ArrayList<>();
    /**
     * Orders seasons by descending season number. For example, seasons 1, 3, 2 become 3, 2, 1.
     * Equal numbers compare as 0.
     */
    private static final Comparator<Season> seasonComparator = new Comparator<Season>() {
        @Override
        public int compare(Season s1, Season s2) {
            return s1.getSeasonNo() > s2.getSeasonNo() ? -1 : (s1.getSeasonNo()
                    < s2.getSeasonNo() ? 1 : 0);
        }
    };

    public static boolean isFeatureEnabled() {
        return false;
    }

    /**
     * valueOf throws for a name that is not a MetaType constant. VIDEO reuses the SHORT title.
     * Types with no case of their own, such as EPISODE or PLAYLIST, get the unknown-cast string.
     * The text is resolved through the application context, not a caller's context.
     */
    public static String getDetailTitle(String metaType) {
        MetaType type = MetaType.valueOf(metaType);
        int resId;
        switch (type) {
            case MOVIE: {
                resId = MetaStringIds.vod_detail_title_movie;
                break;
            }
            case SERIES: {
                resId = MetaStringIds.vod_detail_title_tv_play;
                break;
            }
            case SHORT: {
                resId = MetaStringIds.vod_detail_title_short;
                break;
            }
            case DOCUMENTARY: {
                resId = MetaStringIds.vod_detail_title_documentary;
                break;
            }
            case VIDEO: {
                resId = MetaStringIds.vod_detail_title_short;
                break;
            }
            default:
                resId = MetaStringIds.vod_cast_unknown;
                break;
        }
        return AppContextHolder.getContext().getResources().getString(resId);
    }

    /**
     * Convert meta items to ui items.
     */
    public static List<VodDataInfo> toUiList(List<MetaItem> metaList) {
        // A null input gives an empty list, never null. The list keeps the input's order, one
        // entry per item.
        List<VodDataInfo> dataList = new ArrayList<>();
        if (metaList == null) {
            return dataList;
        }
        for (MetaItem meta : metaList) {
            dataList.add(toUiMeta(meta));
        }
        return dataList;
    }

    public static VodTypeInfo toPagedVodList(ApiResponse2<PlaylistContainer> apiResponse) {
        // Returns null when either the response or its result is missing. The extras are read from
        // the result's playlist, which must therefore be present.
        if (apiResponse == null) return null;
        PlaylistContainer model = apiResponse.getResult();
        if (model == null) return null;
        return buildPage(model.getMetas(), apiResponse.getPageId(), apiResponse.getPageNo(),
                apiResponse.getTotalCount(), model.getPlaylist()
                        .getExtra());
    }

    public static VodTypeInfo buildPage(List<MetaItem> metaList, int pageId, int pageNo,
                                        int totalCount, Map<String, String> extras) {
        // Unlike toUiList, a null list here returns null instead of an empty page.
        if (metaList == null) return null;
        List<VodDataInfo> dataList = toUiList(metaList);

        VodTypeInfo dataModel = new VodTypeInfo();
        dataModel.setData(dataList);
        // The response's pageId is stored as the page index and its pageNo as the total page
        // count. totalCount becomes the video count.
        dataModel.setPageindex(pageId);
        dataModel.setTotalpage(pageNo);
        dataModel.setVideonum(totalCount);
        dataModel.setExtraMap(extras);
        return dataModel;
    }

    /**
     * Convert meta to ui item.
     */
    public static VodDataInfo toUiMeta(MetaItem meta) {
        // meta and its meta type must be non-null, because the type's name is read for the detail
        // title. Only a linked value of exactly 1 enables the item with state "Y"; 0 or 2, for
        // example, give "N".
        VodDataInfo vodItem = new VodDataInfo();
        vodItem.setTitle(meta.getTitle());
        boolean enabled = meta.getLinked() == 1;
        vodItem.setState(enabled ? "Y" : "N");
        vodItem.setEnabled(enabled);
        vodItem.setId(String.valueOf(meta.getMetaId()));
        vodItem.setMetaId(meta.getMetaId());
        vodItem.setMetaType(meta.getMetaType());
        vodItem.setPoster(meta.getPoster());
        // The description field receives the backdrop value, not a text description.
        vodItem.setDescription(meta.getBackdrop());
        vodItem.setType(getDetailTitle(meta.getMetaType()
                .name()));
        vodItem.setRating(meta.getRating());
        //視訊獎項
        vodItem.setItems(meta.getAwards());
        //首播時間
        vodItem.setYear(meta.getReleaseDate());
        // The label is filled from metaId2.
        vodItem.setLabel(meta.getMetaId2());
        vodItem.setTags(meta.getTags());
        return vodItem;
    }

    /**
     * EPISODE, SERIES and SEASON all collapse to "SERIES", and SHORT becomes "SHORT_VIDEO". Any
     * other name, for example PLAYLIST, falls back to "MOVIE". A null argument throws on the
     * equals call.
     */
    public static String mapMetaType(String metaType) {
        if (metaType.equals(MetaType.MOVIE.name())) return "MOVIE";
        if (metaType.equals(MetaType.EPISODE.name()) || metaType.equals(
                MetaType.SERIES.name()) || metaType.equals(MetaType.SEASON.name()))
            return "SERIES";
        if (metaType.equals(MetaType.SHORT.name())) return "SHORT_VIDEO";
        if (metaType.equals(MetaType.DOCUMENTARY.name())) return "DOCUMENTARY";
        if (metaType.equals(MetaType.VIDEO.name())) return "VIDEO";
        return "MOVIE";
    }

    /**
     * Build the series info by the episode model.
     */
    public static List<Season> buildSeries(TvShowInfo metaEpisode) {
        // Treats the show as a single season numbered 1, marked as on the air, with one episode
        // numbered season 1, episode 1. The returned list always holds exactly one season.
        List<Season> seasons = new ArrayList<>();
        List<MediaDetail> episodes = new ArrayList<>();
        Season season = new Season();
        season.setTitle(metaEpisode.getTitle());
        season.setBackdrop(metaEpisode.getBackdrop());
        season.setEpidodes(episodes);
        season.setFirstAirDate(metaEpisode.getFirstAirDate());
        season.setLastAirDate(metaEpisode.getLastAirDate());
        season.setSeasonNo(1);
        season.setMetaId(metaEpisode.getMetaId());
        season.setName(metaEpisode.getTitle());
        season.setMetaType(metaEpisode.getMetaType());
        season.setLanguage(metaEpisode.getLanguage());
        // The season's overview is taken from the show's outline.
        season.setOverview(metaEpisode.getOutline());
        season.setLinked(metaEpisode.getLinked());
        season.setPrice(metaEpisode.getPrice());
        season.setPriceType(metaEpisode.getPriceType());
        season.setPurchased(metaEpisode.getPurchased());
        season.setRating(metaEpisode.getRating());
        season.setReleaseDate(metaEpisode.getReleaseDate());
        season.setIsOnTheAir(1);
        seasons.add(season);

        MediaDetail episode = new MediaDetail();

        episode.setPublicationYear(metaEpisode.getPublicationYear());
        episode.setLanguage(metaEpisode.getLanguage());
        episode.setPlot(metaEpisode.getPlot());
        episode.setOutline(metaEpisode.getOutline());
        episode.setTagline(metaEpisode.getTagline());
        episode.setTmdbId(metaEpisode.getTmdbId());
        episode.setImdbId(metaEpisode.getImdbId());
        episode.setCasts(metaEpisode.getCasts());
        episode.setRuntime(metaEpisode.getRuntime());
        episode.setGenres(metaEpisode.getGenres());
        episode.setTrailers(metaEpisode.getTrailers());
        episode.setArtworks(metaEpisode.getArtworks());
        episode.setCountries(metaEpisode.getCountries());
        episode.setSeriesId(metaEpisode.getSeriesId());
        episode.setSeasonId(metaEpisode.getSeasonId());
        episode.setSeason(1);
        episode.setEpisode(1);
        episode.setTitle(metaEpisode.getTitle());
        episode.setLinked(metaEpisode.getLinked());
        episode.setMetaType(metaEpisode.getMetaType());
        episode.setMetaId(metaEpisode.getMetaId());
        episode.setMetaId2(metaEpisode.getMetaId2());
        episodes.add(episode);
        return seasons;
    }

    /**
     * KIDS, KIDS5 and KIDS10 share one title. Any category without a case, such as LIVE, returns
     * the empty string.
     */
    public static String getHomeTitle(Context context, ListCategory listType) {
        String title = "";
        switch (listType) {
            case ADULT_HOME:
                title = context.getResources()
                        .getString(MetaStringIds.vod_vip);
                break;
            case KIDS:
            case KIDS5:
            case KIDS10:
                title = context.getResources()
                        .getString(MetaStringIds.vod_kids);
                break;
            case DISCOVER_HOME:
                title = context.getResources()
                        .getString(MetaStringIds.vod_discover);
                break;
            case MOVIE_HOME:
                title = context.getResources()
                        .getString(MetaStringIds.vod_movies);
                break;
            case TV_HOME:
                title = context.getResources()
                        .getString(MetaStringIds.vod_tv_shows);
                break;
            case VIDEO_HOME:
                title = context.getResources()
                        .getString(MetaStringIds.vod_short_video);
                break;
        }

        return title;
    }

    // Refreshes the cached ui configs and returns the one whose value matches the key.
    public static UiConfig findUiItem(long key) {
        // Reloads the configs on every call. Each uiVal is parsed as a long, so a non-numeric
        // value throws NumberFormatException. The first match is returned, and null is returned
        // when nothing matches.
        cachedUiList = MetaServiceImpl.getInstance()
                .getUiConfigs();
        for (int i = 0; i < cachedUiList.size(); i++) {
            if (Long.parseLong(cachedUiList.get(i)
                    .getUiVal()) == key) {
                return cachedUiList.get(i);
            }
        }
        return null;
    }

    /**
     * PLAYLIST is not in this set, so playlist items go to the genre-list branch of
     * navigateToDetail instead of the detail page.
     */
    public static boolean isPlayableType(MetaType type) {
        return type == MetaType.EPISODE || type == MetaType.MOVIE || type == MetaType.SERIES
                || type == MetaType.SEASON || type == MetaType.DOCUMENTARY
                || type == MetaType.SHORT || type == MetaType.VIDEO || type == MetaType.TV_SPECIAL;
    }

    public static void openPlaylist(Context context, long playlistId) {
        UiConfig uiItem = findUiItem(playlistId);

        // Nothing happens unless a cached detail exists for this playlist id.
        PlaylistContainer listModel =
                MetaServiceImpl.getInstance().getCachedDetail(playlistId);
        if (listModel == null) return;
        // Builds a stand-alone PLAYLIST item carrying the list-v3 display type. Because PLAYLIST
        // is not playable, navigateToDetail hands it to the genre list.
        MetaItem meta = new MetaItem();
        meta.setMetaId(playlistId);
        if (meta.getMetaId() < 0) return;
        meta.setMetaType(MetaType.PLAYLIST);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("displayType", String.valueOf(ListVersion.TYPE_LIST_V3));
        meta.setExtra(extra);
        navigateToDetail(context, meta, uiItem.getUiKey(), "");
    }

    public static void openMetaAt(Context context, long uiVal, int index) {
        UiConfig uiItem = findUiItem(uiVal);

        // The config key must name a ListCategory. LIVE opens the live service directly without
        // touching the cache. Any other category takes the item at index from the cached detail's
        // metas, so index must be within that list.
        ListCategory listType = ListCategory.valueOf(uiItem.getUiKey());
        if (listType == ListCategory.LIVE) {
            ARouter
                    .getInstance()
                    .navigation(ILiveService.class).openLive(
                            context);
        } else {
            PlaylistContainer listModel =
                    MetaServiceImpl.getInstance().getCachedDetail(uiVal);
            if (listModel == null) return;
            navigateToDetail(context, (MetaItem) listModel.getMetas()
                    .get(index), uiItem.getUiKey(), "");
        }
    }

    public static void openListItem(Context context, long uiVal, int index, String id) {
        UiConfig uiItem = findUiItem(uiVal);
        // Metas are looked up by the string id. A missing or empty list aborts. The same id is
        // passed on as the cloud id.
        List<MetaItem> metaList = MetaServiceImpl.getInstance()
                .getCachedMetas(id);
        if (metaList == null || metaList.size() == 0) return;
        navigateToDetail(context, metaList.get(index), uiItem.getUiKey(), id);
    }

    public static void openLibList(Context context, long uiVal, String id) {
        UiConfig uiItem = findUiItem(uiVal);
        // Opens the library list with the config's key and the given id.
        LibVodListActivity.start(context, uiItem.getUiKey(), id);
    }

    /**
     * Does nothing for a null item or a context that is not an Activity. key is parsed as a
     * ListCategory before the playable check, so an unknown key throws even on the playable path.
     */
    private static void navigateToDetail(Context context, MetaItem meta, String key, String xId) {
        if (meta == null) return;
        if (context != null && context instanceof Activity) {
            long videoId = meta.getMetaId();
            MetaType mediaType = meta.getMetaType();
            ListCategory homePage = ListCategory.valueOf(key);

            if (isPlayableType(mediaType)) {
                Log.d("MetaManager",
                        "------>is playable homePage/videoId/cid = " + homePage.name() + "-" + videoId + "-" + xId);
                // Playable items open the detail route. The meta id is passed as VIDEO_ID and xId
                // as CLOUD_CID; xId is empty except when called from openListItem.
                ARouter.getInstance().build("/vod/detail")
                        .withLong("VIDEO_ID", videoId)
                        .withString("CLOUD_CID", xId)
                        .navigation(context);
            } else {
                switch (homePage) {
                    case LIVE: {
                        ARouter
                                .getInstance()
                                .navigation(ILiveService.class)
                                .openLive(context);
                        break;
                    }
                    default: {

                        // Non-playable items outside LIVE open the genre list with the raw key and
                        // the item itself.
                        GenreVodListActivity.launch(context, key, meta);
                        break;
                    }
                }
            }
        }
    }

    public static List<Season> sortSeasons(List<Season> seasons) {
        // Sorts the given list in place with seasonComparator and returns that same list.
        Collections.sort(seasons, seasonComparator);
        return seasons;
    }

    public static List<MediaDetail> sortEpisodes(List<MediaDetail> episodes, boolean isDescending) {
        // Sorts in place by episode number. With isDescending true, 1, 3, 2 becomes 3, 2, 1; with
        // false it becomes 1, 2, 3. Equal numbers compare as 0, and Collections.sort is stable, so
        // tied episodes keep their original order.
        Collections.sort(episodes, new Comparator<MediaDetail>() {
            @Override
            public int compare(MediaDetail mediaDetail1, MediaDetail mediaDetail2) {
                if (isDescending) {
                    return mediaDetail1.getEpisode() > mediaDetail2.getEpisode() ? -1 :
                            (mediaDetail1.getEpisode() >= mediaDetail2.getEpisode() ? 0 : 1);
                } else {
                    return mediaDetail1.getEpisode() < mediaDetail2.getEpisode() ? -1 :
                            (mediaDetail1.getEpisode() <= mediaDetail2.getEpisode() ? 0 : 1);
                }
            }
        });
        return episodes;
    }
}
