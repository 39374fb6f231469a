/*
 * Retrofit endpoints of the subtitle server, each taking its query parameters as a map: a paged
 * search, an adjust call that answers a boolean, and a raw body download.
 */
package app.subtitle.api2;

import com.cv.media.subtitle.model.PagedResult;
import com.cv.media.subtitle.model.SubtitleInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SubtitleService {

    @GET("/api/st/query/v2")
    Observable<PagedResult<ArrayList<SubtitleInfo>>> querySubtitles(@QueryMap Map<String, String> map);

    @GET("/api/st/adjust/v1")
    Observable<Boolean> adjustSubtitle(@QueryMap Map<String, String> map);

    @GET("/api/st/get/v2")
    Observable<ResponseBody> fetchSubtitle(@QueryMap Map<String, String> map);
}
