/*
 * Wraps one lazily built VideoApi service behind a process-wide singleton and exposes each remote
 * call as an RxJava Observable. Every public method first goes through requireMetaApi, which
 * builds the service with a fixed interceptor list on first use. It then forwards its arguments,
 * often adding device parameters or fixed status and include strings. A few calls map the response
 * through ResultUnwrapper, so callers receive the bare result or an error; the rest hand back the
 * server's wrapper type for the caller to inspect. The RequestConfig held here supplies account
 * credentials for the play-source call and can be replaced through setConfig.
 */
package api.client;

import com.cv.media.c.dao.hotkey.entity.HotKeyEntity;
import com.cv.media.server.model.Artwork;
import com.cv.media.server.model.CloudFileRef;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.MetaItem;
import com.google.gson.JsonObject;

import app.base.filter.NetworkServiceFactory;
import app.net.api.VideoApi;
import app.net.config.DeviceParams;
import app.net.config.RequestConfig;
import app.net.error.ApiException;
import app.net.request.CommonParams;
import app.net.request.RequestInterceptor;
import app.net.request.SignatureIgnoreFilter;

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

import app.vod.server.BaseAccountInterceptor;
import app.base.filter.LoggingInterceptor;
import app.net.model.ApiResponse;
import app.net.model.ApiResult;
import app.net.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;

public class MediaApi {
    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance, so getInstance never returns null.
     */
    private static final MediaApi instance = new MediaApi();
    /**
     * Stays null until the first successful requireMetaApi call; all requests then share this one
     * service.
     */
    private VideoApi metaApi;
    /**
     * Starts as a default RequestConfig. fetchCloudPlaySource reads its account provider when the
     * Observable is built, so a later setConfig only affects calls built after it.
     */
    private RequestConfig config = new RequestConfig();

    private MediaApi() {
    }

    public static final MediaApi getInstance() {
        return instance;
    }

    private VideoApi requireMetaApi() {
        // Built on demand rather than in the constructor. When createService returns null, the
        // field is left null and ApiException is thrown, so the next call tries to build the
        // service again.
        if (this.metaApi == null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            // The interceptors are handed over as one list under this key, in this order: request,
            // common parameters, logging, account, then the signature filter.
            hashMap.put("KEY_OKHTTP_INTERCEPTORS", Arrays.asList(new Interceptor[]{new RequestInterceptor(), new CommonParams(), new LoggingInterceptor(), new BaseAccountInterceptor(), new SignatureIgnoreFilter()}));
            VideoApi videoApi = NetworkServiceFactory.createService(VideoApi.class, hashMap);
            this.metaApi = videoApi;
            if (videoApi == null) {
                // This runs before any Observable exists, so the failure reaches the caller of the
                // fetch method as a thrown exception rather than as an onError signal.
                throw new ApiException("create meta api failed.");
            }
        }
        return this.metaApi;
    }

    public Observable<List<UiConfig>> fetchGenres() {
        // Unwrapped, so a non-zero return or error code arrives as onError with ApiException
        // instead of as a value.
        return requireMetaApi().getUiConfig(DeviceParams.getParams()).map(new ResultUnwrapper<>());
    }

    public Observable<PlaylistWrapper> fetchSeasons(long id, int page, int pageSize) {
        // Goes through fetchPage with the fixed status string. It yields the unwrapped playlist,
        // while fetchPagedEpisodes returns the ResultResponse for the same request.
        return fetchPage(id, page, pageSize, "LINKED_STATUS");
    }

    public Observable<ResultResponse<PlaylistWrapper>> fetchEpisodes(long id, String type, int season, int page, int pageSize, String status) {
        return requireMetaApi().getPlaylistVideos(DeviceParams.getParams(), id, type, season, page, pageSize, status);
    }

    public Observable<ApiResponse<Object>> fetchArtworksAndTrailers(long id, String type, String language) {
        // The include list is sent as one comma-joined string and the source is fixed to
        // CloudFileRef.IMDB; the response type is Object, left for the caller to interpret.
        return requireMetaApi().getPlayCount(DeviceParams.getParams(), id, type, language, "LINKED_STATUS", "ARTWORK,TRAILER,CAST", CloudFileRef.IMDB);
    }

    public Observable<ApiResult<MediaDetail>> fetchLinkedMedia(long id, long parentId, String type, int page, int pageSize) {
        return requireMetaApi().getEpisodes(page, pageSize, id, parentId, type, "LINKED_STATUS");
    }

    public Observable<ApiResult<MetaItem>> fetchSeriesList(long id, String type, int page, int pageSize, int mode) {
        return requireMetaApi().getFilmography(id, type, page, pageSize, mode, "LINKED_STATUS");
    }

    public Observable<ApiResult<FilterGroup>> fetchEpisodeInfo(String key, String language) {
        return requireMetaApi().getFilterCriteria(key, language);
    }

    /**
     * Token, account type and account id come from the singleton's current RequestConfig, which is
     * this same object's config, and they are read once when the Observable is built. Example:
     * season -1 with episode 3 is sent as season 1, episode 3.
     */
    public Observable<ApiResult<CloudPlaySource>> fetchCloudPlaySource(long id, int season, int episode, String type) {
        // -1 means unset; the service expects 1 instead
        return requireMetaApi().getPlaySource(id, season == -1 ? 1 : season, episode == -1 ? 1 : episode, type,
                getInstance().getConfig().getAccountProvider().getToken(),
                getInstance().getConfig().getAccountProvider().getAccountType(),
                getInstance().getConfig().getAccountProvider().getAccountId());
    }

    public Observable<ApiResult<MetaItem>> fetchDetailByImdb(String imdbId) {
        return requireMetaApi().getCloudGenres(imdbId);
    }

    public Observable<ApiResult<Artwork>> fetchArtworks(long id, CloudFileRef source, String sourceId) {
        return requireMetaApi().getArtwork(id, source, sourceId);
    }

    public Observable<BaseResponse> searchResults(String query, Integer page, Integer pageSize, String type) {
        // The arguments are reordered for the service: query and type first, then page and page
        // size.
        return requireMetaApi().setSubStatus(query, type, page, pageSize);
    }

    public Observable<JsonObject> fetchJson(String key, Integer page, Integer pageSize) {
        return requireMetaApi().getSubStatus(key, page, pageSize);
    }

    public Observable<ResultResponse<Credits>> fetchSeasonCasts(long id, CloudFileRef source, String sourceId, int page, int pageSize) {
        return requireMetaApi().getCast(id, source, sourceId, page, pageSize);
    }

    public Observable<ResultResponse<TvShowInfo>> fetchCast(long id, String language) {
        return requireMetaApi().getDetail(id, CloudFileRef.IMDB, language, "LINKED_STATUS", "ARTWORK,TRAILER,CAST");
    }

    public Observable<ApiResult<MetaItem>> searchMedia(String query, long id, int page, int pageSize) {
        return requireMetaApi().getCloudMetas(query, id, page, pageSize);
    }

    public Observable<ApiResult<MetaItem>> searchByTitle(String title, String type, String language, boolean strict, int page, int pageSize) {
        // strict is sent as an integer, 1 for true and 0 for false. searchSeries instead passes
        // its flag as a boolean next to a fixed 1.
        return requireMetaApi().searchMedia(title, type, language, strict ? 1 : 0, page, pageSize, "LINKED_STATUS");
    }

    public Observable<ApiResult<HotKeyEntity>> fetchUserInfo() {
        return requireMetaApi().getHotKeywords();
    }

    public Observable<ApiResult<MetaItem>> searchSeries(String query, int page, int pageSize, boolean strict) {
        return requireMetaApi().searchText(query, page, pageSize, 1, strict);
    }

    public Observable<ResultResponse<PlaylistWrapper>> fetchPagedEpisodes(long id, int page, int pageSize) {
        // Same request as fetchPage but not unwrapped, so the caller must check the codes in the
        // ResultResponse itself.
        return requireMetaApi().getPlaylistVideosUncached(DeviceParams.getParams(), id, page, pageSize, "LINKED_STATUS");
    }

    private Observable<PlaylistWrapper> fetchPage(long id, int page, int pageSize, String status) {
        return requireMetaApi().getPlaylistVideosUncached(DeviceParams.getParams(), id, page, pageSize, status).map(new ResultUnwrapper<>());
    }

    /** Returns the wrapped result, throwing when the response is missing or carries an error code. */
    private class ResultUnwrapper<T> implements Function<ResultResponse<T>, T> {
        /**
         * Only MediaApi's own methods create it, one instance per mapped call.
         */
        private ResultUnwrapper() {
        }

        @Override
        public T apply(ResultResponse<T> resultResponse) {
            // Success needs both codes to be zero; any other pair becomes an exception whose
            // message holds the server message and both codes. Example: message "denied", retCode
            // 2, errCode 15 gives "denied(2-15)".
            if (resultResponse != null) {
                int errCode = resultResponse.getErrCode();
                int retCode = resultResponse.getRetCode();
                if (retCode == 0 && errCode == 0) {
                    return resultResponse.getResult();
                }
                // Thrown inside map, so RxJava delivers it to the subscriber as onError.
                throw new ApiException(String.format("%s(%d-%d)", resultResponse.getMessage(), Integer.valueOf(resultResponse.getRetCode()), Integer.valueOf(resultResponse.getErrCode())));
            }
            throw new ApiException("responseData is null");
        }
    }

    /** The playlist with its videos, kept in the response cache. */
    public Observable<ResultResponse<PlaylistContainer>> getPlaylistDetail(long id) {
        // Unlike the paged playlist calls, this one sends no page or page size.
        return requireMetaApi().getPlaylistVideosCached(DeviceParams.getParams(), id, "LINKED_STATUS");
    }

    public Observable<ResultResponse<TvShowInfo>> fetchLinkedStatus(long id) {
        // Passes null for source, language and the include list, so only the id and the fixed
        // status are sent.
        return requireMetaApi().getDetail(id, null, null, "LINKED_STATUS", null);
    }

    public RequestConfig getConfig() {
        return this.config;
    }

    public void setConfig(RequestConfig requestConfig) {
        // The replacement is used by every fetchCloudPlaySource call built afterwards.
        this.config = requestConfig;
    }

    public Observable<PersonDetail> fetchSeasonDetail(String type, long id, int page, String language) {
        // Unwrapped through ResultUnwrapper, like fetchGenres and fetchPage.
        return requireMetaApi().getPersonDetail(type, id, page, language).map(new ResultUnwrapper<>());
    }

    public Observable<ResultResponse<MediaTrailers>> fetchTrailers(String key) {
        return requireMetaApi().getPreviewTrailers(key);
    }
}
