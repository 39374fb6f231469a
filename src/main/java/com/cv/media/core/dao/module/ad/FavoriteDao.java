/*
 * Declares the AdMessage operations that AdMessageDaoImpl implements: lookups by update state or
 * hostId, a full listing, delete by hostId, and insert.
 */
package com.cv.media.core.dao.module.ad;

import com.cv.media.dao.model.AdMessage;

import java.util.List;

public interface FavoriteDao {
    List<AdMessage> getByUpdateState(String updateState);
    void deleteByHostId(String hostId);
    List<AdMessage> getAll();
    AdMessage getByHostId(String hostId);
    void insert(AdMessage adMessage);
}
