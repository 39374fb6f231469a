package com.cv.media.module.account.api;

import com.cv.media.account.login.ShareCodeInfo;

import sdk.common.base.network.http.response.ApiResult;

import f.a.k_2;

import java.util.Map;

import n.z.f_2;
import n.z.u;

public interface ShareCodeApi {

    /**
     * Share-code info is returned wrapped in ApiResult.
     */
    @f_2("/api/proxy/getShareCode/v1")
    k_2<ApiResult<ShareCodeInfo>> getShareCode(@u Map<String,String> map);

}
