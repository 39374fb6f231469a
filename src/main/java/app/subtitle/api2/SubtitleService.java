package app.subtitle.api2;

import com.cv.media.subtitle.model.PagedResult;
import com.cv.media.subtitle.model.SubtitleInfo;

import f.a.k_2;

import java.util.ArrayList;
import java.util.Map;

import k.f0;

import n.z.f_2;
import n.z.u;

public interface SubtitleService {

    /**
     * All three endpoints take their parameters as a single String map.
     */
    @f_2("/api/st/query/v2")
    k_2<PagedResult<ArrayList<SubtitleInfo>>> querySubtitles(@u Map<String, String> map);

    @f_2("/api/st/adjust/v1")
    k_2<Boolean> adjustSubtitle(@u Map<String, String> map);

    @f_2("/api/st/get/v2")
    k_2<f0> fetchSubtitle(@u Map<String, String> map);
}
