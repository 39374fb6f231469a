package com.cv.media.dao.notice;

/**
 * 链接类型
 */
public enum NoticeLinkType {
    /**
     * URL
     */
    URL,

    /**
     * META，目前指电影或者剧集
     */
    META,

    /**
     * 播放列表
     */
    PLAYLIST
}
