package d.c.a.a.d.profile;

import app.media.platform.module.user.model.PreferenceData;
import app.media.platform.module.network.response.ApiResponse2;

import f.a.k_2;

import java.util.Map;

import n.z.f_2;
import n.z.t;
import n.z.u;

/**
 * 用户资料接口
 */
public interface ProfileApi {

    /**
     * 查询通用配置信息
     */
    @f_2("/api/profile/preference/queryPreferences/v1")
    k_2<ApiResponse2<PreferenceData>> queryPreferences(@u Map<String, String> commonParams,
                                                    @t("type") String type);

}
