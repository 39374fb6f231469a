/*
 * Declares the single write operation for SubInfo records.
 */
package com.cv.media.dao.favorite;

import com.cv.media.dao.model.SubInfo;

public interface SubInfoDao {
    void insert(SubInfo cueInfo);
}
