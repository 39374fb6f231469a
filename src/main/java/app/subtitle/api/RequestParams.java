/*
 * Lazy singleton with a private constructor that turns subtitle request data into flat String maps
 * used as query parameters by SubtitleApi. Each builder makes a fresh HashMap per call and copies
 * the values unchanged, without null checks.
 */
package app.subtitle.api;

import com.cv.media.subtitle.model.SubtitlePageRequest;
import com.cv.media.subtitle.model.SubtitleRequest;
import com.cv.media.lib.common_utils.r.LazyValue;

import java.util.HashMap;
import java.util.Map;

/**
 * <p><b>包名：</b>app.subtitle.api </p>
 * <p><b>说明：</b>RequestParams </p>
 */
public class RequestParams {

    private static final LazyValue<RequestParams> instance = new LazyValue<RequestParams>() {
        @Override
        protected RequestParams createValue() {
            return new RequestParams();
        }
    };

    public static RequestParams getInstance() {
        return instance.get();
    }

    /**
     * The licence argument is sent under the key "extra", not under its own name.
     */
    Map<String, String> buildIdParams(String id, String uid, String did, String licence) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("uid", uid);
        params.put("did", did);
        params.put("extra", licence);
        return params;
    }

    /**
     * Five keys: the four client-identity keys shared with buildPageParams, plus the subtitle id.
     */
    Map<String, String> buildAppParams(SubtitleRequest req) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", req.getUid());
        params.put("did", req.getDid());
        params.put("appVer", req.getAppVer());
        params.put("appType", req.getAppType());
        params.put("id", req.getId());
        return params;
    }

    /**
     * Twelve keys for the paged search. pageId and pageSize travel as the strings the request's
     * getters return.
     */
    Map<String, String> buildPageParams(SubtitlePageRequest req) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", req.getUid());
        params.put("did", req.getDid());
        params.put("appVer", req.getAppVer());
        params.put("appType", req.getAppType());
        params.put("ttid", req.getTtid());
        params.put("season", req.getSeason());
        params.put("episode", req.getEpisode());
        params.put("extra", req.getExtra());
        params.put("language", req.getLanguage());
        params.put("type", req.getType());
        params.put("pageId", req.getPageId());
        params.put("pageSize", req.getPageSize());

        return params;
    }

    private RequestParams() {

    }
}
