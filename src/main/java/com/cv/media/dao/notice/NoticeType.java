package com.cv.media.dao.notice;

/**
 * 通知类型
 */
public enum NoticeType {

    /**
     * 普通通知
     */
    NOTICE,

    /**
     * 缓冲广告
     */
    AD_BUFFER,

    /**
     * 暂停广告
     */
    AD_PAUSE,
    /**
     * 屏保广告
     */
    AD_SCREENSAVER,

    /**
     * 播放前广告
     */
    AD_BEFORE_PLAY,

    /**
     * setNoticeTypeStr looks constants up by name, so renaming one breaks parsing of stored
     * strings.
     */
    FIRST_SCREEN,
    /**
     * 播放画面上显示图片广告
     */
    PLAY_ADVERTISEMENT
}
