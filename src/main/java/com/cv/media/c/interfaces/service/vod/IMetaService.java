/*
 * Contract of the meta module: it fetches artworks, play sources, genres, details, hot keys and
 * cloud drive items and runs searches, each as an Observable the caller subscribes to, plus two
 * synchronous url helpers. Results come in several wrappers (ApiResult, ApiResponse, BaseResponse
 * or this package's own page types), so each caller unpacks the type its method names.
 */
package com.cv.media.c.interfaces.service.vod;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.cv.media.c.dao.hotkey.entity.HotKeyEntity;
import com.cv.media.server.model.Artwork;
import com.cv.media.server.model.CloudFileRef;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.MetaItem;
import io.reactivex.Observable;
import java.util.List;
import app.net.model.ApiResponse;
import app.net.model.ApiResult;
import app.net.model.BaseResponse;

/**
 * Video metadata service of the meta module, looked up through ARouter.
 */
public interface IMetaService extends IProvider {
    Observable<ApiResult<Artwork>> fetchArtworks(long metaId, CloudFileRef cloudFileRef, String typeId);

    Observable<ApiResult<CloudPlaySource>> fetchCloudPlaySource(long meta, int page, int pageSize, String playList);

    Observable<BaseResponse> searchResults(String q, Integer adult, Integer page, String type);

    Observable<ApiResult<MetaItem>> searchSeries(String seriesName, int seriesId, int seasonNo, boolean episodeNo);

    /**
     * Emits the home columns as UiConfigItem, whose getId parses the raw value into a list id.
     */
    Observable<List<UiConfigItem>> fetchGenres();

    Observable<MetaListResponse> fetchSearchPreview(String keyword);

    Observable<ApiResponse<Object>> fetchArtworksAndTrailers(long metaId, String language, String kinds);

    Observable<VodListResponse> fetchDetail(long playlistId);

    Observable<ApiResult<HotKeyEntity>> fetchHotKeys();

    Observable<VodItemPage> getNetdiskItems(String cid);

    boolean isYouPornUrl(String url);

    String getPlayUrl(String url);
}
