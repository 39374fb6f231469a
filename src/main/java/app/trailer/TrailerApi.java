package app.trailer;

import f.a.k_2;

import n.z.f_2;
import n.z.t;

/**
 * Arguments map in order to the query names, so deviceId becomes did and url becomes resourceKey.
 */
public interface TrailerApi {
    @f_2("/trailer/api/getPlayUrl/v1")
    k_2<ShiftOptionAdapter<PlayUrlResult>> getPlayUrl(
            @t("did") String deviceId,
            @t("uid") String openId,
            @t("token") String token,
            @t("resourceKey") String url,
            @t("appId") String appId,
            @t("source") String source,
            @t("appVer") long ver,
            @t("appVerString") String verStr
    );
}
