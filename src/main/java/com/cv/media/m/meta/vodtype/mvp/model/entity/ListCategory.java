package com.cv.media.m.meta.vodtype.mvp.model.entity;

/**
 * List screen kinds; launchers pass a constant's name() as a string, so renaming one changes that
 * key.
 */
public enum ListCategory {
    masonry_layout,
    traditional_layout,
    RECOMMEND_HOME, //推荐类别首页
    MOVIE_HOME,
    TV_HOME,
    DISCOVER_HOME,
    VIDEO_HOME,
    ADULT_HOME,//成人
    LIVE, //直播
    RECENT,  //最近更新
    GENRE,//类别
    LIBRARY, //影视库
    DISCOVERY,//发现
    YOU_PORN, //成人
    GROUP,
    PUBLIC,//公共库
    SPECIAL,
    YOUNG,//青少年
    KIDS,//儿童
    KIDS5,
    KIDS10,
    RECOMMEND_HOME_NEW
}
