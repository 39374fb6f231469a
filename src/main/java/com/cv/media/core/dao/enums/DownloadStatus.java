package com.cv.media.core.dao.enums;

public enum DownloadStatus {
    QUEUE, // 等待下载
    DOWNLOADING, // 下载中
    PAUSE, // 暂停下载
    FAILED, // 下载错误
    /**
     * FINISHED_INCONSISTENT sits before FINISHED. Inserting or moving constants shifts their
     * ordinal() values.
     */
    FINISHED_INCONSISTENT, // 本地文件与记录不符
    FINISHED // 下载完成
    ;
}
