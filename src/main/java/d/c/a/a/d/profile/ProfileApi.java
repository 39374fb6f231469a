package d.c.a.a.d.profile;

import app.model.PreferenceData;
import app.net.model.ApiResponse2;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 用户资料接口
 */
public interface ProfileApi {

    /**
     * 查询通用配置信息
     */
    @GET("/api/profile/preference/queryPreferences/v1")
    Observable<ApiResponse2<PreferenceData>> queryPreferences(@QueryMap Map<String, String> commonParams,
                                                    @Query("type") String type);

}
