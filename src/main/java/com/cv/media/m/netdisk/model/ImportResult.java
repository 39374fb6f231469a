/*
 * Outcome codes for an import attempt: success, failure, an existing duplicate, or an unsupported
 * site.
 */
package com.cv.media.m.netdisk.model;

public enum ImportResult {
    IMPORT_SUCCESS,
    IMPORT_FAILED,
    ALREADY_EXISTS,
    NOT_SUPPORTED_SITE,
}
