package app.notice2;

import app.network.response.ApiResult;

import com.cv.media.c.dao.model.GroupCache;

import f.a.k_2;

import java.util.Map;

import n.z.f_2;
import n.z.u;

public interface NotificationApi  {

    /**
     * A GET-style call whose whole map becomes query parameters.
     */
    @f_2("/api/notification/list/v1")
    k_2<ApiResult<GroupCache>> fetchList(@u Map<String, String> options);
}
