package app.ota.network;

import app.ota.model.ApiResponse;
import app.ota.model.ChannelConfig;

import java.util.Map;

import f.a.k_2;
import n.z.f_2;
import n.z.u;

public interface OtaApi {
    /**
     * 应用自升级更新接口
     */
    @f_2("/api/ota/update/v1")
    k_2<ApiResponse<ChannelConfig>> checkUpdate(@u Map<String, Object> params);
}
