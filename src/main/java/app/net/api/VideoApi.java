/*
 * Retrofit declaration of the media service's GET endpoints. Each method returns an RxJava
 * Observable, and with Retrofit's RxJava call adapter the HTTP call is made when the Observable is
 * subscribed, once per subscription. Results arrive wrapped in ApiResult, ResultResponse,
 * ApiResponse or BaseResponse, or as a raw JsonObject for subtitle status. Non-string query
 * arguments such as CloudFileRef go through Retrofit's string conversion. Methods taking a
 * @QueryMap merge a caller-supplied map with the named parameters.
 */
package app.net.api;

import com.cv.media.c.dao.hotkey.entity.HotKeyEntity;
import com.cv.media.server.model.Artwork;
import com.cv.media.server.model.CloudFileRef;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.MetaItem;
import com.google.gson.JsonObject;

import api.model.Credits;
import api.model.FilterGroup;
import api.model.MediaDetail;
import api.model.MediaTrailers;
import api.model.PersonDetail;
import api.model.PlaylistContainer;
import api.model.PlaylistWrapper;
import api.model.ResultResponse;
import api.model.TvShowInfo;
import api.model.UiConfig;
import app.net.model.ApiResponse;
import app.net.model.ApiResult;
import app.net.model.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface VideoApi {
    @GET("/api/playlist/cloudGenres/v1")
    Observable<ApiResult<MetaItem>> getCloudGenres(@Query("cid") String cid);

    /**
     * genreId and both paging values are primitives, so all three are always sent.
     */
    @GET("/api/playlist/cloudMetas/v1")
    Observable<ApiResult<MetaItem>> getCloudMetas(
            @Query("cid") String cid,
            @Query("genreId") long genreId,
            @Query("pageId") int pageId,
            @Query("pageSize") int pageSize);

    /**
     * Here pageSize comes before pageId, unlike getCloudMetas; both are int, so a swapped call
     * still compiles and callers must match by position.
     */
    @GET("/api/playlist/searchText/v1")
    Observable<ApiResult<MetaItem>> searchText(
            @Query("text") String text,
            @Query("pageSize") int pageSize,
            @Query("pageId") int pageId,
            @Query("linked") int linked,
            @Query("returnDefaultListWhenEmpty") boolean returnDefaultListWhenEmpty);

    @GET("/api/media/search/v1")
    Observable<ApiResult<MetaItem>> searchMedia(
            @Query("videoType") String videoType,
            @Query("pid") String pid,
            @Query("filter") String filter,
            @Query("linked") int linked,
            @Query("pageId") int pageId,
            @Query("pageSize") int pageSize,
            @Query("appendResult") String appendResult);

    @GET("/api/person/filmography/v1")
    Observable<ApiResult<MetaItem>> getFilmography(
            @Query("personId") long personId,
            @Query("videoType") String videoType,
            @Query("released") int released,
            @Query("pageId") int pageId,
            @Query("pageSize") int pageSize,
            @Query("appendResult") String appendResult);

    @GET("api/media/playCount/v1")
    Observable<ApiResponse<Object>> getPlayCount(
            @QueryMap Map<String, String> params,
            @Query("videoId") long videoId,
            @Query("appId") String appId,
            @Query("exMetaId") String exMetaId,
            @Query("appendResult") String appendResult,
            @Query("excludeResult") String excludeResult,
            @Query("exMetaSource") CloudFileRef exMetaSource);

    /**
     * Both header values are added to the request as literal headers; nothing in this interface
     * reads them.
     */
    @GET("/api/ui/cfg/v1")
    @Headers({"API_CACHE:true", "ONLY_CACHE_SAVE:true"})
    Observable<ResultResponse<List<UiConfig>>> getUiConfig(@QueryMap Map<String, String> params);

    @GET("/api/search/filter/criteria/v2")
    Observable<ApiResult<FilterGroup>> getFilterCriteria(
            @Query("pid") String pid, @Query("videoType") String videoType);

    /**
     * The three String arguments are dropped from the query when null; the int and long values are
     * always sent.
     */
    @GET("/api/media/playSource/v1")
    Observable<ApiResult<CloudPlaySource>> getPlaySource(
            @Query("videoId") long videoId,
            @Query("season") int season,
            @Query("episode") int episode,
            @Query("displayMode") String displayMode,
            @Query("st") String st,
            @Query("accountType") int accountType,
            @Query("accountId") long accountId);

    @GET("/api/media/artwork/v1")
    Observable<ApiResult<Artwork>> getArtwork(
            @Query("videoId") long videoId,
            @Query("exMetaSource") CloudFileRef exMetaSource,
            @Query("exMetaId") String exMetaId);

    /**
     * Java parameter names differ from the query names: page is sent as pageId, orders as
     * episodeOrder and appendResults as appendResult.
     */
    @GET("/api/media/episode/v2")
    Observable<ApiResult<MediaDetail>> getEpisodes(
            @Query("pageId") int page,
            @Query("pageSize") int pageSize,
            @Query("seriesId") long seriesId,
            @Query("seasonId") long seasonId,
            @Query("episodeOrder") String orders,
            @Query("appendResult") String appendResults);

    /**
     * exMetaSource is turned into its string form by Retrofit's default conversion, which uses
     * toString.
     */
    @GET("/api/media/detail/v1")
    Observable<ResultResponse<TvShowInfo>> getDetail(
            @Query("videoId") long videoId,
            @Query("exMetaSource") CloudFileRef exMetaSource,
            @Query("exMetaId") String exMetaId,
            @Query("appendResult") String appendResult,
            @Query("excludeResult") String excludeResult);

    @GET("/api/media/cast/v1")
    Observable<ResultResponse<Credits>> getCast(
            @Query("videoId") long videoId,
            @Query("exMetaSource") CloudFileRef exMetaSource,
            @Query("exMetaId") String exMetaId,
            @Query("maxDirectors") int maxDirectors,
            @Query("maxStars") int maxStars);

    /**
     * Only API_CACHE is set here, without ONLY_CACHE_SAVE.
     */
    @GET("/api/person/detail/v1")
    @Headers("API_CACHE:true")
    Observable<ResultResponse<PersonDetail>> getPersonDetail(
            @Query("exPersonId") String exPersonId,
            @Query("personId") long personId,
            @Query("pageSize") int pageSize,
            @Query("appendResult") String appendResult);

    /**
     * The three playlist methods hit the same path and differ in query parameters, response
     * wrapper and headers. This one sends no paging values and expects PlaylistContainer; the next
     * two send pageId and pageSize and expect PlaylistWrapper.
     */
    @GET("/api/playlist/videos/v1")
    @Headers({"API_CACHE:true", "ONLY_CACHE_SAVE:true"})
    Observable<ResultResponse<PlaylistContainer>> getPlaylistVideosCached(
            @QueryMap Map<String, String> params,
            @Query("playlistId") long playlistId,
            @Query("appendResult") String appendResult);

    @GET("/api/playlist/videos/v1")
    @Headers("API_CACHE:true")
    Observable<ResultResponse<PlaylistWrapper>> getPlaylistVideosUncached(
            @QueryMap Map<String, String> params,
            @Query("playlistId") long playlistId,
            @Query("pageId") int pageId,
            @Query("pageSize") int pageSize,
            @Query("appendResult") String appendResult);

    /**
     * Adds name and linked to the paged variant; a null name is left out of the URL.
     */
    @GET("/api/playlist/videos/v1")
    @Headers("API_CACHE:true")
    Observable<ResultResponse<PlaylistWrapper>> getPlaylistVideos(
            @QueryMap Map<String, String> params,
            @Query("playlistId") long playlistId,
            @Query("name") String name,
            @Query("pageId") int pageId,
            @Query("pageSize") int pageSize,
            @Query("linked") int linked,
            @Query("appendResult") String appendResult);

    /**
     * Several ids travel in this one videoIds string value.
     */
    @GET("/api/media/previewTrailers/v1")
    Observable<ResultResponse<MediaTrailers>> getPreviewTrailers(@Query("videoIds") String videoIds);

    /**
     * seasonId and episodeId are boxed Integers, so passing null drops them from the query; the
     * same holds for getSubStatus.
     */
    @GET("/api/ops/setSubStatus/v1")
    Observable<BaseResponse> setSubStatus(
            @Query("metaId") String metaId,
            @Query("subLanguage") String language,
            @Query("seasonId") Integer seasonId,
            @Query("episodeId") Integer episodeId);

    @GET("/api/ops/querySubStatus/v1")
    Observable<JsonObject> getSubStatus(
            @Query("metaId") String metaId,
            @Query("seasonId") Integer seasonId,
            @Query("episodeId") Integer episodeId);

    @GET("/api/search/hotKeyword/list")
    Observable<ApiResult<HotKeyEntity>> getHotKeywords();
}
