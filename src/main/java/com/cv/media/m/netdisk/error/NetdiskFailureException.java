/*
 * Checked exception with no message or fields; callers must declare or catch it.
 */
package com.cv.media.m.netdisk.error;

public class NetdiskFailureException extends Exception {
}
