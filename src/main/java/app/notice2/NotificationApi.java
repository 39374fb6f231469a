/*
 * Retrofit declaration of the notification list endpoint: a single GET whose query string comes
 * entirely from the options map.
 */
package app.notice2;

import app.net.model.ApiResult;

import com.cv.media.dao.notice.Notice;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface NotificationApi  {

    @GET("/api/notification/list/v1")
    Observable<ApiResult<Notice>> fetchList(@QueryMap Map<String, String> options);
}
