package com.cv.media.m.netdisk.error;

/**
 * 监测到传入参数不合法
 */
public class NetdiskArgumentException extends RuntimeException {
}
