package com.cv.media.m.player.status;

/**
 * Lifecycle of one playback, grouped by phase; unlike PlaybackState it has no error, seeking or
 * unknown value.
 */
public enum PlaybackStatus {
    // 1. 初始化/加载中
    PREPARING,    // 准备阶段
    BUFFERING,    // 缓冲中

    // 2. 播放状态
    PLAYING,      // 正在播放

    // 3. 暂停状态
    USER_PAUSED,  // 用户手动暂停

    // 4. 停止/结束
    USER_STOPPED,      // 用户主动停止
    COMPLETED      // 播放结束
}
