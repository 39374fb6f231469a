package com.cv.media.m.netdisk.error;

/**
 * 面向用户的异常
 */
public class NetdiskAuthException extends RuntimeException {
}
