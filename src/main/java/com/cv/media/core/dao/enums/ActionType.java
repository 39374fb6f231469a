package com.cv.media.core.dao.enums;

/**
 * 媒体的操作分类：收藏、历史记录、缓存
 */
public enum ActionType {
    /**
     * WATCHLIST and FAVORITE share one label. Reordering the constants changes every later
     * ordinal() value.
     */
    WATCHLIST, // 收藏夹
    FAVORITE, // 收藏夹
    HISTORY, // 观看记录
    CACHE, // 缓存
}
