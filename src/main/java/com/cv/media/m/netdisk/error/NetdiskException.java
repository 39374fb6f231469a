/*
 * Checked exception carrying no message or fields; callers must declare or catch it.
 */
package com.cv.media.m.netdisk.error;

public class NetdiskException extends Exception {
}
