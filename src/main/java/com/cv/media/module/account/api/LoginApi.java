package com.cv.media.module.account.api;

import sdk.common.base.network.http.response.DataResponse;

import f.a.k_2;

import java.util.Map;

import n.z.f_2;
import n.z.u;

public interface LoginApi {
    /**
     * The OAuth login result comes back as a plain string payload.
     */
    @f_2("/api/oauth/login/v1")
    k_2<DataResponse<String>> loginOauth(@u Map<String, String> map);
}
