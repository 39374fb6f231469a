package com.cv.media.m.netdisk.error;

/**
 * 监测到云盘状态错误
 */
public class NetdiskStateException extends RuntimeException {
}
