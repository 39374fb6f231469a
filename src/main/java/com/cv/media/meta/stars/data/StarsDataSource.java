/*
 * Declares two asynchronous loads that report through SimpleCallback: a person's details, and one
 * page of MetaItem results for a category.
 */
package com.cv.media.meta.stars.data;

import com.cv.media.server.model.MetaItem;
import com.cv.media.lib.mvx.mvp.SimpleCallback;

import app.net.model.ApiResult;
import api.model.PersonDetail;

public interface StarsDataSource {

    void loadAwards(String imdbId, long personId, SimpleCallback<PersonDetail> callback);

    void loadStars(long categoryId, int pageId, int pageNo, String categoryName, int categoryType, SimpleCallback<ApiResult<MetaItem>> callback);

}
