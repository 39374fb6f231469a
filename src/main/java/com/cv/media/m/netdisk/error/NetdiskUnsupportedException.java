package com.cv.media.m.netdisk.error;

/**
 * 本地云盘，当前版本暂的不支持的功能
 */
public class NetdiskUnsupportedException extends RuntimeException {
}
